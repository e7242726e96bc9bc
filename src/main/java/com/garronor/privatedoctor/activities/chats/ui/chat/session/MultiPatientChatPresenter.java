/*
 * Sends one message to many patients at once and loads what the compose screen needs. loadSession,
 * or queryTask, which first refreshes the stored group-send task from the server, resolves the
 * target patients from the local database. It keeps the result in multiChatSessions, and
 * buildBaseInfo reads that field, so a session must have loaded before any prepare or send call.
 * Text goes straight to sendMessage. Images and voice are uploaded first, and the returned URL
 * replaces the local path as the content before sendMessage posts a multipart request. Database
 * and image work runs on the io scheduler, and results reach the viewer on the main thread.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import android.content.Context;
import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.GroupSendTaskDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Features;
import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.message.GroupSendTask;
import com.garronor.doctor.provider.dal.pojo.response.UrlResponse;
import com.garronor.doctor.provider.dal.pojo.response.survey.MultiSendSurveyResponse;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.ImageInfo;
import com.garronor.doctor.provider.model.VoiceInfo;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.MultiChatSessions;
import com.garronor.privatedoctor.activities.common.image.ImageUtils;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.network.toolbox.UploadUtil;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.ChatUploadService;
import com.landelin.wrapper.http.work.service.MultiChatService;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class MultiPatientChatPresenter extends Presenter<MultiPatientChatViewer> {

    private static final String TAG = "MultiPatientChatPresent";
    /**
     * Serializes only fields marked with Gson's Expose annotation; it builds the JSON "extra"
     * payload for voice and image messages.
     */
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    /**
     * Stays null until loadSession's subscriber runs on the main thread; buildBaseInfo
     * dereferences it.
     */
    private MultiChatSessions multiChatSessions;

    public MultiPatientChatPresenter(MultiPatientChatViewer viewer) {
        super(viewer);
    }

    /**
     * Builds the session on the io thread. If a stored task matches taskId, its patient ids are
     * used; otherwise the ids argument is used. A positive deptId reads from the
     * department-patient table instead of the general patient table. On any exception the error is
     * logged and the partly filled session is still delivered.
     */
    public void loadSession(final long[] ids, final long deptId, final long taskId) {
        // The empty string is only a seed value to start the chain; observeOn moves the map step
        // onto the io scheduler.
        subscribe(Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Func1<String, MultiChatSessions>() {
                    @Override
                    public MultiChatSessions call(String s) {
                        MultiChatSessions sessions = new MultiChatSessions();
                        GroupSendTaskDao groupSendTaskDao;
                        try {
                            groupSendTaskDao = (GroupSendTaskDao) DatabaseHelper.getXDao(DaoAlias.GROUP_SEND_TASK);
                            GroupSendTask groupSendTask = groupSendTaskDao.queryForId(taskId);
                            List<Long> patientIds = new ArrayList<>();
                            List<BasePatient> basePatients = new ArrayList<>();
                            if (deptId > 0) {
                                DeptPatientDao dao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                                basePatients.addAll(dao.queryPatientByIdList(deptId, ValueUtils.asList((groupSendTask == null)? ids : ValueUtils.toLongArray(groupSendTask.getPatientIds()))));
                            } else {
                                PatientDao patientDao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
                                basePatients.addAll(patientDao.queryPatientByIdList(ValueUtils.asList((groupSendTask == null) ? ids : ValueUtils.toLongArray(groupSendTask.getPatientIds()))));
                            }
                            // Each id and name is written after a separator, and the first
                            // character is removed afterwards. Example: patients 7 "A" and 9 "B"
                            // give targetIds "7,9" and targetNames "A，B", with a full-width comma
                            // between names. No patients gives two empty strings.
                            StringBuilder patientIdStringBuilder = new StringBuilder();
                            StringBuilder patientNames = new StringBuilder();
                            for (BasePatient basePatient : basePatients) {
                                patientIds.add(basePatient.getId());
                                patientIdStringBuilder.append(",");
                                patientIdStringBuilder.append(basePatient.getId());
                                patientNames.append("，");
                                patientNames.append(basePatient.getDisplayName());
                            }
                            if (patientIdStringBuilder.length() > 0) {
                                patientIdStringBuilder.deleteCharAt(0);
                            }
                            if (patientNames.length() > 0) {
                                patientNames.deleteCharAt(0);
                            }
                            // The ids come from the patients actually found in the database, so
                            // ids with no local row drop out of both the array and the joined
                            // strings.
                            sessions.setIds(ValueUtils.toLongArray(patientIds));
                            sessions.setDeptId(deptId);
                            sessions.setTargetIds(patientIdStringBuilder.toString());
                            sessions.setTargetNames(patientNames.toString());
                            // Left at the MultiChatSessions default unless taskId is positive.
                            if (taskId > 0) {
                                sessions.setTaskId(taskId);
                            }
                        } catch (Exception e) {
                            Logger.w2Sys(TAG, e);
                        }
                        return sessions;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MultiChatSessions>() {
                    @Override
                    public void call(MultiChatSessions multiChatSessions) {
                        // Stored before notifying the viewer, so the viewer's callback can
                        // immediately build messages through buildBaseInfo.
                        MultiPatientChatPresenter.this.multiChatSessions = multiChatSessions;
                        getViewer().onChatSessionLoad(multiChatSessions);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG, throwable);
                    }
                }));
    }

    /**
     * Delivers at most count pictures from the "所有图片" album. Example: count 20 with 50 images
     * gives the first 20 as a subList view. The viewer receives null when the image map or that
     * album is missing.
     */
    public void loadPictures(final int count) {
        // The context is read on the calling thread when the chain is built; only the image scan
        // runs on io.
        subscribe(Observable.just(getViewer().getContext())
                .observeOn(Schedulers.io())
                .map(new Func1<Context, List<PictureInfo>>() {
                    @Override
                    public List<PictureInfo> call(Context context) {
                        HashMap<String, List<PictureInfo>> pictureInfoHashMap = ImageUtils.obtainImages(context);
                        if (pictureInfoHashMap != null) {
                            List<PictureInfo> pictureInfo = pictureInfoHashMap.get("所有图片");
                            return (pictureInfo != null && pictureInfo.size() > count) ?
                                    pictureInfo.subList(0, count) : pictureInfo;
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PictureInfo>>() {
                    @Override
                    public void call(List<PictureInfo> pictureInfos) {
                        getViewer().onPhotosLoad(pictureInfos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                }));
    }

    /**
     * Splits the stored feature items into favourites (position 1) and minor items (any other
     * position). When stored features or their item list are absent, it falls back to defaults.
     */
    public void updateFeatures(final Pair<List<InputMoreItem>, List<InputMoreItem>> defaults,
                                final boolean isMini) {
        subscribe(Observable.just(defaults)
                .observeOn(Schedulers.io())
                .map(new Func1<Pair<List<InputMoreItem>, List<InputMoreItem>>, Pair<List<InputMoreItem>, List<InputMoreItem>>>() {
                    @Override
                    public Pair<List<InputMoreItem>, List<InputMoreItem>> call(Pair<List<InputMoreItem>, List<InputMoreItem>> pair) {
                        Features features = (Features) Preferences.FEATURES.getObjectSync();
                        if (features != null) {
                            // The count argument passed to getInputMoreItems depends only on
                            // isMini.
                            List<InputMoreItem> inputMoreItems = features.getInputMoreItems(isMini ? 5 : 4);
                            if (inputMoreItems != null) {
                                List<InputMoreItem> favourites = new ArrayList<>();
                                List<InputMoreItem> minor = new ArrayList<>();
                                for (InputMoreItem inputMoreItem : inputMoreItems) {
                                    if (inputMoreItem.getPosition() == 1) {
                                        favourites.add(inputMoreItem);
                                    } else {
                                        minor.add(inputMoreItem);
                                    }
                                }
                                // Favourites are capped only when there are minor items. They are
                                // trimmed to five and MINI_MORE is appended, so the panel shows at
                                // most six. Example: eight favourites and two minor items leave
                                // five favourites plus MINI_MORE. With no minor items the
                                // favourites list is returned untrimmed.
                                if (!ValueUtils.isEmpty(minor)) {
                                    while (favourites.size() >= 6) {
                                        favourites.remove(favourites.size() - 1);
                                    }
                                    favourites.add(InputMoreItems.MINI_MORE);
                                }
                                return Pair.create(favourites, minor);
                            }
                        }
                        return defaults;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<List<InputMoreItem>, List<InputMoreItem>>>() {
                    @Override
                    public void call(Pair<List<InputMoreItem>, List<InputMoreItem>> listListPair) {
                        // Guards against a null defaults pair coming through the fallback path.
                        if (listListPair != null) {
                            getViewer().onInputMoreItems(listListPair.first, listListPair.second);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG, throwable);
                    }
                }));
    }

    /**
     * The loading dialog stays up on the upload path; only the missing-file and compression-failure
     * branches close it here.
     */
    public void uploadPhoto(ImageInfo imageInfo, final GroupSendTask groupSendTask) {
        // The dialog opens before the file check, so the missing-file branch below has to close
        // it.
        getViewer().showLoadingDialog("发送中");
        File file = imageInfo.getFile();
        if (file != null && file.exists())
        {
            // Original images are uploaded directly from their path on the calling thread; other
            // images are compressed on the io scheduler first.
            if (imageInfo.isOriginal())
            {
                UploadUtil.INSTANCE.privateUpload(new PhotoUploadTask(file.getAbsolutePath(), uploadListener(groupSendTask)));
            } else {
                Observable.just(file)
                        .observeOn(Schedulers.io())
                        .subscribe(new Action1<File>() {
                            @Override
                            public void call(File file) {
                                try {
                                    byte[] bytes = compressImage(file);
                                    // A null result from compressImage starts no upload.
                                    if (bytes != null) {
                                        UploadUtil.INSTANCE.privateUpload(new PhotoUploadTask(bytes, uploadListener(groupSendTask)));
                                    }
                                } catch (Exception e) {
                                    Logger.w2Sys(TAG, e);
                                    // The catch block runs on the io thread, so the dialog and
                                    // toast calls are posted to a main-thread worker.
                                    AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                        @Override
                                        public void call() {
                                            getViewer().cancelLoadingDialog();
                                            getViewer().showToastMessage("图片上传失败");
                                        }
                                    });
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e2Sys(TAG, throwable);
                            }
                        });
            }
        } else {
            getViewer().cancelLoadingDialog();
            getViewer().showToastMessage("图片文件不存在");
        }
    }

    /**
     * Listener shared by both image upload paths. Progress and state changes are ignored; only
     * success and failure matter.
     */
    private IUploadTaskListener uploadListener(final GroupSendTask groupSendTask) {
        return new IUploadTaskListener() {
            @Override
            public void onUploadStateChange(ITask.TaskState taskState) {

            }

            @Override
            public void onUploadProgress(long l, long l1) {

            }

            @Override
            public void onUploadSucceed(FileInfo fileInfo) {
                // A null fileInfo produces no send and no message.
                if (fileInfo != null) {
                    String url = fileInfo.url;
                    if (url == null) {
                        url = "";
                    }
                    // Every "/original" in the URL is removed before the URL is sent as content.
                    // Example: "…/abc/original" becomes "…/abc". A null URL is sent as an empty
                    // string.
                    groupSendTask.setContent(url.replace("/original", ""));
                    sendMessage(groupSendTask);
                }
            }

            @Override
            public void onUploadFailed(int i, String s) {
                getViewer().cancelLoadingDialog();
                getViewer().showToastMessage("图片上传失败");
            }
        };
    }

    /**
     * Returns null when the file is missing or the library returns no stream. Width and height
     * limits are passed as Float.MAX_VALUE alongside 500. The byte array is sized by available()
     * and filled by a single read. The stream is closed in finally even if reading throws.
     */
    private byte[] compressImage(File file) throws Exception {
        byte[] bytes = null;
        if (file != null && file.exists()) {
            InputStream inputStream = com.landelin.hippo.utils.ImageUtils.compressImage(file.getAbsolutePath(),
                    Float.MAX_VALUE, Float.MAX_VALUE, 500);
            if (inputStream != null) {
                try {
                    bytes = new byte[inputStream.available()];
                    inputStream.read(bytes);
                } finally {
                    inputStream.close();
                }
            }
        }
        return bytes;
    }

    /**
     * Starts a task from the loaded session with patient names, ids, department, task id and an
     * accurate creation time. The caller sets the type and content. The guid string is generated
     * from the number of resolved patient ids.
     */
    public GroupSendTask.Builder buildBaseInfo() {
        return new GroupSendTask.Builder()
                .setPatientNames(multiChatSessions.getTargetNames())
                .setPatientIds(multiChatSessions.getTargetIds())
                .setGuid(getGuids(multiChatSessions.getIds().length))
                .setDepartId(multiChatSessions.getDeptId())
                .setTaskId(multiChatSessions.getTaskId())
                .setCreated(ApplicationManager.getAccurateCurrentTime());
    }

    public void prepareTextMessage(String text) {
        getViewer().showLoadingDialog("发送中");
        // Type 0 marks text; its content needs no upload, so it goes straight to sendMessage.
        GroupSendTask groupSendTask = buildBaseInfo().setTyp(0).setContent(text).build();
        sendMessage(groupSendTask);
    }

    public void prepareVoiceMessage(VoiceInfo voiceInfo) {
        Map<String, Object> extra = new HashMap<>();
        // The duration is rounded to a whole number and sent as JSON, for example {"duration":12}.
        // The content starts as the local path and is replaced by the uploaded URL in uploadVoice.
        extra.put("duration", Math.round(voiceInfo.getDuration()));
        GroupSendTask groupSendTask = buildBaseInfo().setTyp(2)
                .setContent(voiceInfo.getPath()).setExtra(GSON.toJson(extra)).build();
        uploadVoice(voiceInfo, groupSendTask);
    }

    public void sendArticleMessage(final long id) {
        getViewer().showLoadingDialog("发送中");
        // A negative id returns here after the dialog has already been shown.
        if (id < 0) return;
        MultiChatService chatService = XRWrapper.createService(MultiChatService.class);
        // The department id is sent only when the session reports itself as a department session;
        // otherwise null is passed.
        enqueue(chatService.multiSendSurvey(ValueUtils.asList(multiChatSessions.getIds()), 1, id, multiChatSessions.isDept() ? multiChatSessions.getDeptId() : null), new RequestCallback<MultiPatientChatViewer, XRCommonResponse<MultiSendSurveyResponse>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<MultiSendSurveyResponse> response) {
                if (response.isSuccess()) {
                    MultiPatientChatPresenter.this.getViewer().onSendSuccess();
                } else {
                    MultiPatientChatPresenter.this.getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

    public void prepareImageMessage(ImageInfo imageInfo) {
        // Type 1 marks an image. The local absolute path is a placeholder that the upload listener
        // overwrites with the uploaded URL, and the extra field carries the Expose-marked
        // ImageInfo fields as JSON.
        GroupSendTask groupSendTask = buildBaseInfo().setTyp(1)
                .setContent(imageInfo.getFile().getAbsolutePath())
                .setExtra(GSON.toJson(imageInfo))
                .build();
        uploadPhoto(imageInfo, groupSendTask);
    }

    /**
     * Posts the task as multipart parts, each string wrapped as an octet-stream body. It can run
     * directly from the text path or from upload callbacks.
     */
    public void sendMessage(GroupSendTask groupSendTask) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put("typ", getRequestBody(String.valueOf(groupSendTask.getTyp())));
        requestBodyMap.put("guids", getRequestBody(groupSendTask.getGuid()));
        requestBodyMap.put("targetIds", getRequestBody(groupSendTask.getPatientIds()));
        requestBodyMap.put("content", getRequestBody(groupSendTask.getContent()));
        // The taskId part is taken from the task's own id and included only when positive.
        if (groupSendTask.getId() > 0) {
            requestBodyMap.put("taskId", getRequestBody(String.valueOf(groupSendTask.getId())));
        }
        requestBodyMap.put("messageSource", getRequestBody(String.valueOf(1)));
        // The extra part is omitted when empty, as for text messages.
        if (!ValueUtils.isEmpty(groupSendTask.getExtra())) {
            requestBodyMap.put("extra", getRequestBody(groupSendTask.getExtra()));
        }
        MultiChatService chatService = XRWrapper.createService(MultiChatService.class);
        // A positive department id is passed as the second argument; otherwise null is passed.
        enqueue(chatService.sendMessage(requestBodyMap,groupSendTask.getDepartId() > 0? groupSendTask.getDepartId(): null), new RequestCallback<MultiPatientChatViewer, XRResponse>(getViewer()) {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(XRResponse msg) {
                if (msg.isSuccess()) {
                    MultiPatientChatPresenter.this.getViewer().onSendSuccess();
                } else {
                    MultiPatientChatPresenter.this.getViewer().showToastMessage(msg.getMsg());
                }
            }
        });
    }

    public RequestBody getRequestBody(String body) {
        return RequestBody.create(MediaType.parse("application/octet-stream"), body);
    }

    /**
     * Joins freshly generated random UUIDs with commas, one per loop pass from size down to zero,
     * then removes the leading comma.
     */
    public String getGuids(int size) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = size; i >= 0; --i) {
            stringBuilder.append(",");
            stringBuilder.append(UUID.randomUUID().toString());
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(0);
        }
        return stringBuilder.toString();
    }

    /**
     * Uploads the voice file as the "media" part under its own file name. On success the returned
     * URL becomes the content and sendMessage posts it; on failure the server message is shown. A
     * missing file closes the dialog and shows a toast.
     */
    public void uploadVoice(VoiceInfo voiceInfo, final GroupSendTask groupSendTask) {
        File voice = voiceInfo.getFile();
        getViewer().showLoadingDialog("发送中");
        if (voice != null && voice.exists()) {
            ChatUploadService chatService = XRWrapper.createService(ChatUploadService.class);
            MultipartBody.Part part = MultipartBody.Part.createFormData("media", voice.getName(),
                    MultipartBody.create(MediaType.parse("application/octet-stream"), voice));
            enqueue(chatService.updateVoice(part), new RequestCallback<MultiPatientChatViewer, UrlResponse>(getViewer()) {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(UrlResponse response) {
                    if (response.isSuccess()) {
                        groupSendTask.setContent(response.getUrl());
                        sendMessage(groupSendTask);
                    } else {
                        MultiPatientChatPresenter.this.getViewer().showToastMessage(response.getMsg());
                    }
                }
            });
        } else {
            getViewer().cancelLoadingDialog();
            getViewer().showToastMessage("语音文件不存在");
        }
    }

    /**
     * Fetches the task from the server, then always calls loadSession, whether the request
     * succeeds, fails or returns an unsuccessful response.
     */
    public void queryTask(final long[] patientIds, final Long deptId, final Long taskId) {
        MultiChatService chatService = XRWrapper.createService(MultiChatService.class);
        enqueue(chatService.queryGroupTask(taskId), new RequestCallback<MultiPatientChatViewer, XRCommonResponse<GroupSendTask>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<GroupSendTask> msg) {
                loadSession(patientIds, deptId, taskId);
            }

            @Override
            public void onResponseBackground(XRCommonResponse<GroupSendTask> msg) {
                // Saves only successful responses; loadSession then reads the task back by taskId
                // from the same table.
                if (msg.isSuccess()) {
                    saveGroupSendTask(msg);
                }
            }

            @Override
            public boolean hasBackground() {
                return true;
            }

            @Override
            public void onFailure(Throwable e) {
                // The base failure handling runs first; loadSession then falls back to whatever is
                // stored locally and the passed ids.
                super.onFailure(e);
                loadSession(patientIds, deptId, taskId);
            }
        });
    }

    /**
     * Resolves the task's patient ids against the local department or general patient table and
     * joins their display names with a full-width comma. It stores those names on the task and
     * inserts or updates it. A null data payload writes nothing. A SQLException is printed and
     * swallowed; other exceptions propagate to the caller.
     */
    private void saveGroupSendTask(XRCommonResponse<GroupSendTask> xrCommonResponse) {
        final GroupSendTask groupSendTask = xrCommonResponse.getData();
        if (groupSendTask != null) {
            try {
                GroupSendTaskDao groupSendTaskDao = (GroupSendTaskDao) DatabaseHelper.getXDao(DaoAlias.GROUP_SEND_TASK);
                List<BasePatient> basePatients = new ArrayList<>();
                if (groupSendTask.getDepartId() > 0) {
                    DeptPatientDao deptPatientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                    basePatients.addAll(deptPatientDao.queryPatientByIdList(groupSendTask.getDepartId(), ValueUtils.asList(ValueUtils.toLongArray(groupSendTask.getPatientIds()))));
                } else {
                    PatientDao patientDao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
                    basePatients.addAll(patientDao.queryPatientByIdList(ValueUtils.asList(ValueUtils.toLongArray(groupSendTask.getPatientIds()))));
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (BasePatient basePatient : basePatients) {
                    stringBuilder.append("，");
                    stringBuilder.append(basePatient.getDisplayName());
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(0);
                }
                groupSendTask.setPatientNames(stringBuilder.toString());
                groupSendTaskDao.createOrUpdate(groupSendTask);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
