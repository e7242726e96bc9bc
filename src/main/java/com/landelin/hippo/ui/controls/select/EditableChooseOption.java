/*
 * Wraps a data item with an editing flag and a checked flag, both starting false, for use in list
 * screens. The setters return this so calls can be chained, e.g. new
 * EditableChooseOption<>(item).setEditing(true).setChecked(true).
 */
package com.landelin.hippo.ui.controls.select;

public class EditableChooseOption<T> {
    public EditableChooseOption(T data) {
        this.data = data;
    }

    private T data;
    private boolean editing;

    public T getData() {
        return data;
    }



    public boolean isEditing() {
        return editing;
    }

    public EditableChooseOption<T> setEditing(boolean editing) {
        this.editing = editing;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public EditableChooseOption<T> setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    private boolean checked;

    public EditableChooseOption<T> setData(T data) {
        this.data = data;
        return this;
    }
}
