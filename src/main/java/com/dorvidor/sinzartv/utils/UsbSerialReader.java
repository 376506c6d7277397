/*
 * Obtains an identifier string for an attached USB device by trying sources in order of
 * preference. First it reads the device's own serial string descriptor over a control transfer,
 * then the SerialNumber entry for the matching bus and device in /proc/bus/usb/devices, and last
 * it builds an ID from vendor ID, product ID and a hash of the device path. getDeviceSerial runs
 * this chain synchronously, while getDeviceSerialWithPermission first asks the given permission
 * manager for access and reports through SerialCallback. hasRealSerial tells generated IDs apart
 * by their "USB_" prefix, and all state stays in local variables.
 */
package com.dorvidor.sinzartv.utils;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * USB设备序列号读取工具类
 * 提供多种方式获取USB设备序列号，适用于不同权限和设备情况
 */
public class UsbSerialReader {
    
    private static final String TAG = "UsbSerialReader";
    
    /**
     * 回调接口，用于处理异步获取序列号
     */
    public interface SerialCallback {
        /**
         * Receives a serial with a null message, or null with "Invalid parameters"; after a denied
         * permission it gets both a fallback serial and a message, so a non-null message does not
         * mean the serial is missing.
         */
        void onResult(String serial, String errorMessage);
    }
    
    /**
     * 获取USB设备序列号
     * @param device USB设备对象
     * @param usbManager USB管理器
     * @return 设备序列号，如果获取失败返回null
     */
    public static String getDeviceSerial(UsbDevice device, UsbManager usbManager) {
        // Null inputs are the only path that returns null here, since every later branch can end
        // in generateUniqueId, which formats a string.
        if (device == null || usbManager == null) {
            return null;
        }
        
        // 方法1: 检查权限，无权限时使用proc文件系统或生成唯一标识
        if (!usbManager.hasPermission(device)) {
            Log.w(TAG, "No permission for device: " + device.getDeviceName());
            String serial = getSerialFromProcFs(device);
            if (serial != null && !serial.isEmpty()) {
                Log.d(TAG, "Serial from proc (no permission): " + serial);
                return serial;
            }
            serial = generateUniqueId(device);
            Log.d(TAG, "Generated unique ID (no permission): " + serial);
            return serial;
        }
        
        // 方法2: 使用USB描述符读取
        String serial = getSerialFromDescriptor(device, usbManager);
        if (serial != null && !serial.isEmpty()) {
            Log.d(TAG, "Serial from descriptor: " + serial);
            return serial;
        }
        
        // 方法3: 使用proc文件系统
        serial = getSerialFromProcFs(device);
        if (serial != null && !serial.isEmpty()) {
            Log.d(TAG, "Serial from proc: " + serial);
            return serial;
        }
        
        // 方法4: 使用设备信息生成唯一标识
        serial = generateUniqueId(device);
        Log.d(TAG, "Generated unique ID: " + serial);
        return serial;
    }
    
    /**
     * 异步获取设备序列号（自动请求权限）
     * @param device USB设备对象
     * @param usbManager USB管理器
     * @param permissionManager 权限管理器
     * @param callback 结果回调
     */
    public static void getDeviceSerialWithPermission(UsbDevice device, UsbManager usbManager, 
                                                   UsbPermissionManager permissionManager, 
                                                   SerialCallback callback) {
        if (device == null || usbManager == null || permissionManager == null) {
            if (callback != null) {
                callback.onResult(null, "Invalid parameters");
            }
            return;
        }
        
        // With permission already held, the result is delivered on the calling thread before this
        // method returns; otherwise the callback fires later from the permission manager's granted
        // or denied callback.
        if (usbManager.hasPermission(device)) {
            String serial = getDeviceSerial(device, usbManager);
            if (callback != null) {
                callback.onResult(serial, null);
            }
        } else {
            permissionManager.requestPermission(device, new UsbPermissionManager.UsbPermissionCallback() {
                @Override
                public void onPermissionGranted(UsbDevice device) {
                    // Runs getDeviceSerial again after the grant, which now passes the permission
                    // check and tries the descriptor first.
                    String serial = getDeviceSerial(device, usbManager);
                    if (callback != null) {
                        callback.onResult(serial, null);
                    }
                }
                
                @Override
                public void onPermissionDenied(UsbDevice device) {
                    // Mirrors the no-permission branch of getDeviceSerial: proc file first, then
                    // the generated ID, so the callback receives a serial even though access was
                    // refused.
                    String serial = getSerialFromProcFs(device);
                    if (serial == null || serial.isEmpty()) {
                        serial = generateUniqueId(device);
                    }
                    if (callback != null) {
                        callback.onResult(serial, "Permission denied, using fallback method");
                    }
                }
            });
        }
    }
    
