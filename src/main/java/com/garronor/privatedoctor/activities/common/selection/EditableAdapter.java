/*
 * A list adapter for options that can be switched into an edit mode. It holds the option list and
 * one edit flag. getView reuses or creates an EditableOptionView, writes the current flag into the
 * item, and leaves the rest of the binding to a subclass's fillData. Changing the list or the mode
 * calls notifyDataSetChanged, so the visible rows are bound again.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.landelin.hippo.ui.controls.select.EditableChooseOption;

import java.util.ArrayList;
import java.util.List;

public abstract class EditableAdapter<T> extends BaseAdapter {

    private List<EditableChooseOption<T>> editableChooseOptionList = new ArrayList<>();

    private Context mContext;

    private boolean mEditing;

    private OnOptionItemClickListener mOnOptionItemClickListener;

    public EditableAdapter(Context context, OnOptionItemClickListener listener) {
        mContext = context;
        mOnOptionItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return editableChooseOptionList.size();
    }

    @Override
    public EditableChooseOption<T> getItem(int position) {
        return editableChooseOptionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EditableOptionView editableOptionView;
        // A recycled row keeps the click listener it got when it was created, so only new rows
        // need setOnOptionItemClickListener.
        if(convertView != null){
            editableOptionView = (EditableOptionView) convertView;
        } else{
            editableOptionView = new EditableOptionView(mContext);
            editableOptionView.setOnOptionItemClickListener(mOnOptionItemClickListener);
        }
        // The edit flag is written into the option before binding, so fillData can read the mode
        // from the item itself.
        fillData(getItem(position).setEditing(mEditing), editableOptionView, position);
        // The tag lets code that holds only the row view find its option.
        editableOptionView.setTag(getItem(position));
        return editableOptionView;
    }

    public void setEditableChooseOptionList(List<EditableChooseOption<T>> list){
        // A non-null list is kept by reference, not copied. A null argument empties the list
        // currently held, and the ListView then shows no rows.
        if(list != null){
            editableChooseOptionList = list;
        } else{
            editableChooseOptionList.clear();
        }
        notifyDataSetChanged();
    }

    protected abstract void fillData(EditableChooseOption<T> editableChooseOption, EditableOptionView editableOptionView, int position);

    public void setEditMode(boolean editing){
        mEditing = editing;
        notifyDataSetChanged();
    }

    public boolean isEditing(){
        return mEditing;
    }
}
