/*
 * Pings the host part of a target on a daemon thread, first with the system ping command. If
 * runCommand throws, for example when no ping executable can be started, it falls back to four
 * InetAddress.isReachable tries. Reply lines go to the output as they arrive. The summary goes
 * only into the Result that the callback gets on the worker thread.
 */
package netdiag;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Locale;

/**
 * ICMP ping of a host: the system's ping command where there is one, otherwise
 * InetAddress.isReachable. Runs on its own thread; every reply line goes to the output and the
 * summary to the callback.
 */
public final class Ping implements Runnable {
    /**
     * Number of probes on both paths; the command path reports this as sent even when no reply
     * came.
     */
    private static final int COUNT = 4;
    private static final int TIMEOUT_MS = 2000;

    public interface Callback {
        void complete(Result result);
    }

    public static final class Result {
        /** The summary: packets sent and received, loss and times. */
        public final String result;
        public final int sent;
        public final int received;

        Result(String result, int sent, int received) {
            this.result = result;
            this.sent = sent;
            this.received = received;
        }

        @Override
        public String toString() {
            return result;
        }
    }

    private final String address;
    private final Output output;
    private final Callback complete;

    private Ping(String address, Output output, Callback complete) {
        this.address = address;
        this.output = output;
        this.complete = complete;
    }

    public static Ping start(String address, Output output, Callback complete) {
        Ping ping = new Ping(address, output, complete);
        Thread thread = new Thread(ping, "netdiag-ping");
        thread.setDaemon(true);
        thread.start();
        return ping;
    }

    @Override
    public void run() {
        String host = HostPort.parse(address, 0).host;
        Result result;
        try {
            // The fallback below is reached through an exception here, not through a null return.
            result = runCommand(host);
        } catch (Exception e) {
            result = null;
        }
        if (result == null) {
            result = runReachable(host);
        }
        if (complete != null) complete.complete(result);
    }

    /**
     * The system's ping; null when it can't be run.
     */
    private Result runCommand(String host) throws Exception {
        // Runs "ping -c 4 -W 2 host". Stderr is merged into stdout, so an error message from ping
        // arrives in the same stream as the replies.
        Process process = new ProcessBuilder("ping", "-c", String.valueOf(COUNT), "-W", "2", host)
                .redirectErrorStream(true).start();
        StringBuilder summary = new StringBuilder();
        int received = 0;
        boolean inSummary = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The "---" statistics header switches to collecting: that line and every line
                // after it form the summary and are not written to the output.
                if (line.startsWith("---")) inSummary = true;
                if (inSummary) {
                    summary.append(line).append('\n');
                } else {
                    // Reply lines before the summary carry "time=", so counting them gives the
                    // packets received.
                    if (line.contains("time=")) received++;
                    write(line);
                }
            }
        }
        process.waitFor();
        // Reached when ping printed no statistics, for example for an unknown host. The summary is
        // then built from COUNT and the counted replies, such as "4 packets transmitted, 0
        // received".
        if (summary.length() == 0) {
            // no summary: an error message only, already written
            summary.append(String.format(Locale.ENGLISH, "%d packets transmitted, %d received", COUNT, received));
        }
        return new Result(summary.toString().trim(), COUNT, received);
    }

    private Result runReachable(String host) {
        int received = 0;
        long min = Long.MAX_VALUE, max = 0, total = 0;
        InetAddress inet;
        try {
            inet = InetAddress.getByName(host);
        } catch (Exception e) {
            write("ping: unknown host " + host);
            // An unresolved host reports 0 sent and 0 received, unlike the command path.
            return new Result("ping: unknown host " + host, 0, 0);
        }
        write("PING " + host + " (" + inet.getHostAddress() + ")");
        for (int i = 1; i <= COUNT; i++) {
            long begin = System.nanoTime();
            boolean ok;
            try {
                // A probe that throws counts as a timeout, the same as one that returns false.
                ok = inet.isReachable(TIMEOUT_MS);
            } catch (Exception e) {
                ok = false;
            }
            long ms = (System.nanoTime() - begin) / 1_000_000;
            if (ok) {
                received++;
                min = Math.min(min, ms);
                max = Math.max(max, ms);
                total += ms;
                write(String.format(Locale.ENGLISH, "from %s: seq=%d time=%d ms", inet.getHostAddress(), i, ms));
            } else {
                write(String.format(Locale.ENGLISH, "from %s: seq=%d timeout", inet.getHostAddress(), i));
            }
        }
        // Loss uses integer division: 3 of 4 received gives (4 - 3) * 100 / 4 = 25%.
        String summary = String.format(Locale.ENGLISH, "%d packets transmitted, %d received, %d%% packet loss",
                COUNT, received, (COUNT - received) * 100 / COUNT);
        if (received > 0) {
            // Added only when a reply came, so min is never printed as Long.MAX_VALUE. The average
            // is truncated: 10, 11 and 13 ms give 34 / 3 = 11.
            summary += String.format(Locale.ENGLISH, "\nrtt min/avg/max = %d/%d/%d ms", min, total / received, max);
        }
        return new Result(summary, COUNT, received);
    }

    private void write(String line) {
        if (output != null) output.write(line);
    }
}
