/*
 * Suspending block that asks the activity's Bluetooth adapter for a profile proxy. A
 * ConnectServiceListener built for the given device and the value 1 receives the proxy when the
 * service connects. Nothing happens when the adapter is null.
 */
package com.dorvidor.sinzartv.activity.settings

import android.bluetooth.BluetoothDevice
import android.content.Context

import kotlinx.coroutines.CoroutineScope

internal class RemoteControlConnectingActivityConnectInputDeviceClosure(
    private val activity: RemoteControlConnectingActivity,
    private val context: Context,
    private val bluetoothDevice: BluetoothDevice
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Profile 4 is the input device (HID host) profile
        activity.bluetoothAdapter?.getProfileProxy(
            context,
            activity.ConnectServiceListener(bluetoothDevice, 1),
            4
        )
    }
}
