/*
 * Shows one intro page: an image from a Uri and a next button with an optional label, both taken
 * from the arguments bundle built by newFragment. The binding is inflated in onCreateView and
 * filled in onViewCreated, and a button click is passed on to the host activity through Callback.
 */
package com.garronor.privatedoctor.activities.start;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.databinding.FragmentIntroBinding;

public class SplashIntroFragment extends Fragment implements View.OnClickListener {

    private static final String EXTRA_URI = "URI";
    private static final String EXTRA_BUTTON_TEXT = "BUTTON_TEXT";

    private FragmentIntroBinding mBinding;

    private Uri mUri;
    private String mButtonText;

    public SplashIntroFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_intro, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null) {
            mUri = bundle.getParcelable(EXTRA_URI);
            mButtonText = bundle.getString(EXTRA_BUTTON_TEXT);
        }

        // An empty or null label leaves the binding text unset rather than blanking it.
        if(!TextUtils.isEmpty(mButtonText)) {
            mBinding.setText(mButtonText);
        }
        mBinding.btnNext.setOnClickListener(this);
        mBinding.sdvSplash.setImageURI(mUri);
    }

    /**
     * Values go into the arguments bundle rather than fields so they are available again when the
     * framework recreates the fragment; buttonText may be null.
     */
    public static Fragment newFragment(Uri uri, @Nullable String buttonText) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_URI, uri);
        bundle.putString(EXTRA_BUTTON_TEXT, buttonText);
        SplashIntroFragment fragment = new SplashIntroFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when the host activity does not implement Callback.
        if(getActivity() instanceof Callback) {
            Callback callback = (Callback) getActivity();
            callback.onButtonClick();
        }
    }

    public interface Callback {
        void onButtonClick();
    }
}
