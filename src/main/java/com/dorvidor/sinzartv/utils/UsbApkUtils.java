/*
 * Looks on removable storage volumes for an installer named SinzarTV_ followed by at least nine
 * digits and .apk. Both public methods first collect readable volume roots with
 * getUsbStoragePaths, then search each root depth-first and stop at the first match.
 * findUsbApkFileName returns only the file name and findUsbApkFilePath the absolute path, through
 * two parallel recursive searches that differ in what they return and log. Nothing is cached, so
 * each call lists the volumes and walks the directories again.
 */
package com.dorvidor.sinzartv.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

// USB APK 文件查找工具类
public class UsbApkUtils {
    private static final String TAG = "UsbApkUtils";
    
    // 正则表达式模式：^SinzarTV_\d{9,}\.apk$
    // 解释：
    // ^ 开头
    // SinzarTV_ 字面匹配
    // \d{9,} 9位或更多数字
    // \.apk 字面匹配.apk
    // $ 结尾
    private static final Pattern APK_NAME_PATTERN = 
        Pattern.compile("^SinzarTV_\\d{9,}\\.apk$");

    /**
     * 查找 USB 设备中符合规则的 APK 文件
     * @param context 上下文
     * @return 找到的 APK 文件名，如果没有找到则返回 null
     */
    public static String findUsbApkFileName(Context context) {
        // 获取所有 USB 存储路径
        List<String> usbPaths = getUsbStoragePaths(context);
        
        // 在每个 USB 路径中搜索 APK 文件
        for (String path : usbPaths) {
            // Volumes are tried in the order getUsbStoragePaths returns them, so when two drives
            // hold a match the first volume's file wins.
            String apkFilename = searchApkInPath(path);
            if (apkFilename != null) {
                Log.i(TAG, "找到符合规则的APK文件: " + apkFilename);
                return apkFilename;
            }
        }

        Log.i(TAG, "未找到符合规则的APK文件");
        return null;
    }
    
    /**
     * 获取所有 USB 存储路径
     */
    private static List<String> getUsbStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            
            // 通过反射调用 getVolumePaths 获取存储卷路径
            String methodName = "getVolumePaths";
            // getVolumePaths is not part of the public SDK, so it is looked up by name at run
            // time; if the lookup or the call throws, control moves to the catch and its fixed
            // list of mount points.
            java.lang.reflect.Method method = StorageManager.class.getMethod(methodName);
            String[] volumePaths = (String[]) method.invoke(storageManager);

