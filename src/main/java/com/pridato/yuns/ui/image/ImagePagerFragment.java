package com.pridato.yuns.ui.image;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlebex.timetable.app.TimeTableApp;

/**
 * One page of ImagePagerActivity: the image at the "uri" argument, fitted into the screen. The
 * pager may rebind the page to another uri through setData.
 */
public class ImagePagerFragment extends Fragment {
    private String mUri;
    private ImageView mImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setData may have come before onCreate; that later uri wins over the argument.
        if (mUri == null && getArguments() != null) {
            mUri = getArguments().getString("uri");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImageView = new ImageView(getActivity());
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setBackgroundColor(Color.BLACK);
        loadImage();
        return mImageView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mImageView = null;
    }

    /**
     * Shows another image. Before the view exists the uri is only kept for onCreateView.
     */
    public void setData(String uri) {
        mUri = uri;
        if (mImageView != null) {
            loadImage();
        }
    }

    private void loadImage() {
        if (TextUtils.isEmpty(mUri)) {
            mImageView.setImageDrawable(null);
            return;
        }
        TimeTableApp.picasso().load(mUri).fit().centerInside().into(mImageView);
    }
}
