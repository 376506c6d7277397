/*
 * Decides whether the running Android device can show HDR video by combining three independent
 * signals: the display's reported HDR types, decoder profile support read from MediaCodecList, and
 * a brand-to-model lookup table built once in the private constructor. isHdrSupported tries them
 * in that order and stops at the first that succeeds. The display and codec checks catch platform
 * failures and report false or empty results instead of throwing. The codec path pairs a boolean
 * check with a name mapper that must agree on which profiles count. Every display query goes
 * through getDisplay, and the table path trims and lowercases both stored and queried strings
 * before matching. A single lazily created instance holds the table.
 */
package com.dorvidor.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * HDR TV 检测工具类
 * 
 * 功能说明：
 * - HDR codec 解码能力检测
 * - HDR 硬件能力检测（HLG、Dolby Vision、HDR10 等）
 * - HDR TV 型号检测（基于品牌和型号匹配）
 * - 设备信息获取
 * 
 * 使用方式：
 * HdrTvUtils hdrUtils = HdrTvUtils.getInstance();
 * boolean isHdr = hdrUtils.isHdrSupported(context);
 * boolean isHdrTv = hdrUtils.isHdrTv();
 */
public class HdrTvUtils {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance, including its filled maps, to threads that skip the lock.
     */
    private static volatile HdrTvUtils sInstance;

