/*
 * Feeds a list of folder entries into a `RecyclerView`, one `ImageGalleryFolderItemView` per row.
 * Every holder reports clicks to one internal proxy rather than to outside code. The proxy moves
 * the checked flag to the clicked folder, refreshes the affected rows, and then passes the
 * position to each registered listener in the order they were added. The folder list is held by
 * reference, and its `FolderInfo` objects are changed in place.
 */
package com.garronor.privatedoctor.activities.common.image.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garronor.privatedoctor.activities.common.image.FolderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库文件夹 适配器
 *
 */
public class ImageGalleryFolderAdapter extends RecyclerView.Adapter<ImageGalleryFolderViewHolder> {

    private Context mContext;

    /**
     * Null until `setItemList`; `getItemCount` then reports 0, so the bind and click paths are not
     * reached. The caller's list is held as is, and the click proxy flips checked flags on its
     * elements.
     */
    List<FolderInfo> folderList;

    /**
     * Listeners can be added but never removed; each one hears every folder click after the
     * checked state has been updated.
     */
    private List<ImageGalleryFolderViewHolder.OnFolderItemClickListener> mOnFolderItemClickListenerList = new ArrayList<>();

    public ImageGalleryFolderAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ImageGalleryFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each holder gets the internal proxy, not the outside listeners, so the checked state is
        // always synced before anyone else is told.
        ImageGalleryFolderViewHolder folderViewHolder =
                new ImageGalleryFolderViewHolder(new ImageGalleryFolderItemView(mContext));
        folderViewHolder.setOnItemClickListener(mOnFolderItemClickListener);
        return folderViewHolder;
    }

    @Override
    public void onBindViewHolder(ImageGalleryFolderViewHolder holder, int position) {
        FolderInfo folderInfo = folderList.get(position);
        holder.fillData(folderInfo);
    }

    @Override
    public int getItemCount() {
        return folderList != null ? folderList.size() : 0;
    }

    public void setItemList(List<FolderInfo> folderList) {
        this.folderList = folderList;
        notifyDataSetChanged();
    }

    /**
     * Item点击监听代理
     * <p>
     * 里面维护一份checked数据，用于同步数据状态
     */
    private ImageGalleryFolderViewHolder.OnFolderItemClickListener mOnFolderItemClickListener
            = new ImageGalleryFolderViewHolder.OnFolderItemClickListener() {
        // Shared by every holder; keeps a single checked folder and then fans the click out to the
        // listeners registered through `addOnItemClickListener`.
        @Override
        public void onFolderItemClick(int position) {

            int folderListCount = folderList.size();

            // Clears only the first other checked folder and then stops, which assumes at most one
            // is checked. Example: folder 1 is checked and folder 3 is clicked; folder 1 is
            // cleared and redrawn, then folder 3 is set. Clicking the folder that is already
            // checked skips it here and simply sets it again.
            for (int i = 0; i < folderListCount; i++) {
                if (folderList.get(i).isChecked() && position != i) {
                    folderList.get(i).setChecked(false);
                    notifyItemChanged(i);
                    break;
                }
            }

            folderList.get(position).setChecked(true);
            notifyItemChanged(position);

            // Runs after both rows are marked for redraw, so listeners see the updated checked
            // flags.
            for (ImageGalleryFolderViewHolder.OnFolderItemClickListener listener : mOnFolderItemClickListenerList) {
                listener.onFolderItemClick(position);
            }

        }
    };

    public void addOnItemClickListener(@NonNull ImageGalleryFolderViewHolder.OnFolderItemClickListener listener) {
        mOnFolderItemClickListenerList.add(listener);
    }
}
