/*
 * Holds the title and cover views of one banner item, injected by ButterKnife from the given view;
 * bind fills them from a Banner.
 */
package com.pridato.yuns.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pridato.yuns.R;
import com.pridato.yuns.model.Banner;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.util.Str;

class ViewHolder {

    @InjectView(R.id.title)
    public TextView titleView;

    @InjectView(R.id.cover_image)
    public ImageView coverView;

    public ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }

    public void bind(Banner banner) {
        // An empty title hides the text view with GONE, so it takes no space in the layout.
        if (Str.isNotEmpty(banner.title)) {
            titleView.setText(banner.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }


        // A decoded bitmap wins over the pic address; with neither, the cover keeps its previous
        // image.
        if (banner.bitmap != null) {
            coverView.setImageBitmap(banner.bitmap);
        } else if (Str.isNotEmpty(banner.pic)) {
            TimeTableApp.picasso().load(banner.pic).into(coverView);
        }

    }
}
