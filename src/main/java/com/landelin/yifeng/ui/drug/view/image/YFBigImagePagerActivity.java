/*
 * Full-screen image viewer. The static launcher packs a URL list and a starting index into the
 * Intent. onCreate reads them back, gives the URLs to a YFDraweePagerAdapter, moves the pager to
 * that index and binds the circle indicator to it. The activity registers itself as the adapter's
 * tap listener, so a single tap on any page closes the screen.
 */
package com.landelin.yifeng.ui.drug.view.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.landelin.yifeng.R;
import com.landelin.yifeng.ui.Presenter;
import com.landelin.yifeng.ui.YFBaseActivity;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class YFBigImagePagerActivity extends YFBaseActivity implements YFDraweePagerAdapter.OnViewTapListener {

    private static final String EXTRA_IMAGE_URLS = "EXTRA_IMAGE_URLS";
    private static final String EXTRA_DEFAULT_POSITION = "EXTRA_DEFAULT_POSITION";

    public static void startActivity(Context context, ArrayList<String> imageUrls, int index) {
        Intent intent = new Intent(context, YFBigImagePagerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, imageUrls);
        intent.putExtra(EXTRA_DEFAULT_POSITION, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yf_activity_big_image_pager);
        CircleIndicator defaultIndicator = (CircleIndicator) findViewById(R.id.yf_indicator);
        YFMultiTouchViewPager viewPager = (YFMultiTouchViewPager) findViewById(R.id.yf_view_pager);
        Intent intent = getIntent();
        ArrayList<String> urls = intent.getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // Falls back to page 0 when the launching Intent carries no index extra.
        int index = intent.getIntExtra(EXTRA_DEFAULT_POSITION, 0);
        YFDraweePagerAdapter adapter = new YFDraweePagerAdapter();
        adapter.setDrawables(urls);
        adapter.setOnViewTapListener(this);
        viewPager.setAdapter(adapter);
        // Has to come after setAdapter, because ViewPager ignores a current-item change while it
        // has no adapter or no pages.
        viewPager.setCurrentItem(index);
        defaultIndicator.setViewPager(viewPager);
    }

    @Override
    public void onViewTap() {
        // Reached from a page's single tap through the adapter, so tapping the image closes the
        // viewer.
        finish();
    }

    @Override
    protected Presenter newPresenter() {
        return null;
    }
}
