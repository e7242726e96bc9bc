/*
 * A base screen that lists editable options, with an action bar button that toggles between edit
 * and normal mode. onCreate reads the title extra, then runs initialParams, view setup and
 * initialData in that order, so the adapter from getEditableAdapter exists before initialData runs
 * and setOptions works from then on. Row clicks come back through OnOptionItemClickListener. In
 * edit mode a tap edits the item, otherwise it selects it, and the remove icon removes it. The
 * back key leaves edit mode before it leaves the screen.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.controls.select.EditableChooseOption;

import java.util.List;

public abstract class EditableChooseActivity extends BaseActivity implements OnOptionItemClickListener {

    public static final String PARAMS_TITLE = "title";

    private ListView mLvOption;
    // 当前的标题
    private String mTitle;
    // 是否进入Edit模式
    private boolean isEditing;
    // ListView适配器
    private EditableAdapter mAdapter;

    private TextView mTvActionbarTitle;

    private TextView mTvActionbarEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_editable_choose);
        Intent intent = getIntent();
        assert intent != null;
        mTitle = intent.getStringExtra(PARAMS_TITLE);
        initialParams();
        initialView();
        initialData();

    }

    protected abstract void initialParams();

    protected abstract void initialData();

    private void initialView(){
        mLvOption = (ListView) findViewById(R.id.lv_option);

        // The adapter must exist before setAdapter below and before any setOptions call.
        // Subclasses must return a non-null adapter here.
        mAdapter = getEditableAdapter();

        View headerView = getHeaderView();
        // The header is added before setAdapter, the order older ListView versions require. A null
        // header means none is added.
        if(headerView != null){
            mLvOption.addHeaderView(headerView);
        }
        mLvOption.setAdapter(mAdapter);

        mTvActionbarTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTvActionbarEdit = (TextView) findViewById(R.id.tv_actionbar_edit);

        findViewById(R.id.tv_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_actionbar_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode();
            }
        });

        mTvActionbarTitle.setText(mTitle);
    }

    private void setEditMode(){
        // Flips the mode, pushes it to the adapter so rows redraw, and relabels the button as
        // complete while editing and as edit otherwise.
        isEditing = !isEditing;
        mAdapter.setEditMode(isEditing);
        if(isEditing){
            mTvActionbarEdit.setText(getString(R.string.complete));
        } else{
            mTvActionbarEdit.setText(getString(R.string.text_edit));
        }
    }

    protected abstract View getHeaderView();

    protected abstract EditableAdapter getEditableAdapter();

    public ListView getListView(){
        return mLvOption;
    }

    public void setOptions(List<EditableChooseOption> options){
        mAdapter.setEditableChooseOptionList(options);
    }

    protected abstract void editItem(EditableChooseOption editableChooseOption);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 编辑状态下按了返回键，重置状态
        if(keyCode == KeyEvent.KEYCODE_BACK && isEditing){
            setEditMode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(int position) {
        if(isEditing){
            // The position comes from the row view and is used as an index into the adapter's
            // list, so it does not count the header.
            editItem(mAdapter.getItem(position));
        } else{
            onItemSelected(mAdapter.getItem(position));
        }
    }

    @Override
    public void onRemoveClick(int position) {
        // Removal works in either mode. The subclass must update the list itself, for example
        // through setOptions.
        removeItem(mAdapter.getItem(position));
    }

    /**
     * 处理选中Item的方法
     * @param option
     */
    protected abstract void onItemSelected(EditableChooseOption option);

    /**
     * 移除Item的方法
     * @param option
     */
    protected abstract void removeItem(EditableChooseOption option);

}
