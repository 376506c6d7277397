/*
 * Traces the route to a target's host on a daemon thread. The host is resolved once and a header
 * line is written. traceWithPing then runs one ping per TTL from 1 to 30 against that address,
 * writing a line per hop, and stops at the first reply from the host. If ping throws or fails
 * outright at TTL 1, traceDirect makes a single isReachable try and reports it as hop 1. The
 * callback gets the hop count and whether the host answered.
 */
package netdiag;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The route to a host, hop by hop: the system's ping with a growing TTL, each hop answering
 * "time to live exceeded" until the host itself answers. Where ping can't be run, the host is
 * tried directly as the only hop. Runs on its own thread.
 */
public final class TraceRoute implements Runnable {
    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^ :]+)");
    /**
     * Only a reply from the host carries "time="; a "Time to live exceeded" line does not match.
     */
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+)");

    public interface Callback {
        void complete(Result result);
    }

    public static final class Result {
        public final int hops;
        /** Whether the host itself answered. */
        public final boolean reached;

        Result(int hops, boolean reached) {
            this.hops = hops;
            this.reached = reached;
        }

        @Override
        public String toString() {
            return String.format(Locale.ENGLISH, "%d hops, %s", hops, reached ? "reached" : "not reached");
        }
    }

    private final String address;
    private final Output output;
    private final Callback complete;

    private TraceRoute(String address, Output output, Callback complete) {
        this.address = address;
        this.output = output;
        this.complete = complete;
    }

    public static TraceRoute start(String address, Output output, Callback complete) {
        TraceRoute traceRoute = new TraceRoute(address, output, complete);
        Thread thread = new Thread(traceRoute, "netdiag-traceroute");
        thread.setDaemon(true);
        thread.start();
        return traceRoute;
    }

    @Override
    public void run() {
        String host = HostPort.parse(address, 0).host;
        Result result;
        String ip;
        try {
            ip = InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            write("traceroute: unknown host " + host);
            // With the host unresolved, no trace is tried and the result is 0 hops, not reached.
            finish(new Result(0, false));
            return;
        }
        write("traceroute to " + host + " (" + ip + "), " + MAX_HOPS + " hops max");
        try {
            result = traceWithPing(ip);
        } catch (Exception e) {
            result = null;
        }
        if (result == null) {
            result = traceDirect(ip);
        }
        finish(result);
    }

    /**
     * Null when the ping command can't be run.
     */
    private Result traceWithPing(String ip) throws Exception {
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            // Each TTL starts a new process that sends one packet with -W 2, so a silent route can
            // sit through about 30 such waits.
            Process process = new ProcessBuilder("ping", "-c", "1", "-W", "2", "-t", String.valueOf(ttl), ip)
                    .redirectErrorStream(true).start();
            String hop = null;
            String time = null;
            boolean reached = false;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher from = FROM.matcher(line);
                    // The first matching line per TTL names the hop; the header line starting with
                    // "PING" is skipped.
                    if (hop == null && from.find() && !line.startsWith("PING")) {
                        hop = from.group(1);
                    }
                    Matcher t = TIME.matcher(line);
                    if (t.find()) {
                        time = t.group(1);
                        reached = true;
                    }
                }
            }
            int exit = process.waitFor();
            // At TTL 1, nothing parsed plus an exit status above 1 is taken as ping failing, not
            // as no reply, and run then falls back to traceDirect.
            if (ttl == 1 && hop == null && !reached && exit > 1) {
                // ping itself failed (no permission or no such option)
                return null;
            }
            if (reached) {
                // A reply line also matches FROM, so hop usually holds the answering address; ip
                // is shown when none was found.
                write(String.format(Locale.ENGLISH, "%d  %s  %s ms", ttl, hop == null ? ip : hop, time));
                return new Result(ttl, true);
            }
            write(String.format(Locale.ENGLISH, "%d  %s", ttl, hop == null ? "*" : hop));
        }
        // Reached only when all 30 TTLs passed without a reply from the host.
        return new Result(MAX_HOPS, false);
    }

    private Result traceDirect(String ip) {
        long begin = System.nanoTime();
        boolean ok;
        try {
            // A single try with a 3-second timeout; an exception counts as no answer.
            ok = InetAddress.getByName(ip).isReachable(3000);
        } catch (Exception e) {
            ok = false;
        }
        long ms = (System.nanoTime() - begin) / 1_000_000;
        write(ok ? String.format(Locale.ENGLISH, "1  %s  %d ms", ip, ms) : "1  *");
        return new Result(1, ok);
    }

    private void finish(Result result) {
        if (complete != null) complete.complete(result);
    }

    private void write(String line) {
        if (output != null) output.write(line);
    }
}
