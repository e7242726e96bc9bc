/*
 * Shows a patient's details in a chat popup card: avatar, name, gender, age, first diagnosis,
 * first visit date, follow-up reminder, remark, group, favorite toggle and a price-setting entry.
 * It performs no action on a tap itself; every tap is forwarded to a PatientCardCallback. init
 * inflates the layout and wires the click listeners once. loadData then stores the patient, group
 * name and schedule list, fills each section through the private setters, and builds the show and
 * dismiss animators. onAttachedToWindow and onDetachedFromWindow start those animators, so no
 * animation runs unless loadData was called with a non-null patient.
 */
package com.garronor.privatedoctor.activities.chats.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p/>
 * 聊天患者信息卡2.0
 *
 * @param <T> Patient实体--目前要求用患者VM
 * @param <P> 日程实体--目前要求用日程VM
 */
public class PatientCardPopup<T extends BasePatient, P extends BaseScheduleEvent> extends RelativeLayout implements View.OnClickListener {

    /**
     * Log tag used when loadData prints the group name.
     */
    private static final String TAG = "NewPatientCardPopup";

    /**
     * 内容区域
     */
    private LinearLayout mContentView;

    /**
     * 顶部区域
     */
    private LinearLayout mHeaderView;

    /**
     * 头像
     */
    private ImageView mHeadIv;

    /**
     * 姓名
     */
    private TextView mNameTv;

    /**
     * 菜单按钮
     */
    private ImageView mMoreIv;

    /**
     * Checked when the patient's gender is 1, and hidden when the gender is -1.
     */
    private CheckBox mGenderCb;

    /**
     * Hidden when the birth value is -1; otherwise shows the age computed from the current time.
     */
    private TextView mAgeTv;

    /**
     * Shows only the name of the first ICD entry parsed from the patient's diagnoses JSON.
     */
    private TextView mDiagnosesTv;

    /**
     * Shows the first visit date as yyyy-MM-dd, and is hidden when the stored value is zero or
     * negative.
     */
    private TextView mFirstTimeTv;

    /**
     * 随访时间展示
     */
    private TextView mTvScheduleRemind;

    /**
     * 随访时间分割线
     */
    private View mScheduleLine;

    /**
     * 编辑分组区域
     */
    private LinearLayout mEditGroupll;

    /**
     * <p/>
     * 当前分组
     */
    private TextView mGroupNameTv;

    /**
     * setGroup treats a group name equal to this label the same as an empty one and shows the
     * not-set text.
     */
    private static final String NONE_GROUP = "未分组";

    /**
     * 备注名这块儿
     */
    private RelativeLayout mEditRemarkll;

    /**
     * 备注信息
     */
    private TextView mRemarkInfoTv;

    /**
     * "收藏"
     */
    private LinearLayout mEditCollectionll;

    /**
     * "收藏"开关按钮
     */
    private Button mEditCollectionBtn;

    /**
     * 档案
     */
    private Button mEditMoreBtn;

    /**
     * 报价设置
     */
    private Button mPriceSetBtn;

    /**
     * 患者VM
     */
    private T mPatientViewModel;

    /**
     * 是否是收藏
     */
    private boolean isFavorite;

    /**
     * 收起动画
     */
    private AnimatorSet mDissmissAnimator;

    /**
     * 展开动画
     */
    private AnimatorSet mShowAnimator;

    /**
     * 分组
     */
    private String mGroupName;

    /**
     * 回调
     */
    private PatientCardCallback mCallback;

    /**
     * 随访日程
     */
    private List<P> mScheduleEventList;

    /**
     * Each constructor calls init, so the child views and listeners exist before setCallback or
     * loadData is used.
     */
    public PatientCardPopup(Context context) {
        super(context);
        init();
    }

