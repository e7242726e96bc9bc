/*
 * Shows the diet taboos of one medicine type as expandable groups, each group holding one row of
 * selectable labels. The type id arrives as an intent extra. onCreate sets up the adapter and then
 * fills the shared view-model list from the global config. When the user taps save, the selected
 * labels are collected into Taboo objects and returned as the activity result. Callers build the
 * launch intent with newIntent and read the result back with getTaboos.
 */
package com.landelin.zy;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.landelin.zy.databinding.ZyLayoutTabooChildBinding;
import com.landelin.zy.databinding.ZyLayoutTabooGroupBinding;
import com.landelin.zy.model.vo.TabooViewModel;
import com.landelin.zy.model.vo.ZYMedicineTypeVO;
import com.landelin.zy.utils.ZYUtils;
import com.landelin.zy.view.ZYExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZYTabooActivity extends ZYBaseActivity {

  public static final String EXTRA_MEDICINE_TYPE_ID = "EXTRA_MEDICINE_TYPE_ID";

  public static final String EXTRA_SELECTED_TABOO = "EXTRA_SELECTED_TABOO";

  private TabooAdapter mAdapter;

  /**
   * Shared by the adapter, which displays it, and by getSelectedTaboos, which reads the label
   * selection state back from it.
   */
  private List<TabooViewModel> mViewModels = new ArrayList<>();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.zy_activity_taboo);

    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.zy_rv_taboo);
    // The adapter is assigned before initData so that its notifyDataSetChanged call reaches a list
    // the view is already using.
    recyclerView.setAdapter(mAdapter = new TabooAdapter());
    initData();

    ZYStore.eventLog("TCMCBcRecommendDietTaboo");

  }

  /**
   * A missing extra gives -1 and leaves the list empty. Only the first matching type is used. Its
   * taboos replace the list only when non-empty, so an empty taboo list keeps whatever was there.
   */
  private void initData() {
    long medicineTypeId = getIntent().getLongExtra(EXTRA_MEDICINE_TYPE_ID, -1);

    List<ZYMedicineTypeVO> data = ZYStore.getMedicineTypes();
    if (medicineTypeId < 0 || ZYUtils.isEmpty(data)) {
      return;
    }
    for (ZYMedicineTypeVO type : data) {
      if (type.getId() == medicineTypeId) {
        List<ZYMedicineTypeVO.Taboo> taboos = type.getTaboos();
        if (!ZYUtils.isEmpty(taboos)) {
          mViewModels.clear();
          List<TabooViewModel> viewModels = TabooViewModel.getTabooViewModel(taboos);
          if(viewModels != null){
            mViewModels.addAll(viewModels);
          }
          mAdapter.notifyDataSetChanged();
        }
        break;
      }
    }
  }

  /**
   * One Taboo is produced for every group that has labels, even when none are selected, in which
   * case its values are an empty list. For example, group "A" with x selected and y not gives
   * Taboo("A", [x]).
   */
  private ArrayList<ZYMedicineTypeVO.Taboo> getSelectedTaboos(){
    ArrayList<ZYMedicineTypeVO.Taboo> taboos = new ArrayList<>();
    if(!ZYUtils.isEmpty(mViewModels)){
      for(TabooViewModel model:mViewModels){
        List<TabooViewModel.Label> labels = model.getValues();
        if(!ZYUtils.isEmpty(labels)){
          List<String> values = new ArrayList<>();
          for(TabooViewModel.Label label:labels){
            if(label.isSelected()){
              values.add(label.getValue());
            }
          }
          taboos.add(new ZYMedicineTypeVO.Taboo(model.getName(),values));
        }
      }
    }

    return taboos;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.zy_menu_save, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.zy_menu_save) {
      // The list is stored as a Serializable extra, so the Taboo elements must be serializable
      // when the intent is parceled.
      setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_TABOO, getSelectedTaboos()));
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Each holder wraps exactly one of the two bindings and leaves the other null. This means
   * fillGroup must only be called on group holders and fillChild only on child holders.
   */
  private static class TabooViewHolder extends RecyclerView.ViewHolder {

    private ZyLayoutTabooChildBinding mChildBinding;
    private ZyLayoutTabooGroupBinding mGroupBinding;

    public TabooViewHolder(ZyLayoutTabooChildBinding binding) {
      super(binding.getRoot());
      mChildBinding = binding;
    }

    public TabooViewHolder(ZyLayoutTabooGroupBinding binding) {
      super(binding.getRoot());
      mGroupBinding = binding;
    }

    public void fillGroup(String text) {
      mGroupBinding.setName(text);
    }

    public void fillChild(List<TabooViewModel.Label> labels) {
      mChildBinding.zyTflValue.setLabels(labels);
    }
  }

  private class TabooAdapter extends ZYExpandableAdapter<TabooViewHolder> {

    @Override
    public TabooViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
      ZyLayoutTabooChildBinding binding = DataBindingUtil.inflate(getLayoutInflater(),R.layout.zy_layout_taboo_child,parent,false);
      return new TabooViewHolder(binding);
    }

    @Override
    public TabooViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
      ZyLayoutTabooGroupBinding binding = DataBindingUtil.inflate(getLayoutInflater(),R.layout.zy_layout_taboo_group,parent,false);
      return new TabooViewHolder(binding);
    }

    /**
     * Indexes mViewModels directly with the position the base adapter passes in.
     */
    @Override
    public void onBindGroupViewHolder(TabooViewHolder holder, int flatPosition) {
      holder.fillGroup(mViewModels.get(flatPosition).getName());
    }

    @Override
    public void onBindChildViewHolder(TabooViewHolder holder, int flatPosition,
        int childIndex) {
      holder.fillChild(mViewModels.get(flatPosition).getValues());
    }

    @Override
    public int getGroupCount() {
      return mViewModels.size();
    }

    // each group shows all its labels in a single child row
    @Override
    public int getChildCount(int flatPosition) {
      return 1;
    }
  }

  public static Intent newIntent(Context context, long medicineTypeId) {
    return new Intent(context,ZYTabooActivity.class).putExtra(EXTRA_MEDICINE_TYPE_ID,medicineTypeId);
  }

  /**
   * The cast is unchecked. The method returns null when the intent is null or the extra is absent.
   */
  @Nullable
  public static ArrayList<ZYMedicineTypeVO.Taboo> getTaboos(Intent data){
    if(data != null){
      return (ArrayList<ZYMedicineTypeVO.Taboo>)data.getSerializableExtra(EXTRA_SELECTED_TABOO);
    }
    return null;
  }
}
