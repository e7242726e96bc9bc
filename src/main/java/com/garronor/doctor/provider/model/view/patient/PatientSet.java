/*
 * Keeps an ordered list of patient group items, a shared PatientOrder that records selected
 * patients, and two aggregate flags: whether every group is checked and whether any group is
 * enabled. Groups join through addGroup, which folds each group's checked state into the aggregate
 * and pushes its checked, enabled patients into the order. The toggle and check methods work at
 * the level of the whole set, one group or one patient. Each changes the groups first, then
 * recomputes the aggregate through the groups' sync methods, then adds to or removes from the
 * order, so the order follows the new state.
 */
package com.garronor.doctor.provider.model.view.patient;

import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件PatientSet
 *
 * 由多个服务号分组项目组成的选择数据集
 * 记录全选状态、可用状态以及选中顺序
 */
public class PatientSet {

    /**
     * Selection order shared by every method that changes checked state; setPatientOrder swaps it
     * without copying in the current selection.
     */
    private PatientOrder mPatientOrder;

    private List<PatientGroupItem> mPatientGroupItems;

    /**
     * False until the first addGroup, which then seeds mIsChecked with true so the AND over groups
     * starts from a neutral value.
     */
    private boolean mIsInit = false;

    /**
     * Aggregate checked flag; it starts false and is assigned only by addGroup, the toggle and
     * check methods, and sync.
     */
    private boolean mIsChecked = false;

    /**
     * Only sync updates this, setting it to true when at least one group's syncEnable reports
     * enabled.
     */
    private boolean mEnable = true;

    public PatientSet(PatientOrder patientOrder) {
        mPatientOrder = patientOrder;
        mPatientGroupItems = new ArrayList<>();
    }

    public PatientSet() {
        this(new PatientOrder());
    }

    public void setPatientOrder(PatientOrder patientOrder){
        mPatientOrder = patientOrder;
    }

    /**
     * 获取是否是全部选中状态
     * @return isChecked 是否全选
     */
    public boolean isChecked(){
        return mIsChecked;
    }

    /**
     * 获取是否是可用状态
     * @return
     */
    public boolean isEnable(){
        return mEnable;
    }

    /**
     *  获取服务号分组集合的长度
     * @return 长度
     */
    public int size(){
        return mPatientGroupItems.size();
    }

    /**
     * 添加服务号分组项目
     * @param item
     */
    public void addGroup(PatientGroupItem item){
        // Example: adding groups whose isChecked is true, then false, gives true &= true = true,
        // then true &= false = false; later adds keep it false until a sync or check recomputes
        // it.
        if(!mIsInit) {
            mIsChecked = true;
            mIsInit = true;
        }
        mPatientGroupItems.add(item);
        mIsChecked &= item.isChecked();
        // Only patients that are both checked and enabled enter the order; checked but disabled
        // ones stay out.
        for(int i = 0; i < item.size(); i++)
            if(item.getPatient(i).isChecked() && item.getPatient(i).isEnable())
                mPatientOrder.add(item.getPatient(i));
    }

    /**
     * 添加服务号分组项目
     * 与{@link com.garronor.doctor.provider.model.view.patient.PatientSet#addGroup(
     * PatientGroupItem item)}相似
     * 多了 指定服务号分组项目位置的功能
     * @param index
     * @param item
     */
    public void addGroup(int index, PatientGroupItem item){
        if(!mIsInit) {
            mIsChecked = true;
            mIsInit = true;
        }
        // The index follows List.add(int, E), from 0 to size() inclusive; any other value throws
        // IndexOutOfBoundsException before the group list or the order changes.
        mPatientGroupItems.add(index, item);
        mIsChecked &= item.isChecked();
        // mPatientOrder always receives the checked enabled patients at the end, whatever index the group list used.
        for(int i = 0; i < item.size(); i++)
            if(item.getPatient(i).isChecked() && item.getPatient(i).isEnable())
                mPatientOrder.add(item.getPatient(i));
    }

    /**
     * 鉴于所有分组项目中的服务号 翻转 全选/取消全选
     * 所有分组都执行全部选中/取消的操作
     * 同时更新 mPatientOrder 中的选中顺序
     * @return 翻转后的全选状态
     */
    public boolean toggle(){
        // Every group is set to the opposite of the current aggregate, so a partly checked set
        // (aggregate false) becomes fully checked rather than cleared.
        for(PatientGroupItem item : mPatientGroupItems)
            item.check(!mIsChecked);
        // Checking all adds the groups to the order; unchecking all empties it.
        if(!mIsChecked)
            mPatientOrder.addAll(mPatientGroupItems);
        else
            mPatientOrder.clear();
        return mIsChecked = !mIsChecked;
    }

    /**
     * 鉴于指定分组项目中的服务号 翻转 全选/取消全选
     * 同时更新 mPatientOrder 中的选中顺序
     * @param groupPosition
     * @return 同步后的全选状态
     */
    public boolean toggle(int groupPosition){
        PatientGroupItem item = mPatientGroupItems.get(groupPosition);
        // item.toggle() returns the group's new state, and sync() then recomputes both aggregate
        // flags before the order is updated.
        boolean isChecked = item.toggle();
        sync();
        if(isChecked)
            mPatientOrder.add(item);
        else
            mPatientOrder.remove(item);
        return mIsChecked;
    }

