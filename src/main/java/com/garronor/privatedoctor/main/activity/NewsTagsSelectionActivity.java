/*
 * Lets the user pick the news tags they want to follow. onCreate builds the tag layout and asks
 * the presenter to load tags; the presenter then calls showTags, which fills the layout and seeds
 * selectedTags. The Save menu item passes selectedTags to the presenter, and onSaveSuccess returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.garronor.privatedoctor.main.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.view.AutoNextLineLinearLayout;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsTagsSelectionActivity extends BaseActivity implements NewsTagsView {

    AutoNextLineLinearLayout tagLayout;
    /**
     * The working selection that is sent on save; it starts empty and is filled in showTags.
     */
    List<String> selectedTags = new ArrayList<>();
    private List<String> savedTags = new ArrayList<>();
    private int initialCount;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_tags_select);
        initTagViews();
        ((NewsTagsPresenter) getPresenter()).loadTags();
        if(mBaseToolbar != null){
            mBaseToolbar.setNavigationIcon(R.drawable.abc_ic_clear_mtrl_alpha);
        }
    }

    private void initTagViews() {
        tagLayout = (AutoNextLineLinearLayout) findViewById(R.id.anlll_all_news_tag);
        // Three numbered tag styles, each given a text color and a background color.
        tagLayout.setTagStyle(1, this.getResources().getColor(R.color.white), this.getResources().getColor(R.color.bg_default));
        tagLayout.setTagStyle(2, this.getResources().getColor(R.color.gray), this.getResources().getColor(R.color.white));
        tagLayout.setTagStyle(3, this.getResources().getColor(R.color.group_label_un_selected), this.getResources().getColor(R.color.bg_default));

        // Tag taps are handled by TagClickListener, which receives this activity.
        tagLayout.setOnTagClickListener(new TagClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.menu_save:
                // An empty selection shows a toast and still returns true, so the tap is consumed
                // without saving.
                if (ValueUtils.isEmpty(selectedTags)){
                    showToastMessage("请至少选择一个您感兴趣的新闻标签");
                    break;
                }
                ((NewsTagsPresenter) getPresenter()).saveTags(selectedTags);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    protected NewsTagsPresenter createPresenter() {
        // The presenter gets this activity twice, once as its context and once as the NewsTagsView
        // it reports back to.
        return new NewsTagsPresenter(this, this);
    }

    @Override
    public void showTags(List<String> allTags, List<String> selected) {
        // savedTags shares the presenter's list rather than a copy, and initialCount records its
        // size at load time.
        savedTags = selected;
        initialCount = savedTags.size();
        selectedTags.addAll(selected);
        // With nothing saved yet, the first six tags are shown selected by default and are
        // added to selectedTags as well.
        if (selected.size() == 0){

            for (int i = 0; i < allTags.size(); i++) {
                if (i < 6){
                    selectedTags.add(allTags.get(i));
                    tagLayout.addTag(allTags.get(i), true);
                }else {
                    tagLayout.addTag(allTags.get(i), false);
                }
            }
        }else {
            // With saved tags, each tag is marked selected only if it is in the saved list; for
            // example, all tags [A, B, C] with saved [A, C] show A and C selected.
            for (String tag : allTags) {
                if (selected.contains(tag)){
                    tagLayout.addTag(tag, true);
                }else {
                    tagLayout.addTag(tag, false);
                }
            }
        }
    }

    @Override
    public void onSaveSuccess() {
        showToastMessage("保存成功");
        // RESULT_OK tells the caller that the tags were saved.
        setResult(RESULT_OK);
        finish();
    }

}
