/*
 * Decides isTrusted from two checks: a proxy host and port set in system properties, or a
 * user-installed CA in the Android CA store. Either one makes it return false.
 */
package com.dorvidor.sinzartv.remotecontrol

import java.security.KeyStore

object DefaultEnvironmentChecker : EnvironmentChecker {
    override fun isTrusted(): Boolean {
        if (hasHttpProxy()) return false
        if (hasUserInstalledCaCert()) return false
        return true
    }

    private fun hasHttpProxy(): Boolean {
        // Blank values count as unset, and http values win over https, so the host and port may
        // come from different schemes.
        val proxyHost = System.getProperty("http.proxyHost")?.takeIf { it.isNotBlank() }
            ?: System.getProperty("https.proxyHost")?.takeIf { it.isNotBlank() }
        val proxyPort = System.getProperty("http.proxyPort")?.takeIf { it.isNotBlank() }
            ?: System.getProperty("https.proxyPort")?.takeIf { it.isNotBlank() }
        return proxyHost != null && proxyPort != null
    }

    private fun hasUserInstalledCaCert(): Boolean {
        return try {
            val ks = KeyStore.getInstance("AndroidCAStore")
            ks.load(null, null)
            val aliases = ks.aliases()
            while (aliases.hasMoreElements()) {
                val alias = aliases.nextElement()
                // User-added certificates carry the user: alias prefix.
                if (alias.startsWith("user:")) return true
            }
            false
        } catch (_: Exception) {
            false
        }
    }
}
