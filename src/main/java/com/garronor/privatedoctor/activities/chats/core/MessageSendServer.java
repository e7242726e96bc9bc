/*
 * Sends one chat message and blocks the calling worker thread until the send settles or times out.
 * send() arms a one-count latch and then dispatches on the message type. Images and videos are
 * first uploaded through the upload SDK, and voice clips through an HTTP multipart call; the
 * returned URL replaces the message content before sendMessage() pushes the message over the
 * WebSocket stanza. A WebSocket error with a negative code is retried as an HTTP post. onSuccess()
 * and onSendFailure() store the Result and release the latch, so getResult() is read after send()
 * returns.
 */
package com.garronor.privatedoctor.activities.chats.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.pojo.response.UrlResponse;
import com.garronor.doctor.provider.model.BaseChatResponse;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.ImageInfo;
import com.garronor.doctor.provider.model.VideoInfo;
import com.garronor.doctor.provider.model.VoiceInfo;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.network.toolbox.UploadUtil;
import com.garronor.privatedoctor.util.XRMediaUtils;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.tencent.upload.task.impl.VideoUploadTask;
import com.landelin.hippo.utils.ImageUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ChatMessageService;
import com.landelin.wrapper.http.work.service.ChatUploadService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing IUploadTaskListener lets this instance receive the image upload callbacks directly;
 * video uploads use their own anonymous listener instead.
 */
public class MessageSendServer implements IUploadTaskListener {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private static final String TAG = "MessageSendServer";

    /**
     * ERR_TYPE_NORMAL failures produce a Result with a null message; only ERR_TYPE_SERVER failures
     * pass their text through to the Result.
     */
    private static final int ERR_TYPE_NORMAL = 0;

    private static final int ERR_TYPE_SERVER = 1;

    /**
     * Seconds send() waits on the latch before recording a timeout failure.
     */
    private static final int SEND_TIMEOUT = 60;

    /**
     * Selects both the WebSocket field name in sendMessage() and the HTTP endpoint in
     * getTargetApi().
     */
    private XRStanza mStanza;

    private ChatMessage<?> mChatMessage;

    /**
     * Written only by onSuccess() and onSendFailure(); null until one of them runs.
     */
    private Result mResult;

    /**
     * Created in send(); a countDown from either outcome handler releases the thread waiting in
     * send().
     */
    private CountDownLatch mLatch;

    private ChatMessageService mMessageService;

    /**
     * Built lazily by getChatUploadService(), which only the voice path calls.
     */
    @Nullable
    private ChatUploadService mChatUploadService;

    public MessageSendServer(XRStanza stanza, ChatMessage<?> message) {
        mStanza = stanza;
        mChatMessage = message;

        // Created eagerly because the HTTP fallback in sendByHttp() can be needed for any message
        // type.
        mMessageService = XRWrapper.createService(ChatMessageService.class);

    }

    /**
     * Blocks for up to SEND_TIMEOUT seconds, so it must run off the main thread.
     */
    @WorkerThread
    public void send() {
        // The latch must exist before prepareMessage(), because several failure checks call
        // onSendFailure(), and with it countDown, synchronously on this thread.
        mLatch = new CountDownLatch(1);
        prepareMessage();
        try {
            // await returns false when 60 seconds pass without a countDown; that case and an
            // interrupt both become a timeout failure, so getResult() is non-null once send()
            // returns.
            if (!mLatch.await(SEND_TIMEOUT, TimeUnit.SECONDS)) {
                onTimeout();
            }
        } catch (InterruptedException e) {
            onTimeout();
        }
    }

    public Result getResult() {
        return mResult;
    }

    /**
     * Types other than image, voice and video need no upload and go straight to the socket.
     */
    private void prepareMessage() {
        switch (mChatMessage.getMessageType()) {
            case MessageStatus.Type.IMAGE:
                prepareImageMessage();
                break;
            case MessageStatus.Type.VOICE:
                prepareVoiceMessage();
                break;
            case MessageStatus.Type.VIDEO:
                prepareVideoMessage();
                break;
            default:
                sendMessage();
                break;
        }
    }

