/*
 * Holds what a share action needs: type, target platforms, link, title, description, images, a
 * thumbnail URL and free-form extra parameters. Titles, descriptions and links can be overridden
 * per platform through TreeMaps keyed by platform number, with the generic value used as fallback.
 * After sharing, shareTo records the platform, and getCallback then builds a callback call string
 * that reports success and that platform. Links are passed through NetworkUtils.formatHostUrl
 * every time they are read.
 */
package com.garronor.doctor.provider.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Share data
 * 
 */
public class DataShare implements Serializable {
    private static final String TAG = "DataShare";
    /**
     * 分享类型定义
     */
    public interface Type {
        /** 文本 **/
        public final int TEXT = 0;
        /** 图片 **/
        public final int IMAGE = 1;
        /** 音乐 **/
        public final int MUSIC = 2;
        /** 视频 **/
        public final int VIDEO = 3;
        /** 网页 **/
        public final int WEB = 4;
    }

    /** 分享的平台各自拥有参数 **/
    private HashMap<Object, Object> params = new HashMap<>();

    /** 用于网页回调Callback **/
    private String callback;

    /** 分享类型 **/
    private int type = Type.WEB;

    /** 分享平台 **/
    private int[] platforms;

    /** 分享连接 **/
    private String link;

    /** 通用标题 **/
    private String title;

    /** 不同平台的分享标题， see {@link #title} **/
    private TreeMap<Integer, String> titles;

    /**  分享描述 **/
    private String desc;

    /** 不同平台的分享描述 **/
    private TreeMap<Integer, String> descs;

    /** 不同平台,分享连接 **/
    private TreeMap<Integer, String> links;

    /** 多张图片的URL **/
    private List<String> images;

    /** 已分享的平台 **/
    private SharePlatform sharedTo;

    /** 分享来源 **/
    private String platform;

    /** 分享缩略图连接 **/
    @SerializedName("imgUrl")
    private String imgUrl;

    @Override
    public String toString() {
        return "DataShare{" +
                "callback='" + callback + '\'' +
                ", platforms=" + Arrays.toString(platforms) +
                ", link='" + link + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", titles=" + titles +
                ", desc='" + desc + '\'' +
                ", descs=" + descs +
                ", links=" + links +
                ", images=" + images +
                ", sharedTo=" + sharedTo +
                ", params=" + params +
                '}';
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int[] getPlatforms() {
        return platforms;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show up here.
     */
    public void setPlatforms(int[] platforms) {
        this.platforms = platforms;
    }

    /**
     * 取分享连接
     */
    public String getLink() {
        // Formats on each call and logs the result, so the raw stored link is never returned.
        String formated = NetworkUtils.formatHostUrl(link);
        Logger.d(TAG, "linked: " + formated);
        return formated;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 通用title
     *
     * @return String
     */
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 通用描述
     *
     * @return String
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 带上API的返回结果
     *
     * @return String
     */
    public String getCallback() {
        // Appends the result to a copy, so the stored callback stays as the page set it.
        if (callback == null) {
            return null;
        }

        String call = callback;
        if (sharedTo != null) {
            // For a platform whose name() is ABC and callback "cb", returns cb({ success: true,
            // shareTo: 'abc' }); without a recorded platform it returns cb({success:true}).
            call += String.format("({ success: true, shareTo: '%s' })", sharedTo.name().toLowerCase());
        } else {
            call += "({success:true})";
        }

        return call;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    /**
     * 针对不同的平台，不同的分享地址
     */
    public String getLinkByPlatform(int platform) {
        String linkStr = null;
        if (links == null) {
            linkStr = null;
        } else {
            linkStr = links.get(platform);
        }
        String formated = NetworkUtils.formatHostUrl(linkStr == null ? link : linkStr);
        return formated;
    }

    /**
     * 设置不同平台的分享链接
     */
    public void setLinks(TreeMap<Integer, String> links) {
        this.links = links;
    }

    /**
     * 添加额外的参数
     */
    public void putExtra(Object k, Object v) {
        params.put(k, v);
    }

    public Object getExtra(Object k) {
        return params.get(k);
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void shareTo(SharePlatform platform) {
        this.sharedTo = platform;
    }

    public SharePlatform getSharedTo() {
        return this.sharedTo;
    }

    /**
     * A missing or empty per-platform description falls back to the generic one, and a null
     * generic one gives "", so the result is never null.
     */
    public String getDescByPlatform(int platform) {
        String descStr = null;
        if (descs != null) {
            descStr = descs.get(platform);
        }

        if (!TextUtils.isEmpty(descStr)) {
            return descStr;
        } else {
            return getDesc() == null ? "" : getDesc();
        }
    }

    /**
     * Same fallback as getDescByPlatform: empty per-platform titles are skipped and a null generic
     * title becomes "".
     */
    public String getTitleByPlatform(int platform) {
        String titleStr = null;
        if (titles != null) {
            titleStr = titles.get(platform);
        }

        if (!TextUtils.isEmpty(titleStr)) {
            return titleStr;
        } else {
            return getTitle() == null ? "" : getTitle();
        }
    }

    public void setTitles(TreeMap<Integer, String> titles) {
        this.titles = titles;
    }

    public void setDescs(TreeMap<Integer, String> descs) {
        this.descs = descs;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
