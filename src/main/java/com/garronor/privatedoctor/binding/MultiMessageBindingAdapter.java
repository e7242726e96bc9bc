/*
 * Fills the parts of a chat message row from a MultiChatMessageModel through data-binding
 * attributes. Voice, header, expand-click and long-click bindings hand their value straight to the
 * custom views. Text goes through HTML parsing, reminder replacement, a swap of every URLSpan for
 * an UrlClickableSpan and finally expression conversion before it is set. Image bindings choose a
 * loader by whether the message carries valid size info: with it, the view is boxed so its longer
 * side is 212dp; without it, the view wraps its content and the image is cropped square. Local
 * paths load from a File, anything else from the URL given by NetworkUtils.forSmallSize.
 */
package com.garronor.privatedoctor.binding;

import android.databinding.BindingAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.ImageExtra;
import com.garronor.doctor.provider.model.MultiChatMessageModel;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.holder.CropSquareTransformation;
import com.garronor.privatedoctor.activities.chats.ui.view.MultiMessageHeaderView;
import com.garronor.privatedoctor.activities.chats.ui.view.MultiVoiceView;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.util.ExpressionUtil;
import com.garronor.privatedoctor.util.spannableparser.LinkMovementClickMethod;
import com.garronor.privatedoctor.util.spannableparser.UrlClickableSpan;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.StringUtils;

import java.io.File;

/**
 * MultiMessage 界面的 DataBinding 适配器。
 * <p>
 * Imports:
 * <LI>ExpressionUtil</LI> 表情
 * <LI>Picasso</LI> 图片
 */
public class MultiMessageBindingAdapter {

    /**
     * 音频消息 数据填充。
     */
    @BindingAdapter("voice_message")
    public static void fillVoiceContent(MultiVoiceView multiVoiceView, MultiChatMessageModel messageModel) {
        multiVoiceView.fillData(messageModel);
    }

