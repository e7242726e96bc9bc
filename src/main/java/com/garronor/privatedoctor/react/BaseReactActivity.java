/*
 * Runs a React Native screen whose subclass names the JS module, adjusts the package list and
 * supplies launch parameters. onCreate builds a ReactInstanceManager that loads the bundled asset
 * and calls initData with the launching intent. It then builds a base bundle holding the server
 * host and request headers, lets getParams extend it on an IO thread, and mounts the root view on
 * the main thread. Lifecycle changes, new intents, activity results and back presses are forwarded
 * to the manager, and sendEvent emits device events to JS once a React context exists.
 */
package com.garronor.privatedoctor.react;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainPackageConfig;
import com.facebook.react.shell.MainReactPackage;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.helpful.fresco.ImagePipelineConfigGenerator;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.wrapper.XRNetConfig;
import com.landelin.wrapper.XRWrapper;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 基础的 ReactActivity
 */
public abstract class BaseReactActivity<P extends Presenter> extends BaseActivity<P> implements DefaultHardwareBackBtnHandler {


    private ReactRootView mReactRootView;
    /**
     * Protected so subclasses can emit their own events. Every use in this class first checks it
     * for null.
     */
    protected ReactInstanceManager mReactInstanceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactRootView = new ReactRootView(this);

        MainPackageConfig.Builder builder = new MainPackageConfig.Builder();
        // Passes the ImagePipelineConfigGenerator config into the main React package, so React
        // images use that Fresco pipeline.
        builder.setFrescoConfig(ImagePipelineConfigGenerator.getImagePipelineConfig(this));

        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setCurrentActivity(this)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackages(getPackages(Arrays.<ReactPackage>asList(
                        new MainReactPackage(builder.build()),
                        new XRReactPackage())))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();

        // Runs before the parameter pipeline, so any subclass fields that getParams reads are
        // already set.
        initData(getIntent());

        // Observable.just evaluates initBaseBundle at once on the main thread; only getParams
        // moves to an IO thread. The same Bundle object then reaches the subscriber, so getParams
        // must fill the given bundle in place, and its return value is dropped.
        Observable.just(initBaseBundle())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        getParams(bundle);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        // Back on the main thread, the React app starts with the filled bundle as
                        // its initial props, and the root view becomes the content.
                        mReactRootView.startReactApplication(mReactInstanceManager, getModuleName(), bundle);
                        setContentView(mReactRootView);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @NonNull
    private Bundle initBaseBundle() {
        Bundle params = new Bundle();
        XRNetConfig config = XRWrapper.getNetConfig();
        // Uses the plain base URL when WNS is on, when no host IP is known, or when DNS is off.
        // Only with WNS off, DNS on and a host IP present is the base URL built from that IP.
        params.putString("host", config.isWNSEnable() || TextUtils.isEmpty(config.getHostIP()) || !config.isDNSEnable() ? config.getBaseUrl() : config.getBaseUrl(config.getHostIP()));
        Bundle header = new Bundle();
        // Header values go into a nested bundle under "header", and the numeric login id is turned
        // into text with String.valueOf.
        header.putString("XRLoginId", String.valueOf(config.getLoginId()));
        header.putString("XRToken", config.getToken());
        header.putString("XRDid", config.getDeviceId());
        header.putString("XRAppVer", config.getAppVersion());
        header.putString("XROs", config.getOS());
        params.putBundle("header", header);
        return params;
    }

    protected abstract String getModuleName();

    protected abstract List<ReactPackage> getPackages(List<ReactPackage> defaultPackages);

    protected abstract void initData(Intent intent);

    /**
     * Called on an IO thread. Implementations must add to the passed bundle, because the returned
     * value is not used.
     */
    @WorkerThread
    protected abstract Bundle getParams(Bundle params);

    /**
     * Does nothing until the JS context has been created, so an event sent earlier is lost.
     */
    protected void sendEvent(String eventName, WritableMap params) {
        if (mReactInstanceManager != null) {
            ReactContext context = mReactInstanceManager.getCurrentReactContext();
            if (context != null) {
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReactInstanceManager != null) {
            // Unmounts the view before telling the manager the host is gone and destroying it.
            mReactRootView.unmountReactApplication();
            mReactInstanceManager.onHostDestroy(this);
            mReactInstanceManager.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            // React Native offers the press to JS first and calls invokeDefaultOnBackPressed when
            // JS does not consume it.
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the React manager, which passes them on to its native
        // modules.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass directly, so the default back handling runs without going through
        // React again.
        super.onBackPressed();
    }
}