    private void prepareImageMessage() {
        Logger.w2Sys(TAG, "prepareImageMessage:" + mChatMessage);
        ImageInfo imageInfo = mChatMessage.getImageInfo();
        // Without an ImageInfo, one is rebuilt from the JSON in extra and the content is taken as
        // the local file path; a null parse or bad JSON fails immediately.
        if (imageInfo == null) {
            try {
                imageInfo = GSON.fromJson(mChatMessage.getExtra(), ImageInfo.class);
                if (imageInfo == null) {
                    onSendFailure(ERR_TYPE_NORMAL, "图片信息有误");
                    return;
                }
                imageInfo.setFile(new File(mChatMessage.getContent()));
                mChatMessage.setImageInfo(imageInfo);
            } catch (JsonSyntaxException e) {
                onSendFailure(ERR_TYPE_NORMAL, "图片信息有误");
                return;
            }
        }
        File file = imageInfo.getFile();
        // The content is used as a file only when it looks like an absolute path, that is, when it
        // starts with "/".
        if (file == null) {
            String content = mChatMessage.getContent();
            if (!TextUtils.isEmpty(content) && content.startsWith("/")) {
                file = new File(content);
                imageInfo.setFile(file);
            }
        }
        Logger.w2Sys(TAG, "prepareImageMessage-File:" + file);
        if (file == null || !file.exists()) {
            onSendFailure(ERR_TYPE_NORMAL, "图片文件不存在");
        } else {
            // Non-original images are compressed and uploaded from memory. If compression returns
            // null or throws, control falls through and the uncompressed file is uploaded by path
            // instead.
            if (!imageInfo.isOriginal()) {
                try {
                    byte[] pic = compressImage(file);
                    if (pic != null) {
                        Logger.w2Sys(TAG, "prepareImageMessage-original-false:" + pic.length);
                        PhotoUploadTask photoUploadTask = new PhotoUploadTask(pic, this);
                        // Passing this as the listener routes the result to onUploadSucceed() or
                        // onUploadFailed() below.
                        UploadUtil.INSTANCE.privateUpload(photoUploadTask);
                        return;
                    }
                } catch (Exception e) {
                    Logger.w2Sys(TAG, e);
                }
            }
            Logger.w2Sys(TAG, "prepareImageMessage-original-true:" + file);
            PhotoUploadTask photoUploadTask = new PhotoUploadTask(file.getAbsolutePath(), this);
            UploadUtil.INSTANCE.privateUpload(photoUploadTask);
        }

    }

    /**
     * A video is sent only when its info and an existing file are present. In every other case a
     * failure is reported at once.
     */
    private void prepareVideoMessage() {

        Logger.w2Sys(TAG, "prepareVideoMessage:" + mChatMessage);

        VideoInfo videoInfo = mChatMessage.getVideoInfo();

        if (videoInfo != null) {
            File file = videoInfo.getVideo();
            if (file != null && file.exists()) {

                Log.i(TAG, "video-original:" + file.length());

                // Every non-empty file goes through compression. The compressed file replaces the
                // original only when compression reports success and the output file exists;
                // otherwise the original is uploaded.
                if (file.length() > 0) {

                    Logger.d(TAG, "video file size > 10M, start compress");

                    XRMediaUtils.Result result = XRMediaUtils.compress(file.getAbsolutePath());

                    if (result.success) {

                        File newFile = new File(result.path);

                        if (newFile.exists()) {
                            file = newFile;
                        }

                    }

                }

                // A final copy is needed so the anonymous listener can log the file on failure.
                final File uploadFile = file;
                VideoAttr attr = new VideoAttr();

                attr.isCheck = false;
                // The title and the remote path each get their own random UUID, so the uploaded
                // file name differs from the title.
                attr.title = UUID.randomUUID().toString() + ".mp4";
                attr.desc = "video" + attr.title;

                VideoUploadTask task = new VideoUploadTask("video", uploadFile.getAbsolutePath(), "/" + UUID.randomUUID().toString() + ".mp4", "", attr, new IUploadTaskListener() {
                    @Override
                    public void onUploadStateChange(ITask.TaskState state) {
                        Logger.d2Sys(TAG, "Video state=" + state);
                    }

                    @Override
                    public void onUploadProgress(long total, long sent) {
                        Logger.d2Sys(TAG, "Video process=" + sent);
                    }

                    @Override
                    public void onUploadSucceed(FileInfo info) {
                        Logger.w2Sys(TAG, "Info" + (info != null ? info.url : null));
                        if (info != null) {
                            String url = info.url;
                            if (url == null) {
                                url = "";
                            }
                            // A null URL becomes an empty string. Unlike images, the video URL is
                            // sent unchanged.
                            mChatMessage.setContent(url);
                            sendMessage();
                        } else {
                            onSendFailure(ERR_TYPE_NORMAL, "视频上传失败，FileInfo is null.");
                        }
                    }

                    @Override
                    public void onUploadFailed(int errorCode, String errorMsg) {
                        Logger.d2Sys(TAG, String.format(Locale.CHINA, "上传失败:[%d]%s:%s", errorCode, errorMsg, uploadFile.getAbsoluteFile()));
                        onSendFailure(ERR_TYPE_NORMAL, String.format(Locale.CHINA, "视频上传失败：[%d] %s", errorCode, errorMsg));
                    }
                });

                UploadUtil.INSTANCE.uploadVideoTask(task);
                return;
            }
        }
        // Reached when the message has no VideoInfo, or its file is null or does not exist.
        onSendFailure(ERR_TYPE_NORMAL, "视频文件不存在");



    }

