/*
 * Shows a list of account messages with a header that shows either loading progress or an
 * end-of-list note, and a title-bar switch for daily push notifications. The activity only drives
 * views. Loading, paging and the notification request all go through PublicAccountPresenter, which
 * reports back through onMessagesLoaded and onAccessResponse. Each loaded page is put in front of
 * the shared messages list that the adapter reads, and tapping a row opens its page in
 * WebCommonActivity with share data attached. The notify button keeps its on/off state as a
 * Boolean view tag: setNotifyState writes it and onClick reads it back.
 */
package com.garronor.privatedoctor.activities.doctor.publicaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.common.message.MessageTextGraphic;
import com.garronor.doctor.provider.model.view.doctor.account.AccountMessageViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.doctor.publicaccount.adapter.IntroPagerAdapter;
import com.garronor.privatedoctor.activities.setting.presenter.SettingActionListener;
import com.garronor.privatedoctor.activities.setting.presenter.SettingPresenter;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.ListChecker;
import com.garronor.privatedoctor.util.StringChecker;
import com.landelin.hippo.controls.ABExecuteCallBack;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.utils.ImageUtils;
import com.landelin.hippo.service.network.http.RequestParams;
import com.landelin.hippo.service.network.http.toolbox.UrlEncodedRequestParams;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;

import java.util.ArrayList;
import java.util.List;

public class PublicAccountActivity extends BaseActivity implements IntroPagerAdapter.ItemClickListener, PublicAccountView, SettingActionListener {

    public static final String TAG = PublicAccountActivity.class.getSimpleName();



    TextView titleView;

    TextView notifyTextView;


    private IntroPagerAdapter adapter;



    @Override
    protected AbstractPresenter newPresenter() {
        // Delegates to createPresenter, so the typed presenter field is set as a side effect
        // whenever the base class asks for a presenter.
        return createPresenter();
    }

