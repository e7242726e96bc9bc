/*
 * Loads, merges and syncs a patient's profile properties for a profile screen. loadProperties
 * rebuilds the session from the database on an IO thread, reads the section's stored properties,
 * puts the built-in fields first and the server-defined ones after, and hands the list to the
 * viewer on the main thread. queryPrimaryProperties asks the websocket server for the property
 * set, stores it when modified, then reloads. syncProperty sends an edited property to the
 * matching HTTP call, and each successful call reloads from the database and queries the server
 * again. setSessions must run before loading or querying, since every path reads mSessions.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.profile;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientPropertiesDao;
import com.garronor.doctor.provider.dal.dao.util.PatientFlagUtils;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.property.PatientPropertiesResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.PatientInteractModelHelper;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.XRProfileService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSPacketCallback;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.packet.PatientPropertiesPackage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * PatientProfile 数据处理器
 */
public class PatientProfilePresenter extends Presenter<PatientProfileViewer> {

    private static final String TAG = "PatientProfilePresenter";

    /**
     * 页面section，0 为档案
     */
    private int mSection = 0;

    /**
     * Replaced by the session that loadProperties rebuilds on the IO thread, and read later from
     * the main thread by the query and HTTP methods.
     */
    private PatientChatSessions mSessions;

    /**
     * Created once per presenter and shared by the create, update, delete and info calls.
     */
    private XRProfileService mService = XRWrapper.createService(XRProfileService.class);

    public PatientProfilePresenter(PatientProfileViewer viewer) {
        super(viewer);
    }

    /**
     * Call before loadProperties or queryPrimaryProperties: with no session,
     * queryPrimaryProperties returns at once, and in loadProperties the first map step
     * dereferences null, so the error callback only logs it.
     */
    public void setSessions(PatientChatSessions sessions, int section) {
        mSection = section;
        mSessions = sessions;
    }

