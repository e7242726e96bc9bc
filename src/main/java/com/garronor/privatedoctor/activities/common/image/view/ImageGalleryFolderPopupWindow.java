/*
 * Shows the folder list in a full-screen popup backed by an `ImageGalleryFolderAdapter`. A click
 * on the container view closes it. `fillData` and `addOnItemClickListener` hand straight through
 * to the adapter, which keeps the checked folder in sync before calling the added listeners.
 */
package com.garronor.privatedoctor.activities.common.image.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.image.FolderInfo;
import com.garronor.privatedoctor.customview.DividerItemDecoration;

import java.util.List;

public class ImageGalleryFolderPopupWindow extends PopupWindow {


    /**
     * Created once in `init`; every public method on this popup delegates to it.
     */
    private ImageGalleryFolderAdapter mAdapter;

    public ImageGalleryFolderPopupWindow(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        // Inflated with no parent, then set as the popup's content.
        View view = View.inflate(context, R.layout.window_image_gallery_folder_popup, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        // A click that reaches the container view dismisses the popup.
        view.findViewById(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        mAdapter = new ImageGalleryFolderAdapter(context);
        recyclerView.setAdapter(mAdapter);
        // Width and height both match the parent, so the popup covers the whole area it is shown
        // in.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        // Focusable so that the popup takes key input. Outside-touchable with a background
        // drawable set lets touches outside its bounds dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x60000000));

    }

    /**
     * The list is passed by reference; choosing a folder changes the checked flags of these same
     * `FolderInfo` objects.
     */
    public void fillData(List<FolderInfo> folderList) {
        mAdapter.setItemList(folderList);
    }

    /**
     * Listeners accumulate and cannot be removed; each fires after the adapter has moved the
     * checked flag.
     */
    public void addOnItemClickListener(ImageGalleryFolderViewHolder.OnFolderItemClickListener listener) {
        mAdapter.addOnItemClickListener(listener);
    }

}