    SettingPresenter settingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.public_account);

        settingPresenter = new SettingPresenter(this);
        findViews();


       // presenter is assigned only in createPresenter, so that method must already have run when
       // onCreate reaches this line; the load task and the first loadMessages call both go through
       // it.
       presenter.execute(new LoadTask(this));

        loadMessages(1);

        addOnClickListener(R.id.actionbar_common_backable_left_tv, R.id.actionbar_common_backable_right_tv);



    }


    /**
     * Set only by createPresenter; every load and request method of this activity forwards to it.
     */
    private PublicAccountPresenter presenter;

    protected Presenter createPresenter() {

        presenter = new PublicAccountPresenter(this);

        return presenter;
    }



    ListView listView;



    /**
     * 找出视图组件
     */
    private void findViews()
    {
        listView = (ListView) findViewById(R.id.public_account_lv);
        titleView = (TextView) this.findViewById(R.id.actionbar_common_backable_title_tv);
        notifyTextView = (TextView) this.findViewById(R.id.actionbar_common_backable_right_tv);
    }

    /**
     * 初始化List
     */
   final void initList()
    {
        // The adapter reads this same messages list, so onMessagesLoaded changes the list in place
        // and then only calls notifyDataSetChanged.
        adapter = new IntroPagerAdapter(listView, this, messages);
        adapter.setItemClickListener(this);
        adapter.setOnAdapterScrollListener(new ScrollListener(this));
        // The loading layout becomes a list header above the rows. showLoading and
        // onMessagesLoaded toggle its progress bar and end-of-list text, so this method must run
        // before either of them is called.
        View footer = LayoutInflater.from(this).inflate(R.layout.loading_header, null);
        loadingProgressBar = (ProgressBar) footer.findViewById(R.id.loading_header_pb);
        noMoreText = (TextView) footer.findViewById(R.id.loading_header_no_more_tv);
        noMoreText.setText("没有更多杏仁日报了");
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(footer);
        listView.setAdapter(adapter);

    }

    /**
     * 是否正在加载项
     */
   public boolean isLoading;

    public TextView noMoreText;

    public ProgressBar loadingProgressBar;

    List<AccountMessageViewModel> messages = new ArrayList<AccountMessageViewModel>();

    /**
     * 显示是否正在加载
     * @param loading
     */
    public void showLoading(boolean loading)
    {
        if (loading) {
            // The progress bar and the end-of-list text never show together: loading hides the
            // text, and finishing shows it only if noMore was already set.
            isLoading = true;
            loadingProgressBar.setVisibility(View.VISIBLE);
            noMoreText.setVisibility(View.GONE);
        } else {
            isLoading = false;
            loadingProgressBar.setVisibility(View.GONE);
            noMoreText.setVisibility(noMore ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 加载消息
     */
    public void loadMessages(long lastMessageId) {
       presenter.loadMessages(lastMessageId);
    }


    public void requestData(RequestParams param, ABExecuteCallBack<Boolean> callback) {
        presenter.requestData(param, callback);
    }

    @Override
    public void onAccessResponse(HttpAccessResponse response, ABExecuteCallBack<Boolean> callback) {
        // When the callback is not null, it receives the response's success flag; a failure also
        // shows the response message as a toast.
        if(!response.isSuccess())
        {
            showToastMessage(response.getMsg());
            if(null != callback)
            {
                callback.execute(false);
            }
        }
        else
        {
            if(null != callback)
            {
                callback.execute(true);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.actionbar_common_backable_left_tv:
                finish();
                break;
            case R.id.actionbar_common_backable_right_tv:
                // The tag holds the current state as a Boolean written by setNotifyState. The view
                // is flipped first and the new state is read back from the tag as pushDaily, so
                // the request carries the state now on screen.
                boolean isOpen = (Boolean) notifyTextView.getTag();

                setNotifyState(!isOpen);

                UrlEncodedRequestParams params = new UrlEncodedRequestParams();
                params.putExtra("pushDaily", notifyTextView.getTag());



                requestData(params, new ToggleNotifyCallback(this));




                break;
        }
    }

    @Override
    public void onItemClick(int position) {

        // Positions outside the list are ignored, so a tap that maps to no message opens nothing.
        if(ListChecker.isValidIndex(messages, position))
        {
            // Title and URL come from the message content and also fill the share data;
            // StringChecker.toImageUrl turns the image path into an image URL.
            MessageTextGraphic msg = messages.get(position).getContentObject();
            Intent intent = new Intent(this, WebCommonActivity.class);
            intent.putExtra(WebCommonActivity.WebCommonExtra.TITLE.name(), msg.getTitle());
            intent.putExtra(WebCommonActivity.WebCommonExtra.URL.name(), msg.getUrl());
            intent.putExtra(WebCommonActivity.WebCommonExtra.IS_SHARE_NATIVE.name(), true);

            DataShare share = new DataShare();
            share.setImgUrl(StringChecker.toImageUrl(msg.getImage()));
            share.setTitle(msg.getTitle());
            share.setDesc(msg.getSummary());
            share.setLink(msg.getUrl());
            intent.putExtra(WebCommonActivity.WebCommonExtra.REQUEST_DATA_SHARE.name(), share);

            intent.putExtra(WebCommonActivity.WebCommonExtra.ZOOM_ENABLE.name(), true);

            startActivity(intent);
        }

    }

    public void loadMessagesPage(long maxMessageId, long minMessageId, int pageSize) {
       presenter.loadMessagesPage(maxMessageId, minMessageId, pageSize);
    }

    @Override
    public void onMessagesLoaded(List<AccountMessageViewModel> newMessages) {
        showLoading(false);

        // A null or empty page marks the end of the list. noMore is set after showLoading(false)
        // has already run, so the end-of-list text is shown directly here.
        if(ABTextUtil.isEmpty(newMessages))
        {
            noMore = true;
            noMoreText.setVisibility(View.VISIBLE);
        }
        else
        {
            // New messages go in front of the existing ones: with [A, B] loaded and [X, Y]
            // arriving, the list becomes [X, Y, A, B].
            messages.addAll(0, newMessages);
            adapter.notifyDataSetChanged();
            // Posting to the list view runs ListPostRunnable on a later UI-thread pass, after this
            // method has returned and the data change has been announced.
            listView.post(new ListPostRunnable(this, newMessages));
        }
    }

    public boolean noMore;


     public void setNotifyState(boolean state)
    {

        if(state)
        {
            notifyTextView.setText("已开启");
            // Both states use the same 30 dp icon bounds and 5 dp padding and differ only in text
            // and icon.
            notifyTextView.setCompoundDrawables(ImageUtils.getResourceDrawableBounded(this, R.drawable.ico_account_notify, ABTextUtil.dip2px(this, 30)), null, null, null);
            notifyTextView.setCompoundDrawablePadding(ABTextUtil.dip2px(this, 5));
        }
        else
        {
            notifyTextView.setText("已关闭");
            notifyTextView.setCompoundDrawables(ImageUtils.getResourceDrawableBounded(this, R.drawable.ico_account_notify_b, ABTextUtil.dip2px(this, 30)), null, null, null);
            notifyTextView.setCompoundDrawablePadding(ABTextUtil.dip2px(this, 5));
        }

        // The tag is the only record of the state, and onClick unboxes it, so this must run before
        // the notify button is first tapped.
        notifyTextView.setTag(state);
    }
}
