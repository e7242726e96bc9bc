/*
 * Builds a map of named parts for an OkHttp multipart request, each value an
 * application/octet-stream RequestBody. Every setter returns the same map so calls can be chained,
 * and calling a setter again replaces its earlier part.
 */
package com.garronor.doctor.provider.dal.pojo.share;

import com.landelin.hippo.throwable.HippoException;
import com.landelin.hippo.utils.io.file.RawFileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Http请求Map封装
 *
 */
public class ShareAPIMap extends HashMap<String, RequestBody> {

    public ShareAPIMap setType(int type) {
        put("typ", requestBody(String.valueOf(type)));
        return this;
    }

    public ShareAPIMap setContent(String content) {
        put("content", requestBody(content));
        return this;
    }

    public ShareAPIMap setMedia(InputStream mediaInputStream) {
        try {
            // available() is passed as the expected length so the stream is read into one byte
            // array; if reading throws IOException or HippoException, the trace is printed and no
            // "media" part is added.
            put("media", requestBody(RawFileUtil.inputStream2Byte(mediaInputStream, false, mediaInputStream.available())));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HippoException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ShareAPIMap setTargetIds(List<Long> targetIds) {
        // A null or empty list leaves the map unchanged, so the request carries no "targetIds"
        // part.
        if (targetIds == null || targetIds.isEmpty()) {
            return this;
        }

        StringBuilder targetIdBuilder = new StringBuilder();
        for (Long id : targetIds) {
            targetIdBuilder.append(",").append(id);
        }
        // Each id was prefixed with a comma, so the first character is dropped: [3, 7] builds
        // ",3,7" and sends "3,7".
        targetIdBuilder.deleteCharAt(0);
        put("targetIds", requestBody(targetIdBuilder.toString()));

        return this;
    }

    private RequestBody requestBody(String content) {
        return RequestBody.create(MediaType.parse("application/octet-stream"), content);
    }

    private RequestBody requestBody(byte[] mediaByte) {
        return RequestBody.create(MediaType.parse("application/octet-stream"), mediaByte);
    }
}
