/*
 * Times TCP connects to a target's host and port on a daemon thread. The host is resolved once and
 * each try connects to that address, so lookup time is not part of the timings. Each try opens a
 * fresh socket and closes it at once. One line per try goes to the output, and the callback gets a
 * Result with the counts and the min/avg/max over the successful tries. The summary itself is not
 * written.
 */
package netdiag;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

/**
 * Times TCP connections to a host (port 80 unless the target names one). Runs on its own thread;
 * one line per try goes to the output and the summary, with the address it resolved, to the
 * callback.
 */
public final class TcpPing implements Runnable {
    /**
     * The Result's count is this, or 0 for an unresolved host.
     */
    private static final int COUNT = 3;
    /**
     * Connect timeout per try; a try that times out counts as dropped.
     */
    private static final int TIMEOUT_MS = 3000;

    public interface Callback {
        void complete(Result result);
    }

    public static final class Result {
        /** The address the host resolved to; empty when it did not resolve. */
        public final String ip;
        public final int port;
        public final int count;
        public final int dropped;
        public final long minTime;
        public final long avgTime;
        public final long maxTime;

        Result(String ip, int port, int count, int dropped, long minTime, long avgTime, long maxTime) {
            this.ip = ip;
            this.port = port;
            this.count = count;
            this.dropped = dropped;
            this.minTime = minTime;
            this.avgTime = avgTime;
            this.maxTime = maxTime;
        }

        @Override
        public String toString() {
            return String.format(Locale.ENGLISH, "tcp connect %s:%d, count=%d, dropped=%d, min/avg/max = %d/%d/%d ms",
                    ip, port, count, dropped, minTime, avgTime, maxTime);
        }
    }

    private final String address;
    private final Output output;
    private final Callback complete;

    private TcpPing(String address, Output output, Callback complete) {
        this.address = address;
        this.output = output;
        this.complete = complete;
    }

    public static TcpPing start(String address, Output output, Callback complete) {
        TcpPing ping = new TcpPing(address, output, complete);
        Thread thread = new Thread(ping, "netdiag-tcpping");
        thread.setDaemon(true);
        thread.start();
        return ping;
    }

    @Override
    public void run() {
        // "host:8080" gives port 8080. "host" or "host:abc" gives port 80 with the whole text as
        // the host.
        HostPort target = HostPort.parse(address, 80);
        String ip;
        try {
            ip = InetAddress.getByName(target.host).getHostAddress();
        } catch (Exception e) {
            write("tcp ping: unknown host " + target.host);
            // No tries are made; the Result has an empty ip and all counts and times 0.
            finish(new Result("", target.port, 0, 0, 0, 0, 0));
            return;
        }
        int dropped = 0;
        long min = Long.MAX_VALUE, max = 0, total = 0;
        for (int i = 1; i <= COUNT; i++) {
            long begin = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(ip, target.port), TIMEOUT_MS);
                long ms = (System.nanoTime() - begin) / 1_000_000;
                min = Math.min(min, ms);
                max = Math.max(max, ms);
                total += ms;
                write(String.format(Locale.ENGLISH, "connect %s:%d seq=%d time=%d ms", ip, target.port, i, ms));
            } catch (Exception e) {
                dropped++;
                write(String.format(Locale.ENGLISH, "connect %s:%d seq=%d failed: %s", ip, target.port, i, e.getMessage()));
            }
        }
        int ok = COUNT - dropped;
        // Averages only the successful tries, truncated: 20 and 31 ms with one drop give 51 / 2 =
        // 25. With every try dropped, min, avg and max are all 0.
        finish(new Result(ip, target.port, COUNT, dropped, ok > 0 ? min : 0, ok > 0 ? total / ok : 0, max));
    }

    private void finish(Result result) {
        if (complete != null) complete.complete(result);
    }

    private void write(String line) {
        if (output != null) output.write(line);
    }
}