    /**
     * 文字消息 数据填充。
     */
    @BindingAdapter("text_message")
    public static void fillTextContent(TextView textView, String messageContent) {
        // replaceReminder works on the builder before the spans are read, so the positions
        // collected below belong to the text that ends up shown.
        SpannableStringBuilder spannableString = StringUtils.fromHtml(messageContent);
        StringUtils.replaceReminder(spannableString);
        int len = spannableString.length();
        // getSpans returns its own array, so removing spans inside the loop does not disturb the
        // iteration.
        Object[] objs = spannableString.getSpans(0, len, URLSpan.class);
        for (int j = 0; j < objs.length; j++) {
            Object span = objs[j];
            if (span instanceof URLSpan) {
                URLSpan urlSpan = (URLSpan) span;
                // Each link keeps its exact range, but its span is swapped for an UrlClickableSpan
                // built with the link's URL; removing the old span leaves only the new one on that
                // range.
                UrlClickableSpan clickableSpan = new UrlClickableSpan(textView.getContext(),
                        urlSpan.getURL(), null);
                spannableString.setSpan(clickableSpan, spannableString.getSpanStart(span),
                        spannableString.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.removeSpan(span);
            }
        }
        // A TextView passes taps to clickable spans only through a movement method, so one is set
        // before the text.
        textView.setMovementMethod(LinkMovementClickMethod.getInstance());
        // Expression conversion runs last, on text that already carries the link spans.
        textView.setText(ExpressionUtil.getExpressionString(textView.getContext(),
                spannableString));
    }

    /**
     * 图片消息 数据填充。
     */
    @BindingAdapter("image_message")
    public static void fillImageContent(ImageView imageView, MultiChatMessageModel multiChatMessageModel) {
        ImageExtra imageExtra = multiChatMessageModel.getImageExtra();
        // The message content is the image path, local or remote.
        String path = multiChatMessageModel.getContent();

        // Size info must exist and be valid for the sized loader; otherwise the wrap-content,
        // square-cropped loader is used.
        if (imageExtra != null && imageExtra.isValid()) {
            fillImageContent(path, imageExtra, imageView);
        } else {
            fillImageContent(path, imageView);
        }
    }

    /**
     * 消息状态 数据填充。
     *
     * @param multiMessageHeaderView headerView
     * @param messageModel           消息
     */
    @BindingAdapter("multi_header")
    public static void fillHeader(MultiMessageHeaderView multiMessageHeaderView, MultiChatMessageModel messageModel) {
        multiMessageHeaderView.fillData(messageModel);
    }

    /**
     * HeaderView 展开点击事件。
     *
     * @param multiMessageHeaderView headerView
     * @param listener               listener
     */
    @BindingAdapter("expand_click")
    public static void onExpandClick(MultiMessageHeaderView multiMessageHeaderView, View.OnClickListener listener) {
        multiMessageHeaderView.fillListener(listener);
    }

    /**
     * HeaderView 长按事件。
     *
     * @param multiMessageHeaderView headerView。
     * @param longListener 长按事件。
     */
    @BindingAdapter("header_longClick")
    public static void headerLongClick(MultiMessageHeaderView multiMessageHeaderView, View.OnLongClickListener longListener) {
        multiMessageHeaderView.fillLongListener(longListener);
    }

    /**
     * 图片消息 内容填充。
     *
     * @param path        本地路径或服务端路径
     * @param imageExtra 尺寸信息
     * @param targetView  View
     */
    private static void fillImageContent(String path, ImageExtra imageExtra, ImageView targetView) {
        // An empty path returns before any change, so the view keeps its earlier size and
        // drawable.
        if (ValueUtils.isEmpty(path)) {
            return;
        }

        // 212dp is converted to pixels for the current screen density and becomes the length of
        // the image's longer side.
        int maxEdge = Utils.dip2px(XRGlobalInstance.getApplicationContext(), 212.0F);

        // The existing params are edited in place and are expected to exist; no setLayoutParams
        // call follows.
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        //较长边固定为212dp，另一边按比例缩放
        int targetWidth = maxEdge;
        int targetHeight = maxEdge;

        int width = imageExtra.getWidth();
        int height = imageExtra.getHeight();
        // Only a strictly wider image keeps full width; square and taller images take the else
        // branch. With maxEdge 636, 1200x800 gives stretch 1.5 and a 636x424 box, 800x1200 gives
        // 424x636, and 500x500 stays 636x636.
        if (width > height) {
            double stretch = (double) width / (double) height;
            targetHeight = (int) (maxEdge / stretch);
        } else {
            double stretch = (double) height / (double) width;
            targetWidth = (int) (maxEdge / stretch);
        }

        lp.width = targetWidth;
        lp.height = targetHeight;

        // Both loads resize the bitmap to the computed box with centerInside, so it fits inside
        // without cropping, and show the placeholder until loaded.
        if (NetworkUtils.isFromLocal(path)) {
            //显示本地上传
            Picasso
                    .with(targetView.getContext())
                    .load(new File(path))
                    .noFade()
                    .resize(targetWidth, targetHeight)
                    .centerInside()
                    .placeholder(R.drawable.ic_default_picture)
                    .into(targetView);
        } else {
            //显示网络图片
            Picasso
                    .with(targetView.getContext())
                    .load(NetworkUtils.forSmallSize(path))
                    .noFade()
                    .resize(targetWidth, targetHeight)
                    .centerInside()
                    .placeholder(R.drawable.ic_default_picture)
                    .into(targetView);
        }
    }

    /**
     * 无尺寸信息时的图片填充
     *
     * @param path        本地路径或服务端路径
     * @param targetView  View
     */
    protected static void fillImageContent(String path, ImageView targetView) {
        // Same empty-path early return as the sized loader.
        if (ValueUtils.isEmpty(path)) {
            return;
        }
        // Without size info, the view wraps whatever the square-cropped bitmap measures.
        int targetWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int targetHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        lp.width = targetWidth;
        lp.height = targetHeight;

        // The local and remote loads differ only in their source; both crop the image square and
        // show the placeholder meanwhile.
        if (NetworkUtils.isFromLocal(path)) {
            //显示本地上传
            Picasso
                    .with(targetView.getContext())
                    .load(new File(path))
                    .noFade()
                    .transform(CropSquareTransformation.getInstance())  //裁剪为方形
                    .placeholder(R.drawable.ic_default_picture)
                    .into(targetView);
        } else {
            //显示网络图片
            Picasso
                    .with(targetView.getContext())
                    .load(NetworkUtils.forSmallSize(path))
                    .noFade()
                    .placeholder(R.drawable.ic_default_picture)
                    .transform(CropSquareTransformation.getInstance())  //裁剪为方形
                    .into(targetView);
        }
    }
}
