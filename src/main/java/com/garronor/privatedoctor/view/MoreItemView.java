/*
 * The constructor builds the cell in code, a 48 dp square icon above a centred name. update fills
 * the cell from an InputMoreItem and can be called again to show another item in the same view.
 */
package com.garronor.privatedoctor.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.landelin.hippo.utils.Utils;

/**
 * One cell of the chat input's "more" page: the item's icon (local, else its picture URL) over
 * its name (local text, else the server's name).
 */
public class MoreItemView extends LinearLayout {

    private final SimpleDraweeView mIcon;
    private final TextView mName;

    public MoreItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = Utils.dip2px(context, 48);
        mIcon = new SimpleDraweeView(context);
        addView(mIcon, new LayoutParams(size, size));
        mName = new TextView(context);
        mName.setGravity(Gravity.CENTER);
        addView(mName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void update(InputMoreItem item) {
        // A getIcon or getText of 0 means there is no local resource, so the picture URL or the
        // server's name is used instead; when the item has neither an icon nor a URL, the previous
        // image stays.
        if (item.getIcon() != 0) {
            mIcon.setImageResource(item.getIcon());
        } else if (!TextUtils.isEmpty(item.getPicUrl())) {
            mIcon.setImageURI(Uri.parse(item.getPicUrl()));
        }
        if (item.getText() != 0) {
            mName.setText(item.getText());
        } else {
            mName.setText(item.getName());
        }
    }
}
