/*
 * Pager adapter that inflates one up_home_cover_item page per banner, binds it through ViewHolder,
 * and passes taps to onBannerClick, an empty hook that subclasses override. Each page's own view
 * serves as its key object, so isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package com.pridato.yuns.ui.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridato.yuns.R;
import com.pridato.yuns.model.Banner;

import java.util.List;

class UpHomeCoverAdapter extends PagerAdapter {
    private final LayoutInflater mInflater;
    private final Context mContext;
    private final List<Banner> mCovers;

    public UpHomeCoverAdapter(Context context, List<Banner> covers) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCovers = covers;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count follows the list given to the constructor, so an empty list gives no
        // pages.
        return mCovers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The banner is captured as final so that each page's click listener reports the banner
        // for its own position.
        final Banner banner = mCovers.get(position);

        View view = mInflater.inflate(R.layout.up_home_cover_item, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBannerClick(banner);
            }
        });

        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.bind(banner);

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void onBannerClick(Banner banner) {
    }
}