    public PatientCardPopup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public PatientCardPopup(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Passing this as the root attaches the layout to this view and returns it, so
        // view.findViewById and the plain findViewById calls search the same tree.
        View view = inflate(getContext(), R.layout.chat_patient_new_card_popup, this);
        mContentView = (LinearLayout) view.findViewById(R.id.patient_chat_new_card_popup_container);
        mHeaderView = (LinearLayout) view.findViewById(R.id.chat_patient_new_card_popup_header);
        mHeadIv = (ImageView) view.findViewById(R.id.chat_patient_new_card_popup_head_iv);
        mNameTv = (TextView) view.findViewById(R.id.chat_patient_new_card_popup_name_tv);
        mMoreIv = (ImageView) view.findViewById(R.id.chat_patient_new_card_popup_more_iv);
        mGenderCb = (CheckBox) findViewById(R.id.chat_patient_new_card_popup_gender_cb);
        mAgeTv = (TextView) findViewById(R.id.chat_patient_new_card_popup_age_tv);
        mDiagnosesTv = (TextView) findViewById(R.id.tv_diagnoses);
        mFirstTimeTv = (TextView) findViewById(R.id.tv_first_time);
        mTvScheduleRemind = (TextView) view.findViewById(R.id.chat_patient_new_card_popup_schedule_remind);
        mScheduleLine = view.findViewById(R.id.chat_patient_new_card_popup_schedule);
        mEditGroupll = (LinearLayout) view.findViewById(R.id.chat_patient_new_card_popup_group);
        mEditRemarkll = (RelativeLayout) view.findViewById(R.id.chat_patient_new_card_popup_remark);
        mEditCollectionll = (LinearLayout) view.findViewById(R.id.chat_patient_new_card_popup_collection);
        mEditCollectionBtn = (Button) view.findViewById(R.id.chat_patient_new_card_popup_toggle_button);
        mGroupNameTv = (TextView) view.findViewById(R.id.chat_patient_new_card_popup_group_name);
        mRemarkInfoTv = (TextView) view.findViewById(R.id.chat_patient_new_card_popup_remark_info);
        mEditMoreBtn = (Button) view.findViewById(R.id.chat_patient_new_card_popup_edit_more);
        mPriceSetBtn = (Button) view.findViewById(R.id.btn_price_setting);
        // Each view registered below sends its taps to onClick, which picks the action by view id.
        mHeaderView.setBackgroundResource(R.drawable.bg_chat_new_card);
        mMoreIv.setOnClickListener(this);
        mMoreIv.setImageResource(R.drawable.ic_dots_more);
        mEditGroupll.setOnClickListener(this);
        mEditRemarkll.setOnClickListener(this);
        mEditCollectionBtn.setOnClickListener(this);
        mEditMoreBtn.setOnClickListener(this);
        mPriceSetBtn.setOnClickListener(this);
        mEditCollectionll.setOnClickListener(this);
        mTvScheduleRemind.setOnClickListener(this);
        // Both schedule views lead to the same onClick branch, so tapping the divider area or the
        // reminder text has the same effect.
        view.findViewById(R.id.chat_patient_new_card_popup_schedule).setOnClickListener(this);
        // A tap on the root that no child consumes reaches onClick and asks the host to dismiss
        // the popup.
        view.findViewById(R.id.patient_chat_new_card_popup_root).setOnClickListener(this);
    }

