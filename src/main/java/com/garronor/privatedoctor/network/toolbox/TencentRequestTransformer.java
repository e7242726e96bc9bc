/*
 * Rewrites Picasso image requests aimed at two image hosts so they carry resize or crop query
 * parameters and a signature, and offers static helpers that build such URIs from plain strings.
 * transformRequest keeps only http/https requests, turns the request's centerCrop/centerInside
 * flags into a mode, and passes the URI to one of the generateUrl overloads. createUri first runs
 * resize, which may add a pixel-size path segment, and then generateUrl. createOriginalUri appends
 * "/original" and a "?sign=" parameter. Each signature is read from UploadUtil.INSTANCE at the
 * moment a URL is built.
 */
package com.garronor.privatedoctor.network.toolbox;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garronor.doctor.provider.util.NetworkUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class TencentRequestTransformer implements Picasso.RequestTransformer {

    private static final String TAG = "TencentRequestTransformer";

    /**
     * These mode values are written into the private-host URL as the number after "imageView2/",
     * so changing them changes the requested URL.
     */
    public static final int MODE_CENTER_CROP = 1;

    public static final int MODE_CENTER_INSIDE = 2;

    public static final int MODE_DEFAULT = 3;
	@Override
	public Request transformRequest(Request request) {
        // A request built from a resource id has no URI to rewrite, so it is returned unchanged.
        if (request.resourceId != 0) {
            return request;
        }

        Uri uri = request.uri;

        String scheme = uri.getScheme();
        // File, content and other non-web schemes pass through without rewriting.
        if (!"https".equals(scheme) && !"http".equals(scheme)) {
            return request;
        }

        Request.Builder builder = request.buildUpon();
        // centerCrop is tested before centerInside, and a request with neither flag uses
        // MODE_DEFAULT (3).
        int mode = MODE_DEFAULT;
        if (request.centerCrop) {
            mode = MODE_CENTER_CROP;
        } else if (request.centerInside) {
            mode = MODE_CENTER_INSIDE;
        }
        Uri result;
        if (request.hasSize()) {
            result = generateUrl(uri, mode, request.targetWidth, request.targetHeight);
        } else {
            result = generateUrl(uri, mode);
        }
		// generateUrl returns null for any other host, and the builder then keeps the original
		// URI.
		if (result!=null) {
			builder.setUri(result);
		}
		return builder.build();

	}

    public static Uri generateUrl(Uri uri, int mode, int width, int height) {
        String url = uri.toString();
        Uri result = null;

        // Only these two hosts are rewritten, and result stays null for every other host.
        switch (uri.getHost()) {
            case "privimg.imagehost.example":
                String signature = UploadUtil.INSTANCE.getPrivateSignature();
                if (!url.contains("?")) {
                    url = String.format("%s?imageView2/%d/w/%d/h/%d/format/jpg", url, mode, width, height);
                }
                url = String.format("%s&sign=%s", url, signature);
                result = Uri.parse(url);
                break;
            case "img.imagehost.example":
                signature = UploadUtil.INSTANCE.getSignature();
                if (!url.contains("?")) {
                    url = String.format("%s?ss=0&w=%d&h=%d", url, width, height);
                }
                url = String.format("%s&sign=%s", url, signature);
                result = Uri.parse(url);
                break;
        }
        return result;
    }

    /**
     * Same as the sized overload but without size parameters: the private host gets
     * "imageView2/<mode>/format/jpg" and the public host gets "ss=0", where mode is unused.
     */
    public static Uri generateUrl(Uri uri, int mode) {
        String url = uri.toString();
        Uri result = null;

        switch (uri.getHost()) {
            case "privimg.imagehost.example":
                String signature = UploadUtil.INSTANCE.getPrivateSignature();
                if (!url.contains("?")) {
                    url = String.format("%s?imageView2/%d/format/jpg", url, mode);
                }
                url = String.format("%s&sign=%s", url, signature);
                result = Uri.parse(url);
                break;
            case "img.imagehost.example":
                signature = UploadUtil.INSTANCE.getSignature();
                if (!url.contains("?")) {
                    url = String.format("%s?ss=0", url);
                }
                url = String.format("%s&sign=%s", url, signature);
                result = Uri.parse(url);
                break;
        }
        return result;
    }

    /**
     * Local paths become file URIs with the file protocol removed. Web URLs are resized first and
     * then signed. If generateUrl returns null, the labeled block keeps the resized URI.
     */
    public static Uri createUri(String url, int mode, int width, int height) {
        if (NetworkUtils.isFromLocal(url)) {
            return Uri.fromFile(new File(ValueUtils.noFileProtocol(url)));
        } else {
            Uri result;
            results:
            {
                result = Uri.parse(resize(url, width, height));
                Uri newUri = generateUrl(result, mode, width, height);
                if (newUri == null) {
                    break results;
                }
                result = newUri;
            }
            return result;
        }
    }

    @NonNull
    public static Uri createOriginalUri(@NonNull String url) {
        if (NetworkUtils.isFromLocal(url)) {
            return Uri.fromFile(new File(ValueUtils.noFileProtocol(url)));
        } else {
            if (!url.endsWith("/original")) {
                url = url + "/original";
            }
            Logger.d(TAG, "original="+url);
            Uri result = Uri.parse(url);
            // A string switch on a null host would throw, so URIs without a host skip signing and
            // are returned as parsed.
            if (!TextUtils.isEmpty(result.getHost())) {
                switch (result.getHost()) {
                    case "privimg.imagehost.example":
                        return sign(url, UploadUtil.INSTANCE.getPrivateSignature());
                    case "img.imagehost.example":
                        return sign(url, UploadUtil.INSTANCE.getSignature());
                }
            }
            return result;
        }
    }

    private static Uri signRequest(String url, String signature) {
        String result = String.format("%s&sign=%s", url, signature);
        return Uri.parse(result);
    }

    /**
     * Joins with "?", so the URL must not have a query yet. signRequest joins with "&" instead.
     */
    private static Uri sign(String url, String signature) {
        String result = String.format("%s?sign=%s", url, signature);
        return Uri.parse(result);
    }

    /**
     * 通过一个url和宽高，按最大边长获取图片地址。
     */
    public static String resize(String url, int width, int height) {
        // The longer side decides the bucket: 800x600 gives 800.
        return resize(url, Math.max(width, height));
    }

    /**
     * 通过一个url和最大边长，获取图片地址。
     */
    public static String resize(String url, int maxLength) {
        if (url == null || url.length() == 0) {
            return null;
        }

        // This is the fallback when no bucket is within 10%. For example, 300 matches nothing
        // (300/200 = 1.5), so SIZE_800X800 is used.
        PictureSize pictureSize = PictureSize.SIZE_800X800;
        for (PictureSize size : PictureSize.values()) {
            // This uses float division, so a quotient within 10% of 1 matches. For example, 100
            // gives 100/50=2 (no match) and then 100/100=1 (SIZE_100X100). A value of 850 matches
            // SIZE_800X800 because 850/800=1.0625.
            if (Math.abs((float) maxLength / size.pixelSize - 1.0F) < 0.1F) {
                pictureSize = size;
                break;
            }
        }

        return resize(url, pictureSize);
    }


    public static String resize(String url, PictureSize pictureSize) {
        // A URL containing ".mp4" anywhere is returned unchanged.
        if (url.contains(".mp4")) {
            return url;
        }
        String result = null;
        // Non-http URLs go to NetworkUtils: the 50 and 100 buckets use the small-size helper, and
        // 200, 800 and any other value use the large-size helper.
        if (!NetworkUtils.isHttp(url)) {
            switch (pictureSize) {
                case SIZE_100X100:
                case SIZE_50X50:
                    result = NetworkUtils.forSmallSize(url);
                    break;
                case SIZE_200X200:
                case SIZE_800X800:
                default:
                    result = NetworkUtils.forLargeSize(url);
                    break;
            }
            return result;
        }

        try {
            URL u = new URL(url);
            // Only this host gets the size as an extra path segment. For example, ".../abc" with
            // SIZE_200X200 becomes ".../abc/200", and a trailing slash is not doubled.
            switch (u.getHost()) {
                case "img.imagehost.example":
                    if (url.endsWith("/")) {
                        result = String.format("%s%s", url, pictureSize.pixelSize);
                    } else {
                        result = String.format("%s/%s", url, pictureSize.pixelSize);
                    }
                    break;
                default:
                    result = url;
                    break;
            }
        } catch (MalformedURLException e) {
            Logger.d(TAG, e.getMessage());
            result = url;
        }
        return result;
    }

    /**
     * pixelSize is used both for the 10% match in resize and as the path suffix. The matching
     * ranges (45–55, 90–110, 180–220, 720–880) don't overlap, so declaration order doesn't change
     * which bucket matches.
     */
    public enum PictureSize {
        SIZE_50X50(50),
        SIZE_100X100(100),
        SIZE_200X200(200),
        SIZE_800X800(800),

        ;

        int pixelSize;

        PictureSize(int pixelSize) {
            this.pixelSize = pixelSize;
        }
    }
}