    /**
     * 鉴于指定分组项目中的指定服务号 翻转 选中状态
     * 故而将其他分组中相同服务号的患者同时处理
     * 最后判断 mIsChecked 执行完此操作后的是否是全部选中/取消的状态
     * @param groupPosition
     * @param childPosition
     * @return
     */
    public boolean toggle(int groupPosition, int childPosition){
        PatientGroupItem item = mPatientGroupItems.get(groupPosition);
        // The id is read before toggling so that every group containing the same patient can be
        // brought in line through sync(id).
        long id = item.getPatient(childPosition).getId();
        boolean isChecked = item.toggle(childPosition);
        // Each group's sync(id) result is ANDed into the toggled group's result, so one false
        // makes the aggregate false; mEnable is not recomputed here.
        for(PatientGroupItem groupItem : mPatientGroupItems)
            isChecked &= groupItem.sync(id);
        // Only the patient in the clicked group goes into or out of the order, not its copies in
        // other groups.
        PatientItem patientItem = item.getPatient(childPosition);
        if(patientItem.isChecked()){
            mPatientOrder.add(patientItem);
        }else{
            mPatientOrder.remove(patientItem);
        }
        return mIsChecked = isChecked;
    }


    /**
     * 翻转该服务号的选中状态 并同步所有分组
     * @param patientItem view层上下文所选服务号
     * @return
     */
    public boolean toggle(PatientItem patientItem){
        // The item's group is not known here, so a full sync() recomputes both flags after the
        // order is updated.
        if(patientItem.toggle()){
            mPatientOrder.add(patientItem);
        }else{
            mPatientOrder.remove(patientItem);
        }
        return sync();
    }



    /**
     * 设置所有分组的选中状态
     * @param isChecked 是否选中
     * @return
     */
    public boolean check(boolean isChecked){
        // Like toggle() but with the target state given; calling it with true twice passes the
        // groups to addAll twice.
        for(PatientGroupItem item : mPatientGroupItems)
            item.check(isChecked);
        if(isChecked)
            mPatientOrder.addAll(mPatientGroupItems);
        else
            mPatientOrder.clear();
        return mIsChecked = isChecked;
    }

    public PatientGroupItem getGroup(int groupPosition){
        return mPatientGroupItems.get(groupPosition);
    }

    /**
     * 获取指定分组的成员数量
     * @param groupPosition
     * @return
     */
    public int getGroupCount(int groupPosition){
        return mPatientGroupItems.get(groupPosition).size();
    }

    /**
     * 与PatientSet的check(boolean)方法相似
     * 设置指定分组的选中状态
     * @param groupPosition 分组项目Index
     * @param isChecked 是否选中
     * @return 设置完当前选中项后的 PatientSet 是否全部选中
     */
    public boolean check(int groupPosition, boolean isChecked){
        mPatientGroupItems.get(groupPosition).check(isChecked);
        // sync() sets mIsChecked before it is returned, so the return value already reflects every
        // group.
        sync();
        if(isChecked)
            mPatientOrder.add(mPatientGroupItems.get(groupPosition));
        else
            mPatientOrder.remove(mPatientGroupItems.get(groupPosition));
        return mIsChecked;
    }


    /**
     * 类似于PatientSet中的 toggle(int, int) 方法
     * 设置指定组/子元素状态
     * 所有分组中的同一服务号一并同步
     * 最后判断 mIsChecked 执行完此操作后的是否是全部选中/取消的状态
     * @param groupPosition 分组Index
     * @param childPosition 组内Item下标
     * @param isChecked 是否选中
     * @return 是否全部选中
     */
    public boolean check(int groupPosition, int childPosition, boolean isChecked){
        PatientGroupItem item = mPatientGroupItems.get(groupPosition);
        long id = item.getPatient(childPosition).getId();
        // Same steps as toggle(int, int) with an explicit state: the return of item.check is ANDed
        // with each group's sync(id) to give the new aggregate.
        boolean isAllChecked = item.check(childPosition, isChecked);
        for(PatientGroupItem groupItem : mPatientGroupItems)
            isAllChecked &= groupItem.sync(id);
        PatientItem patientItem = item.getPatient(childPosition);
        if(patientItem.isChecked()){
            mPatientOrder.add(patientItem);
        }else{
            mPatientOrder.remove(patientItem);
        }
        return mIsChecked = isAllChecked;
    }

    /**
     * 此方法通知所有分组同步全选/取消状态
     * 最后判断 mEnable 同步后是否可用
     * @return 同步后的全选/取消状态
     */
    public boolean sync(){
        // With no groups nothing is recomputed: the stored flag is returned and mEnable keeps its
        // value.
        if(ValueUtils.isEmpty(mPatientGroupItems))
            return mIsChecked;
        // Starts at true for AND and false for OR; for example, groups with (sync, syncEnable) of
        // (true, false) and (false, true) give checked false and enabled true.
        boolean isChecked = true;
        boolean isEnable = false;
        for(PatientGroupItem item : mPatientGroupItems){
            isChecked &= item.sync();
            isEnable |= item.syncEnable();
        }
        mEnable = isEnable;
        return (mIsChecked = isChecked);
    }

}