    /**
     * 获取患者数据
     * 异步接口
     */
    public void loadProperties() {
        // Observable.just captures mSessions at call time. The later map steps and the result
        // reuse the refreshed session, not this captured one.
        subscribe(
                Observable.just(mSessions)
                        .observeOn(Schedulers.io())//得到数据后，如果是档案类型，要得到数据，其他类型不需要数据
                        .map(new Func1<PatientChatSessions, PatientChatSessions>() {
                            @Override
                            public PatientChatSessions call(PatientChatSessions sessions) {
                                try {
                                    // Rebuilds the session from the database by patient and
                                    // department id, and stores it back so that later requests use
                                    // the refreshed copy.
                                    mSessions = PatientInteractModelHelper.create(sessions.getPatientId(), sessions.getDeptId());
                                    return mSessions;
                                } catch (SQLException e) {
                                    Logger.w2Sys(TAG, e);
                                }
                                // A database error yields null, which the next step turns into a
                                // null result rather than a list.
                                return null;
                            }
                        })
                        .map(new Func1<PatientChatSessions, List<PatientProperties>>() {
                            @Override
                            public List<PatientProperties> call(PatientChatSessions sessions) {

                                // Only the profile section (0) is read from the database; any
                                // other section, or a failed rebuild, produces no list.
                                if(sessions == null || mSection != 0) {
                                    return null;
                                }
                                return getProfileProperties(sessions);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<PatientProperties>>() {
                            @Override
                            public void call(List<PatientProperties> properties) {
                                // An empty result never reaches the viewer, so the screen keeps
                                // what it last showed.
                                if (!ValueUtils.isEmpty(properties)) {
                                    getViewer().onPatientProperties(properties);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.w2Sys(TAG, throwable);
                            }
                        })
        );
    }

    /**
     * 从服务器更新患者信息
     */
    public void queryPrimaryProperties() {
        if(mSessions == null) {
            return;
        }
        // Sends a QUERY over the websocket, keyed by department and patient, with since set to 0.
        XRWSRequest.with(XRStanza.PATIENT_PROPERTY)
                .putParam("since", 0)
                .putParam("departId", mSessions.getDepartmentId())
                .putParam("patientId", mSessions.getPatientId())
                .operation(XRWSRequest.Operation.QUERY)
                .send(new XRWSPacketCallback() {
                    @Override
                    public void onResponse(XRPacket xrPacket) {
                        if(xrPacket.isSuccess()) {
                            Gson gson = GsonHelper.getGsonInstance();
                            // The reply's "stanza" field holds the name of another field that
                            // carries the package. For example, if stanza is "x", the package is
                            // parsed from object.get("x").
                            JsonObject object = gson.fromJson(xrPacket.getSource(), JsonObject.class);
                            try {
                                JsonElement primaryKey = object.get("stanza");
                                if(primaryKey != null) {
                                    PatientPropertiesPackage p = gson.fromJson(object.get(primaryKey.getAsString()), new TypeToken<PatientPropertiesPackage>(){}.getType());
                                    // Only a modified package is written. The patient flag is
                                    // first set with the packet's update time, then the stored
                                    // properties are replaced.
                                    if(p != null && p.isModified()) {
                                        PatientFlagUtils.putFlag(mSessions.getPatientId(), mSessions.getDeptId(), 1, xrPacket.getUpdated());
                                        updatePatientProperties(p.getProperties(), mSessions.getPatientId(), mSessions.getDeptId());
                                    }
                                }
                            } catch (JsonSyntaxException | ClassCastException e) {
                                Logger.w2Sys(TAG, e);
                            }
                            // Reloads from the database after every successful reply, whether or
                            // not anything was stored.
                            loadProperties();
                        }
                    }

                    @Override
                    public void onError(XRPacket xrPacket) {
                        Logger.w2Sys(TAG, xrPacket.getMessage());
                        getViewer().showToastMessage(R.string.common_failure_tips);
                    }
                });
    }

    /**
     * Writes server properties for one patient and department. An empty list changes nothing.
     * Unsynced rows are cleared before the server rows are written, so the server's copy replaces
     * pending local edits. A SQL error is logged and leaves whatever step had already finished.
     */
    private void updatePatientProperties(List<PatientProperties> properties, long patientId, long deptId) {
        if(ValueUtils.isEmpty(properties)) {
            return ;
        }
        try {
            PatientPropertiesDao dao = (PatientPropertiesDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_PROPERTIES);
            dao.clearNotSynced(patientId, deptId);//删除全部非同步indicator
            dao.createOrUpdate(properties);
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
    }

    /**
     * 从数据库取出患者指标详情/档案详情
     * @param sessions 会话信息（包含病人id，科室id等信息）
     * @param section 指标类型（档案、照片、指标）
     * @return 详情数据集合
     */
    private List<PatientProperties> getProperties(PatientChatSessions sessions, int section) {
        // Rows marked deleted are left out. A SQL error returns null, which getProfileProperties
        // treats like an empty result.
        try {
            PatientPropertiesDao dao = (PatientPropertiesDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_PROPERTIES);
            return dao.queryAllWithoutDeleted(sessions.getPatientId(), sessions.getDeptId(), section);
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
        return null;
    }

    /**
     * 获取病人档案详情
     */
    private List<PatientProperties> getProfileProperties(PatientChatSessions sessions) {
        // Labels of the built-in fields. find() matches substrings, so a server property whose
        // name merely contains one of these words is also hidden. This keeps built-in fields from
        // showing twice.
        Pattern pattern = Pattern.compile("住院号|床位号|姓名|性别|出生日期|联系方式|备注");

        if(sessions != null) {
            List<PatientProperties> properties = getProperties(sessions, 0);
            List<PatientProperties> remoteProperties = new ArrayList<>();
            // Local fields keyed by full type. If two rows share a type, the later one wins.
            SparseArray<PatientProperties> localProperties = new SparseArray<>();
            if(!ValueUtils.isEmpty(properties)) {
                for(PatientProperties p : properties) {
                    if(p.isLocalType()) {
                        localProperties.put(p.getFullType(), p);
                    } else {
                        if(!pattern.matcher(p.getName()).find()) {
                            remoteProperties.add(p);
                        }
                    }
                }
            }
            // Fills each built-in field that has no stored row, so all seven always appear.
            addDefaultProfiles(sessions, localProperties);
            List<PatientProperties> locals = new ArrayList<>();
            // SparseArray iterates in ascending key order, so the built-in fields come out ordered
            // by their type constants.
            for(int i=0;i<localProperties.size();i++) {
                locals.add(localProperties.valueAt(i));
            }
            // The built-in fields are prepended, giving the final order: built-ins first, then
            // server-defined properties in database order.
            remoteProperties.addAll(0, locals);
            return remoteProperties;
        }
        return null;
    }

    /**
     * For each of the seven built-in types with no stored row, builds one from the session with a
     * localized label. Stored rows always win over these defaults. Birthday, phone and remark go
     * through value(); name, hospital number and bed number are set as returned, and gender goes
     * through String.valueOf.
     */
    private void addDefaultProfiles(PatientChatSessions sessions, SparseArray<PatientProperties> localProperties) {
        if(sessions != null) {
            if(localProperties.get(PatientProperties.TYPE_NAME) == null) {
                PatientProperties p = obtainProperties(PatientProperties.TYPE_NAME, sessions);
                p.setName(getViewer().getResString(R.string.name));
                p.setValue(sessions.getCname());
                localProperties.put(PatientProperties.TYPE_NAME, p);
            }
            if(localProperties.get(PatientProperties.TYPE_GENDER) == null) {
                PatientProperties p = obtainProperties(PatientProperties.TYPE_GENDER, sessions);
                p.setName(getViewer().getResString(R.string.gender));
                p.setValue(String.valueOf(sessions.getGender()));
                localProperties.put(PatientProperties.TYPE_GENDER, p);
            }
            if(localProperties.get(PatientProperties.TYPE_BIRTHDAY) == null) {
                PatientProperties p = obtainProperties(PatientProperties.TYPE_BIRTHDAY, sessions);
                p.setName(getViewer().getResString(R.string.birthday));
                p.setValue(value(sessions.getBirthday()));
                localProperties.put(PatientProperties.TYPE_BIRTHDAY, p);
            }
            if(localProperties.get(PatientProperties.TYPE_TELEPHONE) == null) {
                PatientProperties p = obtainProperties(PatientProperties.TYPE_TELEPHONE, sessions);
                p.setName(getViewer().getResString(R.string.contact_style));
                p.setValue(value(sessions.getPhone()));
                localProperties.put(PatientProperties.TYPE_TELEPHONE, p);
            }
            if(localProperties.get(PatientProperties.TYPE_HOSPITAL_NO) == null) {
                PatientProperties p = obtainProperties(PatientProperties.TYPE_HOSPITAL_NO, sessions);
                p.setName(getViewer().getResString(R.string.hospital_number));
                p.setValue(sessions.getHospitalNo());
                localProperties.put(PatientProperties.TYPE_HOSPITAL_NO, p);
            }
            if(localProperties.get(PatientProperties.TYPE_BED_NO) == null) {
                PatientProperties p = obtainProperties(PatientProperties.TYPE_BED_NO, sessions);
                p.setName(getViewer().getResString(R.string.bed_number));
                p.setValue(sessions.getBedNo());
                localProperties.put(PatientProperties.TYPE_BED_NO, p);
            }
            if(localProperties.get(PatientProperties.TYPE_REMARK) == null) {
                PatientProperties p = obtainProperties(PatientProperties.TYPE_REMARK, sessions);
                p.setName(getViewer().getResString(R.string.text_remark));
                p.setValue(value(sessions.getAlias()));
                localProperties.put(PatientProperties.TYPE_REMARK, p);
            }
        }
    }

    /**
     * Keeps null as null, so a missing field stays blank instead of becoming the text "null". For
     * example, value(42) gives "42" and value(null) gives null.
     */
    @Nullable
    private static String value(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 新建PatientProperties实例
     * @param type 指标类型：系统字段等
     * @param sessions 会话信息
     * @return PatientProperties实例
     */
    public PatientProperties obtainProperties(int type, PatientChatSessions sessions) {
        PatientProperties properties = new PatientProperties();
        properties.setType(type);
        properties.setPatientId(sessions.getPatientId());
        properties.setDeptId(sessions.getDepartmentId());
        properties.setSection(mSection);
        properties.setSyncStatus(PatientProperties.STATUS_UPDATE);
        return properties;
    }

    /**
     * Routes by primary sync status. Additions and deletions go to the server only for non-local
     * types; local ones are ignored. An update of a local field goes to updateInfo, and any other
     * update goes to updateProperty. Unknown statuses do nothing.
     */
    public void syncProperty(PatientProperties properties) {
        if(properties == null) {
            return;
        }
        switch (properties.getPrimarySyncStatus()) {
            case PatientProperties.STATUS_ADDITION:
                if(!properties.isLocalType()) {
                    createProperty(properties);
                }
                break;

            case PatientProperties.STATUS_DELETE:
                if(!properties.isLocalType()) {
                    deleteProperty(properties);
                }
                break;

            case PatientProperties.STATUS_UPDATE:
                if(properties.isLocalType()) {
                    updateInfo(Collections.singletonList(properties));
                } else {
                    updateProperty(properties);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Maps each local field to a form key; for example, a name property with value "A" gives
     * {nickName: "A"}. The telephone field is never sent, and non-local entries are skipped. The
     * department comes from the first element. An empty list still sends a request, with no params
     * and a null department.
     */
    private void updateInfo(List<PatientProperties> properties) {
        if(properties == null) {
            return;
        }
        Long deptId = null;
        if(!ValueUtils.isEmpty(properties)) {
            deptId = properties.get(0).getDeptId();
        }
        Map<String, String> params = new HashMap<>();
        for(final PatientProperties p : properties) {
            if(p.isLocalType()) {
                switch (p.getFullType()) {
                    case PatientProperties.TYPE_NAME:
                        params.put("nickName", p.getValue());
                        break;
                    case PatientProperties.TYPE_GENDER:
                        params.put("gender", p.getValue());
                        break;
                    case PatientProperties.TYPE_BIRTHDAY:
                        params.put("birth", p.getValue());
                        break;
                    case PatientProperties.TYPE_TELEPHONE:
                        // phone is not sent
                        break;
                    case PatientProperties.TYPE_HOSPITAL_NO:
                        params.put("hospitalNo", p.getValue());
                        break;
                    case PatientProperties.TYPE_REMARK:
                        params.put("alias", p.getValue());
                        break;
                    case PatientProperties.TYPE_BED_NO:
                        params.put("bedNo", p.getValue());
                        break;
                }
            }
        }
        // Uses the session's patient id, not the property's.
        mService.updateInfo(mSessions.getPatientId(), params, deptId)
                .enqueue(new RequestCallback<PatientProfileViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse xrResponse) {
                        if (xrResponse.isSuccess()) {
                            loadProperties();
                            queryPrimaryProperties();
                        } else {
                            Logger.w2Sys(TAG, xrResponse.getMsg());//记录服务器返回错误
                            getViewer().showInfoDialog(xrResponse.getMsg());
                        }
                    }
                });
    }

    /**
     * A department id of 0 or less is sent as null. The sync status and timestamp are set on the
     * in-memory object before the request, and this method does not persist them.
     */
    private void updateProperty(PatientProperties properties) {
        if(properties == null) {
            return;
        }
        Long deptId = null;
        if(properties.getDeptId() > 0) {
            deptId = properties.getDeptId();
        }
        properties.addSyncStatus(PatientProperties.STATUS_UPDATE);
        properties.setUpdated(ApplicationManager.getAccurateCurrentTime());
        Map<String, String> params = new HashMap<>();
        // Photo properties send their images as JSON with an empty value. Other types send their
        // value, or "" when it is null or empty, so the "value" key is always present.
        if(properties.getType() == PatientProperties.TYPE_PHOTO) {// 照片字段
            params.put("images", properties.getAPIImagesJson());// 病人照片地址
            params.put("value", "");
        } else {
            if(!TextUtils.isEmpty(properties.getValue())) {
                params.put("value", properties.getValue());
            } else {
                params.put("value", "");
            }
        }
        // On success, reloads local data and queries the server for fresh properties. On failure,
        // logs the server message and shows it in a dialog.
        mService.update(properties.getPatientId(), properties.getId(), params, deptId)
                .enqueue(new RequestCallback<PatientProfileViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse xrResponse) {
                        if (xrResponse.isSuccess()) {
                            loadProperties();
                            queryPrimaryProperties();
                        } else {
                            Logger.w2Sys(TAG, xrResponse.getMsg());//记录服务器返回错误
                            getViewer().showInfoDialog(xrResponse.getMsg());
                        }
                    }
                });
    }

    /**
     * Removes the property on the server by its id. The department rule matches updateProperty; on
     * success the local copy is refreshed by reloading and querying the server.
     */
    private void deleteProperty(PatientProperties properties) {
        if(properties == null) {
            return;
        }
        Long deptId = null;
        if(properties.getDeptId() > 0){
            deptId = properties.getDeptId();
        }
        mService.delete(mSessions.getPatientId(), properties.getId(), deptId)
                .enqueue(new RequestCallback<PatientProfileViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse xrResponse) {
                        if (xrResponse.isSuccess()) {
                            loadProperties();
                            queryPrimaryProperties();
                        } else {
                            Logger.w2Sys(TAG, xrResponse.getMsg());//记录服务器返回错误
                            getViewer().showInfoDialog(xrResponse.getMsg());
                        }
                    }
                });
    }

    /**
     * Creates a server-side property from name, value or images, type and section, using the
     * session's patient id. The status and timestamp are set on the object first, as in
     * updateProperty.
     */
    private void createProperty(final PatientProperties properties) {
        properties.addSyncStatus(PatientProperties.STATUS_ADDITION);
        properties.setUpdated(ApplicationManager.getAccurateCurrentTime());
        int type = properties.getType();
        Long deptId = null;
        if (properties.getDeptId() > 0) {
            deptId = properties.getDeptId();
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", properties.getName());
        if(properties.getType() == PatientProperties.TYPE_PHOTO) {// 照片字段
            params.put("images", properties.getAPIImagesJson());// 病人照片地址
            params.put("value", "");
        } else {
            if(!TextUtils.isEmpty(properties.getValue())) {
                params.put("value", properties.getValue());
            } else {
                params.put("value", "");
            }
        }
        // Types 1, 131072 and 262144 are sent as 0 and every other type as itself; for example,
        // type 5 sends "5" and type 131072 sends "0".
        params.put("typ", String.valueOf((type == 1 || type == 131072 || type == 262144) ? 0 : type));
        params.put("section", String.valueOf(properties.getSection()));
        mService.create(mSessions.getPatientId(), params, deptId)
                .enqueue(new RequestCallback<PatientProfileViewer, PatientPropertiesResponse>(getViewer()) {
                    @Override
                    public void onResponse(PatientPropertiesResponse response) {
                        if (response.isSuccess()) {
                            loadProperties();
                            queryPrimaryProperties();
                        } else {
                            Logger.w2Sys(TAG, response.getMsg());//记录服务器返回错误
                            getViewer().showInfoDialog(response.getMsg());
                        }
                    }
                });
    }

}
