/*
 * Downloads voice files into a cache directory and reuses them. Each URL maps to a file named by
 * Md5FileNameGenerator.generate, and cache returns that file at once when it is non-empty.
 * Otherwise cache fetches the URL with a plain Retrofit GET and streams the body into the file
 * through onBody.
 */
package com.landelin.wrapper.http.cache;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.garronor.doctor.provider.util.Md5FileNameGenerator;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 音频文件相关
 */
public class VoiceUtils {

    private static final String TAG = "VoiceUtils";

    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl("http://company.example")
            .build();

    private static final int BUFFER_SIZE = 1024;

    // 获取语音文件的缓存目录
    private static File getVoiceCacheDir(Context context) {
        // Prefers the external cache. If the voice folder there neither exists nor can be created,
        // falls back to a voice folder in the internal cache.
        File cacheDir = context.getExternalCacheDir();
        File voiceDir = new File(cacheDir, "voice");
        if (voiceDir.exists()) {
            return voiceDir;
        } else {
            if (voiceDir.mkdirs()) {
                return voiceDir;
            }
        }

        File internalDir = new File(context.getCacheDir(), "voice");
        internalDir.mkdirs();
        return internalDir;
    }

    // 语音文件
    private static File getVoiceFile(Context context, String url) {
        // The file name is derived from the URL alone, and the cache lookup in cache relies on
        // that mapping.
        return new File(getVoiceCacheDir(context), Md5FileNameGenerator.generate(url));
    }

    /**
     * 缓存 如果有了文件，则直接使用本地的
     */
    @WorkerThread
    public static File cache(Context context, String url) {
        File voiceFile = getVoiceFile(context, url);

        // A zero-length file counts as a miss, so an empty leftover file is downloaded again.
        if (voiceFile.exists() && voiceFile.length() > 0) {
            return voiceFile;
        }

        try {
            // Runs a synchronous execute, hence @WorkerThread. Non-success responses and
            // IOExceptions leave the file untouched, and the returned File may then not exist, so
            // callers should check it.
            Response<ResponseBody> execute = RETROFIT.create(Service.class).cache(url).execute();
            if (execute.isSuccessful()) {
                ResponseBody body = execute.body();
                if (body != null) {
                    onBody(voiceFile, body);
                }
            }
        } catch (IOException e) {
            Logger.w2Sys(TAG, e);
        }

        return voiceFile;
    }

    // 缓存到文件里
    private static void onBody(File voiceFile, ResponseBody body) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = body.byteStream();
            fileOutputStream = new FileOutputStream(voiceFile);
            byte[] data = new byte[BUFFER_SIZE];
            int len;
            // Copies in 1024-byte chunks; on a read error the partial file is removed so it is
            // downloaded again on the next call.
            while ((len = (inputStream.read(data))) != -1) {
                fileOutputStream.write(data, 0, len);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
            Util.closeQuietly(fileOutputStream);
            voiceFile.delete();
        } finally {
            Util.closeQuietly(fileOutputStream);
            // Closing the body on every path releases its underlying stream, whether the copy
            // succeeded or failed.
            body.close();
        }
    }

    private interface Service {
        @GET
        Call<ResponseBody> cache(@Url String url);
    }

}
