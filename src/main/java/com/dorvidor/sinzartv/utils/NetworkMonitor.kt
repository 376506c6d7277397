/*
 * Tracks whether the device has an active connection and publishes it as process-wide LiveData.
 * init takes a first reading and registers a connectivity receiver that posts only changes, and
 * refresh re-reads on demand. hasValidatedInternet and probeInternet are one-off checks that leave
 * the LiveData alone.
 */
package com.dorvidor.sinzartv.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dorvidor.sinzartv.constants.Constants

import java.net.HttpURLConnection
import java.net.URL

object NetworkMonitor {
    private const val TAG = "NetworkMonitor"

    private val _isConnected = MutableLiveData<Boolean>()
    val isConnected: LiveData<Boolean> get() = _isConnected

    private var initialized = false
    private var receiver: BroadcastReceiver? = null
    private var appContext: Context? = null

    /**
     * The value is null until the first postValue reaches the main thread, so this reads false
     * right after init even when connected.
     */
    val isOnline: Boolean get() = _isConnected.value == true

    fun init(context: Context) {
        // Repeated calls do nothing, so only one receiver is ever registered.
        if (initialized) return
        initialized = true

        appContext = context.applicationContext

        val connected = checkNetwork(context)
        _isConnected.postValue(connected)
        Log.d(TAG, "init: isConnected=$connected")

        receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                val newState = checkNetwork(ctx ?: context)
                val oldState = _isConnected.value
                // Before the first value arrives oldState is null, so the first reading is always
                // posted.
                if (oldState != null && oldState == newState) return
                Log.d(TAG, "Network changed: $oldState → $newState")
                _isConnected.postValue(newState)
            }
        }

        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(receiver, filter)
    }

    fun refresh(context: Context? = appContext) {
        val ctx = context ?: return
        val state = checkNetwork(ctx)
        val oldState = _isConnected.value
        if (oldState != state) {
            Log.d(TAG, "refresh: $oldState → $state")
        }
        // This posts even when the state is unchanged, so observers receive the current value
        // again.
        _isConnected.postValue(state)
    }

    fun isSystemConnectedNow(context: Context): Boolean {
        return checkNetwork(context)
    }

    private fun checkNetwork(context: Context): Boolean {
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // A missing service, no active network or a thrown exception all count as
            // disconnected.
            cm?.activeNetworkInfo?.isConnected == true
        } catch (e: Exception) {
            Log.e(TAG, "checkNetwork error: ${e.message}")
            false
        }
    }

    fun hasValidatedInternet(context: Context): Boolean {
        // Below API 23 there is no validation flag, so this returns true; a missing service or a
        // thrown call also gives true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return true
            val network = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(network) ?: return false
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } catch (e: Exception) {
            Log.e(TAG, "hasValidatedInternet error: ${e.message}")
            true
        }
    }

    @JvmOverloads
    fun probeInternet(
        probeUrl: String = Constants.getConfigUrl(),
        timeoutMs: Int = 2500
    ): Boolean {
        var conn: HttpURLConnection? = null
        return try {
            conn = URL(probeUrl).openConnection() as HttpURLConnection
            conn.instanceFollowRedirects = false
            conn.connectTimeout = timeoutMs
            conn.readTimeout = timeoutMs
            conn.requestMethod = "GET"
            conn.setRequestProperty("User-Agent", "android-tv")
            conn.setRequestProperty("Connection", "close")
            // Any HTTP status counts as reachable. Redirects are not followed, so a 302 also
            // returns true. Connect and read timeouts apply separately, so the defaults can block
            // for about 5 seconds.
            conn.responseCode > 0
        } catch (e: Exception) {
            Log.d(TAG, "probeInternet failed: ${e.message}")
            false
        } finally {
            try {
                conn?.disconnect()
            } catch (_: Exception) {
            }
        }
    }
}
