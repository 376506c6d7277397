package com.dorvidor.sinzartv.activity.settings

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.databinding.ActivityBluetoothBinding

/**
 * The Bluetooth page that stands for the system's Bluetooth settings (opened by class name from
 * the settings and the user centre): the adapter's state and paired devices, and a search for
 * devices in range, started and stopped with the two buttons, whose finds are listed as they
 * arrive.
 */
@SuppressLint("MissingPermission")
class BluetoothSettingActivity : BaseActivityKt() {

    private lateinit var binding: ActivityBluetoothBinding
    private val bluetoothAdapter: BluetoothAdapter? by lazy { BluetoothAdapter.getDefaultAdapter() }
    private val found = LinkedHashMap<String, String>()
    private var receiverRegistered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
                    found[device.address] = device.name ?: device.address
                    showState()
                }
                BluetoothAdapter.ACTION_STATE_CHANGED,
                BluetoothAdapter.ACTION_DISCOVERY_STARTED,
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> showState()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBluetoothBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.startRec.setOnClickListener { startSearch() }
        binding.stopRec.setOnClickListener { stopSearch() }
        registerReceiver(receiver, IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        })
        receiverRegistered = true
        showState()
        binding.startRec.requestFocus()
    }

    private fun startSearch() {
        val adapter = bluetoothAdapter ?: return showState()
        runCatching {
            // The search starts when the adapter is on; switching it on is asked first.
            if (!adapter.isEnabled) {
                adapter.enable()
            } else {
                found.clear()
                if (adapter.isDiscovering) adapter.cancelDiscovery()
                adapter.startDiscovery()
            }
        }
        showState()
    }

    private fun stopSearch() {
        runCatching { bluetoothAdapter?.cancelDiscovery() }
        showState()
    }

    private fun showState() {
        val adapter = bluetoothAdapter
        val text = StringBuilder()
        if (adapter == null) {
            text.append("Bluetooth: not available")
        } else {
            runCatching {
                text.append("Bluetooth: ").append(if (adapter.isEnabled) "on" else "off")
                if (adapter.isDiscovering) text.append(", searching")
                text.append('\n')
                adapter.bondedDevices?.forEach { device ->
                    text.append("paired: ").append(device.name ?: device.address).append('\n')
                }
            }
            found.forEach { (address, name) ->
                text.append("found: ").append(name).append(" (").append(address).append(")\n")
            }
        }
        binding.resultTv.text = text.toString().trim()
    }

    override fun onDestroy() {
        runCatching { bluetoothAdapter?.cancelDiscovery() }
        if (receiverRegistered) {
            runCatching { unregisterReceiver(receiver) }
            receiverRegistered = false
        }
        super.onDestroy()
    }
}
