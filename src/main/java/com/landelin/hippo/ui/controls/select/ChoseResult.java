/*
 * Ordered path of ChooseOption picks used as a stack. Screens push picks with addChoseOption, and
 * popUp drops the newest pick when a child screen is cancelled. It is parcelable so the path can
 * travel between screens.
 */
package com.landelin.hippo.ui.controls.select;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChoseResult implements Parcelable {

    private ArrayList<ChooseOption> mChoseOptionList = new ArrayList<ChooseOption>();

    public ChoseResult() {
    }

    public void addChoseOption(ChooseOption option) {
        mChoseOptionList.add(option);
    }

    /**
     * With no picks, this returns a fresh ChooseOption carrying the default name rather than null.
     */
    public ChooseOption getLastChoice() {
        if (mChoseOptionList.size() > 0) {
            return getChoseOptionList().get(mChoseOptionList.size() - 1);
        } else {
            return new ChooseOption();
        }
    }

    /**
     * Returns the live list, so any changes a caller makes alter this result.
     */
    public ArrayList<ChooseOption> getChoseOptionList() {
        return mChoseOptionList;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mChoseOptionList);
    }

    private ChoseResult(Parcel in) {
        // The field initializer runs before this body, so the list exists for readTypedList to
        // fill.
        in.readTypedList(mChoseOptionList, ChooseOption.CREATOR);
    }

    public static final Creator<ChoseResult> CREATOR = new Creator<ChoseResult>() {
        public ChoseResult createFromParcel(Parcel in) {
            return new ChoseResult(in);
        }

        public ChoseResult[] newArray(int size) {
            return new ChoseResult[size];
        }
    };

    public void popUp() {
        // Does nothing when the path is empty.
        if (mChoseOptionList.size() > 0) {
            mChoseOptionList.remove(mChoseOptionList.size() - 1);
        }
    }

    public int getChoseOptionCount() {
        return mChoseOptionList.size();
    }
}
