/*
 * Binds an AlertMessage to an icon and a text view, hiding or clearing the views when there is no
 * message.
 */
package com.garronor.privatedoctor.binding;

import android.databinding.BindingAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.AlertMessage;
import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;

public class AlertMessageAdapter {

    @BindingAdapter("alert_icon")
    public static void setAlertIcon(ImageView imageView, AlertMessage alertMessage){
        if (alertMessage == null){
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // Cancels any pending Picasso load for this view first, so a remote icon from an earlier
        // binding cannot finish later and replace the local resource set below.
        Picasso.with(imageView.getContext()).cancelRequest(imageView);
        // Type 1 shows the score icon and type 2 the badge. Any other type loads the message's
        // icon URL cropped to an oval, or hides the view when that URL is empty.
        switch (alertMessage.getType()){
            case 1:
                imageView.setImageResource(R.drawable.ico_score);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ico_badge);
                break;
            default:
                if (TextUtils.isEmpty(alertMessage.getIcon())){
                    imageView.setVisibility(View.GONE);
                }else{
                    Picasso.with(imageView.getContext())
                            .load(alertMessage.getIcon())
                            .transform(new RoundedTransformationBuilder().oval(true).build())
                            .fit()
                            .into(imageView);
                }
                break;
        }
    }

    @BindingAdapter("alert_text")
    public static void setAlertText(TextView textView, AlertMessage alertMessage){
        // Clears the previous text when there is nothing to show.
        if (alertMessage == null || alertMessage.getText() == null){
            textView.setText(null);
            return;
        }
        // The text is parsed as HTML, so tags in it are rendered as styled text.
        textView.setText(Html.fromHtml(alertMessage.getText()));
    }
}