            if (volumePaths != null) {
                for (String path : volumePaths) {
                    Log.i(TAG, "预：发现USB存储路径: " + path);
                    // The primary external storage and any path containing emulated are skipped,
                    // leaving the other mounted volumes.
                    if (!path.equals(Environment.getExternalStorageDirectory().getPath()) && !path.contains("emulated")) {
                        File volumeDir = new File(path);
                        if (volumeDir.exists() && volumeDir.canRead()) {
                            paths.add(path);
                            Log.i(TAG, "发现USB存储路径: " + path);
                        } else {
                            Log.i(TAG, "文件: " + volumeDir.getAbsolutePath());
                            Log.i(TAG, "不存在: " + !volumeDir.exists());
                            Log.i(TAG, "可读: " + volumeDir.canRead());
                        }
                    }
                }
            }else{
                Log.i(TAG, "paths is null");
            }
            
        } catch (Exception e) {
            // The fixed paths are tried only when an exception is thrown; a call that succeeds
            // with a null or empty array yields an empty list, and paths added before the
            // exception are kept.
            Log.e(TAG, "获取USB存储路径失败", e);
            
            // 备用方案：常见的USB挂载路径
            String[] commonUsbPaths = {
                "/storage/usb",
                "/mnt/usb",
                "/storage/usbotg",
                "/mnt/usbotg",
                "/storage/udisk",
                "/mnt/udisk"
            };
            
            for (String path : commonUsbPaths) {
                File usbDir = new File(path);
                if (usbDir.exists() && usbDir.canRead()) {
                    paths.add(path);
                    Log.i(TAG, "使用备用方案找到USB路径: " + path);
                }
            }
        }
        
        return paths;
    }
    
    /**
     * 在指定路径中搜索 APK 文件
     */
    private static String searchApkInPath(String usbPath) {
        File usbDir = new File(usbPath);
        // A path that is missing or not a directory yields null, so the caller moves on to the
        // next volume.
        if (!usbDir.exists() || !usbDir.isDirectory()) {
            Log.i(TAG, "路径 " + usbDir.getAbsolutePath());
            Log.i(TAG, "不存在 " + !usbDir.exists());
            Log.i(TAG, "不是文件夹 " + !usbDir.isDirectory());
            return null;
        }
        
        // 递归搜索 APK 文件
        return searchApkRecursively(usbDir);
    }
    
    /**
     * 递归搜索 APK 文件
     */
    private static String searchApkRecursively(File directory) {
        // listFiles returns null when the directory cannot be read or an I/O error occurs, which
        // ends this branch without a match.
        File[] files = directory.listFiles();
        if (files == null) {
            Log.i(TAG, "在路径 " + directory.getAbsolutePath() + " 中找不到文件");
            return null;
        }
        
        // 首先检查当前目录中的文件
        for (File file : files) {
            Log.i(TAG, "在路径 " + directory.getAbsolutePath() + " 中找到一个文件名: " + file.getName());
            // The lowercase check admits any .apk, but the pattern is case-sensitive:
            // SinzarTV_123456789.apk matches, while SinzarTV_12345678.apk with eight digits and
            // SinzarTV_123456789.APK do not.
            if (file.isFile() && file.getName().toLowerCase().endsWith(".apk")) {
                String filename = file.getName();
                if (APK_NAME_PATTERN.matcher(filename).matches()) {
                    // 找到符合规则的 APK 文件
                    Log.i(TAG, "在路径 " + directory.getAbsolutePath() + " 中找到符合规则的APK: " + filename);
                    return filename;
                }
            }
        }
        
        // 递归搜索子目录
        for (File file : files) {
            // Subdirectories are searched only after every file of this directory, in listFiles
            // order, which is not sorted; there is no depth limit.
            if (file.isDirectory()) {
                String result = searchApkRecursively(file);
                if (result != null) {
                    return result;
                }
            }
        }
        
        return null;
    }
    
    /**
     * 获取完整的 APK 文件路径
     */
    public static String findUsbApkFilePath(Context context) {
        // Same volume order and search as findUsbApkFileName, but the matching file's absolute
        // path is returned.
        List<String> usbPaths = getUsbStoragePaths(context);
        
        for (String path : usbPaths) {
            String fullPath = searchApkPathInPath(path);
            if (fullPath != null) {
                Log.i(TAG, "找到符合规则的APK文件路径: " + fullPath);
                return fullPath;
            }
        }
        
        Log.i(TAG, "未找到符合规则的APK文件路径");
        return null;
    }
    
    private static String searchApkPathInPath(String usbPath) {
        File usbDir = new File(usbPath);
        if (!usbDir.exists() || !usbDir.isDirectory()) {
            return null;
        }
        
        return searchApkPathRecursively(usbDir);
    }
    
    private static String searchApkPathRecursively(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return null;
        }
        
        // 首先检查当前目录中的文件
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(".apk")) {
                String filename = file.getName();
                if (APK_NAME_PATTERN.matcher(filename).matches()) {
                    // Returning the absolute path lets the caller open the file directly; the name
                    // test is the same as in searchApkRecursively.
                    return file.getAbsolutePath();
                }
            }
        }
        
        // 递归搜索子目录
        for (File file : files) {
            if (file.isDirectory()) {
                String result = searchApkPathRecursively(file);
                if (result != null) {
                    return result;
                }
            }
        }
        
        return null;
    }
}
