/*
 * Backs MainActivity with two jobs. getCommonConfig reads the cached common config, stores a
 * built-in default when that cache has no version, then asks the config service for the newest
 * one, sending the cached version, and merges a successful reply into the stored config.
 * trySwitchTab counts unread patient chat sessions on an IO thread and, back on the main thread,
 * asks the viewer to open the patient tab when there are any.
 */
package com.garronor.privatedoctor.activities.main;

import com.garronor.doctor.provider.dal.pojo.AppCommonConfig;
import com.garronor.doctor.provider.dal.pojo.ChatPattern;
import com.garronor.doctor.provider.dal.pojo.NavigationConfig;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.network.http.response.CommonConfigResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.util.NavigationUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ConfigService;
import com.landelin.yifeng.work.ValueUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenter extends Presenter<MainViewer>{

    private static final String TAG = "MainPresenter";

    public MainPresenter(MainViewer viewer) {
        super(viewer);
    }

    public void getCommonConfig(){

        // Read before mockDefaultConfig runs, so if a default gets written the local stays null,
        // the request sends a null version, and a successful reply is stored whole.
        AppCommonConfig cachedConfig = (AppCommonConfig) Preferences.APP_COMMON_CONFIG.getObjectSync();
        mockDefaultConfig(cachedConfig);

        enqueue(XRWrapper.createService(ConfigService.class)
                .commonConfig(cachedConfig == null ? null : cachedConfig.getVersion()),
                new RequestCallback<MainViewer, CommonConfigResponse>(getViewer()) {
            @Override
            public void onResponse(CommonConfigResponse response) {
                // A failed response leaves the stored config unchanged.
                if(response.isSuccess()){
                     AppCommonConfig config = response.getData();
                    // Only patterns, tab navigations, doctor and login config are copied from the
                    // reply; the cached object keeps its own version and other fields.
                    if(cachedConfig != null){
                        cachedConfig.setPatterns(config.getPatterns());
                        cachedConfig.setTabNavigations(config.getTabNavigations());
                        cachedConfig.setDoctor(config.getDoctor());
                        cachedConfig.setLoginConfig(config.getConfig());
                        Preferences.APP_COMMON_CONFIG.set(cachedConfig);
                    }else{
                        Preferences.APP_COMMON_CONFIG.set(config);
                    }
                }
            }
        });
    }

    /**
     * Builds and stores a default when there is no config or its version is empty. The default has
     * only circle, department and patient navigations and a reminder pattern; its version stays
     * unset, so the next launch builds it again unless a server config has been stored.
     */
    private void mockDefaultConfig(AppCommonConfig config){
        if(config == null || ValueUtils.isEmpty(config.getVersion())){
            AppCommonConfig commonConfig = new AppCommonConfig();
            NavigationConfig navigationConfig = new NavigationConfig();
            navigationConfig.setCircleNavigations(NavigationUtils.circleNavigations());
            navigationConfig.setDepartNavigations(NavigationUtils.departNavigations());
            navigationConfig.setPatientNavigations(NavigationUtils.patientNavigations());
            commonConfig.setTabNavigations(navigationConfig);

            ChatPattern chatPattern = new ChatPattern();
            // Regex stored as the default chat reminder pattern until the server supplies
            // patterns.
            chatPattern.setReminderPattern("((((((([0-9]{3}[1-9]|[0-9]{2}[1-9][0-9]{1}|[0-9]{1}[1-9][0-9]{2}|[1-9][0-9]{3})年)?)(((((1[02]|0?[13578])月)?)([12][0-9]|3[01]|0?[1-9]))[日号]|((((11|0?[469])月)?)([12][0-9]|30|0?[1-9])[日号])|((((0?2)月)?)([1][0-9]|2[0-8]|0?[1-9])[日号])))|((((([0-9]{2})(0[48]|[2468][048]|[13579][26])|((0[48]|[2468][048]|[13579][26])00))年)?)((0?2月)?)29[日号]))|((([0-9]{3}[1-9]|[0-9]{2}[1-9][0-9]{1}|[0-9]{1}[1-9][0-9]{2}|[1-9][0-9]{3})[-/.](((1[02]|0?[13578])[-/.]([12][0-9]|3[01]|0?[1-9]))|((11|0?[469])[-/.]([12][0-9]|30|0?[1-9]))|(0?2[-/.]([1][0-9]|2[0-8]|0?[1-9]))))|((([0-9]{2})(0[48]|[2468][048]|[13579][26])|((0[48]|[2468][048]|[13579][26])00))[-/.]0?2[-/.]29))|(今天|明天|后天))?)(((早上|上午|中午|下午|晚上|)((零|一|二|两|三|四|五|六|七|八|九|十|十一|十二|十三|十四|十五|十六|十七|十八|十九|二十|二十一|二十二|二十三|二十四)(点)(半|(一十|十|二十|三十|四十|五十)|)|([0-1][0-9]|[2][0-4]|[0-9])(:|点|：)([0-5][0-9]|半|[0-9]|)))?)");
            commonConfig.setPatterns(chatPattern);
            Preferences.APP_COMMON_CONFIG.set(commonConfig);
        }
    }

    /**
     * The unread count is read off the main thread; for example 3 unread sessions give true, and
     * switchToPatient selects tab 2, while 0 does nothing.
     */
    public void trySwitchTab() {
        Observable.create(new XROnSubscriber<Boolean>() {
            @Override
            public Boolean call() throws Throwable {
                PatientChatSessionManager patientChatSessionManager = new PatientChatSessionManager();
                long itemCount = patientChatSessionManager.getAllUnreadCount();
                return itemCount > 0;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<Boolean>() {

                    @Override
                    public void onNext(Boolean needSwitchToPatient) {
                        if (needSwitchToPatient) {
                            getViewer().switchToPatient();
                        }
                    }
                });
    }

}
