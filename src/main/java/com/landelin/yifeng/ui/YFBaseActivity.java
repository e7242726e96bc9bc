package com.landelin.yifeng.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.view.YFLoadingDialog;
import com.landelin.yifeng.view.YFToolbar;

import java.util.Enumeration;
import java.util.Stack;

/**
 * @description 实现了基本的Toolbar处理,
 * 继承此类的Activity实现一些基本的操作接口
 * 简化操作, 规范Activity中Toolbar的处理方式，必须使用{@link YFToolbar}
 */
public abstract class YFBaseActivity<P extends Presenter> extends AppCompatActivity implements Viewer {

    /**
     * This static stack is shared by every subclass and counts the live activities. Empty means
     * the app is being entered or left, unless a screen is being made again (sRecreating).
     */
    private static final Stack<Activity> mTasks = new Stack<>();
    /** Set while a screen is destroyed to be made again (as on rotation): that is no leaving or entering. */
    private static boolean sRecreating;

    private P mPresenter;
    private YFLoadingDialog mLoadingDialog;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = newPresenter();

        // 每次进入app时检查版本信息
        if (mTasks.isEmpty() && !sRecreating) {
            // Only the first activity on an empty stack triggers entry and the config query, so
            // the query runs once per app session rather than once per screen or rotation.
            YFPharmacy.entry();
            mPresenter.queryDrugConfig(this);
        }
        sRecreating = false;
        // Pushed before super.onCreate so the count already includes this activity during
        // creation.
        mTasks.push(this);
        super.onCreate(savedInstanceState);

        parseBaseProtocol();
    }

    private void parseBaseProtocol() {
        final Intent intent = getIntent();
        if (intent != null) {
            // 解析协议内容
            YFPharmacy.onProtocol(intent.getData());
        }
    }

    @Override public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(layoutResId);
        setupSupportToolbar();
    }

    @Override public void setContentView(View view) {
        super.setContentView(view);
        setupSupportToolbar();
    }

    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupSupportToolbar();
    }

    private void setupSupportToolbar() {
        // The toolbar is looked up after each setContentView. Layouts without yf_toolbar get no
        // action bar installed here.
        YFToolbar toolbar = (YFToolbar) findViewById(R.id.yf_toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextView((TextView) findViewById(R.id.yf_title));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onNavigationClick();
                }
            });
            setSupportActionBar(toolbar);
        }
    }

    /**
     * 设置Toolbar左侧返回按钮被点击时事件
     */
    public void onNavigationClick() {
        finish();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onNavigationClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public P getPresenter() {
        // This is created lazily in case it is accessed before onCreate has assigned it.
        if (mPresenter == null) {
            mPresenter = newPresenter();
        }
        return mPresenter;
    }

    /**
     * 初始化一个 {@link P} 类型的操作对象
     * @return 操作实现类
     */
    protected abstract P newPresenter();

    private void ensureLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new YFLoadingDialog(this);
        }
    }

    @Override protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // This activity is removed wherever it stands, so the stack holds only live activities.
        mTasks.remove(this);
        sRecreating = isChangingConfigurations();
        if (mTasks.empty() && !sRecreating) {
            // Exit runs only when the last tracked activity is destroyed, not made again.
            YFPharmacy.exit();
        }
        super.onDestroy();
    }

    @Override public void cancelLoadingDialog() {
        // Cancel failures are swallowed, so a late dismiss can never crash the screen.
        if (mLoadingDialog != null && !isSupportDestroyed()) {
            try {
                mLoadingDialog.cancel();
            } catch (Exception e) {

            }
        }
    }

    @Override public void showToastMessage(@StringRes int messageId) {
        if (!isSupportDestroyed()) {
            Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void showToastMessage(CharSequence message) {
        if (!isSupportDestroyed()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    @Override public void showLoadingDialog(boolean cancelable) {
        if (!isSupportDestroyed()) {
            ensureLoadingDialog();

            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.setCancelable(cancelable);
                mLoadingDialog.show();
            }
        }
    }

    protected boolean isSupportDestroyed() {
        // isDestroyed() exists only from API 18. On older versions this always reports false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDestroyed();
    }

    protected static void finishAffinityCompat(Activity thisActivity) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.finishAffinity(thisActivity);
            } else {
                // Before API 16 there is no finishAffinity, so every tracked activity is finished
                // here, then this one last.
                Enumeration<Activity> enumeration = mTasks.elements();
                while (enumeration.hasMoreElements()) {
                    Activity mActivity = enumeration.nextElement();
                    if (mActivity != thisActivity) {
                        mActivity.finish();
                    }
                }
                thisActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