    /**
     * Mirrors the image path: VoiceInfo is rebuilt from extra when absent, with the content as the
     * local file path, and the file is then uploaded.
     */
    private void prepareVoiceMessage() {

        VoiceInfo voiceInfo = mChatMessage.getVoiceInfo();

        if (voiceInfo == null) {
            try {
                voiceInfo = GSON.fromJson(mChatMessage.getExtra(), VoiceInfo.class);
                if (voiceInfo == null) {
                    onSendFailure(ERR_TYPE_NORMAL, "语音信息有误");
                    return;
                }
                voiceInfo.setFile(new File(mChatMessage.getContent()));
                voiceInfo.setDuration(voiceInfo.getDuration());
                mChatMessage.setVoiceInfo(voiceInfo);
            } catch (JsonSyntaxException e) {
                onSendFailure(ERR_TYPE_NORMAL, "语音信息有误");
                return;
            }
        }

        // A null or missing file is reported as a failure inside uploadVoice().
        uploadVoice(voiceInfo.getFile());

    }

    /**
     * The message is serialized to a JSON tree and placed under the stanza's field name; the
     * socket reply is parsed as a BaseMessage.
     */
    private void sendMessage() {
        JsonElement data = GSON.toJsonTree(mChatMessage);
        XRWSRequest
                .with(mStanza)
                .putExtra(mStanza.getFieldName(), data)
                .send(new XRWSTransformCallback<BaseMessage>(TypeToken.get(BaseMessage.class)) {
                    @Override
                    public void onResponse(BaseMessage response) {
                        // The server's deliverId and extra are copied into the local message
                        // before success is recorded, so the Result carries the server-assigned
                        // values.
                        mChatMessage.setDeliverId(response.getDeliverId());
                        mChatMessage.setExtra(response.getExtra());
                        onSuccess();
                    }

                    @Override
                    public void onError(XRPacket error) {
                        Logger.w2Sys(TAG, "WS 发送消息失败：" + error.getMessage());
                        // A negative error code triggers a retry over HTTP; any other code counts
                        // as a server error whose message reaches the Result.
                        if (error.getCode() < 0) {
                            sendByHttp();
                        } else {
                            onSendFailure(ERR_TYPE_SERVER, error.getMessage());
                        }

                    }
                });
    }

    @Override
    public void onUploadStateChange(ITask.TaskState state) {
        Logger.w2Sys(TAG, "onUploadStateChange:" + state);
    }

    @Override
    public void onUploadProgress(long total, long sent) {

    }

    /**
     * Handles image uploads only. The "/original" segment is removed from the URL, so
     * "a/original/b.jpg" becomes "a/b.jpg", and a null URL becomes an empty string.
     */
    @Override
    public void onUploadSucceed(FileInfo info) {
        if (info != null) {
            String url = info.url;
            if (url == null) {
                url = "";
            }
            mChatMessage.setContent(url.replace("/original", ""));
            sendMessage();
        } else {
            onSendFailure(ERR_TYPE_NORMAL, "图片删除成功，FileInfo is null.");
        }
    }

