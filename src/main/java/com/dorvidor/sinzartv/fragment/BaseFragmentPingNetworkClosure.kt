package com.dorvidor.sinzartv.fragment

import android.util.Log
import java.io.IOException
import kotlinx.coroutines.CoroutineScope

// Reports the network as online when a ping to a public host succeeds.
internal class BaseFragmentPingNetworkClosure : suspend (CoroutineScope) -> Boolean {
    /**
     * Runs the system ping with three packets and maps its exit code to a Boolean. An IO or
     * interrupt error gives false. Once the process has started, the finally block closes its
     * three streams and destroys it.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val runtime = Runtime.getRuntime()
        var process: Process? = null
        try {
            process = runtime.exec("ping -c 3 www.baidu.com")
            // Blocks the calling thread until ping ends. Exit code 0 gives true and any other code
            // gives false.
            val exitcode = process.waitFor()
            Log.d("Avalible", "Process:$exitcode")
            return exitcode == 0
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            process?.let {
                runCatching { it.inputStream.close() }
                runCatching { it.errorStream.close() }
                runCatching { it.outputStream.close() }
                it.destroy()
            }
        }
        return false
    }
}
