/*
 * Builds the header of a work-site screen from one inflated layout and fills it from a WorkSite
 * plus an optional support Navigation. Every constructor runs initView, which finds the child
 * views, sets up a tools grid over a fixed MoreType list and installs click listeners before any
 * data exists. bindData stores the work site and pushes its welfare cards, tool tips, support
 * logo, weather, message, banner and dashboards into those views. onClick later reads that stored
 * work site, so welfare clicks do nothing until a work site with cards has been bound.
 * onToolClick, the tool callback handed to the grid adapter, starts one activity per tool type.
 */
package com.garronor.privatedoctor.activities.worksite.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.Dashboard;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.WorkSite;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.view.welfare.WelfareCard;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.controls.MoreChooseView;
import com.garronor.privatedoctor.activities.chat.controls.MoreType;
import com.garronor.privatedoctor.activities.chat.controls.ToolAdapter;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.patient.article.EducationResourceActivity;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.MultiPatientChatActivity;
import com.garronor.privatedoctor.activities.survey.MySurveyTableActivity;
import com.garronor.privatedoctor.activities.tabwelfare.box.WelfareBoxActivity;
import com.garronor.privatedoctor.activities.tabwelfare.box.WelfareBoxGuideActivity;
import com.garronor.privatedoctor.activities.followup.template.MyFollowUpTemplateActivity;
import com.garronor.privatedoctor.application.XRApplication;
import com.garronor.privatedoctor.customview.DashboardItemView;
import com.garronor.privatedoctor.main.activity.event.calendar.CalendarScheduleEventActivity;
import com.garronor.privatedoctor.main.activity.event.overbooking.ScheduleEventOverBookingListActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.network.toolbox.TencentRequestTransformer;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.AppUtils;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.util.StringChecker;

import java.util.Arrays;
import java.util.List;

/**
 * Serves as the shared click listener for the welfare, tool tips and support views and as the tool
 * callback for the grid adapter; the stored workSite is the state these click paths share with
 * bindData.
 */
public class WorkSiteHeaderView extends LinearLayout implements View.OnClickListener, MoreChooseView.ToolClickListener {

    /**
     * Assigned only in bindData and only to a non-null value, so it stays null until the first
     * bind and keeps the previous work site when bindData receives null.
     */
    private WorkSite workSite;

    private View welfareContainer;
    private ImageView hotWelfareView;
    private ImageView welfareTopView;
    private ImageView welfareBottomView;
    /**
     * Filled in initView in the order hot, top, bottom; index i here matches card index i in both
     * setWelfareImage and onClick.
     */
    private ImageView[] welfareImages;
    private View welfareLayout;

    private View toolTipsContainer;
    private ImageView toolTipsView;

    private ImageView supportAvatarView;
    private View supportLayout;
    private TextView supportMsgView;

    private ImageView weatherView;
    private TextView tempView;

    private View dashboardLayout;

    private DashboardItemView dashboardItem1;
    private DashboardItemView dashboardItem2;
    private DashboardItemView dashboardItem3;
    private DashboardItemView dashboardItem4;

    private ImageView bannerView;

    /**
     * Adapter for the tools grid, built in initView with this view as its tool click callback.
     */
    ToolAdapter toolAdapter;

    /**
     * The tools grid adapter receives these seven types as a list in this order, and onToolClick
     * has one case for each of them.
     */
    private MoreType[] toolTypes = new MoreType[]{
            MoreType.TOOL_MULTI_PATIENT_CHAT,
            MoreType.TOOL_PATIENT_EDUCATION_RESOURCE,
            MoreType.TOOL_FOLLOW_UP_TEMPLATE,
            MoreType.TOOL_SURVEY_TABLE_REPO,
            MoreType.TOOL_UTD,
            MoreType.TOOL_AGENDA,
            MoreType.TOOL_BOOKING
    };

    /**
     * Each constructor calls the matching LinearLayout constructor and then initView, so the view
     * fields are set however the view is created.
     */
    public WorkSiteHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public WorkSiteHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WorkSiteHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API level 21, which is why this
     * one carries the target annotation.
     */
    @TargetApi(21)
    public WorkSiteHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout, which every findViewById below relies on.
        LayoutInflater.from(context).inflate(R.layout.tab_work_site_header_view, this);
        //工具
        GridView gridView = (GridView) findViewById(R.id.gv_efficiency_tools);
        // Passing this makes onToolClick the adapter's tool callback; the grid also gets a
        // ToolItemClickListener that holds this view.
        toolAdapter = new ToolAdapter(getContext(), this, Arrays.asList(toolTypes));
        gridView.setAdapter(toolAdapter);
        gridView.setOnItemClickListener(new ToolItemClickListener(this));