    @Override
    public void onUploadFailed(int errorCode, String errorMsg) {
        onSendFailure(ERR_TYPE_NORMAL, String.format(Locale.CHINA, "图片上传失败：[%d] %s", errorCode, errorMsg));
    }

    /**
     * Returns null for a missing file or when ImageUtils yields no stream. Otherwise it reads the
     * stream into a buffer sized by available(), and the finally block closes the stream on every
     * path.
     */
    private byte[] compressImage(File file) throws Exception {
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream exInputStream = ImageUtils.compressImage(file.getAbsolutePath(), 800, 800, 500);
        if (exInputStream != null) {
            try {
                byte[] buffer = new byte[exInputStream.available()];
                exInputStream.read(buffer);
                return buffer;
            } finally {
                exInputStream.close();
            }
        }
        return null;
    }

    /**
     * Sends the file as a multipart part named "media" with the file's own name. A non-2xx reply,
     * a null body, a body flagged unsuccessful and a network failure each end in onSendFailure();
     * only the unsuccessful body counts as a server error.
     */
    public void uploadVoice(File soundFile) {
        if (soundFile == null || !soundFile.exists()) {
            onSendFailure(ERR_TYPE_NORMAL, "语音文件不存在");
            return;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), soundFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("media", soundFile.getName(), requestBody);
        // The call is asynchronous; the worker thread stays parked on the latch until one of these
        // callbacks settles the send.
        getChatUploadService().updateVoice(part).enqueue(new Callback<UrlResponse>() {
            @Override
            public void onResponse(Call<UrlResponse> call, Response<UrlResponse> response) {
                if (response.isSuccessful()) {
                    UrlResponse urlResponse = response.body();
                    if (urlResponse != null) {
                        if (urlResponse.isSuccess()) {
                            onVoiceUrl(urlResponse.getUrl());
                        } else {
                            onSendFailure(ERR_TYPE_SERVER, urlResponse.getMsg());
                        }

                    } else {
                        onSendFailure(ERR_TYPE_NORMAL, "Body is null.");
                    }

                } else {
                    onSendFailure(ERR_TYPE_NORMAL, "语音上传失败：" + response.message());

                }
            }

            @Override
            public void onFailure(Call<UrlResponse> call, Throwable t) {
                Logger.w2Sys(TAG, t);
                onSendFailure(ERR_TYPE_NORMAL, "语音上传失败");
            }
        });
    }

    /**
     * The uploaded URL replaces the local path in the content, so the socket message carries the
     * remote address.
     */
    private void onVoiceUrl(String url) {
        mChatMessage.setContent(url);
        sendMessage();
    }

    /**
     * Created once per instance on first use and reused afterwards.
     */
    @NonNull
    private ChatUploadService getChatUploadService() {
        if (mChatUploadService == null) {
            mChatUploadService = XRWrapper.createServiceWithoutWNS(ChatUploadService.class);
        }
        return mChatUploadService;
    }

