/*
 * Boots the app process. onCreate runs XRApplicationLike with Tinker disabled and installs the
 * HTTP executor, both before the base class start-up. It then publishes the static instance, sets
 * up sharing, starts the initial data loader and reads a string from a raw resource.
 * initialMainProc and initialRemoteProc each set up the provider, preferences, database (when a
 * login id is stored) and image caches. Only initialMainProc also migrates a per-login database
 * and wires the drug module and lifecycle interceptor. Push setup waits for initDeferred, and the
 * class serves the drug and ZY modules with the login id, service clients, logging and web
 * routing.
 */
package com.garronor.privatedoctor.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.support.annotation.WorkerThread;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.pojo.Doctor;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.share.SocialSDKShareCreator;
import com.garronor.privatedoctor.global.XRApplicationLike;
import com.garronor.privatedoctor.helpful.fresco.CacheKeyFactoryProvider;
import com.garronor.privatedoctor.network.picasso.CustomPictureDownloader;
import com.garronor.privatedoctor.network.toolbox.TencentRequestTransformer;
import com.garronor.privatedoctor.startup.task.AppStartupTask;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.landelin.hippo.controls.ABCrashHandler;
import com.landelin.hippo.utils.log.LogConfig;
import com.landelin.hippo.controls.ThreadPool;
import com.landelin.hippo.utils.PrefsUtils;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.BaseApplication;
import com.landelin.hippo.core.App;
import com.landelin.hippo.ui.util.AppVerUtils;
import com.landelin.hippo.utils.io.file.RawFileUtil;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.service.ws.toolbox.ProviderUtil;
import com.landelin.wrapper.XRWrapper;
import com.landelin.yifeng.core.YFConfig;
import com.landelin.yifeng.core.YFHandler;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.zy.ZYConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class XRApplication extends BaseApplication implements YFHandler, ZYConfig {

    static final String TAG = XRApplication.class.getSimpleName();
    /**
     * Set in onCreate after super.onCreate() returns, so getInstance() yields null before that
     * point.
     */
    static XRApplication instance;
    /**
     * Read and written inside the synchronized initDeferred. Set only after push setup and
     * onPostInit complete, so a throw from onPostInit leaves it false and a later call retries.
     */
    private volatile boolean initialized;
    /**
     * Created in initImageLibraries and handed to Picasso. Stays null if that setup throws before
     * the assignment, which clearMemoryCache checks for.
     */
    private LruCache memoryCache;

    /**
     * Returned by getOvalTransformation, getHeadTransformation and getAvatarTransformation alike,
     * so all three give the same circular crop.
     */
    public static final Transformation OVAL_TRANSFORMATION = new RoundedTransformationBuilder()
            .oval(true)
            .build();

    /**
     * Rounds corners by 4dp without an oval crop; only getImageTransformation returns it.
     */
    private static final Transformation IMAGE_TRANSFORMATION = new RoundedTransformationBuilder()
            .cornerRadiusDp(4)
            .oval(false)
            .build();

    /**
     * Public pool of two threads shared by callers; tasks beyond two running wait in its queue.
     */
    public static final Executor executor = Executors.newFixedThreadPool(2);

    public static XRApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate(), as does the HTTP executor registration below, so both are
        // in place before the base class start-up runs.
        new XRApplicationLike(this, ShareConstants.TINKER_DISABLE, false, SystemClock.elapsedRealtime(),
                System.currentTimeMillis(), null).onCreate();
        setHttpNetworkExecutor(new HttpExecutorSetup(this));
        super.onCreate();
        instance = this;
        App.init(this);
        initSocialShare();
        InitialDataLoader dataLoader = new InitialDataLoader(this);
        dataLoader.execute();
        Logger.d(TAG, "Start demo applciation.");
        // Reads the last 8 bytes of a raw resource and stores them as a string in Constants, but
        // only when all 8 bytes arrive. Any exception is logged and leaves the constant as it was.
        InputStream is = null;
        try {
            is = getResources().openRawResource(R.raw.ico_logo_pixiel);
            byte[] buffer = new byte[8];
            // The skip distance comes from available(), the byte count the stream reports as
            // readable now.
            is.skip(is.available() - 8);
            int readLen = is.read(buffer, 0, 8);
            if (readLen == 8) {
                Constants.UMENG_COMMON = new String(buffer);
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage(), e);
        } finally {
            // Closing in finally releases the stream even when reading threw.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.d(TAG, e.getMessage(), e);
                }
            }
        }
    }


    /**
     * The provider, network wrapper and preferences are set up before the login id is read and
     * before the database opens.
     */
    @Override
    protected void initialMainProc() {
        // The data layer and the network wrapper hold the application context that the database,
        // the preferences and the requests use.
        KCFProvider.init(this);
        XRWrapper.init(this);
        AppPreferences.init(this);
        // The drug module asks the app for the logged-in doctor and sends through the app's client.
        YFPharmacy.initialize(this, new YFConfig.Builder().setHandler(this).build());
        // Only a positive stored id opens a database; with no login this process skips the
        // database entirely.
        long loginId = AppPreferences.getInstance().getLoginId();
        if (loginId > 0) {
            // Moves the per-login database file to the login-independent name, copying before
            // deleting. This runs before DatabaseHelper.init so the helper opens the migrated
            // copy.
            File oldDB = this.getDatabasePath(Constants.getCacheDatabaseName(loginId));
            if (oldDB.exists()) {
                File newDB = this.getDatabasePath(Constants.getDatabaseName());
                RawFileUtil.copyTo(oldDB, newDB);
                oldDB.delete();
            }
            DatabaseHelper.init();
        }

        Log.d(TAG, "Initial picasso data.");
        initImageLibraries();
        addLifeCircleInterceptor(new LifeCycleInterceptor(this));
    }

    /**
     * Lighter than initialMainProc: there is no wrapper, drug module, database migration or
     * lifecycle interceptor, only the same provider, preferences, database and image set-up.
     */
    @Override
    protected void initialRemoteProc() {
        KCFProvider.init(this);
        AppPreferences.init(this);
        long loginId = AppPreferences.getInstance().getLoginId();
        if (loginId > 0) {
            DatabaseHelper.init();
        }
        initImageLibraries();
    }

    /**
     * Logger writes through ProviderUtil's logger with debug output off. Writing to a log file
     * follows ApplicationManager.isForceEnableLogFile().
     */
    final void initProviderLogger() {
        ProviderUtil.init(this, new ProviderLoggerCallback(this));
        Logger.initLogger(new LogConfig().setDebug(false).setLogFile(
                        ApplicationManager.isForceEnableLogFile()),
                ProviderUtil.getLogger()
        );
    }

    /**
     * Push starts with debug off and keeps at most 5 notifications. AppStartupTask starts only if
     * the push calls before it don't throw. UnsatisfiedLinkError is raised when a native library
     * can't be loaded; it is an Error, so the Exception clause alone would not catch it.
     */
    private void initJPush() {
        try {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
            JPushInterface.setLatestNotificationNumber(this, 5);
            AppStartupTask startupTask = new AppStartupTask(this);
            startupTask.start();
        } catch (UnsatisfiedLinkError error) {
            Log.e(TAG, error.getMessage(), error);
        } catch (Exception e) {
            Log.e(TAG, "Jpush crash due to some unexpected error.", e);
        }
    }

    /**
     * Synchronized, so only one thread runs push setup and onPostInit at a time. After one
     * complete run, later calls do nothing.
     */
    @WorkerThread
    public synchronized void initDeferred() {
        if (!initialized) {
            initJPush();
            onPostInit();
            initialized = true;
        }
    }

    /**
     * Sizes Picasso's memory cache at a fifth of the heap class in MB, using the large class when
     * the manifest requests a large heap. For example, memoryClass 128 gives 1024*1024*128/5 =
     * 26843545 bytes. A Picasso failure is only logged, and Fresco still initialises.
     */
    private void initImageLibraries() {
        try {
            ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
            boolean hasLargeHeap = (getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
            int memoryClass = am.getMemoryClass();
            // getLargeMemoryClass exists from API 11 (Honeycomb), hence the version check.
            if (hasLargeHeap && AppVerUtils.hasHoneycomb()) {
                memoryClass = am.getLargeMemoryClass();
            }
            // 1 / 5 memory for image cache
            int cacheSize = 1024 * 1024 * memoryClass / 5;
            memoryCache = new LruCache(cacheSize);
            Picasso picasso = new Picasso.Builder(this).requestTransformer(new TencentRequestTransformer())
                    .memoryCache(memoryCache)
                    .downloader(new CustomPictureDownloader(this)).build();
            Picasso.setSingletonInstance(picasso);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setCacheKeyFactory(CacheKeyFactoryProvider.provide())
                .build());
        // Trim callbacks are registered only from Ice Cream Sandwich on.
        if (AppVerUtils.hasIceCreamSandwich()) {
            try {
                registerComponentCallbacks(new MemoryTrimCallbacks(this));
            } catch (Exception e) {
                Logger.d(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Empties only the Picasso memory cache, leaving Fresco's caches alone, then logs system
     * memory to show the result.
     */
    public void clearMemoryCache() {
        try {
            if (memoryCache != null) {
                memoryCache.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "After clear memory.");
        logMemoryInfo();

    }

    /**
     * Logs available memory and the low-memory threshold in KB, shifting bytes right by 10
     * (2097152 bytes becomes 2048k), plus the lowMemory flag.
     */
    final void logMemoryInfo() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        Logger.d(TAG, "系统剩余内存:" + (mi.availMem >> 10) + "k");
        Logger.d(TAG, "系统是否处于低内存运行：" + mi.lowMemory);
        Logger.d(TAG, "当系统剩余内存低于" + (mi.threshold >> 10) + "k时就看成低内存运行");
    }

    public static Transformation getOvalTransformation() {
        return OVAL_TRANSFORMATION;
    }

    public static Transformation getHeadTransformation() {
        return OVAL_TRANSFORMATION;
    }

    public static Transformation getAvatarTransformation() {
        return OVAL_TRANSFORMATION;
    }

    public static Transformation getImageTransformation() {
        return IMAGE_TRANSFORMATION;
    }

    /**
     * Reads preferences on every call rather than caching, so the drug module always sees the
     * stored id.
     */
    @Override
    public long getLoginId() {
        return AppPreferences.getInstance().getLoginId();
    }

    @Override
    public <T> T createService(Class<T> tClass) {
        return XRWrapper.createService(tClass);
    }

    /**
     * The ZY module's host (its launcher takes the application as its config).
     */
    @Override
    public long getDoctorId() {
        // Same value as getLoginId.
        return getLoginId();
    }

    /**
     * Module log calls all go to the app's Logger.
     */
    @Override
    public void logD(String tag, String msg) {
        Logger.d(tag, msg);
    }

    @Override
    public void logI(String tag, String msg) {
        Logger.i(tag, msg);
    }

    @Override
    public void logW(String tag, String msg, Throwable t) {
        Logger.w(tag, msg, t);
    }

    @Override
    public void eventLog(String event) {
        // Module events are recorded through EventLogUtil as activity events.
        EventLogUtil.getInstance().activityEventLog(event);
    }

    @Override
    public void onWeb(Context context, String url) {
        // Web links opened by modules go through the app's Route.
        Route.to(context, url);
    }

    /**
     * Run from initDeferred after push setup. It is empty here, but being public and non-final it
     * can be overridden.
     */
    public void onPostInit() {

    }

    @Override
    protected void initThreadPool() {
        ThreadPool.initThreadPool(-1);
    }

    @Override
    protected void initCrashHandler() {
        // The crash handler receives the application context, a restart prompt text and a
        // CrashRestartCallback bound to this app.
        ABCrashHandler.init(getApplicationContext(), "请重新启动应用程序", new CrashRestartCallback(this));
    }

    @Override
    protected void initPrefs() {
        // MODE_MULTI_PROCESS makes reads re-check the file for changes from other processes; the
        // file is named after the Doctor class.
        PrefsUtils.init(getApplicationContext(), Doctor.class.getName(), Context.MODE_MULTI_PROCESS);
    }

    @Override
    protected void initHttpConfig() {

    }

    /**
     * Registers the share SDK with the app name, keys and logo. onCreate calls it after the
     * instance is published.
     */
    public void initSocialShare() {
        SocialSDKShareCreator.init(this, "示例应用", "YOUR_APP_KEY", "YOUR_WECHAT_APP_ID", R.drawable.icon_logo_doctor);
    }

    /**
     * Returns today's file, <cache>/log/<yyyy-MM-dd>.log, or null when that file doesn't exist.
     * The log directory is created as a side effect.
     */
    public File getLogFile() {
        String dateToday = TimeUtils.millisToStringDate(System.currentTimeMillis(), "yyyy-MM-dd");
        // Goes through the static instance, so onCreate must already have passed its assignment.
        File rootDir = getInstance().newDiskCacheFile("log");
        String filePath = rootDir.getAbsolutePath();
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        filePath += File.separatorChar + dateToday + ".log";
        Logger.d(TAG, "log filePath : " + filePath);
        File file = new File(filePath);
        return file.exists() ? file : null;
    }

}
