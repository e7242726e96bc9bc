/*
 * Web activity for operator-platform content. After onCreate, its nested presenter reads the
 * launching intent's data URI and branches on the URI's host. It supplies no Transmitable.
 */
package com.garronor.privatedoctor.activities.web.sub;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garronor.privatedoctor.activities.web.Transmitable;
import com.garronor.privatedoctor.activities.web.WebActivity;
import com.garronor.privatedoctor.activities.web.WebActivityPresenter;

/**
 * 运营平台内容活动类
 */
public class OperatorWebActivity extends WebActivity<OperatorWebActivity.OperatorWebPresenter> implements OperatorWebViewer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, because getPresenter() is called here.
        getPresenter().parseIntent(getIntent());
    }

    @Override
    protected OperatorWebPresenter newPresenter() {
        return new OperatorWebPresenter(this);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
    }

    /**
     * An inner non-static class, so each presenter holds a reference to its enclosing activity.
     */
    public class OperatorWebPresenter extends WebActivityPresenter<OperatorWebViewer> {
        public OperatorWebPresenter(OperatorWebViewer operatorWebViewer) {
            super(operatorWebViewer);
        }

        public void parseIntent(Intent intent) {
            Uri data = intent.getData();
            String host;
            // The host is assigned inside the condition, so one check returns early for both a
            // missing URI and a URI with no host. Lower-casing it makes the branch
            // case-insensitive.
            if ( data == null ||  (host = data.getHost()) == null ) {
                return;
            }

            switch (host.toLowerCase()) {
                default:
            }
        }
    }

    @Nullable
    @Override
    protected Transmitable getTransmitable() {
        return null;
    }

}
