package netdiag;

/**
 * A target as the diagnosis screen gives it: a host name or address, optionally followed by
 * ":port".
 */
final class HostPort {
    final String host;
    final int port;

    private HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    static HostPort parse(String target, int defaultPort) {
        String t = target.trim();
        int slash = t.indexOf('/');
        if (slash >= 0) t = t.substring(0, slash);
        int colon = t.lastIndexOf(':');
        // One colon separates a port; an IPv6 address has several.
        if (colon > 0 && t.indexOf(':') == colon) {
            try {
                return new HostPort(t.substring(0, colon), Integer.parseInt(t.substring(colon + 1)));
            } catch (NumberFormatException ignored) {
                // not a port: the whole text is the host
            }
        }
        return new HostPort(t, defaultPort);
    }
}
