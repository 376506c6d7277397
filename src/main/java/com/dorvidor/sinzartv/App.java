/*
 * Sets up the whole app process once at startup. onCreate runs in a fixed order: activity
 * tracking, key-value storage, network monitoring, screen scaling on a 960 dp design width, crash
 * reporting, then __init. __init wires DNS prefetch, language, HTTP logging, the database and
 * stored user, the video player, the image pipeline, analytics and a stored token. After that come
 * the kids watch-time limits and global SSE. Later the instance answers memory-trim callbacks,
 * reports memory growth, uploads playback positions and switches language, and getInstance returns
 * the instance set in onCreate.
 */
package com.dorvidor.sinzartv;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.pdns.DNSResolver;
import com.bumptech.glide.Glide;
import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.language.LayoutInflaterFactoryImpl;
import com.dorvidor.language.tool.LangTool;
import com.dorvidor.net.BasePojo;
import com.dorvidor.net.HttpCallback;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.activity.ActivityTracker;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.db.MovieDbControl;
import com.dorvidor.sinzartv.dialog.KidsTimeoutDialog;
import com.dorvidor.sinzartv.dialog.KidsVideoLockedDialog;
import com.dorvidor.sinzartv.db.MySQLiteHelper;
import com.dorvidor.sinzartv.httplog.HttpLogCapture;
import com.dorvidor.sinzartv.manager.AppModeManager;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.screensaver.ScreenSaverCatalogBootstrap;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.NetworkMonitor;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.sinzartv.utils.VideoRenderCompat;
import com.dorvidor.widget.utils.MemoryMonitor;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.decoder.ImageDecoderConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeLog;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.KidsWatchTimeTracker;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;
import xyz.doikki.videoplayer.render.SurfaceRenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;

