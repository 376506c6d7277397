/*
 * Logs USB device serial numbers and permission states, combining UsbManager, UsbPermissionManager
 * and UsbSerialReader. getAllDeviceSerials reads serials without asking for access, while the
 * permission-based methods hand each device and a logging callback to
 * UsbSerialReader.getDeviceSerialWithPermission. showPermissionStatus prints the two lists the
 * permission manager builds. Creating an instance creates a UsbPermissionManager, which registers
 * a receiver, so destroy must be called when done.
 */
package com.dorvidor.sinzartv.utils;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.HashMap;

/**
 * USB序列号获取示例类
 * 演示如何处理权限和获取USB设备序列号
 */
public class UsbSerialExample {
    private static final String TAG = "UsbSerialExample";
    
    private Context context;
    private UsbManager usbManager;
    private UsbPermissionManager permissionManager;
    
    public UsbSerialExample(Context context) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The permission manager is shared by every request this instance makes and is torn down
        // by destroy.
        this.permissionManager = new UsbPermissionManager(context);
    }
    
    /**
     * 获取所有USB设备的序列号（不请求权限）
     */
    public void getAllDeviceSerials() {
        if (usbManager == null) {
            Log.e(TAG, "UsbManager is null");
            return;
        }
        
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Log.d(TAG, "Found " + deviceList.size() + " USB devices");
        
        for (UsbDevice device : deviceList.values()) {
            String deviceInfo = String.format("Device: %s VID:%04X PID:%04X", device.getDeviceName(),
                    device.getVendorId(), device.getProductId());
            // Permission is read and logged separately, and the serial is read whether or not
            // permission is held.
            boolean hasPermission = usbManager.hasPermission(device);
            String serial = UsbSerialReader.getDeviceSerial(device, usbManager);
            
            Log.i(TAG, deviceInfo);
            Log.i(TAG, "  Permission: " + hasPermission);
            Log.i(TAG, "  Serial: " + serial);
            Log.i(TAG, "  Real Serial: " + UsbSerialReader.hasRealSerial(serial));
            Log.i(TAG, "---");
        }
    }
    
    /**
     * 获取单个设备的序列号（自动请求权限）
     * @param device USB设备
     */
    public void getDeviceSerialWithPermission(final UsbDevice device) {
        // The device parameter is final so the anonymous callback can name it in the log line.
        UsbSerialReader.getDeviceSerialWithPermission(device, usbManager, permissionManager, 
            new UsbSerialReader.SerialCallback() {
            @Override
            public void onResult(String serial, String error) {
                String deviceInfo = UsbPermissionManager.getDeviceInfo(device);
                // A non-null error is logged as a warning together with whatever serial came back;
                // otherwise the serial is logged as info.
                if (error != null) {
                    Log.w(TAG, "Serial result for " + deviceInfo + ": " + serial + " (Error: " + error + ")");
                } else {
                    Log.i(TAG, "Serial result for " + deviceInfo + ": " + serial);
                }
            }
        });
    }
    
    /**
     * 获取所有设备序列号（包含权限请求）
     */
    public void requestAllPermissionsAndGetSerials() {
        if (usbManager == null) {
            Log.e(TAG, "UsbManager is null");
            return;
        }
        
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Log.d(TAG, "Requesting permissions for " + deviceList.size() + " devices");
        
        for (UsbDevice device : deviceList.values()) {
            // Each request keeps its own callback, so each result is logged against its device.
            getDeviceSerialWithPermission(device);
        }
    }
    
    /**
     * 显示权限状态
     */
    public void showPermissionStatus() {
        // Each list comes from its own getDeviceList call, so the two counts need not add up to
        // the devices present at any single moment.
        HashMap<String, UsbDevice> authorized = permissionManager.getAuthorizedDevices();
        HashMap<String, UsbDevice> unauthorized = permissionManager.getUnauthorizedDevices();
        
        Log.i(TAG, "=== USB Permission Status ===");
        Log.i(TAG, "Authorized devices: " + authorized.size());
        for (UsbDevice device : authorized.values()) {
            Log.i(TAG, "  ✓ " + UsbPermissionManager.getDeviceInfo(device));
        }
        
        Log.i(TAG, "Unauthorized devices: " + unauthorized.size());
        for (UsbDevice device : unauthorized.values()) {
            Log.i(TAG, "  ✗ " + UsbPermissionManager.getDeviceInfo(device));
        }
    }
    
    /**
     * 清理资源
     */
    public void destroy() {
        // Destroying the permission manager unregisters its receiver and drops pending callbacks,
        // so results still outstanding are not logged.
        if (permissionManager != null) {
            permissionManager.destroy();
        }
    }
}
