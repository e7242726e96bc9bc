/*
 * Wraps a DoctorTask for the home task list. It resolves the task name to a SystemTask once at
 * construction, then picks icon, text and action hint by the task's type. Type 0 defers to that
 * SystemTask using the task's status, while types 1 and 2 use fixed drawables and the task
 * message.
 */
package com.garronor.doctor.provider.model.view.task;

import com.garronor.doctor.provider.R;
import com.garronor.doctor.provider.dal.pojo.DoctorTask;
import com.garronor.doctor.provider.model.interfaces.HomeTaskable;

/**
 * ViewModel of DoctorTask
 */
public class DoctorTaskViewModel extends DoctorTask implements HomeTaskable {

    private SystemTask systemTask;

    public DoctorTaskViewModel(DoctorTask task) {
        super(task);
        // Unknown or null names map to NULL_TASK, so systemTask is never null after construction.
        systemTask = SystemTask.getTaskByName(task.getName());
    }

    // task types: 0 = system task, 1 = patient introduction, 2 = custom
    public int getResId() {
        // Any type outside 0 to 2 yields 0, which is not a drawable.
        int resId = 0;
        switch (this.getType()) {
            case 0 :
                resId = systemTask.getResId(); break;
            case 1 :
                resId = R.drawable.icon_home_task_patient_introduce; break;
            case 2 :
                resId = R.drawable.icon_home_task_default; break;
            default:
                break;
        }
        return resId;
    }

    public SystemTask getSystemTask(){
        return systemTask;
    }

    /**
     * Comes from the matched SystemTask whatever the type, so a task whose name matched nothing
     * reports NULL_TASK's -1.
     */
    public int getSeq(){
        return systemTask.getSeq();
    }

    public String getContent(){
        String content = "";
        switch (this.getType()) {
            case 0:
                content = getSystemTaskTitle(); break;
            case 1:
                // String.format turns a null message into the text null after the fixed prefix,
                // whereas type 2 returns the message unchanged, null included.
                content = String.format("转诊 | %s", this.getMessage()); break;
            case 2:
                content = this.getMessage(); break;
            default:
                break;
        }
        return content;
    }

    private String getSystemTaskTitle(){
        // A non-empty message overrides the built-in title; otherwise the title depends on status,
        // e.g. a WELFARE task with status 1 shows the share title.
        if(this.getMessage()!=null&&!this.getMessage().isEmpty()){
            return this.getMessage();
        }
        return this.systemTask.getTitle(this.getStatus());
    }

    public String getGoHint(){
        // Types outside 0 to 2 keep this placeholder text.
        String hint = "not implemented yet";
        switch (this.getType()) {

            case 0:
                hint = getSystemHint(); break;

            case 1:
            case 2:
                hint = "去查看";
                break;
            default:
                break;
        }
        return hint;
    }

    private String getSystemHint(){
        return systemTask.getHint(this.getStatus());
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
