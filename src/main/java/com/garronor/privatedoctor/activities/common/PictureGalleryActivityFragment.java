/*
 * Fragment whose only work is to inflate the picture gallery layout for its host activity.
 */
package com.garronor.privatedoctor.activities.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;

public class PictureGalleryActivityFragment extends Fragment {

    public PictureGalleryActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_picture_gallery, container, false);
    }
}