    /**
     * 将消息发送到服务器
     */
    private void sendByHttp() {

        Logger.w2Sys(TAG, "SendMessageByHttp");

        // Every field goes as a plain octet-stream part; extra is added only when it is non-null.
        Map<String, RequestBody> body = new HashMap<>();

        body.put("typ", RequestBody.create(MediaType.parse("application/octet-stream"), String.valueOf(mChatMessage.getMessageType())));
        body.put("guid", RequestBody.create(MediaType.parse("application/octet-stream"), mChatMessage.getGuid()));
        body.put("stanzaGuid", RequestBody.create(MediaType.parse("application/octet-stream"), mChatMessage.getGuid()));
        body.put("content", RequestBody.create(MediaType.parse("application/octet-stream"), mChatMessage.getContent()));
        if (mChatMessage.getExtra() != null) {
            body.put("extra", RequestBody.create(MediaType.parse("application/octet-stream"), mChatMessage.getExtra()));
        }

        // The department id may be null, which happens for any stanza other than
        // DEPARTMENT_MESSAGE.
        mMessageService.send(getTargetApi(), body, getDepartmentId()).enqueue(new Callback<BaseChatResponse>() {
            @Override
            public void onResponse(Call<BaseChatResponse> call, Response<BaseChatResponse> response) {
                if (response.isSuccessful()) {
                    BaseChatResponse body = response.body();
                    if (body != null) {
                        if (body.isSuccess()) {
                            BaseMessage message = body.getMessage();
                            // A successful body without a message still counts as success; the
                            // local deliverId and extra are then left as they were.
                            if (message != null) {
                                mChatMessage.setDeliverId(message.getDeliverId());
                                mChatMessage.setExtra(message.getExtra());
                            }
                            onSuccess();
                        } else {
                            onSendFailure(ERR_TYPE_SERVER, body.getMsg());
                        }
                    } else {
                        onSendFailure(ERR_TYPE_NORMAL, "HTTP 发送消息失败，" + response.message());
                    }
                } else {
                    onSendFailure(ERR_TYPE_NORMAL, "HTTP 发送消息失败，" + response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseChatResponse> call, Throwable t) {
                Logger.w2Sys(TAG, t);
                onSendFailure(ERR_TYPE_NORMAL, "HTTP 发送消息失败");
            }
        });

    }

    /**
     * Builds the absolute HTTP endpoint from the stanza and the recipient id. For example,
     * PATIENT_MESSAGE with to = 42 gives the base URL plus "/patient/42/chat". DEPARTMENT_MESSAGE
     * shares the patient path, and unlisted stanzas get the base URL alone.
     */
    private String getTargetApi() {
        String api = "";
        long to = mChatMessage.getTo();
        switch (mStanza) {
            case SUPPORT_MESSAGE:
                api = "/support";
                break;
            case PATIENT_MESSAGE:
            case DEPARTMENT_MESSAGE:
                api = "/patient/{patientId}/chat".replace("{patientId}", String.valueOf(to));
                break;
            case GROUP_CHAT_MESSAGE:
                api = "/groupchat/{groupId}/chat".replace("{groupId}", String.valueOf(to));
                break;
            case FRIEND_MESSAGE:
                api = "/friend/{friendId}/chat".replace("{friendId}", String.valueOf(to));
                break;
            default:
                break;
        }
        return XRWrapper.getNetConfig().getBaseUrl() + api;
    }

    /**
     * Returns the login user's department id only for DEPARTMENT_MESSAGE when a user is logged in
     * and the id is positive; in every other case it returns null.
     */
    private Long getDepartmentId() {
        if (mStanza == XRStanza.DEPARTMENT_MESSAGE) {
            DoctorViewModel user = ApplicationManager.getLoginUser();
            if (user != null) {
                long deptId = user.getDeptId();
                if (deptId > 0) {
                    return deptId;
                }
            }
        }
        return null;
    }

    /**
     * A successful Result carries no message text.
     */
    private void onSuccess() {
        mChatMessage.setSendStatus(MessageStatus.SendStatus.SUCCESS);
        mResult = new Result(true, null, mChatMessage);
        mLatch.countDown();
    }

    /**
     * The message text is kept only for ERR_TYPE_SERVER; a timeout, for example, yields
     * Result(false, null, message). The message is marked FAILED in both cases.
     */
    private void onSendFailure(int errType, String errMessage) {
        Logger.w2Sys(TAG, "消息发送失败：" + errMessage);
        mChatMessage.setSendStatus(MessageStatus.SendStatus.FAILED);
        mResult = new Result(false, errType == ERR_TYPE_SERVER ? errMessage : null, mChatMessage);
        mLatch.countDown();
    }

    private void onTimeout() {
        onSendFailure(ERR_TYPE_NORMAL, "发送超时");
    }

    /**
     * Serializable so MessageSendService can put it in a broadcast Intent extra.
     */
    public static class Result implements Serializable {

        private boolean success;

        private String message;

        private ChatMessage<?> chatMessage;

        public Result(boolean success, String message, ChatMessage<?> chatMessage) {
            this.success = success;
            this.message = message;
            this.chatMessage = chatMessage;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public ChatMessage<?> getChatMessage() {
            return chatMessage;
        }
    }
}
