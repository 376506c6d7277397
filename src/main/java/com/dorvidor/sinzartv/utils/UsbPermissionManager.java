/*
 * Requests access to USB devices from the system and reports each outcome to a per-request
 * callback. The constructor registers one broadcast receiver for a private action.
 * requestPermission either answers at once, when the manager or device is missing or permission is
 * already held, or stores the callback under the device name and asks UsbManager to send that
 * action once the user decides. The receiver removes the stored callback for the reported device
 * and calls it; destroy unregisters the receiver and clears the map, so each instance must be
 * destroyed when no longer needed.
 */
package com.dorvidor.sinzartv.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

/**
 * USB设备权限管理器
 * 处理USB设备的权限请求和状态管理
 */
public class UsbPermissionManager {
    private static final String TAG = "UsbPermissionManager";
    /**
     * This string links the pending intent built in requestPermission to the receiver's filter;
     * both must use the same value.
     */
    private static final String ACTION_USB_PERMISSION = "com.dorvidor.sinzartv.USB_PERMISSION";
    
    private Context context;
    private UsbManager usbManager;
    /**
     * Pending callbacks keyed by device name; a second request for the same device before the
     * first result replaces the earlier callback, which is then never called.
     */
    private final HashMap<String, UsbPermissionCallback> callbacks = new HashMap<>();
    private BroadcastReceiver permissionReceiver;
    
    /**
     * USB权限回调接口
     */
    public interface UsbPermissionCallback {
        void onPermissionGranted(UsbDevice device);
        void onPermissionDenied(UsbDevice device);
    }
    
