/*
 * Fixed catalogue of built-in doctor tasks, each tying a server name string to an ordering number
 * and a drawable. getTaskByName maps a name to its constant, and getTitle and getHint turn a task
 * plus an integer status into display text. WELFARE's title and the WELFARE and VERIFY hints read
 * the status through private code tables; all other texts are fixed.
 */
package com.garronor.doctor.provider.model.view.task;

import com.garronor.doctor.provider.R;

public enum SystemTask {
    /**
     * Arguments are name, seq and resId in that order; seq 1 is not used by any constant, and
     * VERIFY and AUTH_CERTIFY share one drawable.
     */
    WELFARE("welfare",0, R.drawable.icon_task_notebook),
    CALL("call", 2, R.drawable.icon_task_phone_call),
    SERIAL("serial", 3, R.drawable.icon_task_vip_number),
    PATIENT_ADD("add", 4, R.drawable.icon_task_patient_add),
    VERIFY("certify", 5, R.drawable.icon_task_verify),
    AUTH_CERTIFY("auth", 6, R.drawable.icon_task_verify),
    INVITE("invite",7, R.drawable.icon_task_invite),
    /**
     * Fallback for unmatched names; getTitle gives it the placeholder title and getHint the
     * default view hint.
     */
    NULL_TASK("",-1,R.drawable.icon_home_task_default);

    /**
     * Welfare status codes 0 to 3, shared by the title and hint lookups so both stay in step.
     */
    private static class WelfareStatus{
        private static final int TASK_STATUS_TAKE = 0;
        private static final int TASK_STATUS_SHARE = 1;
        private static final int TASK_STATUS_CUSTOM = 2;
        private static final int TASK_STATUS_DOWN = 3;
    }

    /**
     * Verification status codes; getVerifyHint matches only the first three by name and sends 3
     * and every other value to its default.
     */
    private static class VerifyStatus{
        public static final int VERIFY_NOT = 0;
        public static final int VERIFY_BEING = 1;
        public static final int VERIFY_FAIL = 2;
        public static final int VERIFY_SUCCESS = 3;
    }

    private String name;

    private int resId;

    private int seq;

    SystemTask(String name,int seq,int resId){
        this.name = name;
        this.seq = seq;
        this.resId = resId;
    }

    public String getName(){
        return name;
    }

    public int getSeq(){
        return seq;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose name equals
     * taskName; a null taskName matches nothing because equals is called on the constant's name.
     */
    public static SystemTask getTaskByName(String taskName){
        for(SystemTask task : values()){
            if(task.getName().equals(taskName)){
                return task;
            }
        }
        return NULL_TASK;
    }

    public int getResId() {
        return resId;
    }

    /**
     * INVITE and NULL_TASK fall to the default and keep the placeholder; only WELFARE uses the
     * status argument.
     */
    public String getTitle(int status){
        String title = "NIY";
        switch (this){
            case WELFARE :
                title = getWelfareTitleByStatus(status); break;
            case CALL :
                title = "任务：体验一键式匿名免费电话"; break;
            case SERIAL :
                title = "靓号：抢注8888888示例靓号"; break;
            case PATIENT_ADD :
                title = "任务：让患者用微信扫一扫"; break;
            case VERIFY:
                title = "认证：拍照工牌"; break;
            case AUTH_CERTIFY:
                title = "患者数>20，请完成权威认证"; break;
            default:
                break;
        }
        return title;
    }

    /**
     * A status outside 0 to 3 keeps the placeholder title.
     */
    private String getWelfareTitleByStatus(int status){
        String title = "NIY";
        switch (status){
            case WelfareStatus.TASK_STATUS_TAKE:
                title = "福利：刻自己名字的专属福利"; break;
            case WelfareStatus.TASK_STATUS_SHARE:
                title = "福利：分享还能再领一个"; break;
            case WelfareStatus.TASK_STATUS_CUSTOM:
                title = "福利：礼物正在专属订制中"; break;
            case WelfareStatus.TASK_STATUS_DOWN:
                title = "福利：暂无更多礼物领取"; break;
            default:break;
        }
        return title;
    }

    /**
     * NULL_TASK keeps this default view hint; VERIFY with status 1, for example, returns the
     * in-progress text from getVerifyHint.
     */
    public String getHint(int status){
        String hint = "去查看";
        switch (this){
            case WELFARE :
                hint = getWelfareHint(status); break;
            case CALL :
                hint = "去体验"; break;
            case SERIAL :
                hint = "去抢注"; break;
            case PATIENT_ADD :
                hint = "加患者"; break;
            case VERIFY:
                hint = getVerifyHint(status); break;
            case AUTH_CERTIFY:
                hint = "去认证"; break;
            case INVITE:
                hint = "去邀请"; break;
            default:
                break;
        }
        return hint;
    }

    private String getVerifyHint(int status){
        String hint;
        switch (status){
            case VerifyStatus.VERIFY_NOT:
                hint = "未认证"; break;
            case VerifyStatus.VERIFY_BEING:
                hint = "认证中"; break;
            case VerifyStatus.VERIFY_FAIL:
                hint = "未通过"; break;
            default:
                // Status 3 and any unknown value, such as -1, both read as verified.
                hint = "已认证"; break;
        }
        return hint;
    }

    private String getWelfareHint(int status){
        // Unlike the title lookup, an unknown status here yields an empty string rather than a
        // placeholder.
        String hint = "";
        switch (status){
            case WelfareStatus.TASK_STATUS_TAKE:
                hint = "去领取"; break;
            case WelfareStatus.TASK_STATUS_SHARE:
                hint = "去分享"; break;
            case WelfareStatus.TASK_STATUS_CUSTOM:
                hint = "定制中"; break;
            case WelfareStatus.TASK_STATUS_DOWN:
                hint = "已完成"; break;
            default:break;
        }
        return hint;
    }
}