    public static HdrTvUtils getInstance() {
        // The first null check avoids taking the lock on every call once the instance exists; the
        // second check, inside the lock, stops two threads that both saw null from each building a
        // table.
        if (sInstance == null) {
            synchronized (HdrTvUtils.class) {
                if (sInstance == null) {
                    sInstance = new HdrTvUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * HDR 电视设备映射表：品牌 -> 型号集合
     * 所有型号统一转换为小写存储，便于匹配
     */
    private final Map<String, Set<String>> hdrDeviceMap = new HashMap<>();

    /**
     * 全部型号集合（小写），用于不限品牌的精确匹配
     */
    private final Set<String> allModels = new HashSet<>();

    /**
     * Fills hdrDeviceMap and allModels by calling each brand's init method, and the maps are
     * written only here, so every later lookup reads the same data. Call order does not affect
     * lookups, because addBrand stores everything in sets and merges models under a key that
     * already exists.
     */
    private HdrTvUtils() {
        // 初始化所有品牌型号数据
        initHisense();
        initTCL();
        initSkyworth();
        initSamsung();
        initChanghong();
        initXiaomi();
        initSony();
        initHuawei();
        initPhilips();
        initXgimi();
        initToshiba();
        initKonka();
        initHuole();
        initSharp();
    }

    // ==================== HDR Codec 检测 ====================

    /**
     * 检测设备是否支持 HDR（硬件能力、解码能力或已知 HDR 电视型号，任一满足即可）
     * 
     * @param context Context 对象
     * @return true 表示支持 HDR，false 表示不支持
     */
    public boolean isHdrSupported(Context context) {
        // Runs from the most direct signal to the broadest: the display query needs the context,
        // codec enumeration needs nothing, and the model table is the last resort. A null context
        // only makes the first check false, so the other two still run. Example: a display
        // reporting no HDR types, on a device whose model string is in the table, still yields
        // true.
        return isHdrByHardware(context)
                || isHdrByCodec()
                || isHdrTv();
    }

    /**
     * 检测设备是否支持 HDR 编解码能力
     * 检查所有解码器是否支持 HDR Profile（如 HEVC Main10 HDR10 / Dolby Vision）
     * 
     * @return true 表示支持 HDR 解码，false 表示不支持
     */
    public boolean isHdrByCodec() {
        // MediaCodecList(int) and getCodecInfos exist from API 21, so older devices report no
        // codec support instead of failing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        try {
            // ALL_CODECS also lists codecs unsuitable for regular buffer-to-buffer decoding, so a
            // decoder counted here may not be one the normal playback path picks.
            MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] codecInfos = codecList.getCodecInfos();

            for (MediaCodecInfo codecInfo : codecInfos) {
                // Only decoders matter for playback, so encoders are skipped even when they list
                // HDR profiles.
                if (codecInfo.isEncoder()) {
                    continue;
                }

                String[] supportedTypes = codecInfo.getSupportedTypes();
                for (String mimeType : supportedTypes) {
                    // Returns on the first decoder and MIME type pair with any qualifying profile.
                    // See isHdrProfile for which profiles qualify; it accepts any profile of the
                    // dolby-vision type.
                    if (hasHdrProfile(codecInfo, mimeType)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing codecs ends the search and falls through to false, even if
            // earlier decoders were already checked.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取设备支持的 HDR 编解码器信息
     * 返回格式：解码器名称 | MIME 类型 | Profile
     * 
     * @return HDR 编解码器信息列表
     */
    public List<String> getHdrCodecDetails() {
        // Walks the same decoders as isHdrByCodec but collects every match instead of stopping at
        // the first one. The list is non-empty when isHdrByCodec finds a match, because the
        // profile checks behind both recognize the same profiles. The list is empty below API 21,
        // and after a failure it keeps whatever was collected before the exception.
        List<String> hdrCodecs = new ArrayList<>();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return hdrCodecs;
        }

        try {
            MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] codecInfos = codecList.getCodecInfos();

            for (MediaCodecInfo codecInfo : codecInfos) {
                if (codecInfo.isEncoder()) {
                    continue;
                }

                String[] supportedTypes = codecInfo.getSupportedTypes();
                for (String mimeType : supportedTypes) {
                    // Names are deduplicated only within one decoder and type, so two decoders
                    // with the same profile each contribute their own line.
                    List<String> profiles = getHdrProfileNames(codecInfo, mimeType);
                    for (String profile : profiles) {
                        // Produces lines such as "<decoder name> | video/hevc | HEVC Main10", one
                        // per distinct profile name of that decoder and type.
                        String info = String.format("%s | %s | %s",
                                codecInfo.getName(), mimeType, profile);
                        hdrCodecs.add(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hdrCodecs;
    }

    /**
     * 检查设备是否支持 HDR Codec
     * 
     * @param mimeType 编解码 MIME 类型，如 "video/hevc"、"video/dolby-vision"
     * @return 是否支持指定的 HDR Codec
     */
    public boolean isHdrCodecSupported(String mimeType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        // Null or empty input cannot match any supported type, so the method returns before the
        // codec list is built.
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }

        try {
            MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] codecInfos = codecList.getCodecInfos();

            for (MediaCodecInfo codecInfo : codecInfos) {
                if (codecInfo.isEncoder()) {
                    continue;
                }

                String[] supportedTypes = codecInfo.getSupportedTypes();
                for (String type : supportedTypes) {
                    // The MIME comparison ignores case, and the decoder's own type string is then
                    // passed on so capabilities are queried with the exact spelling the codec
                    // reported. Example: an argument of "VIDEO/HEVC" matches a decoder listing
                    // "video/hevc".
                    if (type.equalsIgnoreCase(mimeType) && hasHdrProfile(codecInfo, type)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 检查解码器是否支持 HDR Profile
     */
    private boolean hasHdrProfile(MediaCodecInfo codecInfo, String mimeType) {
        // getCapabilitiesForType can throw for a type the codec does not support. That failure,
        // like any other, counts as no HDR profile rather than aborting the caller's loop, which
        // then goes on to scan other decoders.
        try {
            MediaCodecInfo.CodecCapabilities capabilities =
                    codecInfo.getCapabilitiesForType(mimeType);
            // A missing capabilities object or a missing profile array is treated like an empty
            // one.
            if (capabilities == null || capabilities.profileLevels == null) {
                return false;
            }

            for (MediaCodecInfo.CodecProfileLevel profileLevel : capabilities.profileLevels) {
                if (isHdrProfile(mimeType, profileLevel.profile)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return false;
    }

    /**
     * 获取解码器支持的 HDR Profile 名称列表
     */
    private List<String> getHdrProfileNames(MediaCodecInfo codecInfo, String mimeType) {
        // Mirrors hasHdrProfile but maps each reported profile through getHdrProfileName and keeps
        // the first occurrence of each name. Example: profileLevels has one element per profile
        // and level pair, so a decoder listing HEVCProfileMain10 at three levels yields one "HEVC
        // Main10" entry.
        List<String> profileNames = new ArrayList<>();

        try {
            MediaCodecInfo.CodecCapabilities capabilities =
                    codecInfo.getCapabilitiesForType(mimeType);
            if (capabilities == null || capabilities.profileLevels == null) {
                return profileNames;
            }

            for (MediaCodecInfo.CodecProfileLevel profileLevel : capabilities.profileLevels) {
                String profileName = getHdrProfileName(mimeType, profileLevel.profile);
                // A null name means the profile is not counted as HDR. The contains check drops
                // repeats that come from the same profile listed at several levels.
                if (profileName != null && !profileNames.contains(profileName)) {
                    profileNames.add(profileName);
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return profileNames;
    }

    /**
     * 判断是否为 HDR Profile
     */
    private boolean isHdrProfile(String mimeType, int profile) {
        // Decides HDR by codec family and profile constant, and each branch first checks the MIME
        // type, so a profile constant from another family cannot match. HEVC Main10 counts
        // alongside the explicit HDR10 profiles, so any decoder offering 10-bit HEVC qualifies.
        if ("video/hevc".equalsIgnoreCase(mimeType)) {
            return profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10
                    || profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10Plus);
        }

        // VP9 counts profiles 2 and 3 and their HDR variants. The HDR10+ variants are checked only
        // from API 29, so on older releases a decoder reporting only those is not counted.
        if ("video/x-vnd.on2.vp9".equalsIgnoreCase(mimeType)) {
            return profile == MediaCodecInfo.CodecProfileLevel.VP9Profile2
                    || profile == MediaCodecInfo.CodecProfileLevel.VP9Profile2HDR
                    || profile == MediaCodecInfo.CodecProfileLevel.VP9Profile3
                    || profile == MediaCodecInfo.CodecProfileLevel.VP9Profile3HDR
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && (profile == MediaCodecInfo.CodecProfileLevel.VP9Profile2HDR10Plus
                    || profile == MediaCodecInfo.CodecProfileLevel.VP9Profile3HDR10Plus));
        }

        // AV1 is recognized only from API 29. On older releases this branch is skipped, and since
        // the type is not the dolby-vision one, the method returns false.
        if ("video/av01".equalsIgnoreCase(mimeType) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return profile == MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10
                    || profile == MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10HDR10
                    || profile == MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10HDR10Plus;
        }

        // Any profile of this type counts without the value being inspected, so a decoder listing
        // it passes as long as it reports at least one profile level.
        if ("video/dolby-vision".equalsIgnoreCase(mimeType)) {
            return true;
        }

        return false;
    }

    /**
     * 获取 HDR Profile 名称
     */
    private String getHdrProfileName(String mimeType, int profile) {
        // Must stay in step with isHdrProfile: each profile accepted there gets a name here and
        // every other profile returns null, otherwise getHdrCodecDetails would disagree with
        // isHdrByCodec. An unlisted HEVC profile falls past the later branches, whose MIME checks
        // fail, and reaches the final null.
        if ("video/hevc".equalsIgnoreCase(mimeType)) {
            if (profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10) {
                return "HEVC Main10";
            } else if (profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10) {
                return "HEVC Main10 HDR10";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10Plus) {
                return "HEVC Main10 HDR10+";
            }
        }

        if ("video/x-vnd.on2.vp9".equalsIgnoreCase(mimeType)) {
            if (profile == MediaCodecInfo.CodecProfileLevel.VP9Profile2) {
                return "VP9 Profile2 (10bit)";
            } else if (profile == MediaCodecInfo.CodecProfileLevel.VP9Profile2HDR) {
                return "VP9 Profile2 HDR";
            } else if (profile == MediaCodecInfo.CodecProfileLevel.VP9Profile3) {
                return "VP9 Profile3 (10bit)";
            } else if (profile == MediaCodecInfo.CodecProfileLevel.VP9Profile3HDR) {
                return "VP9 Profile3 HDR";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (profile == MediaCodecInfo.CodecProfileLevel.VP9Profile2HDR10Plus) {
                    return "VP9 Profile2 HDR10+";
                } else if (profile == MediaCodecInfo.CodecProfileLevel.VP9Profile3HDR10Plus) {
                    return "VP9 Profile3 HDR10+";
                }
            }
        }

        if ("video/av01".equalsIgnoreCase(mimeType) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (profile == MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10) {
                return "AV1 Main10";
            } else if (profile == MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10HDR10) {
                return "AV1 Main10 HDR10";
            } else if (profile == MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10HDR10Plus) {
                return "AV1 Main10 HDR10+";
            }
        }

        // Every profile of this type maps to one name, so getHdrProfileNames returns at most one
        // entry for it.
        if ("video/dolby-vision".equalsIgnoreCase(mimeType)) {
            return "Dolby Vision";
        }

        return null;
    }

    // ==================== HDR 硬件能力检测 ====================

    /**
     * 通过 Display.HdrCapabilities 检测 HDR 能力（API 24+）
     */
    public boolean isHdrByHardware(Context context) {
        // A null context cannot supply a display, so hardware detection is skipped; isHdrSupported
        // still goes on to its other checks.
        if (context == null) {
            return false;
        }

        // Display.HdrCapabilities exists from API 24. Below that level, and when the display
        // returns no capabilities object, the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Display display = getDisplay(context);
                if (display == null) {
                    return false;
                }

                Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
                if (hdrCapabilities != null) {
                    int[] supportedTypes = hdrCapabilities.getSupportedHdrTypes();
                    // Any reported type counts, including values that getHdrTypes has no label
                    // for; an empty array means the display claims no HDR mode.
                    return supportedTypes != null && supportedTypes.length > 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 获取设备支持的 HDR 类型列表（API 24+）
     */
    public List<String> getHdrTypes(Context context) {
        // Translates each reported type constant into a label, in the order the display reports
        // them. Values without a case keep their number, so a value n becomes "UNKNOWN(n)".
        List<String> hdrTypeList = new ArrayList<>();

        // Early exits return an empty list, so callers cannot tell an old API level from a display
        // without HDR.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return hdrTypeList;
        }

        try {
            Display display = getDisplay(context);
            if (display == null) {
                return hdrTypeList;
            }

            Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
            if (hdrCapabilities == null) {
                return hdrTypeList;
            }

            int[] supportedTypes = hdrCapabilities.getSupportedHdrTypes();
            if (supportedTypes == null) {
                return hdrTypeList;
            }

            for (int type : supportedTypes) {
                switch (type) {
                    case Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION:
                        hdrTypeList.add("DOLBY_VISION");
                        break;
                    case Display.HdrCapabilities.HDR_TYPE_HDR10:
                        hdrTypeList.add("HDR10");
                        break;
                    case Display.HdrCapabilities.HDR_TYPE_HLG:
                        hdrTypeList.add("HLG");
                        break;
                    case Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS:
                        hdrTypeList.add("HDR10_PLUS");
                        break;
                    default:
                        hdrTypeList.add("UNKNOWN(" + type + ")");
                        break;
                }
            }
        } catch (Exception e) {
            // On failure the labels collected so far are kept and returned.
            e.printStackTrace();
        }

        return hdrTypeList;
    }

    /**
     * 获取设备的最大 HDR 亮度值（API 24+）
     */
    public float getMaxHdrLuminance(Context context) {
        // -1 means unknown: a null context, an API level below 24, no display, no capabilities
        // object, or a failure. Otherwise the value is the display's desired maximum luminance in
        // candelas per square metre, as the platform reports it.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Display display = getDisplay(context);
                if (display == null) {
                    return -1;
                }

                Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
                if (hdrCapabilities != null) {
                    return hdrCapabilities.getDesiredMaxLuminance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * 检查是否支持特定类型的 HDR（API 24+）
     */
    public boolean isHdrTypeSupported(Context context, int hdrType) {
        // hdrType is compared against the raw platform constants, for example
        // Display.HdrCapabilities.HDR_TYPE_HLG. A value the display does not list, or any failure,
        // gives false.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }

        try {
            Display display = getDisplay(context);
            if (display == null) {
                return false;
            }

            Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
            if (hdrCapabilities == null) {
                return false;
            }

            int[] supportedTypes = hdrCapabilities.getSupportedHdrTypes();
            if (supportedTypes != null) {
                for (int type : supportedTypes) {
                    if (type == hdrType) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private Display getDisplay(Context context) {
        // An Activity is asked for its own display, through Activity.getDisplay from API 30 and
        // through its window manager on earlier releases.
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return ((Activity) context).getDisplay();
            } else {
                return ((Activity) context).getWindowManager().getDefaultDisplay();
            }
        } else {
            // Other contexts use the default display from WINDOW_SERVICE. Null is returned when
            // the service is unavailable, and callers treat that as no HDR.
            WindowManager windowManager = (WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE);
            return windowManager != null ? windowManager.getDefaultDisplay() : null;
        }
    }

    // ==================== HDR TV 型号检测 ====================

    /**
     * 检测当前设备是否为支持 HDR 的电视
     * 
     * @return true 表示是支持 HDR 的电视，false 表示不是
     */
    public boolean isHdrTv() {
        // Uses the running device's Build.BRAND and Build.MODEL, the same values that
        // getDeviceBrand and getDeviceModel return.
        return isHdrTv(Build.BRAND, Build.MODEL);
    }

    /**
     * 检测传入的品牌和型号是否为支持 HDR 的电视
     * 
     * 匹配策略（按优先级）：
     * 1. 品牌互相包含匹配（忽略大小写、自动 trim）+ 该品牌下型号精确或包含匹配
     * 2. 型号直接匹配（不限制品牌，仅精确匹配）
     * 
     * @param brand 设备品牌
     * @param model 设备型号
     * @return true 表示是支持 HDR 的电视，false 表示不是
     */
    public boolean isHdrTv(String brand, String model) {
        // Without a model nothing can be matched, even when the brand is known, while a null or
        // empty brand only skips the first strategy. Whatever the brand, the model is finally
        // looked up by exact string in allModels, which pools the entries of every brand.
        if (TextUtils.isEmpty(model)) {
            return false;
        }

        // Normalized the same way addBrand stores entries, trimmed and then lowercased, so "
        // 85U8N " and "85u8n" compare equal.
        String normalizedModel = model.trim().toLowerCase();

        // 策略1：品牌 + 型号匹配
        if (!TextUtils.isEmpty(brand)) {
            String normalizedBrand = brand.trim().toLowerCase();
            // Brand keys match by containment in either direction. A brand value made of a stored
            // key plus extra text reaches that key, and a short brand value reaches every key that
            // contains it. The models of each matching brand are tried in turn until one matches.
            for (Map.Entry<String, Set<String>> entry : hdrDeviceMap.entrySet()) {
                if (normalizedBrand.contains(entry.getKey()) || entry.getKey().contains(normalizedBrand)) {
                    if (matchModel(entry.getValue(), normalizedModel)) {
                        return true;
                    }
                }
            }
        }

        // 策略2：仅型号匹配（不限制品牌，应对 brand 为品牌缩写或未知的情况）
        return allModels.contains(normalizedModel);
    }

    /**
     * 获取设备品牌
     */
    public String getDeviceBrand() {
        // Returns the raw Build.BRAND without normalizing it; isHdrTv trims and lowercases it
        // before the lookup.
        return Build.BRAND;
    }

    /**
     * 获取设备型号
     */
    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备信息（品牌、型号、厂商、设备名）
     */
    public String getDeviceInfo() {
        // Joins four Build fields into one line of the form "Brand: x, Model: y, Manufacturer: z,
        // Device: w".
        return "Brand: " + Build.BRAND
                + ", Model: " + Build.MODEL
                + ", Manufacturer: " + Build.MANUFACTURER
                + ", Device: " + Build.DEVICE;
    }

    /**
     * 获取指定品牌的所有 HDR 设备型号
     * 
     * @param brand 品牌名称
     * @return 该品牌下所有 HDR 型号集合
     */
    public Set<String> getModelsByBrand(String brand) {
        // Returns a new empty set for a null or empty brand, so callers never receive null.
        if (TextUtils.isEmpty(brand)) {
            return new HashSet<>();
        }

        String normalizedBrand = brand.trim().toLowerCase();
        // Unlike isHdrTv, this is an exact key lookup after trimming and lowercasing, so any alias
        // key works but a brand string with extra text returns an empty set. Returning a copy
        // keeps callers from modifying the shared table.
        Set<String> models = hdrDeviceMap.get(normalizedBrand);
        return models != null ? new HashSet<>(models) : new HashSet<>();
    }

    /**
     * 获取所有支持 HDR 的品牌列表
     */
    public Set<String> getAllBrands() {
        // A copy of every alias key, already lowercased, so the native-script name and the Latin
        // name of one brand appear as separate entries.
        return new HashSet<>(hdrDeviceMap.keySet());
    }

    // ==================== 内部方法 ====================

    /**
     * 在指定型号集合中匹配目标型号
     */
    private boolean matchModel(Set<String> modelSet, String normalizedModel) {
        // 精确匹配
        if (modelSet.contains(normalizedModel)) {
            // An exact hit returns without scanning the set.
            return true;
        }

        // 包含匹配：处理设备型号带后缀/前缀的情况
        for (String hdrModel : modelSet) {
            // Containment works in either direction. A device model with an extra suffix reaches
            // its stored entry, and a partial model reaches every longer entry that contains it.
            // Example: "85u8" is contained in "85u8q" and "85u8k", so it matches under that brand.
            // The iteration order of the set does not matter, because any hit returns true.
            if (normalizedModel.contains(hdrModel) || hdrModel.contains(normalizedModel)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 添加品牌和型号数据到映射表中
     * 
     * @param brands 品牌数组
     * @param models 型号数组
     */
    private void addBrand(String[] brands, String... models) {
        // Each model is normalized once and added both to this brand's set and to allModels, which
        // backs the brand-free exact lookup in isHdrTv. Blank entries are dropped.
        Set<String> modelSet = new HashSet<>();
        for (String model : models) {
            // toLowerCase leaves characters without case unchanged, such as CJK text or full-width
            // brackets, and trim removes only the outer spaces. So " T10 " is stored as "t10",
            // while inner spacing and punctuation stay exactly as written.
            String normalizedModel = model.trim().toLowerCase();
            if (!normalizedModel.isEmpty()) {
                modelSet.add(normalizedModel);
                allModels.add(normalizedModel);
            }
        }

        // Every alias is keyed to the same models. Each new key gets its own copy of modelSet, and
        // a key already present has the models merged into its set rather than replaced.
        for (String brand : brands) {
            String normalizedBrand = brand.trim().toLowerCase();
            if (!normalizedBrand.isEmpty()) {
                Set<String> existing = hdrDeviceMap.get(normalizedBrand);
                if (existing != null) {
                    existing.addAll(modelSet);
                } else {
                    hdrDeviceMap.put(normalizedBrand, new HashSet<>(modelSet));
                }
            }
        }
    }

    // ==================== 品牌型号数据初始化 ====================

    private void initHisense() {
        // 海信（hisense）
        addBrand(new String[]{"海信", "hisense"},
                "85U69S-PRO(01)", "75E7S-PRO(01)", "75U69S-PRO(01)", "100U69S-PRO(01)",
                "75E8S(02)", "100E8S(02)", "32GX(6A)", "85E8S(02)",
                "75U69S(01)", "85U69S(01)", "85VX3S", "75VX3S",
                "65VX3S(01)", "85U6Q-PRO", "100U6Q-PRO", "100A7Q(01)",
                "27GX(6A)", "100Z600QF-S(01)", "100Z500QF(01)", "100E8S-PRO",
                "98E7Q(8A)", "85E8S-PRO(01)", "100E52Q(01)", "C5无界Master",
                "75E8S-PRO(01)", "100E3Q-PRO(01)", "LEICA CINE PLAY 1 PLUS",
                "100U7S-PRO(01)", "100U65Q(02)", "75U7S-PRO(01)", "85E7Q(01)",
                "85U7S-PRO(01)", "100E7Q(01)", "75E7Q(01)", "65E7Q(01)",
                "65U68Q(01)", "100VX5Q(01)", "75U68Q(01)", "85U68Q(01)",
                "85Z600QF(01)", "75Z670QF(01)", "75Z600QF(01)", "100VX5Q",
                "65Z600QF(01)", "65U66Q(01)", "85U66Q(01)", "85Z670QF(01)",
                "65Z670QF(01)", "M65(03)", "55VX3Q(01)", "M75(03)",
                "M85(03)", "85D70QD（0002）",
                "65D70QD(0002)", "100V7Q", "75D70QD(0002)", "65U65Q",
                "85Z680QF", "65Z660QF", "85U65Q",
                "85VX5Q", "100Z700QF", "75U65Q", "163UX",
                "100VX3Q", "100D70QD", "100Z600QF", "98D60QD（8001）",
                "75D80QD", "85D80QD", "100Z970QF", "85Z970QF",
                "75U8Q", "85U8Q", "116VX5Q-PRO", "85VX3Q",
                "100VX5Q-PRO", "75VX5Q-PRO(003)", "100U8Q", "85VX5Q-PRO(003)",
                "136UX", "85UX", "65E8Q-PRO", "65VX3Q",
                "116UX", "100UX", "116E8Q-PRO", "M100",
                "75VX3Q", "100E8Q-PRO", "75E8Q-PRO", "85E8Q-PRO",
                "85Z700QF", "75E5Q-PRO", "55E5Q-PRO", "65Z700QF",
                "65E5Q-PRO", "85E5Q-PRO(0002)", "75Z700QF", "75E8Q",
                "85E8Q", "75U7Q", "65U7Q", "100E5Q-PRO",
                "55Z600QF-PRO", "85Z600QF-PRO", "85U7Q", "75Z600QF-PRO",
                "98VX3Q", "100U7Q", "65Z600QF-PRO", "75VX5Q",
                "85E7N-PRO(0002)", "100E7N-PRO(0002)", "65VX5Q", "100E8Q",
                "65E8Q", "75Z660QF", "85Z660QF", "55E7N-PRO",
                "65E7N-PRO(0002)", "100E5Q", "75E7N-PRO(0002)", "65E5Q",
                "75E5Q", "85E5Q", "55E5Q", "85Z700NF",
                "85U7N(0002)", "55E5N-PRO", "55V3N-X", "75E5N_Mini",
                "85E5N_Mini", "85E5ND-PRO(0003)", "75E5ND-PRO（0002）", "85Z750NF",
                "100V3N-X", "75Z750NF", "100A5N", "75V7K-PRO",
                "85V7R-PRO", "65V7R-PRO", "85Z670NF", "100E7N",
                "65U69N", "85U69N", "75U69N", "85E7N",
                "100A7N", "75E5N-D", "65Z600NF-PRO", "85V3N-X",
                "75V3N-X", "85E5N-D", "85Z600NF-PRO", "65V3N-X",
                "65E5N-PRO", "85U66N", "75U8N", "65E7N",
                "65Z670NF", "75Z670NF", "55E5N", "75E7N",
                "85E5N", "100E5N", "75E5N", "65E5N",
                "100E8N-Ultra", "85U8N", "85Z600NF", "75Z600NF",
                "85E8N", "75V7N-Ultra", "65V7N-Ultra", "100E8N",
                "100V7N-Ultra", "85V7N-Ultra", "85E8N-Ultra", "100E8N-PRO",
                "75E8N-PRO", "75E8N-Ultra", "85E5N-PRO", "85E8N-PRO",
                "98E7G-PRO", "85U8K", "85U7K", "85U6K",
                "75U79H-MAX", "75U6K", "75E8H", "65U79H-MAX",
                "65U6K", "65E8H", "85U8N-PRO", "65E8N-PRO",
                "75E5N-PRO", "75U8N-PRO", "98U7N", "85U7N",
                "98UX", "100E5N-PRO", "65U7N", "75U7N",
                "100E7K", "98U7K", "85E7K", "75U8K",
                "75U7K", "75E7K", "65U7K", "65E7K",
                "98U8H", "100V7K", "75U8KL", "75E8K",
                "85U8KL", "85V3K-PRO", "85E8K", "65U8KL",
                "65E8K", "100E8K", "65U7H-PRO", "75U8H",
                "65U8H", "85U8H", "75U7H", "85U7G-PRO",
                "65E5H", "65U7H"
        );
    }

    /**
     * Registers only one alias, unlike the other init methods. A device brand value must therefore
     * contain this key, or be contained in it, for brand matching; the model entries still go into
     * allModels either way.
     */
    private void initTCL() {
        // 品牌名统一转小写
        addBrand(new String[]{"tcl"},
                "65Q9M Pro", "55Q9M Ultra", "75Q9M Pro", "98Q9M Pro",
                "85Q9M Pro", "75R79A Pro", "65R79A Pro", "98R79A Pro",
                "85R79A Pro", "98Q10M Pro", "85Q10M Pro", "27C3A Pro",
                "32C3A Pro", "75X11L", "65Q10M Pro", "75Q10M Pro",
                "85Q10M", "65Q10M", "98Q10M", "75Q10M",
                "85C12L", "98C12L", "55T7LUltra", "65C12L",
                "75C12L", "98Q10L Pro-A", "85Q10L Pro-A", "75Q10L Pro-A",
                "98Q10L-A", "85Q10L-A", "75Q10L-A", "65Q10L-A",
                "65Q10L Pro-A", "75C10L", "85C10L", "65C10L",
                "98Q10M Ultra", "85Q10M Ultra", "65C11L", "65Q9M",
                "75C11L", "85C11L", "98C11L", "75P12K",
                "65P12K", "85P12K", "98Q9M", "75Q9M",
                "85Q9M", "75R69A Pro", "65T7L Ultra", "75T7L Ultra",
                "85T7L Ultra", "65R69A Pro", "55R69A Pro", "98X11L",
                "85X11L", "85R69A", "75R69A", "65R69A",
                "55R69A", "75T6L Pro", "65T6L Pro", "85T6L Pro",
                "98S595C Ultra", "65T6L-C", "75T6L-C",
                "85T6L-C", "65R795C", "75R795C", "85R795C",
                "115R695C", "75R695C", "65R695C", "85R695C",
                "85C12K", "65C12K", "75C12K", "98C12K",
                "55S595C Ultra", "75S595C Ultra", "65S595C Ultra", "85S595C Ultra",
                "98Q10L Pro", "75Q9L-C", "65Q9L-C", "85Q9L-C",
                "98Q9L Pro", "98T7L Pro", "85T7L Pro", "75T7L Pro",
                "65T7L Pro", "55T7L Pro", "55Q9L Pro", "75Q9L Pro",
                "85Q9L Pro", "98Q9L-C", "65Q9L Pro",
                "115GA1", "98Z11K Pro", "98Q10LPRO", "98S595C",
                "98T6L-C", "98R695C", "98R795C",
                "98S595C PRO", "65S595C PRO", "75S595C PRO", "85S595C PRO", "55S595C PRO",
                "85Q10L", "85Q1OLPro", "65Q10LPro", "98Q10L",
                "75Q10LPro", "98T7L", "85T7L", "98Q9L",
                "75T7L", "75Q10L", "65Q10L", "55T7L",
                "65Q9L", "85Q9L", "75Q9L", "55Q9L",
                "98C11K", "55S595C", "65T7L", "85S595C",
                "65S595C", "75S595C", "85C11K", "65C11K",
                "75C11K", "55T6L", "85T6L", "65T6L",
                "75T6L", "75T7K", "85T7K", "65T7K",
                "55T7K", "85Q10K PRO", "65Q10K PRO", "98Q10K PRO",
                "75Q10K PRO", "85S585C PRO", "75S585C PRO", "65S585C PRO",
                "55S585C PRO", "85C11H", "75C11H", "65C11H",
                "98X11H", "85X11H", "85Q10K", "75Q10K",
                "65Q10K", "98Q10K", "98C12H", "85C12H",
                "98Q9K", "75C12H", "55Q9K", "65Q9K",
                "75Q9K", "85Q9K", "85R685C", "75R685C",
                "65R685C", "85T7G", "65T7G", "75T7G",
                "85S575C Pro", "75S575C Pro", "65S575C Pro", "98T7H",
                "100GA1", "85T7H", "75T7H", "65T7H",
                "55T7H", "75C11G Pro", "85C11G Pro", "65C11G Pro",
                "75C78G", "65C78G", "100S545C Pro", "98S545C Pro",
                "98Q10H", "85C78G", "100S545C Max", "65R675C",
                "85R675C", "75R675C", "85X11G", "98X11G",
                "85Q10H", "75Q10H", "65Q10H", "98C12G",
                "85C12G", "75C12G", "65C12G", "75C11G",
                "55C11G", "98Q10G Pro", "85Q10G Pro", "75Q10G Pro",
                "65Q10G Pro", "55Q10G Pro", "65C11G", "75X11G",
                "65X11"
        );
    }

    private void initSkyworth() {
        // Entries such as "75A5D PRO" keep their inner space after normalization. A model reported
        // as "75a5dpro" misses them exactly, but it still matches under this brand because it
        // contains the shorter entry "75a5d".
        addBrand(new String[]{"创维", "skyworth"},
                "85A7F", "100A4F", "85A7E", "75A5D PRO", "75A7E",
                "86G7D", "75G7D", "65G7D", "55G7D",
                "65G7E", "75G7E", "100A7E", "86G7E",
                "85P6E", "75P6E", "65P6E", "85A6E",
                "65A6E", "75A6E", "85A7E PRO", "75A7E PRO",
                "65A7E PRO", "100Q8E", "65A7E", "86Q8E",
                "100A5D PRO", "110Q9E", "86Q9E", "100Q9E",
                "100G7E", "100A7E PRO", "100P6E", "85A5D PRO",
                "65A5D PRO", "55A5D PRO", "85P60P", "85A5D",
                "90P60P", "100P60P", "90A5D", "75A4DP",
                "65A4DP", "55A4DP", "75H8D", "65H8D",
                "L90D", "100Q53", "L100D", "65A63",
                "86Q53 Pro", "75Q53 Pro", "65Q53 Pro", "100Q7D",
                "86Q7D", "75Q7D", "65Q7D", "100A5D",
                "65A5D", "55A5D", "85A7D", "65A7D",
                "85A7D Pro", "65A7D Pro", "75A7D Pro", "75A7D",
                "75A63", "65Q53", "75A5D", "77W8",
                "55S9A"
        );
    }

    private void initSamsung() {
        // Entries are full regional codes. A device reporting a shorter code, such as "qa65s95d",
        // is contained in "qa65s95dajxxz" and matches through brand matching, but it misses the
        // exact allModels lookup.
        addBrand(new String[]{"三星", "samsung"},
                "QA55S95HXJXXZ", "QA85QN950FJXXZ", "QA115QN90FJXXZ", "MRA115MR95FXXZ",
                "QA100QN80FJXXZ", "QA75QN85FAJXXZ", "QA85QN85FAJXXZ", "QA85QN90FAJXXZ",
                "QA85LS03FAJXXZ", "QA75LS03FAJXXZ", "QA65S95FAJXXZ", "QA77S85FAEXXZ",
                "QA65LS03FAJXXZ", "QA98QN90FAJXXZ", "QA42S90FAEXXZ", "QA83S90FAEXXZ",
                "QA83S85FAEXXZ", "QA77S90FAEXXZ", "QA85QN80FAJXXZ", "QA75QN90FAJXXZ",
                "QA65S85FAEXXZ", "QA77S95FAJXXZ", "QA65S90FAEXXZ", "QA55S85FAEXXZ",
                "QA75QN80FAJXXZ", "QA83S95FAEXXZ", "QA65QN80FAJXXZ", "QA85QN900FJXXZ",
                "QA65QN85FAJXXZ", "QA75QN900FJXXZ", "QA65QNX9DAJXXZ", "QA75QNX9DAJXXZ",
                "QA85QNX9DAJXXZ", "QA77S95DAJXXZ", "QA65S95DAJXXZ", "QA65S90DAJXXZ",
                "QA85QN900DJXXZ", "QA55S90DAJXXZ", "QA75QN880DJXXZ", "QA83S90DAEXXZ",
                "QA77S90DAEXXZ", "QA75QN87DAJXXZ", "QA85QN87DAJXXZ", "QA55QN87DAJXXZ",
                "QA65QN87DAJXXZ", "QA98QN90DAJXXZ", "QA75QN90DAJXXZ", "QA65QN880DJXXZ",
                "QA85QN90DAJXXZ", "QA85QN880DJXXZ", "QA98Q80ZAJXXZ", "QA75QN85ZAJXXZ",
                "QA85QN85ZAJXXZ", "QA55S90ZAJXXZ", "QA65S90ZAJXXZ", "QA77S90ZAJXXZ",
                "QA55S95ZAJXXZ", "QA65S95ZAJXXZ", "QA77S95ZAJXXZ"
        );
    }

    private void initChanghong() {
        // Suffixes written as "Pro" or "PRO" become identical lowercase text, so matching ignores
        // that difference in case.
        addBrand(new String[]{"长虹", "changhong"},
                "100Q70S", "85Q70S", "75Q70S", "100Q10 Air",
                "85D7H Ultra", "75Q10T Ultra", "75D7H Ultra", "85Q10T Ultra",
                "65D7H Ultra", "100U7H Mini", "100D7HPro", "100T50H",
                "75Q10Art Ultra", "85Q10Art Ultra", "100Q10Art Ultra", "85D7H Pro",
                "75D7H Pro", "100Q10R Max", "100Q10R Pro", "65U7H Mini",
                "85U7H Mini", "75U7H Mini", "85Q10T Max", "75D7H Mini",
                "65Q10T Max", "75Q10T Max", "65D7H Mini", "85D7H Mini",
                "75Q10ART", "85Q10ART MAX", "85Q10ART PRO", "75Q10ART MAX",
                "75Q10ART PRO", "75Q10R PRO", "85Q10R PRO", "100Q10R",
                "85Q10R MAX", "75Q10R MAX", "65Q10R PRO"
        );
    }

    private void initXiaomi() {
        // Three aliases share these entries, which are long descriptive names rather than short
        // codes. They match only when the reported model contains one of them, or is contained in
        // one, with inner spaces compared exactly as written.
        addBrand(new String[]{"小米", "xiaomi", "redmi"},
                "小米电视S75 Mini LED 2026", "小米电视S65 Mini LED 2026", "小米电视S85 Mini LED 2026",
                "小米电视S55 Mini LED 2026", "REDMI 显示器 G Pro 27U 2026", "REDMI 显示器 G Pro 32U 2026",
                "小米电视S55 Mini LED 2025", "小米电视S65 Mini LED 2025", "小米电视S75 Mini LED 2025",
                "小米电视S85 Mini LED 2025", "REDMI 电视 X55 2026", "REDMI 电视 X65 2026",
                "REDMI 电视 X75 2026", "REDMI 电视 X98 2026", "REDMI 电视 X85 2026",
                "小米电视S Pro 98 Mini LED 2026", "小米电视S Pro 85 Mini LED 2026", "小米电视S Pro 65 Mini LED 2026",
                "小米电视S Pro 75 Mini LED 2026", "小米电视S98 Mini LED 2025", "Remdi G Pro 27U", 
                "小米电视 S Pro 65 Mini LED 2025", "小米电视 S Pro 100 Mini LED 2025", "小米电视 S Pro 75 Mini LED 2025",
                "小米电视 S Pro 85 Mini LED 2025", "小米电视S75 增强版 Mini LED", "小米电视S65 增强版 Mini LED",
                "小米电视S85 增强版 Mini LED", "小米电视S55 增强版 Mini LED", "小米电视 S Pro 85 Mini LED 85英寸",
                "小米电视大师86英寸Mini LED", "小米电视 S Pro 75 Mini LED 75英寸", "小米电视 S Pro 65 Mini LED 65英寸",
                "小米电视 ES Pro 86英寸", "小米电视 大师 65英寸OLED", "小米电视 大师 82英寸至尊纪念版",
                "小米电视 大师 82英寸", "小米电视 大师 77\" OLED 77英寸"
        );
    }

    private void initSony() {
        // Entries keep their hyphenated prefixes. A model reported without the prefix, such as
        // "xr50", is contained in several entries and matches under this brand, but it misses the
        // exact lookup.
        addBrand(new String[]{"索尼", "sony"},
                "K-75XR51Z", "K-85XR51Z", "K-55XR50", "K-65XR50",
                "K-75XR50", "K-85XR50", "K-98XR50", "XR-77A95L",
                "K-77XR80", "K-65XR80", "K-55XR80", "K-75XR70",
                "K-85XR70", "K-55XR70", "K-85XR90", "K-75XR90",
                "K-65XR90", "K-65XR70", "KD-55X9000H", "KD-75X9000H",
                "KD-85X9000H", "KD-49X9500H", "KD-65X9500H", "KD-75X9500H",
                "XR-85X95EK", "XR-85X95EL", "KD-55X8588G", "KD-55X9500H",
                "KD-65X9000H"
        );
    }

    private void initHuawei() {
        // Some entries have a space before the size and some do not. Both are stored as written,
        // so the spacing must agree for an exact hit.
        addBrand(new String[]{"华为", "huawei"},
                "华为智慧屏 V6 98英寸", "华为智慧屏MateTV Pro 110英寸", "华为智慧屏MateTV 65英寸",
                "华为智慧屏MateTV 85英寸", "华为智慧屏MateTV 98英寸", "华为智慧屏MateTV 75英寸",
                "华为智慧屏 S6 Pro 75英寸", "华为智慧屏 S6 Pro 98英寸", "华为智慧屏 S6 Pro 85英寸",
                "华为Vision智慧屏 5 85英寸", "华为Vision智慧屏 5 98英寸", "华为Vision智慧屏 5 75英寸",
                "华为智慧屏 S6 Pro 65英寸", "华为Vision智慧屏 5 65 英寸", "华为智慧屏 V5 85英寸",
                "华为智慧屏 V5 75英寸", "华为智慧屏 V5 Max 110英寸", "华为智慧屏 V5 Pro 75英寸",
                "华为智慧屏 V5 Pro 85英寸", "华为智慧屏 V5 Pro 98英寸", "华为智慧屏S86 Pro",
                "华为智慧屏 V 75 Super"
        );
    }

    private void initPhilips() {
        // The "/t3" suffix stays part of each normalized entry. A model reported without it, such
        // as "75mled860", is contained in the entry and matches only when the brand also matches.
        addBrand(new String[]{"飞利浦", "philips"},
                "75MLED860/T3", "75MLED960/T3", "85MLED960/T3", "85MLED860/T3",
                "65PML8799/T3", "75PML8799/T3", "98PUF8699/T3", "98PML9168/T3",
                "85PML9169/T3", "65PML9169/T3", "75PML9169/T3", "85PML9099/T3",
                "75PML9099/T3", "65PML9099/T3", "55PML8799/T3"
        );
    }

    private void initXgimi() {
        // Short entries like "t10" and "rs 20" make containment broad: under a matching brand, any
        // model containing either string matches.
        addBrand(new String[]{"极米", "xgimi"},
                "X50 Ultra MAX", "RS 20 Ultra Max高亮版", "RS 20 Pro Max 高亮版",
                "RS 20 Plus 高亮版", "T10", "Z9X 4K",
                "RS 20 Pro 高亮版", "RS 20"
        );
    }

    private void initToshiba() {
        // When two init methods add the same normalized string, allModels keeps one copy while
        // each brand's own set keeps its entry. Near-identical codes such as "65z600nf" and
        // "65z600nf-pro" stay distinct.
        addBrand(new String[]{"东芝", "toshiba"},
                "65Z600NF", "100Z600NF", "100Z870NF", "65Z700NF",
                "75Z700NF", "85Z870MF"
        );
    }

    private void initKonka() {
        // Both "85A8" and "85A8 PRO" are listed. Under this brand the shorter entry already
        // matches the longer one by containment, but only the exact string hits allModels.
        addBrand(new String[]{"康佳", "konka"},
                "85A8", "85A8 PRO", "75A8", "OLED55V1", "OLED65V1"
        );
    }

    private void initHuole() {
        // Both entries start with "n5 ", so a model of just "n5" matches either one under this
        // brand by containment.
        addBrand(new String[]{"火乐", "huole"},
                "N5 Pro Max", "N5 Ultra Max"
        );
    }

    private void initSharp() {
        // The combined entries keep their inner double space after trimming. A reported model
        // equal to just the short code hits its separate entry exactly, while one equal to a
        // combined string must reproduce the double space.
        addBrand(new String[]{"夏普", "sharp"},
                "60SU780A  4T-C70ANAA", "60SU780A  4T-C60ANAA",
                "4T-C70ANAA", "4T-C60ANAA"
        );
    }
}