        //福利
        welfareContainer = findViewById(R.id.ll_welfare_container);
        toolTipsContainer = findViewById(R.id.ll_tool_tips_container);

        welfareLayout = findViewById(R.id.ll_welfare);
        // The welfare row, the tool tips row and the images below all share onClick, which tells
        // them apart by view id.
        welfareLayout.setOnClickListener(this);

        findViewById(R.id.ll_tool_tips).setOnClickListener(this);

        hotWelfareView = (ImageView) findViewById(R.id.iv_hot_welfare);
        welfareTopView = (ImageView) findViewById(R.id.iv_welfare_top);
        welfareBottomView = (ImageView) findViewById(R.id.iv_welfare_bottom);

        welfareImages = new ImageView[]{
                hotWelfareView,
                welfareTopView,
                welfareBottomView
        };
        hotWelfareView.setOnClickListener(this);
        welfareTopView.setOnClickListener(this);
        welfareBottomView.setOnClickListener(this);
        toolTipsView = (ImageView) findViewById(R.id.iv_tool_tips);
        toolTipsView.setOnClickListener(this);

        //客服
        supportLayout = findViewById(R.id.rl_support);
        supportLayout.setOnClickListener(this);
        supportAvatarView = (ImageView) findViewById(R.id.iv_support_avatar);
        supportMsgView = (TextView) findViewById(R.id.tv_support_msg);

        //天气
        weatherView = (ImageView) findViewById(R.id.iv_weather);
        tempView = (TextView) findViewById(R.id.tv_temp);

        //通知
        dashboardLayout = findViewById(R.id.ll_dashboard);
        // Dashboard taps go to a separate listener holding this view, not to onClick.
        dashboardLayout.setOnClickListener(new DashboardClickListener(this));
        bannerView = (ImageView) findViewById(R.id.iv_work_site_banner);
        // Starts hidden; bindData shows it only for a banner that has a picture URL.
        bannerView.setVisibility(View.GONE);