    /**
     * 使用标准USB描述符读取序列号
     */
    private static String getSerialFromDescriptor(UsbDevice device, UsbManager usbManager) {
        // Rechecked here because this method opens the device directly, and opening it needs the
        // permission.
        if (!usbManager.hasPermission(device)) {
            Log.w(TAG, "No permission to access device: " + device.getDeviceName());
            return null;
        }
        
        UsbDeviceConnection connection = usbManager.openDevice(device);
        if (connection == null) {
            Log.w(TAG, "Failed to open USB device connection");
            return null;
        }
        
        try {
            // 读取设备描述符
            byte[] buffer = new byte[18]; // USB设备描述符长度
            // Requests the full 18-byte standard device descriptor; a shorter transfer or a
            // negative error code is rejected below.
            int result = connection.controlTransfer(
                0x80 | 0x00, // 方向: IN (设备到主机), 类型: 标准, 接收方: 设备
                0x06,        // bRequest: GET_DESCRIPTOR (获取描述符)
                0x0100,      // wValue: 设备描述符类型
                0x0000,      // wIndex: 0
                buffer,      // 数据缓冲区
                18,          // 请求长度
                1000         // 超时时间(毫秒)
            );
            
            if (result < 18) {
                Log.w(TAG, "Failed to read device descriptor, result: " + result);
                return null;
            }
            
            // 解析设备描述符获取序列号字符串索引
            // 设备描述符格式: bLength(1) + bDescriptorType(1) + bcdUSB(2) + bDeviceClass(1) + 
            // bDeviceSubClass(1) + bDeviceProtocol(1) + bMaxPacketSize0(1) + 
            // idVendor(2) + idProduct(2) + bcdDevice(2) + iManufacturer(1) + 
            // iProduct(1) + iSerialNumber(1) + bNumConfigurations(1)
            int serialIndex = buffer[16] & 0xFF; // iSerialNumber字段
            
            // Byte offset 16 holds iSerialNumber: bLength 0, bDescriptorType 1, bcdUSB 2-3, class,
            // subclass, protocol and max packet size 4-7, idVendor 8-9, idProduct 10-11, bcdDevice
            // 12-13, iManufacturer 14, iProduct 15. An index of 0 means the device declares no
            // serial string.
            if (serialIndex > 0) {
                Log.d(TAG, "Serial string descriptor index: " + serialIndex);
                // The string descriptor is read while the connection is still open; the finally
                // block closes it only after this call returns.
                return getStringDescriptor(connection, serialIndex);
            } else {
                Log.d(TAG, "No serial string descriptor available");
                return null;
            }
            
        } catch (Exception e) {
            Log.e(TAG, "Error reading device descriptor", e);
            return null;
        } finally {
            // Closing in finally releases the connection on every path, including the early
            // returns and caught exceptions.
            connection.close();
        }
    }
    
    /**
     * 读取字符串描述符
     */
    private static String getStringDescriptor(UsbDeviceConnection connection, int descriptorIndex) {
        try {
            // 首先读取字符串描述符的长度
            byte[] lengthBuffer = new byte[2];
            // Reads only the first two bytes, bLength and bDescriptorType, to learn the full size
            // before allocating the real buffer.
            int lengthResult = connection.controlTransfer(
                0x80 | 0x00, // IN, 标准, 设备
                0x06,        // GET_DESCRIPTOR
                0x0300 | descriptorIndex, // 字符串描述符类型 + 索引
                0x0409,      // 语言ID (英语)
                lengthBuffer,
                2,
                1000
            );
            
            if (lengthResult < 2) {
                Log.w(TAG, "Failed to get string descriptor length");
                return null;
            }
            
            int descriptorLength = lengthBuffer[0] & 0xFF;
            // A length of 2 or less leaves no room for characters; for example bLength 10 leaves 8
            // bytes, which is 4 UTF-16 code units.
            if (descriptorLength <= 2) {
                Log.w(TAG, "String descriptor too short: " + descriptorLength);
                return null;
            }
            
            // 读取完整的字符串描述符
            byte[] dataBuffer = new byte[descriptorLength];
            int dataResult = connection.controlTransfer(
                0x80 | 0x00,
                0x06,        // GET_DESCRIPTOR
                0x0300 | descriptorIndex,
                0x0409,      // 英语
                dataBuffer,
                descriptorLength,
                1000
            );
            
            // Only a complete read is parsed; a short transfer returns null rather than a
            // truncated serial.
            if (dataResult >= descriptorLength) {
                return parseUsbStringDescriptor(dataBuffer);
            } else {
                Log.w(TAG, "Failed to read string descriptor, expected: " + 
                      descriptorLength + ", got: " + dataResult);
                return null;
            }
            
        } catch (Exception e) {
            Log.e(TAG, "Error reading string descriptor", e);
            return null;
        }
    }
    
