/*
 * Shared data-binding adapters used across screens: image loading with Fresco or Picasso, list
 * spacing and adapters, date formatting, HTML text, visibility, and enabled and activated flags.
 * Each method only writes to the bound view; the only state kept is the shared oval Picasso
 * transformation.
 */
package com.garronor.privatedoctor.binding;

import android.databinding.BindingAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.view.SpaceItemDecoration;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class CommonBindingAdapter {

    @Deprecated
    public static final Transformation TRANSFORMATION = new RoundedTransformationBuilder()
            .oval(true)
            .build();

    @BindingAdapter("thumbnail")
    public static void setThumbnail(SimpleDraweeView userImg, String val) {
        userImg.setImageURI(val);
    }

    @Deprecated
    @BindingAdapter("avatar")
    public static void loadImage(ImageView imageView, String url) {
        // An empty or null URL cancels any pending load for the view before showing the default
        // head, so a late download cannot overwrite it.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(imageView.getContext())
                    .load(url)
                    .transform(TRANSFORMATION)
                    .centerCrop()
                    .fit()
                    .into(imageView);
        } else {
            Picasso.with(imageView.getContext()).cancelRequest(imageView);
            imageView.setImageResource(R.drawable.default_head);
        }
    }

    @BindingAdapter("verticalSpace")
    public static void setVerticalSpace(RecyclerView list, Float space) {
        // Spacing is rounded to whole pixels, so 7.5 becomes 8; each call adds another decoration
        // and earlier ones stay on the list.
        list.addItemDecoration(new SpaceItemDecoration(Math.round(space), LinearLayoutManager.VERTICAL));
    }

    @BindingAdapter("horizontalSpace")
    public static void setHorizontalSpace(RecyclerView list, Float space) {
        list.addItemDecoration(new SpaceItemDecoration(Math.round(space), LinearLayoutManager.HORIZONTAL));
    }

    @BindingAdapter("adapter")
    public static void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    @BindingAdapter("date")
    public static void setDate(TextView textView, Long milisecond) {
        if (milisecond != null) {
            // Formats epoch milliseconds as year-month-day; null clears the text so a reused view
            // shows no stale date.
            textView.setText(DateFormat.format("yyyy-MM-dd", milisecond));
        } else {
            textView.setText("");
        }
    }

    @BindingAdapter("visible")
    public static void setVisible(View view, boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("enable")
    public static void setEnable(View view, boolean enable) {
        view.setEnabled(enable);
    }

    /**
     * Set view activated.
     */
    @BindingAdapter("activated")
    public static void setActivated(View view, boolean activated) {
        view.setActivated(activated);
    }

    @BindingAdapter("htmlText")
    public static void setHtmlText(TextView textView, String htmlText){
        // Null clears the text.
        textView.setText(htmlText != null ? Html.fromHtml(htmlText) : "");
    }

    @BindingAdapter("dateStr")
    public static void setDateStr(TextView textView, Long milisecond) {
        if (milisecond != null) {
            // Uses a pattern with Chinese year, month and day markers and appends 开始 after the
            // date; null clears the text.
            textView.setText(DateFormat.format("yyyy年MM月dd日", milisecond).toString() + "开始");
        } else {
            textView.setText("");
        }
    }

}
