// Stand-in for Alibaba public DNS (com.alibaba.pdns.DNSResolver), which no registry here serves: only the members this app calls.
package com.alibaba.pdns;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resolves host names with the system resolver, on a background thread, into a cache that
 * getIpv4ByHostFromCache answers from without waiting: a host not cached yet is looked up for the
 * next call. Entries live maxTtlCache seconds; a failed lookup is not retried for
 * maxNegativeCache seconds.
 */
public final class DNSResolver {
    private static volatile DNSResolver instance;
    private static Context appContext;
    private static String accountId;
    private static boolean enableShort;
    private static boolean enableIPv6;
    private static boolean enableCache = true;
    private static boolean enableSpeedTest;
    private static boolean enableSchedulePrefetch;
    private static int maxTtlCache = 300;
    private static int speedPort = 80;
    private static int maxNegativeCache = 30;
    private static String schemaType = "https";

    private final Object lock = new Object();
    private int maxCacheSize = 100;
    private final LinkedHashMap<String, Entry> cache = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            return size() > maxCacheSize;
        }
    };
    private final Set<String> resolving = new HashSet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DNSResolver");
        t.setDaemon(true);
        return t;
    });

    private static final class Entry {
        final String[] ipv4;
        final long expiresAt;

        Entry(String[] ipv4, long expiresAt) {
            this.ipv4 = ipv4;
            this.expiresAt = expiresAt;
        }
    }

    private DNSResolver() {
    }

    public static void Init(Context context, String accountId) {
        appContext = context.getApplicationContext();
        DNSResolver.accountId = accountId;
    }

    public static DNSResolver getInstance() {
        if (instance == null) {
            synchronized (DNSResolver.class) {
                if (instance == null) {
                    instance = new DNSResolver();
                }
            }
        }
        return instance;
    }

    public static void setEnableShort(boolean enable) {
        enableShort = enable;
    }

    public static void setEnableIPv6(boolean enable) {
        enableIPv6 = enable;
    }

    public static void setEnableCache(boolean enable) {
        enableCache = enable;
    }

    public static void setEnableSpeedTest(boolean enable) {
        enableSpeedTest = enable;
    }

    public static void setEnableSchedulePrefetch(boolean enable) {
        enableSchedulePrefetch = enable;
    }

    /** Seconds a resolved address is kept. */
    public static void setMaxTtlCache(int seconds) {
        maxTtlCache = seconds;
    }

    public static void setSpeedPort(int port) {
        speedPort = port;
    }

    /** Seconds a failed lookup is remembered. */
    public static void setMaxNegativeCache(int seconds) {
        maxNegativeCache = seconds;
    }

    public static void setSchemaType(String type) {
        schemaType = type;
    }

    public void setMaxCacheSize(int size) {
        synchronized (lock) {
            maxCacheSize = Math.max(1, size);
        }
    }

    public void clear() {
        synchronized (lock) {
            cache.clear();
        }
    }

    /** Looks the hosts (names or URLs) up in the background; ipType "1" is IPv4. */
    public void preLoadDomains(String ipType, String[] domains) {
        if (domains == null) {
            return;
        }
        for (String domain : domains) {
            String host = hostOf(domain);
            if (host != null) {
                resolveLater(host);
            }
        }
    }

    /**
     * The cached IPv4 addresses of host, or null when none are cached; expired addresses are still
     * returned when enableExpired is set. A miss or an expired entry starts a lookup.
     */
    public String[] getIpv4ByHostFromCache(String host, boolean enableExpired) {
        host = hostOf(host);
        if (host == null || !enableCache) {
            return null;
        }
        Entry entry;
        synchronized (lock) {
            entry = cache.get(host);
        }
        boolean expired = entry == null || SystemClock.elapsedRealtime() >= entry.expiresAt;
        if (expired) {
            resolveLater(host);
        }
        if (entry == null || entry.ipv4.length == 0 || (expired && !enableExpired)) {
            return null;
        }
        return entry.ipv4.clone();
    }

    private void resolveLater(final String host) {
        synchronized (lock) {
            if (!resolving.add(host)) {
                return;
            }
        }
        executor.execute(() -> {
            String[] ipv4;
            long ttl;
            try {
                List<String> found = new ArrayList<>();
                // This stub asks the platform resolver through InetAddress.getAllByName, whereas
                // the Alibaba public DNS client queries Alibaba's own DNS service for the account
                // set in Init. Here accountId, schemaType and the IPv6, speed-test, prefetch and
                // short-mode switches are only stored.
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    if (address instanceof Inet4Address) {
                        found.add(address.getHostAddress());
                    }
                }
                ipv4 = found.toArray(new String[0]);
                ttl = ipv4.length > 0 ? maxTtlCache : maxNegativeCache;
            } catch (Exception e) {
                ipv4 = new String[0];
                ttl = maxNegativeCache;
            }
            synchronized (lock) {
                resolving.remove(host);
                if (enableCache) {
                    cache.put(host, new Entry(ipv4, SystemClock.elapsedRealtime() + ttl * 1000L));
                }
            }
        });
    }

    /** "https://a.b/c" or "a.b:80" gives "a.b". */
    private static String hostOf(String domain) {
        if (domain == null) {
            return null;
        }
        domain = domain.trim();
        if (domain.isEmpty()) {
            return null;
        }
        if (domain.contains("://")) {
            String host = Uri.parse(domain).getHost();
            return host == null || host.isEmpty() ? null : host;
        }
        int slash = domain.indexOf('/');
        if (slash >= 0) {
            domain = domain.substring(0, slash);
        }
        int colon = domain.indexOf(':');
        if (colon >= 0 && domain.indexOf(':', colon + 1) < 0) {
            domain = domain.substring(0, colon);
        }
        return domain.isEmpty() ? null : domain;
    }
}
