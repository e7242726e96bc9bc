/*
 * Loads the option configuration for SelectOptionActivity off the main thread and hands it back
 * through SelectOptionViewer. The JSON string is read from preferences first; only when that is
 * empty is it read from a zipped asset and then cached, so later calls skip the asset. The whole
 * configuration is returned whatever type is passed, and the activity picks its own part.
 */
package com.garronor.privatedoctor.main.activity;

import android.text.TextUtils;

import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.util.CommonUtil;
import com.landelin.hippo.utils.io.IOUtils;
import com.landelin.hippo.utils.log.Logger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SelectOptionPresenter extends Presenter<SelectOptionViewer> {
    private static final String TAG = "SelectOptionPresenter";

    public SelectOptionPresenter(SelectOptionViewer v) {
        super(v);
    }

    /**
     * Shows the loading dialog and hides it on both success and error; a null string from a failed
     * load still reaches onOptionLoadSuccess, where an empty value is ignored.
     */
    public void loadOptions(final int type) {
        getViewer().showLoadingDialog(R.string.loading);
        subscribe(Observable.just(type).map(new Func1<Integer, String>() {
            @Override
            public String call(Integer integer) {
                String jsonString = null;
                // 优先读取缓存的配置，没有时从assets加载并缓存
                jsonString = XRPreferences.getString(XRPreferencesKeys.KEY_OPTIONS);
                if (TextUtils.isEmpty(jsonString)) {
                    jsonString = loadString();
                    // A failed load gives null and is not cached, so the next call tries the asset
                    // again.
                    if (jsonString != null) {
                        XRPreferences.put(XRPreferencesKeys.KEY_OPTIONS, jsonString);
                    }
                }
                return jsonString;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                getViewer().onOptionLoadSuccess(s);
                getViewer().cancelLoadingDialog();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
                getViewer().cancelLoadingDialog();
            }
        }));
    }

    private String loadString() {
        String result = null;
        try {
            String configPath = "doctor_config_options.zip";
            // The asset stream passes through CommonUtil.unzip before being read as a string; any
            // failure is logged and the method returns null.
            result = IOUtils.inputStream2String(CommonUtil.unzip(getViewer().getContext().getAssets().open(configPath)));
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
        return result;
    }
}