    public UsbPermissionManager(Context context) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        setupPermissionReceiver();
    }
    
    /**
     * 设置权限授予广播接收器
     */
    private void setupPermissionReceiver() {
        // A single receiver serves every request, and each result goes to the callback of the
        // request for its device.
        permissionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ACTION_USB_PERMISSION.equals(action)) {
                    synchronized (this) {
                        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        // The entry is removed before either outcome, so each stored callback
                        // fires at most once; a missing device extra leaves device null and no
                        // callback is found.
                        UsbPermissionCallback callback = device != null ? callbacks.remove(device.getDeviceName()) : null;
                        boolean hasPermission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                        
                        if (hasPermission) {
                            if (device != null) {
                                Log.d(TAG, "Permission granted for device: " + device.getDeviceName());
                                if (callback != null) {
                                    callback.onPermissionGranted(device);
                                }
                            }
                        } else {
                            Log.d(TAG, "Permission denied for device: " + 
                                  (device != null ? device.getDeviceName() : "null"));
                            // A denial without a device cannot be matched to a callback, so it is
                            // only logged; a missing permission extra counts as denied.
                            if (callback != null && device != null) {
                                callback.onPermissionDenied(device);
                            }
                        }
                    }
                }
            }
        };
        
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(permissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(permissionReceiver, filter);
        }
    }
    
    /**
     * 请求USB设备权限
     * @param device USB设备
     * @param callback 权限回调
     */
    public void requestPermission(UsbDevice device, UsbPermissionCallback callback) {
        if (usbManager == null) {
            Log.e(TAG, "UsbManager is null");
            if (callback != null) {
                callback.onPermissionDenied(device);
            }
            return;
        }

        // The callback here receives a null device, so callers must accept null in
        // onPermissionDenied.
        if (device == null) {
            Log.e(TAG, "Device is null");
            if (callback != null) {
                callback.onPermissionDenied(device);
            }
            return;
        }
        
        // 检查是否已经有权限
        if (usbManager.hasPermission(device)) {
            Log.d(TAG, "Already has permission for device: " + device.getDeviceName());
            if (callback != null) {
                callback.onPermissionGranted(device);
            }
            return;
        }
        
        // 请求权限
        Log.d(TAG, "Requesting permission for device: " + device.getDeviceName());
        Intent intent = new Intent(ACTION_USB_PERMISSION);
        // Setting the package makes the broadcast explicit to this app. From Android 12 the
        // pending intent is made mutable because the system adds the device and result extras to
        // it when it fires.
        intent.setPackage(context.getPackageName());
        // Request code 0 is used, so every request shares one PendingIntent.
        PendingIntent permissionIntent = PendingIntent.getBroadcast(
            context, 0, intent,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0
        );
        
        // The callback is stored before the request is sent, so a result that arrives quickly
        // still finds it.
        callbacks.put(device.getDeviceName(), callback);
        usbManager.requestPermission(device, permissionIntent);
    }
    
    /**
     * 检查设备是否有权限
     * @param device USB设备
     * @return 是否有权限
     */
    public boolean hasPermission(UsbDevice device) {
        return usbManager != null && device != null && usbManager.hasPermission(device);
    }
    
    /**
     * 获取已授权的设备列表
     * @return 已授权的设备Map
     */
    public HashMap<String, UsbDevice> getAuthorizedDevices() {
        HashMap<String, UsbDevice> authorizedDevices = new HashMap<>();
        
        if (usbManager == null) {
            return authorizedDevices;
        }
        
        // Each of the two device lists takes a fresh snapshot from getDeviceList and keys its
        // result by device name.
        HashMap<String, UsbDevice> allDevices = usbManager.getDeviceList();
        for (UsbDevice device : allDevices.values()) {
            if (usbManager.hasPermission(device)) {
                authorizedDevices.put(device.getDeviceName(), device);
            }
        }
        
        return authorizedDevices;
    }
    
    /**
     * 获取未授权的设备列表
     * @return 未授权的设备Map
     */
    public HashMap<String, UsbDevice> getUnauthorizedDevices() {
        HashMap<String, UsbDevice> unauthorizedDevices = new HashMap<>();
        
        if (usbManager == null) {
            return unauthorizedDevices;
        }
        
        HashMap<String, UsbDevice> allDevices = usbManager.getDeviceList();
        for (UsbDevice device : allDevices.values()) {
            if (!usbManager.hasPermission(device)) {
                unauthorizedDevices.put(device.getDeviceName(), device);
            }
        }
        
        return unauthorizedDevices;
    }
    
    /**
     * 请求所有未授权设备的权限
     * @param callback 权限回调
     */
    public void requestAllPermissions(UsbPermissionCallback callback) {
        if (usbManager == null) {
            Log.e(TAG, "UsbManager is null");
            return;
        }
        
        HashMap<String, UsbDevice> allDevices = usbManager.getDeviceList();
        Log.d(TAG, "Requesting permissions for " + allDevices.size() + " devices");
        
        for (UsbDevice device : allDevices.values()) {
            // Devices that already have permission are skipped here without a callback, unlike
            // requestPermission, which would report them as granted.
            if (!usbManager.hasPermission(device)) {
                requestPermission(device, callback);
                
                // 每次请求后稍微延迟
                try {
                    // The 100 ms pause blocks the calling thread, so with three devices to ask
                    // this call takes about 300 ms; the results still arrive later through the
                    // receiver.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt restores the thread's flag and the loop keeps requesting; any
                    // later sleep then throws at once, so the remaining pauses are skipped.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
    
    /**
     * 销毁权限管理器，清理资源
     */
    public void destroy() {
        if (permissionReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws, which is caught and
                // logged so destroy can still clear its state.
                context.unregisterReceiver(permissionReceiver);
            } catch (Exception e) {
                Log.e(TAG, "Error unregistering receiver", e);
            }
            permissionReceiver = null;
        }
        // Dropping the callbacks means any broadcast arriving later is logged but not delivered.
        callbacks.clear();
    }
    
    /**
     * 获取设备信息字符串
     * @param device USB设备
     * @return 设备信息
     */
    public static String getDeviceInfo(UsbDevice device) {
        if (device == null) {
            return "null";
        }
        
        String productName = null;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            productName = device.getProductName();
        }
        
        // IDs print as four upper-case hex digits, zero-padded: a vendor ID of 0x5 shows as 0005.
        return String.format("Device[%s] VID:%04X PID:%04X %s", 
                device.getDeviceName(),
                device.getVendorId(),
                device.getProductId(),
                productName != null ? productName : "Unknown");
    }
}
