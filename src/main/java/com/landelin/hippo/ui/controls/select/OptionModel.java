package com.landelin.hippo.ui.controls.select;

import android.os.Parcel;

/**
 * A value in a choice list together with whether it is checked; subclasses that are Parcelable
 * write and read both through writeToParcel and OptionModel(Parcel).
 */
public class OptionModel<T> {
    protected T data;
    private boolean checked;

    public OptionModel(T data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    protected OptionModel(Parcel in) {
        data = (T) in.readValue(getClass().getClassLoader());
        checked = in.readInt() == 1;
    }

    public T getData() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(data);
        dest.writeInt(checked ? 1 : 0);
    }
}
