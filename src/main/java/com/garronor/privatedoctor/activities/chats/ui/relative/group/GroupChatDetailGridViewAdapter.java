/*
 * Supplies the cells of a grid that shows group chat members as round avatars, plus operation
 * tiles that show a drawable resource instead of a loaded image. Each ImageItem's type picks the
 * branch in getView: icons load their path through Picasso, resized to 70dp and cut to an oval,
 * and operation tiles set their resource id directly. Cells are reused through a ViewHolder kept
 * in the view's tag. setItemList, setEdit, remove and setScrolling change the shared list and
 * flags, then call notifyDataSetChanged so the grid binds its cells again.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupChatDetailGridViewAdapter extends BaseAdapter {

    public static final Long IMAGE_ID_ADD = -1L;
    public static final Long IMAGE_ID_REMOVE = -2L;

    private List<ImageItem> mItemList;
    private Context mContext;

    private boolean isEdit = false;
    /**
     * Pixel size of 70dp, computed once from the context's density and used as the resize target
     * for every avatar load.
     */
    private int dip70;

    private Transformation mTransformation = new RoundedTransformationBuilder()
            .oval(true).build();

    /**
     * Set by setScrolling; getView reads it to choose which Picasso network policy applies to icon
     * loads.
     */
    private boolean isScrolling = false;

    public GroupChatDetailGridViewAdapter(Context context) {
        mContext = context;
        mItemList = new ArrayList<ImageItem>();
        dip70 = Utils.dip2px(mContext, 70.0F);
    }

    @Override
    public int getCount() {
        // mItemList can become null through setItemList, so the count falls back to zero rather
        // than throwing.
        return mItemList != null ? mItemList.size() : 0;
    }

    @Override
    public ImageItem getItem(int position) {
        return mItemList != null ? mItemList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mItemList.get(position).getId();
    }

    public class ViewHolder {
        ImageView picture;
        ImageView deleteButton;
        TextView nameText;

        public ViewHolder(View view) {
            picture = (ImageView) view.findViewById(R.id.img_pic);
            deleteButton = (ImageView) view.findViewById(R.id.img_delete);
            nameText = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A recycled convertView keeps its ViewHolder tag, so inflation and the findViewById
            // lookups only happen for new cells.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_group_detail_gv_item, null);
        }

        ViewHolder holder = getHolder(convertView);
        ImageItem item = getItem(position);

        // Reset to hidden first, because a reused cell may still show the badge from the item it
        // held before.
        holder.deleteButton.setVisibility(View.GONE);
        if (isEdit && item.isEditable()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // Operation tiles always get a null name from their constructor, so their label is hidden.
        if (item.name != null) {
            holder.nameText.setText(item.name);
            holder.nameText.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setVisibility(View.GONE);
        }

        if (item.type == ImageItem.TYPE_OPT) {
            holder.picture.setImageResource(item.getResId());
        } else {

            String path = item.getPath();

            // An icon with an empty path still goes through Picasso with the default head
            // drawable, so it gets the same size and oval shape as loaded avatars.
            if (!ValueUtils.isEmpty(path)) {

                // While the grid is scrolling, loads carry the NO_CACHE and OFFLINE network
                // policies. When scrolling stops, setScrolling rebinds the cells so they load
                // again without them.
                if (isScrolling) {
                    Picasso.with(mContext).load(path)
                            .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.OFFLINE)
                            .placeholder(R.drawable.default_head)
                            .resize(dip70, dip70)
                            .centerInside()
                            .transform(mTransformation)
                            .into(holder.picture);
                } else {
                    Picasso.with(mContext).load(path)
                            .placeholder(R.drawable.default_head)
                            .resize(dip70, dip70)
                            .centerInside()
                            .transform(mTransformation)
                            .into(holder.picture);
                }

            } else {
                Picasso.with(mContext).load(R.drawable.default_head)
                        .resize(dip70, dip70)
                        .centerInside()
                        .transform(mTransformation)
                        .into(holder.picture);
            }

        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is TYPE_ICON (0) or TYPE_OPT (1) from the constructors, which fits the two view
        // types declared below. The adapter expects each value to lie in 0..getViewTypeCount()-1.
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // two types
        return 2;
    }

    private ViewHolder getHolder(View view) {
        // Creates the holder the first time a view is bound and stores it in the tag, so later
        // binds of the same view reuse the lookups.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    public void setItemList(List<ImageItem> list) {
        mItemList = list;
        notifyDataSetChanged();
    }

    public void setEdit(boolean enable) {
        isEdit = enable;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Removes only the first item with a matching id. Breaking right after the removal stops the
     * loop before the iterator runs again on the changed list. The grid is notified even when no
     * id matched.
     */
    public void remove(long id) {
        for (ImageItem item : mItemList) {
            if (item.id == id) {
                mItemList.remove(item);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;

        // Only the change to not scrolling triggers a rebind; starting to scroll just flips the
        // flag for later loads.
        if (!isScrolling) {
            notifyDataSetChanged();
        }
    }

    /**
     * One grid entry. Its type decides whether the path or the resource id is used; the other
     * field is ignored by getView.
     */
    public static class ImageItem implements Serializable {

        public static final int TYPE_ICON = 0;
        public static final int TYPE_OPT = 1;
        private String path;
        private String name = null;
        private long id;
        private boolean editable;
        private int type;

        private int resId;

        public ImageItem(long id, String path, String name, boolean editable) {
            this.path = path;
            this.id = id;
            this.name = name;
            this.editable = editable;
            this.type = TYPE_ICON;
        }

        /**
         * Builds an operation tile: it has no name, is never editable, and uses the given drawable
         * resource id instead of a path.
         */
        public ImageItem(long id, int drawableId) {
            this.resId = drawableId;
            this.id = id;
            this.name = null;
            this.editable = false;
            this.type = TYPE_OPT;
        }

        public int getResId() {
            return resId;
        }

        public void setDrawable(int drawableId) {
            this.resId = drawableId;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isEditable() {
            return editable;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
