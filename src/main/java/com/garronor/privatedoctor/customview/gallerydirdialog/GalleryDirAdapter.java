/*
 * Binds a list of gallery directory entries to dialog rows. Each row shows a square preview of the
 * directory's first file, its name, a picture count and a check box. The row at selectedPos is
 * shown as checked, and getView reads that field on every bind, so a change made through
 * setSelectedPos appears only when rows are bound again. The list reference is kept as given, not
 * copied.
 */
package com.garronor.privatedoctor.customview.gallerydirdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.entities.SelectedObj;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.util.List;

public class GalleryDirAdapter extends BaseAdapter {

    public static final String TAG = "GalleryDirAdapter";
    private Context context;
    private List<GalleryDirItem> list;
    /**
     * Starts at 0, so the first row is checked before any selection is made.
     */
    private int selectedPos = 0;

    public GalleryDirAdapter(Context context, List<GalleryDirItem> list) {
        this.context = context;
        this.list = list;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        Logger.d(TAG, "adapter getView, position: " + pos + ", selectedPos: " + selectedPos);
        // A recycled row is rebound in place; only a missing row is inflated, without attaching it
        // to the parent.
        convertView = (convertView != null) ? convertView :
                (LayoutInflater.from(context).inflate(R.layout.pd_gallery_dir_dialog_item, null));
        GalleryDirItem currentItem = list.get(pos);
        ImageView dirPreviewIv = ViewUtils.obtainView(convertView, R.id.pd_gallery_dir_dialog_item_dir_preview_iv);
        TextView dirTitleTV = ViewUtils.obtainView(convertView, R.id.pd_gallery_dir_dialog_item_dir_title_tv);
        TextView dirPicCountTV = ViewUtils.obtainView(convertView, R.id.pd_gallery_dir_dialog_item_dir_count_tv);
        CheckBox dirSelectedCB = ViewUtils.obtainView(convertView, R.id.pd_gallery_dir_dialog_item_dir_selected_cb);

        // Set on every bind, because a recycled row still carries the checked state of the entry
        // it showed before.
        dirSelectedCB.setChecked(selectedPos == pos);

        List<SelectedObj<File>> files = currentItem.getFiles();
        //load thumb picture
        if (!ValueUtils.isEmpty(files)) {
            int widthThumb = Utils.dip2px(context, 100f);
            int heightThumb = Utils.dip2px(context, 100f);
            Picasso.with(context)
                    .load(files.get(0).getObj().getPath())
                    .resize(widthThumb, heightThumb)
                    .centerCrop()
                    .into(dirPreviewIv);
        } else {
            // A reused row may still have a load pending for its previous directory; cancelling it
            // and clearing the drawable keeps an empty directory from showing a stale preview.
            Picasso.with(context).cancelRequest(dirPreviewIv);
            dirPreviewIv.setImageDrawable(null);
        }
        dirTitleTV.setText(currentItem.getDirName());
        // Uses the stored count, which is set apart from the files list and need not equal its
        // size.
        dirPicCountTV.setText(currentItem.getCount() + context.getString(R.string.text_unit_picture));
        return convertView;
    }
}
