/*
 * Data-binding adapters for the add-patient screens. Three of them color a fixed character range
 * of a string before showing it, and one draws a drawable's bitmap with rounded corners. Colors
 * are read from app resources on each call.
 */
package com.garronor.privatedoctor.binding;

import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.image.ImageUtils;
import com.landelin.hippo.utils.Utils;

public class AddPatientBindingAdapter {
    @BindingAdapter("addDoctorName")
    public static void setDoctorNameSpan(TextView textView, String text) {
        if (text != null) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.xr_black));
            // Colors characters 0 and 1 black; setSpan needs the text to be at least two
            // characters long.
            spannableString.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    @BindingAdapter("printDoctorName")
    public static void setPrintDoctorNameSpan(TextView textView, String text) {
        if (text != null) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.xr_text_blue));
            // The span runs from index 7 to length minus 7, so the first and last seven characters
            // keep the view's color. For a 20-character text, only indices 7 through 12 turn blue.
            spannableString.setSpan(foregroundColorSpan, 7, text.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    @BindingAdapter("toSupportChat")
    public static void setSuportSpan(TextView textView, String text) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.xr_gray_666));
        // Grays the first five characters, so the text needs at least five.
        spannableString.setSpan(foregroundColorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @BindingAdapter("roundImage")
    public static void roundImageResource(ImageView imageView, Drawable imageViewResult) {
        BitmapDrawable bd = (BitmapDrawable) imageViewResult;
        Bitmap bt = bd.getBitmap();
        if (bt != null) {
            // The corner radius is 12dp converted to pixels for this view's display; a null bitmap
            // leaves the current image in place.
            imageView.setImageBitmap(ImageUtils.getRoundCornerImage(bt, Utils.dip2px(imageView.getContext(), 12.0F), 2));
        }
    }
}