        dashboardItem1 = (DashboardItemView) findViewById(R.id.info1);
        dashboardItem2 = (DashboardItemView) findViewById(R.id.info2);
        dashboardItem3 = (DashboardItemView) findViewById(R.id.info3);
        dashboardItem4 = (DashboardItemView) findViewById(R.id.info4);
    }

    @Override
    public void onClick(View v) {
        // In experience mode every click routed through onClick shows a toast and opens nothing.
        if (ApplicationManager.isExperienceMode()) {
            Toast.makeText(getContext(), R.string.tab_doctor_fragment_exp_mode_block_tips, Toast.LENGTH_SHORT).show();
        }else {
            // A null or empty welfare card list stops clicks on the welfare views; support and the
            // tool tips row always open, and the tool tips image needs a bound work site.
            List<WelfareCard> welfareCardList = workSite == null ? null : workSite.getWelfareCardList();
            int id = v.getId();
            // Example: a click on ll_welfare or any welfare image makes cardsNeeded true, so it
            // returns on a null or empty list; rl_support and ll_tool_tips pass with no work site
            // at all, while iv_tool_tips passes only after a bind, since its case reads
            // workSite.getToolTips().
            boolean cardsNeeded = id != R.id.rl_support && id != R.id.ll_tool_tips && id != R.id.iv_tool_tips;
            if ((workSite == null && id == R.id.iv_tool_tips)
                    || (cardsNeeded && (welfareCardList == null || welfareCardList.size() == 0))) {
                return;
            }
            switch (v.getId()) {
                case R.id.rl_support:
                    ChatRoute.toSupportChat(getContext());
                    break;
                case R.id.ll_welfare:
                    // The first time, the flag is false, so the guide activity opens and the flag
                    // is set to true; later clicks open WelfareBoxActivity directly. Example: two
                    // clicks give the guide, then the box.
                    if (AppPreferences.getInstance().isFirstOpenWelfare()) {
                        getContext().startActivity(new Intent(getContext(), WelfareBoxActivity.class));
                    } else {
                        getContext().startActivity(new Intent(getContext(), WelfareBoxGuideActivity.class));
                        AppPreferences.getInstance().setIsFirstOpenWelfare(true);
                    }
                    break;
                case R.id.iv_hot_welfare:
                    // Card indices 0, 1 and 2 follow the order of welfareImages; an image without a
                    // card opens nothing.
                    openUrl(StringChecker.buildUrl(welfareCardList.get(0).getUrl()));
                    break;
                case R.id.iv_welfare_top:
                    // Example: with one card, size is 1, so this check skips get(1) and the click
                    // ends without opening anything.
                    if (welfareCardList.size() > 1) {
                        openUrl(StringChecker.buildUrl(welfareCardList.get(1).getUrl()));
                    }
                    break;
                case R.id.iv_welfare_bottom:
                    if (welfareCardList.size() > 2) {
                        openUrl(StringChecker.buildUrl(welfareCardList.get(2).getUrl()));
                    }
                    break;
                // The row opens a fixed constant URL, while the iv_tool_tips image opens the URL
                // from the bound work site's tool tips.
                case R.id.ll_tool_tips:
                    openUrl(Constants.WebUrl.TOOL_TIPS);
                    break;
                case R.id.iv_tool_tips:
                    openUrl(StringChecker.buildUrl(workSite.getToolTips().getUrl()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing when workSite is null, so the views keep whatever an earlier call put in them.
     * Otherwise it expects tool tips, notification and dashboard result on the work site to be
     * non-null; only the support argument and the banner are checked for null.
     */
    public void bindData(Navigation support, WorkSite workSite) {
        if (workSite != null) {
            this.workSite = workSite;
            setWelfareImage(this.workSite.getWelfareCardList());
            int deviceWidth = AppUtils.getDeviceWidth(getContext());
            // The tool tips picture is requested at the full device width, for example 1080 pixels
            // on a 1080-pixel-wide screen, and then fitted to the view.
            Picasso.with(getContext()).load(TencentRequestTransformer.resize(this.workSite.getToolTips().getPicUrl(), deviceWidth)).fit().noPlaceholder().into(toolTipsView);
            toolTipsContainer.setVisibility(VISIBLE);
            // A missing support navigation or an empty logo falls back to a bundled drawable
            // loaded with the same crop and transformation.
            if (support == null || TextUtils.isEmpty(support.getLogo())) {
                Picasso.with(getContext()).load(R.drawable.navigation_xiaoxing).fit().centerCrop().noPlaceholder().transform(XRApplication.getImageTransformation()).into(supportAvatarView);
            } else {
                Picasso.with(getContext()).load(support.getLogo()).fit().centerCrop().noPlaceholder().transform(XRApplication.getImageTransformation()).into(supportAvatarView);
            }

            //天气
            if (TextUtils.isEmpty(this.workSite.getNotification().getWeatherPicUrl())) {
                weatherView.setVisibility(GONE);
            } else {
                weatherView.setVisibility(VISIBLE);
                Picasso.with(getContext()).load(this.workSite.getNotification().getWeatherPicUrl()).fit().noPlaceholder().transform(XRApplication.getImageTransformation()).into(weatherView);
            }
            if (TextUtils.isEmpty(this.workSite.getNotification().getTemperature())) {
                tempView.setVisibility(GONE);
            } else {
                tempView.setVisibility(VISIBLE);
                // Example: a temperature of "26" is shown as 26℃.
                tempView.setText(String.format("%s℃", this.workSite.getNotification().getTemperature()));
            }

            String message = this.workSite.getNotification().getMessage();
            supportMsgView.setText(message);
            // The text is set before this check, so an empty message also clears any old text
            // while the row is hidden.
            if (TextUtils.isEmpty(message)) {
                supportLayout.setVisibility(View.GONE);
            } else {
                supportLayout.setVisibility(View.VISIBLE);
            }
            
            WorkSite.ToolTips banner = workSite.getBanner();
            // The banner is hidden and its click listener removed when the work site has none.
            if (banner != null && !TextUtils.isEmpty(banner.getPicUrl())) {
                bannerView.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(banner.getPicUrl()).noPlaceholder().into(bannerView);
                bannerView.setOnClickListener(new BannerClickListener(this, banner));
            } else {
                bannerView.setVisibility(View.GONE);
                bannerView.setOnClickListener(null);
            }

            // Runs last; getDashboardResult and getDashboard must both return non-null values
            // here.
            bindDashboards(workSite.getDashboardResult().getDashboard().getItems());
        }
    }

    /**
     * Welfare images are requested at half the device width; for example, on a 1080-pixel-wide
     * device each card image is resized to 540 before fit and center crop.
     */
    public void setWelfareImage(List<WelfareCard> welfareCardList) {
        int deviceWidth = AppUtils.getDeviceWidth(getContext());
        int cardWidth = deviceWidth / 2;

        // Example: 5 cards give min(3, 5) = 3, so only the first three are read; 2 cards give 2
        // and leave the bottom image untouched; a null list gives 0.
        int cardCount = welfareCardList == null ? 0 : Math.min(welfareImages.length, welfareCardList.size());
        for (int i = 0; i < cardCount; i++) {
            // Reads one card per image view while cards remain; an empty or missing image URL
            // leaves that view as it was instead of clearing it.
            String picUrl = welfareCardList.get(i).getImage();
            if (!ABTextUtil.isEmpty(picUrl)) {
                Picasso.with(getContext()).load(TencentRequestTransformer.resize(picUrl, cardWidth)).noPlaceholder().fit().centerCrop().into(welfareImages[i]);
            }
        }
        // The container is made visible even when no card image was loaded.
        welfareContainer.setVisibility(VISIBLE);
    }

    /**
     * Package-private accessor for the stored work site, which is null until bindData receives
     * one.
     */
    WorkSite getWorkSite() {
        return workSite;
    }

    /**
     * Each web destination in this class except TOOL_UTD opens through
     * WebCommonActivity.createIntent.
     */
    private void openUrl(String url) {
        getContext().startActivity(WebCommonActivity.createIntent(getContext(), url));
    }

    /**
     * Always returns true, including for a type that has no case here, which starts nothing.
     */
    @Override
    public boolean onToolClick(MoreType type) {
        Intent intent;
        switch (type) {
            case TOOL_MULTI_PATIENT_CHAT:
                getContext().startActivity(new Intent(getContext(), MultiPatientChatActivity.class));
                break;
            case TOOL_PATIENT_EDUCATION_RESOURCE:
                intent = new Intent(getContext(), EducationResourceActivity.class);
                intent.putExtra("jump", true);
                getContext().startActivity(intent);
                break;
            case TOOL_FOLLOW_UP_TEMPLATE:
                intent = new Intent(getContext(), MyFollowUpTemplateActivity.class);
                intent.putExtra("jump", true);
                getContext().startActivity(intent);
                break;
            case TOOL_SURVEY_TABLE_REPO:
                intent = MySurveyTableActivity.newIntent(getContext(), -1L);
                intent.putExtra("isJump", true);
                intent.putExtra("multiSend", false);
                getContext().startActivity(intent);
                break;
            case TOOL_UTD:
                intent = new Intent(getContext(), WebCommonActivity.class);
                // The URL is the non-security domain plus a fixed path, passed under the name of
                // the URL extra key instead of through openUrl.
                intent.putExtra(WebCommonActivity.ExtraKey.URL.name(), Constants.getNoneSecurityDomain()+ "/page/uptodate");
                getContext().startActivity(intent);
                break;
            case TOOL_AGENDA:
                getContext().startActivity(new Intent(getContext(), CalendarScheduleEventActivity.class));
                break;
            case TOOL_BOOKING:
                getContext().startActivity(new Intent(getContext(), ScheduleEventOverBookingListActivity.class));
                break;
        }
        return true;
    }

    /**
     * Called from bindData and also callable on its own; a null or empty list hides the whole
     * dashboard layout with GONE.
     */
    public void bindDashboards(List<Dashboard> items) {
        if (items != null && items.size() > 0) {
            dashboardLayout.setVisibility(View.VISIBLE);
            // Only the first four items fill the four fixed slots; extra items are skipped, and
            // with fewer items the unused slots are hidden.
            for (int index = 0; index < items.size(); index++) {
                Dashboard item = items.get(index);
                if (index == 0) {
                    dashboardItem1.bindDashboard(item, item.getName());
                } else if (index == 1) {
                    dashboardItem2.bindDashboard(item, item.getName());
                } else if (index == 2) {
                    dashboardItem3.bindDashboard(item, item.getName());
                } else if (index == 3) {
                    dashboardItem4.bindDashboard(item, item.getName());
                }
            }
            DashboardItemView[] slots = {dashboardItem1, dashboardItem2, dashboardItem3, dashboardItem4};
            for (int index = 0; index < slots.length; index++) {
                // INVISIBLE keeps an unused slot's space, so the filled slots stay in place.
                // Example: 2 items show slots 1 and 2 and leave 3 and 4 invisible, while 6 items
                // bind and show all four.
                slots[index].setVisibility(index < items.size() ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            dashboardLayout.setVisibility(View.GONE);
        }
    }

}
