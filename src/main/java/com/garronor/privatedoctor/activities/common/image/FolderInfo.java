/*
 * Models one picture folder as a selectable option whose String value is the folder's name, and
 * holds the option models of its pictures in insertion order. Pictures are appended with
 * addOptionModel, and getFirst and getCount read that same list.
 */
package com.garronor.privatedoctor.activities.common.image;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.garronor.privatedoctor.entities.PictureInfo;
import com.landelin.hippo.ui.controls.select.OptionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of Folder
 */
public class FolderInfo extends OptionModel<String> implements Parcelable {

    /**
     * pictures in the folder
     */
    private List<OptionModel<PictureInfo>> mPictureOptionModelList = new ArrayList<>();

    public FolderInfo(String name) {
        super(name);
    }

    /**
     * Only superclass state is restored. The picture list is not parcelled, so a FolderInfo
     * rebuilt from a Parcel starts with an empty list.
     */
    protected FolderInfo(Parcel in) {
        super(in);
    }

    public static final Creator<FolderInfo> CREATOR = new Creator<FolderInfo>() {
        @Override
        public FolderInfo createFromParcel(Parcel in) {
            return new FolderInfo(in);
        }

        @Override
        public FolderInfo[] newArray(int size) {
            return new FolderInfo[size];
        }
    };


    public String getName() {
        // Returns the inherited data field, the String value this option wraps.
        return data;
    }

    public List<OptionModel<PictureInfo>> getPictureOptionModelList() {
        return mPictureOptionModelList;
    }

    public void addOptionModel(OptionModel<PictureInfo> item) {
        this.mPictureOptionModelList.add(item);
    }

    /**
     * get first PictureInfo of the pictures
     */
    @Nullable
    public OptionModel<PictureInfo> getFirst() {
        // Returns null for a folder with no pictures, so callers must check before using the
        // result.
        if (this.mPictureOptionModelList !=  null && mPictureOptionModelList.size() > 0) {
            return this.mPictureOptionModelList.get(0);
        }

        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the superclass state, which matches what the Parcel constructor reads back.
        super.writeToParcel(dest, flags);
    }

    /**
     * get number of photos in the folder
     */
    public long getCount() {
        // Number of pictures added so far, 0 for an empty folder.
        return (mPictureOptionModelList != null ? mPictureOptionModelList.size() : 0);
    }
}
