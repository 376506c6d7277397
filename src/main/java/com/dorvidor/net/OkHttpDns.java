/*
 * OkHttp resolver that puts addresses from the DNSResolver cache first and adds the system
 * resolver's results after them. lookup asks the cache first; when that yields nothing usable it
 * defers to systemLookup, which tries Dns.SYSTEM and then InetAddress directly. One shared
 * instance is created lazily behind a lock.
 */
package com.dorvidor.net;

import android.util.Log;

import com.alibaba.pdns.DNSResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {
    private static final String TAG = OkHttpDns.class.getSimpleName();
    private static OkHttpDns instance = null;
    private static Object lock = new Object();
    /**
     * Obtained once in the constructor and reused for every lookup.
     */
    private DNSResolver mDNSResolver = null;


    private OkHttpDns() {
        mDNSResolver = DNSResolver.getInstance();
    }

    public static OkHttpDns getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // Checked again inside the lock so two threads cannot both create an instance.
                if (instance == null) {
                    instance = new OkHttpDns();
                }
            }
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String[] ipv4List = null;
        try {
            ipv4List = mDNSResolver.getIpv4ByHostFromCache(hostname, false);
        } catch (Exception error) {
            // A cache failure is logged and treated like an empty result.
            Log.d(TAG, "getIpv4ByHostFromCache error: " + error);
        }

        if (ipv4List == null || ipv4List.length == 0) {
            return systemLookup(hostname);
        }

        // 缓存结果与系统解析结果合并
        LinkedHashSet<InetAddress> merged = new LinkedHashSet<>();
        // The LinkedHashSet drops duplicates and keeps insertion order, so cached addresses come
        // first and OkHttp tries them before the system ones.
        for (String ip : ipv4List) {
            if (ip == null || ip.isEmpty()) {
                continue;
            }
            try {
                // For an IP literal, getAllByName parses it without a network lookup; entries that
                // fail are logged and skipped.
                merged.addAll(Arrays.asList(InetAddress.getAllByName(ip)));
            } catch (Throwable e) {
                Log.d(TAG, "parse cached ip [" + ip + "] error: " + e);
            }
        }
        try {
            // A failing system lookup here is only logged, leaving the cached addresses as the
            // answer.
            merged.addAll(SYSTEM.lookup(hostname));
        } catch (Throwable t) {
            Log.d(TAG, "append system dns failed: " + t);
        }

        if (merged.isEmpty()) {
            // If every cached entry failed and the system added nothing, the system path runs
            // again so that its exception reaches the caller.
            return systemLookup(hostname);
        }

        Log.d(TAG, "mDnsCache resolve " + hostname + " -> " + merged);
        return new ArrayList<>(merged);
    }

    private List<InetAddress> systemLookup(String hostname) throws UnknownHostException {
        try {
            return SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            // UnknownHostException is rethrown unchanged so OkHttp sees a normal resolution
            // failure.
            throw e;
        } catch (Throwable t) {
            Log.d(TAG, "Dns.SYSTEM.lookup failed, use InetAddress: " + t);
            // Other errors from Dns.SYSTEM fall back to the platform resolver, whose own
            // UnknownHostException propagates.
            return Arrays.asList(InetAddress.getAllByName(hostname));
        }
    }
}
