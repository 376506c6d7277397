/*
 * Resolves a target's host part with InetAddress.getAllByName on a daemon thread and writes each
 * address and the lookup time to the output. A failed lookup writes one error line and leaves the
 * list empty. Afterwards it checks whether serverIp is in the list, and reports that on a line
 * when serverIp is non-empty. The callback, if set, gets the list and the match flag on the worker
 * thread.
 */
package netdiag;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a host with the system resolver and lists its addresses, noting whether the address a
 * connection went to (serverIp, may be empty) is among them. Runs on its own thread.
 */
public final class NsLookup implements Runnable {

    public interface Callback {
        void complete(Result result);
    }

    public static final class Result {
        public final List<String> addresses;
        /** Whether serverIp is one of the addresses. */
        public final boolean matched;

        Result(List<String> addresses, boolean matched) {
            this.addresses = addresses;
            this.matched = matched;
        }

        @Override
        public String toString() {
            return addresses.toString();
        }
    }

    private final String address;
    private final String serverIp;
    private final Output output;
    private final Callback complete;

    private NsLookup(String address, String serverIp, Output output, Callback complete) {
        this.address = address;
        this.serverIp = serverIp;
        this.output = output;
        this.complete = complete;
    }

    public static NsLookup start(String address, String serverIp, Output output, Callback complete) {
        NsLookup lookup = new NsLookup(address, serverIp, output, complete);
        Thread thread = new Thread(lookup, "netdiag-nslookup");
        thread.setDaemon(true);
        thread.start();
        return lookup;
    }

    @Override
    public void run() {
        // Drops any ":port" and anything from the first '/' onward; the default port 0 is never
        // used.
        String host = HostPort.parse(address, 0).host;
        List<String> addresses = new ArrayList<>();
        write("Name: " + host);
        long begin = System.nanoTime();
        try {
            for (InetAddress inet : InetAddress.getAllByName(host)) {
                addresses.add(inet.getHostAddress());
                write("Address: " + inet.getHostAddress());
            }
            // Written only when the lookup succeeds.
            write("time: " + (System.nanoTime() - begin) / 1_000_000 + " ms");
        } catch (Exception e) {
            write("nslookup: can't resolve " + host + ": " + e.getMessage());
        }
        // A null serverIp never matches, and an empty one gets no report line below.
        boolean matched = serverIp != null && addresses.contains(serverIp);
        if (serverIp != null && !serverIp.isEmpty()) {
            write("connected address " + serverIp + (matched ? " is" : " is not") + " among them");
        }
        // Also reached after a failed lookup, with an empty list.
        if (complete != null) complete.complete(new Result(addresses, matched));
    }

    private void write(String line) {
        if (output != null) output.write(line);
    }
}