public class App extends AppKt {
    /**
     * Limits handed to the DNS resolver in initAliDns: at most 100 cached entries, 15 for the
     * negative cache and 1800 for the maximum TTL cache.
     */
    private static final int CACHE_MAX_NUMBER = 100;
    private static final int MAX_NEGATIVE_CACHE = 15;
    private static final int MAX_TTL_CACHE = 1800;
    private static App app;
    public static boolean sInitialized = false;
    /**
     * Bound to the main looper, so memReportRunnable always runs on the main thread.
     */
    private final Handler memReportHandler = new Handler(Looper.getMainLooper());
    /**
     * Memory growth is posted only when total PSS rises above this value in MB, and each report
     * lifts the value to 50 MB above the PSS just reported.
     */
    private long reportedPssCeilMb = 250;

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.init(this);
        // Below API 21, Class.forName loads and initializes the OkHttp and Gson classes on a
        // background thread, ahead of their first use on the main thread; any failure is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            new Thread(() -> {
                try {
                    Class.forName("okhttp3.OkHttpClient");
                    Class.forName("okhttp3.ConnectionPool");
                    Class.forName("com.google.gson.Gson");
                    Class.forName("com.google.gson.GsonBuilder");
                } catch (Exception e) {
                }
            }).start();
        }
        // Set early because __init later calls getInstance() for MyLogger, and getInstance returns
        // null until this runs.
        Constants.mContext = this;
        app = this;
        try {
            // If the MMKV native library cannot load, the error is logged and startup carries on
            // without it.
            MMKV.initialize(this);
        } catch (UnsatisfiedLinkError e) {
            Log.e("App", "MMKV init failed (low API device): " + e.getMessage());
        }
        NetworkMonitor.INSTANCE.init(this);
        AutoSize.initCompatMultiProcess(this);
        AutoSizeConfig.getInstance()
                .setCustomFragment(true)
                .setBaseOnWidth(true)
                .setDesignWidthInDp(960);
        Constants.CHANNEL = BuildConfig.CHANNEL;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Constants.setUseHttp(this);
        }

        AutoSizeLog.setDebug(BuildConfig.DEBUG);
        // Crash reporting starts before __init, so the user id set there reaches an initialized
        // CrashReport.
        initBugly();
        __init();
        ScreenSaverCatalogBootstrap.install(this);
        // The lambda asks AppModeManager for the mode each time the tracker calls it, so a mode
        // change needs no new init; tracking applies only while the mode is 2.
        KidsWatchTimeTracker.init(this, () -> AppModeManager.getCurrentMode(this) == 2);
        KidsWatchTimeTracker.setAfterFinishChecker(() ->
                AppModeManager.isLockWithAfterFinishCurVideo(this));
        // The limit is read once, at startup.
        KidsWatchTimeTracker.setTimeLimitMinutes(AppModeManager.getKidsPlayingTimeLimit(this));
        KidsWatchTimeTracker.setOnTimeLimitReachedListener(App::onKidsTimeLimitReached);
        initGlobalSSE();
    }

    /** The day on which the time-up notice was last shown (yyyy-MM-dd). */
    private static String kidsTimeoutShownDay = "";

    /**
     * The kids' daily limit is reached on the player at the front: the first time on a day the
     * time-up notice (with the minutes watched), afterwards, when another video starts, the
     * locked notice; either one's confirm closes the player. The player stops while it shows.
     */
    private static void onKidsTimeLimitReached(int watchedSeconds, int limitSeconds) {
        // Gives up silently when no live activity is at the front.
        Activity top = ActivityTracker.getTopActivity();
        if (top == null || top.isFinishing() || top.isDestroyed()) return;
        // Stops a second notice from stacking on one already showing.
        if (KidsTimeoutDialog.INSTANCE.isShowing() || KidsVideoLockedDialog.INSTANCE.isShowing()) return;
        // The date uses Locale.US so the yyyy-MM-dd key keeps Latin digits whatever the device
        // language.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        Function0<Unit> close = () -> {
            if (!top.isFinishing()) top.finish();
            return Unit.INSTANCE;
        };
        // The pause applies only when the front activity has a video_view that is a BaseVideoView;
        // other screens just get the notice.
        View player = top.findViewById(R.id.video_view);
        if (player instanceof BaseVideoView) ((BaseVideoView<?>) player).pause();
        // kidsTimeoutShownDay is kept only in memory, so a new process shows the time-up notice
        // again. Example: at 1830 watched seconds the first call of the day passes 30 minutes;
        // later calls that day show the locked notice.
        if (!today.equals(kidsTimeoutShownDay)) {
            kidsTimeoutShownDay = today;
            KidsTimeoutDialog.INSTANCE.setOnConfirmListener(close);
            KidsTimeoutDialog.INSTANCE.showDialog(top, watchedSeconds / 60);
        } else {
            KidsVideoLockedDialog.INSTANCE.setOnConfirmListener(close);
            KidsVideoLockedDialog.INSTANCE.showDialog(top);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Replaces the default handler. Throwables tied to TextClassifier are only logged, and the
     * thread's failure goes no further. All others go to the previous handler, or to nothing when
     * there was none.
     */
    private void setupGlobalExceptionHandler() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (isTextClassifierException(throwable)) {
                Log.e("App", "Caught TextClassifier exception, ignoring", throwable);
                return;
            }

            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        });
    }

    /**
     * A match is the case-sensitive "TextClassifier" in the message, or "textclassifier" in any
     * stack frame's class name. The search then repeats on the cause chain and ends with false at
     * a null cause.
     */
    private boolean isTextClassifierException(Throwable throwable) {
        if (throwable == null) return false;

        String message = throwable.getMessage();
        if (message != null && message.contains("TextClassifier")) {
            return true;
        }

        StackTraceElement[] stackTrace = throwable.getStackTrace();
        for (StackTraceElement element : stackTrace) {
            if (element.getClassName().contains("textclassifier")) {
                return true;
            }
        }

        return isTextClassifierException(throwable.getCause());
    }

    private void __init() {
        // DNS prefetch starts before any HTTP client is set up.
        initAliDns();
        LangManager.getInstance().initContext(this);
        // The logging interceptor is registered before RetrofitHelper's setInit runs.
        RetrofitHelper.addExtraInterceptor(HttpLogCapture.getInterceptor());
        HttpLogCapture.initViewTracking(this);
        RetrofitHelper.getInstance(this).setInit();
        try {
            MySQLiteHelper.init(App.this);
            ModelUtils.init(App.this);
            // Loading the user runs on a worker thread, and the main thread waits for it at most
            // 3000 ms. A slower load lets startup go on, so getUser may still return null here.
            Thread thread1 = new Thread(() -> {
                try {
                    ModelUtils.getInstance().loadUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            thread1.start();
            try {
                thread1.join(3000);
            } catch (InterruptedException ignored) {
            }
            UserModel user = ModelUtils.getInstance().getUser();
            if (user != null) {
                CrashReport.setUserId(String.valueOf(ModelUtils.getInstance().getUser().id));
                // Temporary users without VIP are logged out on every start.
                if (user.is_temporary == 1 && !user.isVip()) ModelUtils.getInstance().logout();
            }
            MyLogger.getInstance().init(getInstance(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initVideoPlayer(SPUtils.getBoolean(App.this, "user_config", "play_page_mode", true));

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Must follow RetrofitHelper setup, because Fresco fetches through
        // RetrofitHelper.mOkHttpClient4Res.
        initFresco();
        initUMeng();

        org.xutils.x.Ext.init(App.this);

        initTTS();
    }

    private void initTTS() {
        // Copies the stored tts_token into Constants.ADIL_TOKEN once at startup; later changes to
        // the preference are not picked up here.
        String token = SPUtils.getString(App.this, "app_config", "tts_token", "");
        Constants.ADIL_TOKEN = token;
    }

    private boolean isLowRamDevice() {
        // With no ActivityManager the device counts as not low on RAM.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        // API 19+ 使用官方标志
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && am.isLowRamDevice()) {
            return true;
        }
        // 否则 memoryClass <= 128MB 视为低内存
        return am.getMemoryClass() <= 128;
    }

    private void initFresco() {
        // The disk cache sits under files/caches/rsSystemPicCache and is capped at 160 MB
        // normally, 60 MB on low disk space and 20 MB on very low disk space.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(new File(getFilesDir() + "/caches"))
                .setBaseDirectoryName("rsSystemPicCache")
                .setMaxCacheSizeOnLowDiskSpace(60 * 1024 * 1024)
                .setMaxCacheSizeOnVeryLowDiskSpace(20 * 1024 * 1024)
                .setMaxCacheSize(160 * 1024 * 1024)
                .build();

        MemoryCacheParams memoryCacheParams = getMemoryCacheParams();

        ImageDecoderConfig.Builder decoderBuilder = ImageDecoderConfig.newBuilder();

        Fresco.initialize(this, OkHttpImagePipelineConfigFactory
                .newBuilder(this, RetrofitHelper.mOkHttpClient4Res)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setBitmapMemoryCacheParamsSupplier(() -> memoryCacheParams)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .experiment()
                .setNativeCodeDisabled(true)
                .setMemoryChunkType(1)
                .setImageDecoderConfig(decoderBuilder.build())
                .build(), DraweeConfig.newBuilder().build());
    }

    private int getMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The per-app heap limit in MB.
        return am.getMemoryClass();
    }

    /**
     * Picks one of three tiers from the memory class. Example: a memory class of 192 on a device
     * not flagged low-RAM gives a 20 MB cache, 25 entries and a 2 MB largest entry. In every tier
     * the eviction queue gets the same byte size and entry count as the cache.
     */
    private MemoryCacheParams getMemoryCacheParams() {
        int memoryClassate = getMemoryClass(this);
        boolean isLowEndDevice = isLowRamDevice();
        int BITMAP_CACHE_PARAM_MAX_CACHE_PARAM;
        int BITMAP_CACHE_PARAM_MAX_CACHE_ENTRIES;
        int BITMAP_CACHE_PARAM_MAX_EVICTION_QUEUE_SIZE;
        int BITMAP_CACHE_PARAM_MAX_CACHE_ENTRY_SIZE;

        // The low-RAM flag forces the smallest tier even on a large heap.
        if (memoryClassate <= 128 || isLowEndDevice) {
            // 低内存设备或 isLowRamDevice: 固定保守配置
            BITMAP_CACHE_PARAM_MAX_EVICTION_QUEUE_SIZE = 8 * 1024 * 1024;
            BITMAP_CACHE_PARAM_MAX_CACHE_ENTRIES = 10;
            BITMAP_CACHE_PARAM_MAX_CACHE_PARAM = BITMAP_CACHE_PARAM_MAX_EVICTION_QUEUE_SIZE;
            BITMAP_CACHE_PARAM_MAX_CACHE_ENTRY_SIZE = 1024 * 1024;
        } else if (memoryClassate <= 256) {
            // 中端设备
            BITMAP_CACHE_PARAM_MAX_EVICTION_QUEUE_SIZE = 20 * 1024 * 1024;
            BITMAP_CACHE_PARAM_MAX_CACHE_PARAM = BITMAP_CACHE_PARAM_MAX_EVICTION_QUEUE_SIZE;
            BITMAP_CACHE_PARAM_MAX_CACHE_ENTRIES = 25;
            BITMAP_CACHE_PARAM_MAX_CACHE_ENTRY_SIZE = 2 * 1024 * 1024;
        } else {
            // memoryClassate > 256: 高端设备
            BITMAP_CACHE_PARAM_MAX_EVICTION_QUEUE_SIZE = 60 * 1024 * 1024;
            BITMAP_CACHE_PARAM_MAX_CACHE_PARAM = BITMAP_CACHE_PARAM_MAX_EVICTION_QUEUE_SIZE;
            BITMAP_CACHE_PARAM_MAX_CACHE_ENTRIES = 50;
            BITMAP_CACHE_PARAM_MAX_CACHE_ENTRY_SIZE = 4 * 1024 * 1024;
        }

        // Argument order: cache size in bytes, entry count, eviction queue bytes, eviction queue
        // entries, largest single entry in bytes.
        return new MemoryCacheParams(
                BITMAP_CACHE_PARAM_MAX_CACHE_PARAM,
                BITMAP_CACHE_PARAM_MAX_CACHE_ENTRIES,
                BITMAP_CACHE_PARAM_MAX_EVICTION_QUEUE_SIZE,
                BITMAP_CACHE_PARAM_MAX_CACHE_ENTRIES,
                BITMAP_CACHE_PARAM_MAX_CACHE_ENTRY_SIZE
        );
    }

    /**
     * Every 15 s this stores the current memory line as crash-report user data. Example: at PSS
     * 260 MB against the starting 250, it posts a MemGrowth exception and raises the ceiling to
     * 310, so the next report needs more than 310 MB.
     */
    private final Runnable memReportRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                String line = MemoryMonitor.getMemoryLine(App.this);
                CrashReport.putUserData(App.this, "memory", line);
                long pssMb = MemoryMonitor.getTotalPssMb();
                if (pssMb > reportedPssCeilMb) {
                    reportedPssCeilMb = pssMb + 50;
                    long nativeMb = MemoryMonitor.getNativeHeapMb();
                    String msg = "MemGrowth pss=" + pssMb + "M native=" + nativeMb + "M | " + line;
                    CrashReport.postCatchedException(new RuntimeException(msg));
                }
            } catch (Throwable ignored) {}
            // Reposted after the catch, so a failed sample does not stop the 15 s cycle.
            memReportHandler.postDelayed(this, 15000);
        }
    };

    private void startMemoryBuglyReporter() {
        // The first sample runs 15 s after this call, and each run then schedules the next.
        memReportHandler.postDelayed(memReportRunnable, 15000);
    }

    /**
     * Any exception during crash-report setup is ignored, so startup continues without channel,
     * version or package tags.
     */
    private void initBugly() {
        try {
            CrashReport.initCrashReport(this, Constants.BUGLY_APP_ID, false);
            CrashReport.setAppChannel(this, BuildConfig.CHANNEL);
            CrashReport.setAppVersion(this, BuildConfig.VERSION_NAME);
            CrashReport.setAppPackage(this, getPackageName());

        } catch (Exception ignored) {
        }
    }

    /**
     * Analytics only gets preInit here, with logging off and the channel from the build. Events
     * from other processes are counted, and pages are collected automatically.
     */
    private void initUMeng() {
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(this, Constants.UMENG_APP_KEY, BuildConfig.CHANNEL);
        UMConfigure.setProcessEvent(true);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Builds the global player config for every later video view. SurfaceView rendering is chosen
     * when VideoRenderCompat reports surface-only, and TextureView rendering otherwise.
     */
    public void initVideoPlayer(boolean playPageMode) {
        VideoViewConfig.Builder builder = VideoViewConfig.newBuilder();
        builder.setLogEnabled(false);
        builder.setScreenScaleType(BaseVideoView.SCREEN_SCALE_DEFAULT);

        builder.setEnableAudioFocus(true);
        if (VideoRenderCompat.isSurfaceViewOnly(this)) {
            builder.setRenderViewFactory(SurfaceRenderViewFactory.create());
        } else {
            builder.setRenderViewFactory(TextureRenderViewFactory.create());
        }
        VideoViewManager.setConfig(builder.build());
    }


    private void initAliDns() {
        // Below API 19 no custom DNS setup or prefetch happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        DNSResolver.Init(this, Constants.ALIYUN_ACCOUNT_ID);
        DNSResolver.setEnableShort(false);
        DNSResolver.setEnableIPv6(false);
        DNSResolver.setEnableCache(true);
        DNSResolver.setEnableSpeedTest(false);
        DNSResolver.setEnableSchedulePrefetch(true);
        DNSResolver.setMaxTtlCache(MAX_TTL_CACHE);
        DNSResolver.setSpeedPort(80);
        DNSResolver.setMaxNegativeCache(MAX_NEGATIVE_CACHE);
        DNSResolver.setSchemaType("https");
        DNSResolver.getInstance().setMaxCacheSize(CACHE_MAX_NUMBER);

        // The listed hosts are resolved ahead of use, so early requests can use cached answers.
        String[] domainList = {
                Constants.BASE_URL,
                Constants.BASE_RES,
                Constants.BASE_TV,
                Constants.DL_RES,
                Constants.RECENT_URL,
                Constants.BASE_STORAGE_URL,
                Constants.getConfigHost(),
                Constants.getConfigHost2()
        };
        DNSResolver.getInstance().preLoadDomains("1", domainList);
    }

    /**
     * Switches the language field and skin, reloads resources through the given inflater factory,
     * then runs RetrofitHelper's setInit again after the switch.
     */
    public void setLang(String lang, LayoutInflaterFactoryImpl layoutInflaterFactory) {
        LangManager.getInstance().lang = lang;
        LangTool.setSkin(lang);
        LangTool.loadSkinAndChangeTheme(layoutInflaterFactory);

        RetrofitHelper.getInstance(this).setInit();
    }

    /**
     * The movie id goes both in the query string and in the body. Local progress is cleared
     * through removePrData only in onSuccess, so after a failed upload it is still stored.
     */
    private void sendPlayPos(int id, int get_setIndex, long curSec, double maxWidth, final MovieDbControl movieDbControl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("movie_id", id);
        params.put("cur_sec", curSec);
        params.put("set_index", get_setIndex);
        params.put("progress", maxWidth);
        RetrofitHelper.getInstance(this)
                .postRequest("/tvapi/UserMovieControl/savePlayData?id=" + id, params,
                        new HttpCallback() {
                            @Override
                            public void onSuccess(BasePojo pojo) {
                                if (movieDbControl != null) movieDbControl.removePrData();
                            }
                        });
    }

    public void sendVideoPLayPos(int id, int get_setIndex, long curSec, double maxWidth, final MovieDbControl movieDbControl) {
        // When nobody is logged in nothing is sent and local progress is kept.
        if (!ModelUtils.getInstance().isLogin()) return;
        sendPlayPos(id, get_setIndex, curSec, maxWidth, movieDbControl);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level >= 15) {
            // 彻底释放
            clearCache();
            System.gc();
            return;
        }
        try {
            if (level >= 10) {
                // 清理图片内存缓存
                Fresco.getImagePipeline().clearMemoryCaches();
                Glide.get(this).clearMemory();
            } else if (level >= 40) {
                // 收缩内存缓存
                Fresco.getImagePipeline().clearMemoryCaches();
            } else if (level >= 60) {
                // 激进清理
                clearCache();
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 系统内存告急时，全量释放
        clearCache();
        System.gc();
        try { Glide.get(this).clearMemory(); } catch (Exception ignored) {}
    }

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return app;
    }

    public boolean isLowSdk() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