    /**
     * 设置价格设置入口的显示
     *
     * @param isVisible 是否显示
     */
    public void setPriceDisplay(boolean isVisible){
        // GONE removes the button from the layout as well as hiding it; loadData shows it only for
        // patients where isWeixin is true.
        mPriceSetBtn.setVisibility(isVisible?VISIBLE:GONE);
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public void setCallback(PatientCardCallback callback) {
        // While no callback is set, every tap on the card is ignored.
        this.mCallback = callback;
    }

    /**
     * Uses the content's measured size to set the start offsets. For a 600 x 800 content view, it
     * starts shifted 600 right and 650 up (800 - 150) at scale 0 and alpha 0. Over 200 ms it moves
     * to its resting position at full size and opacity.
     */
    private void createShowAnimator() {
        int width = ViewUtils.getViewMeasuredWidth(mContentView);
        int height = ViewUtils.getViewMeasuredHeight(mContentView) - 150;
        ObjectAnimator translateX = new ObjectAnimator();
        translateX = ObjectAnimator.ofFloat(mContentView, "translationX", new float[]{width, 0});
        ObjectAnimator translateY = new ObjectAnimator();
        translateY = ObjectAnimator.ofFloat(mContentView, "translationY", new float[]{-height, 0});
        ObjectAnimator scaleX = new ObjectAnimator();
        scaleX = ObjectAnimator.ofFloat(mContentView, "scaleX", new float[]{0, 1});
        ObjectAnimator scaleY = new ObjectAnimator();
        scaleY = ObjectAnimator.ofFloat(mContentView, "scaleY", new float[]{0, 1});
        ObjectAnimator alpha = new ObjectAnimator();
        alpha = ObjectAnimator.ofFloat(mContentView, "alpha", new float[]{0, 1});
        mShowAnimator = new AnimatorSet();
        mShowAnimator.setTarget(mContentView);
        mShowAnimator.playTogether(translateX, translateY, scaleX, scaleY, alpha);
        mShowAnimator.setDuration(200);
    }

    /**
     * Mirrors the show animation: it moves from the resting position to the same right and upward
     * offsets while shrinking and fading out over 200 ms.
     */
    private void createDissmissAnimator() {
        mDissmissAnimator = new AnimatorSet();
        ObjectAnimator translateX = new ObjectAnimator();
        translateX = ObjectAnimator.ofFloat(mContentView, "translationX", new float[]{0, ViewUtils.getViewMeasuredWidth(mContentView)});
        ObjectAnimator translateY = new ObjectAnimator();
        translateY = ObjectAnimator.ofFloat(mContentView, "translationY", new float[]{0, -(ViewUtils.getViewMeasuredHeight(mContentView) - 150)});
        ObjectAnimator scaleX = new ObjectAnimator();
        scaleX = ObjectAnimator.ofFloat(mContentView, "scaleX", new float[]{1, 0});
        ObjectAnimator scaleY = new ObjectAnimator();
        scaleY = ObjectAnimator.ofFloat(mContentView, "scaleY", new float[]{1, 0});
        ObjectAnimator alpha = new ObjectAnimator();
        alpha = ObjectAnimator.ofFloat(mContentView, "alpha", new float[]{1, 0});
        mDissmissAnimator.playTogether(translateX, translateY, scaleX, scaleY, alpha);
        mDissmissAnimator.setDuration(200);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animators are null until loadData gets past its null-patient check.
        if (mShowAnimator != null) {
            mShowAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDissmissAnimator != null) {
            mDissmissAnimator.start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The host dismisses the popup before it handles the operation click, so any menu it
            // opens is not covered by the card.
            case R.id.chat_patient_new_card_popup_more_iv:
                if (null != mCallback) {
                    mCallback.dismissPopupWindow();
                    mCallback.onPatientOperationClick();
                }
                break;
            case R.id.chat_patient_new_card_popup_group:
                if (null != mCallback) {
                    mCallback.jumpToGroupEditPage();
                }
                break;
            case R.id.chat_patient_new_card_popup_remark:
                if (null != mCallback) {
                    mCallback.jumpToRemarkEditPage();
                }
                break;
            // Sends the opposite of the current state but leaves the drawable and flag unchanged.
            // The card only reflects the new state after the host calls updateFavorite.
            case R.id.chat_patient_new_card_popup_toggle_button:
                if (null != mCallback) {
                    mCallback.updateFavoriteState(!isFavorite);
                }
                break;
            // Like the more icon, the popup is dismissed before the host opens the next page.
            case R.id.chat_patient_new_card_popup_edit_more:
                if (null != mCallback) {
                    mCallback.dismissPopupWindow();
                    mCallback.jumpToPrimaryFilePage();
                }
                break;
            case R.id.btn_price_setting:
                if(mCallback != null){
                    mCallback.dismissPopupWindow();
                    mCallback.jumpToPriceSetting();
                }
                break;
            case R.id.patient_chat_new_card_popup_root:
                if (null != mCallback) {
                    mCallback.dismissPopupWindow();
                }
                break;
            // With no schedule events, the tap opens the add page. Otherwise only the first event
            // is edited.
            case R.id.chat_patient_new_card_popup_schedule_remind:
            case R.id.chat_patient_new_card_popup_schedule:
                if (ValueUtils.isEmpty(mScheduleEventList)) {
                    startAddSchedule();
                } else {
                    //  只有一条随访日程
                    startEditSchedule(mScheduleEventList.get(0));
                }
                break;
        }
    }

    /**
     * 跳转编辑日程（编辑和删除）
     */
    private void startEditSchedule(P scheduleEvent) {
        // Passes the patient stored by loadData, which is null if loadData has not been called.
        if (null != mCallback) {
            mCallback.jumpToScheduleDetailPage(mPatientViewModel, scheduleEvent);
        }
    }

    /**
     * 增加日程
     */
    private void startAddSchedule() {
        if (null != mCallback) {
            mCallback.jumpToScheduleAddPage(mPatientViewModel);
        }
    }

    /**
     * 加载数据
     *
     * @param viewModel PatientViewModel
     */
    public void loadData(T viewModel, String groupName, List<P> scheduleEventViewModels) {
        // All three values are stored before the null check, so later taps still use the given
        // group and schedule list even when the patient is null.
        mPatientViewModel = viewModel;
        mGroupName = groupName;
        mScheduleEventList = scheduleEventViewModels;
        Logger.d2Sys(TAG, "groupName: " + mGroupName);

        if (mPatientViewModel == null) {
            return;
        }

        if (!TextUtils.isEmpty(mPatientViewModel.getThumbnail())) {
            Picasso.with(getContext()).load(mPatientViewModel.getThumbnail())
                    .placeholder(R.drawable.default_head)
                    .transform(XRGlobalInstance.ROUND_TRANSFORMER)
                    .into(mHeadIv);
        }

        mNameTv.setText(mPatientViewModel.getDisplayName());
        // 性别 -1 表示未知，1 表示男
        mGenderCb.setVisibility(viewModel.getGender() == -1 ? View.GONE : View.VISIBLE);
        mGenderCb.setChecked((viewModel.getGender() == 1));
        // Only the visibility depends on the -1 value; the age text is still computed and set.
        mAgeTv.setVisibility(viewModel.getBirth().longValue() == -1L ? View.GONE : View.VISIBLE);
        mAgeTv.setText(TimeUtils.getAge(ApplicationManager.getAccurateCurrentTime(), viewModel.getBirth()));
        //      设置诊断/诊断时间
        setDiagnoses();

        // The schedule divider is visible only for patients where isWeixin is true.
        mScheduleLine.setVisibility(mPatientViewModel.isWeixin() ? View.VISIBLE : View.GONE);
        setSchedule(mScheduleEventList);
        setRemarkInfo(mPatientViewModel);  //   设置备注信息
        setGroup();  //  设置分组信息
        setFavourite(); //   设置收藏
        // Animators are built after the content is filled, and each call replaces the previous
        // pair, so their offsets follow the current measured size.
        createShowAnimator();
        createDissmissAnimator();

        setPriceDisplay(mPatientViewModel.isWeixin());
    }

    private void setDiagnoses() {
        // Parses the diagnoses JSON into a list of ICD entries. An empty list hides the view, and
        // a non-empty one shows its first entry formatted into the xr_diagnoses string.
        List<ICD> icdList = GsonHelper.getGsonInstance().fromJson(mPatientViewModel.getDiagnosesJson(),new TypeToken<ArrayList<ICD>>(){}.getType());
        if (! ValueUtils.isEmpty(icdList)){
            mDiagnosesTv.setVisibility(View.VISIBLE);
            mDiagnosesTv.setText(String.format(getContext().getString(R.string.xr_diagnoses),icdList.get(0).getName()));
        } else {
            mDiagnosesTv.setVisibility(View.GONE);
        }

        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the long visit date
        // is formatted directly.
        long firstTime = mPatientViewModel.getVisitDate();
        if (firstTime > 0){
            mFirstTimeTv.setVisibility(View.VISIBLE);
            mFirstTimeTv.setText(String.format(getContext().getString(R.string.xr_first_time),
                    new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(firstTime)));
        } else {
            mFirstTimeTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置备注信息
     */
    private void setRemarkInfo(T patientViewModel) {
        // Alias text is drawn in the darker colour; when there is no alias, the not-written
        // placeholder is shown in the lighter colour.
        if (mPatientViewModel != null) {
            if (!TextUtils.isEmpty(mPatientViewModel.getAlias())) {
                mRemarkInfoTv.setTextColor(Color.parseColor("#666666"));
                mRemarkInfoTv.setText(mPatientViewModel.getAlias());
            } else {
                mRemarkInfoTv.setTextColor(Color.parseColor("#CCCCCC"));
                mRemarkInfoTv.setText(getContext().getString(R.string.text_not_write));
            }
        }
    }

    /**
     * 设置收藏
     */
    private void setFavourite() {
        // The toggle drawable and the isFavorite flag are set together, so onClick always sends
        // the opposite of what the toggle shows.
        if (mPatientViewModel != null && mPatientViewModel.isFavorite()) {
            mEditCollectionBtn.setBackgroundResource(R.drawable.toggle_clickbtn);
            isFavorite = true;
        } else {
            mEditCollectionBtn.setBackgroundResource(R.drawable.toggle_btn);
            isFavorite = false;
        }
    }

    /**
     * 设置分组（含未分组的处理）
     */
    private void setGroup() {
        // Commas in the group string become "|" before display; for example, "A,B" is shown as
        // "A|B". mGroupName itself is overwritten with the converted value.
        if (!TextUtils.isEmpty(mGroupName) && !NONE_GROUP.equals(mGroupName)) {
            mGroupName = mGroupName.replace(",", "|");
            mGroupNameTv.setText(mGroupName);
            mGroupNameTv.setTextColor(Color.parseColor("#666666"));
        } else {
            mGroupNameTv.setText(getContext().getString(R.string.text_not_set));
            mGroupNameTv.setTextColor(Color.parseColor("#CCCCCC"));
        }
    }

    /**
     * 设置随访时间
     *
     * @param scheduleEventList 日程列表
     */
    private void setSchedule(List<P> scheduleEventList) {
        // When the list is empty, a prompt to add a follow-up reminder is shown. Otherwise the
        // first event's date is formatted by TimeUtils.
        if (ValueUtils.isEmpty(mScheduleEventList)) {
            mTvScheduleRemind.setText("添加随访提醒");
        } else {
            mTvScheduleRemind.setText(TimeUtils.getFormatDate(scheduleEventList.get(0).getEventDate()));
        }
    }

    /**
     * 更新收藏状态
     *
     * @param isFavorite 是否收藏
     */
    public void updateFavorite(boolean isFavorite) {
        // Called by the host after it handles updateFavoriteState. It keeps the drawable and flag
        // in sync, as setFavourite does.
        if (isFavorite) {
            mEditCollectionBtn.setBackgroundResource(R.drawable.toggle_clickbtn);
        } else {
            mEditCollectionBtn.setBackgroundResource(R.drawable.toggle_btn);
        }
        this.isFavorite = isFavorite;
    }

    /**
     * Implemented by the host; onClick calls these methods, and the card only decides which one to
     * call and in what order.
     */
    public interface PatientCardCallback {

        void jumpToGroupEditPage();

        void jumpToRemarkEditPage();

        void jumpToPriceSetting();

        void jumpToPrimaryFilePage();

        void dismissPopupWindow();

        void updateFavoriteState(boolean isFavorite);

        void onPatientOperationClick();

        /**
         * Receives the patient stored by loadData and the first event of the schedule list.
         */
        void jumpToScheduleDetailPage(BasePatient basePatientVM, BaseScheduleEvent scheduleEventVM);

        //  跳转到随访添加页面
        void jumpToScheduleAddPage(BasePatient basePatientVM);
    }

}
