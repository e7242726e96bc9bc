package com.garronor.privatedoctor.util;

import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManagers;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.landelin.hippo.BaseApplication;
import com.landelin.hippo.utils.log.Logger;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 诸葛io统计：上报事件、用户信息，以及点击患者时查出其会话（是否置顶、是否有未读）。
 */
public class ZhugeIOUtils {

    private static final String TAG = "ZhugeIOUtils";

    /**
     * Sends the event with its properties.
     */
    public static void track(ZhugeData data) {
        ZhugeSDK.getInstance().track(BaseApplication.getInstance(), data.getEventName(), toJson(data.getProMap()));
    }

    /**
     * Identifies the logged-in doctor by id, with name, hospital and department. Nothing is sent
     * without a user.
     */
    public static void setZhugeUserInfo(DoctorViewModel user) {
        if (user == null) {
            return;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("name", user.getName());
            info.put("hospital", user.getHospital());
            info.put("department", user.getDepartment());
        } catch (JSONException e) {
            Logger.w(TAG, e);
        }
        ZhugeSDK.getInstance().identify(BaseApplication.getInstance(), String.valueOf(user.getLoginId()), info);
    }

    /**
     * The doctor's own chat session with the patient, or null if there is none.
     */
    public static Observable<PatientChatSession> zhugeTrackPatient(long patientId) {
        return zhugeTrackDept(patientId, null);
    }

    /**
     * The department's chat session with the patient (personal one when departId is null), or
     * null if there is none. Loaded on an io thread, delivered on the main thread.
     */
    public static Observable<PatientChatSession> zhugeTrackDept(final Long patientId, final Long departId) {
        return Observable.create(new XROnSubscriber<PatientChatSession>() {
            @Override
            public PatientChatSession call() throws Throwable {
                return ChatSessionManagers.getPatientChatSessionManager().loadChatSession(patientId, departId);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static JSONObject toJson(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            try {
                json.put(e.getKey(), e.getValue());
            } catch (JSONException ex) {
                Logger.w(TAG, ex);
            }
        }
        return json;
    }
}