    /**
     * 解析USB字符串描述符
     */
    private static String parseUsbStringDescriptor(byte[] buffer) {
        if (buffer.length < 2) {
            return null;
        }
        
        int totalLength = buffer[0] & 0xFF;
        // The length byte must match the buffer size exactly, which holds when the device reports
        // the same bLength on both reads in getStringDescriptor.
        if (totalLength != buffer.length || totalLength < 2) {
            Log.w(TAG, "Invalid string descriptor length");
            return null;
        }
        
        StringBuilder result = new StringBuilder();
        // 跳过长度和类型字节，从索引2开始
        for (int i = 2; i < totalLength; i += 2) {
            // Guards an odd trailing byte so buffer[i + 1] stays in bounds; that lone byte is
            // dropped.
            if (i + 1 < totalLength) {
                // Unicode字符 (小端序)
                int unicodeChar = (buffer[i] & 0xFF) | ((buffer[i + 1] & 0xFF) << 8);
                if (unicodeChar != 0) { // 忽略空字符
                    result.append((char) unicodeChar);
                }
            }
        }
        
        // The result can be empty after trimming; callers treat empty like null.
        String serial = result.toString().trim();
        Log.d(TAG, "Parsed string descriptor: " + serial);
        return serial;
    }
    
    /**
     * 从proc文件系统读取序列号
     */
    private static String getSerialFromProcFs(UsbDevice device) {
        try {
            String deviceName = device.getDeviceName();
            // 解析设备路径，例如: /dev/bus/usb/002/003
            String[] parts = deviceName.split("/");
            // A name such as /dev/bus/usb/002/003 splits into "", dev, bus, usb, 002, 003, so
            // index 4 is the bus and index 5 the device number; exceptions below are caught and
            // yield null.
            if (parts.length < 5) {
                Log.w(TAG, "Invalid device name format: " + deviceName);
                return null;
            }
            
            String busNumber = parts[4];
            String deviceNumber = parts[5];
            
            // 读取 /proc/bus/usb/devices 文件
            File procFile = new File("/proc/bus/usb/devices");
            if (!procFile.exists()) {
                Log.d(TAG, "/proc/bus/usb/devices not found");
                return null;
            }
            
            BufferedReader reader = new BufferedReader(new FileReader(procFile));
            String line;
            boolean foundTargetDevice = false;
            
            // Scans entries in file order: a T: line starts a device entry, and once the target
            // entry is found the next T: line ends the search with no serial.
            while ((line = reader.readLine()) != null) {
                if (foundTargetDevice && line.startsWith("T:")) {
                    // 找到下一个设备，停止搜索
                    Log.d(TAG, "No serial number found for device");
                    break;
                } else if (line.startsWith("T:")) {
                    // 查找目标设备：解析总线号和设备号
                    if (line.contains("Bus=" + String.format("%02d", Integer.parseInt(busNumber))) &&
                        line.contains("Dev#=" + String.format("%3d", Integer.parseInt(deviceNumber)))) {
                        // Set when the T: line carries both numbers in proc format: for 002/003
                        // that is "Bus=02" (zero-padded to two digits) and "Dev#=  3"
                        // (right-aligned in three columns).
                        foundTargetDevice = true;
                        Log.d(TAG, "Found target device in proc: " + line);
                    }
                } else if (foundTargetDevice && line.startsWith("S:")) {
                    // 查找序列号
                    if (line.contains("SerialNumber=")) {
                        reader.close();
                        // 13 is the length of "SerialNumber=", so the serial is the rest of the
                        // line, trimmed.
                        String serial = line.substring(line.indexOf("SerialNumber=") + 13).trim();
                        Log.d(TAG, "Found serial in proc: " + serial);
                        return serial;
                    }
                }
            }
            
            reader.close();
            
        } catch (Exception e) {
            Log.e(TAG, "Error reading from proc filesystem", e);
        }
        
        return null;
    }
    
    /**
     * 基于设备信息生成唯一标识
     */
    private static String generateUniqueId(UsbDevice device) {
        // Builds e.g. "USB_1234_ABCD_" plus the uppercase hex hash of the device path, so the ID
        // depends on where the device is enumerated and not on the device alone.
        return String.format("USB_%04X_%04X_%s",
            device.getVendorId(),
            device.getProductId(),
            Integer.toHexString(device.getDeviceName().hashCode()).toUpperCase()
        );
    }
    
    /**
     * 检查是否为真实序列号（非生成的ID）
     * @param serial 序列号字符串
     * @return 如果是真实序列号返回true
     */
    public static boolean hasRealSerial(String serial) {
        // Any string starting with "USB_" counts as generated, matching the prefix written by
        // generateUniqueId; null also counts as not real.
        return serial != null && !serial.startsWith("USB_");
    }
}
