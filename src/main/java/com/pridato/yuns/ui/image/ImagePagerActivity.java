/*
 * Shows images named by URI strings in a swipeable pager, one fragment per image, and in edit mode
 * lets the user delete the current image after confirming. Deleted URIs are gathered in mDelUrls
 * and returned on back as an extra with RESULT_OK, or RESULT_CANCELED when nothing was deleted.
 * onCreate must inject views before init reads the intent extras and builds the adapter, and saved
 * state then overrides the extras. With isPrivate set, the pager is never given an adapter.
 */
package com.pridato.yuns.ui.image;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity {

    @InjectView(R.id.pager)
    ViewPager pager;

    boolean needEdit;
    int mPagerPosition;
    ArrayList<String> mArrayUri;
    String mSingleUri;
    /**
     * When true, neither init nor onCreate attaches an adapter, so the pager shows nothing.
     */
    boolean isPrivate;

    ImagePager adapter;

    // 删除的图片地址
    ArrayList<String> mDelUrls = new ArrayList<String>();

    /**
     * The adapter reads mArrayUri directly in getCount, so mArrayUri must be set before this runs.
     */
    private void initPager() {
        adapter = new ImagePager(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(mPagerPosition);
    }

    void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("needEdit"))
                needEdit = bundle.getBoolean("needEdit");
            if (bundle.containsKey("mPagerPosition"))
                mPagerPosition = bundle.getInt("mPagerPosition");
            if (bundle.containsKey("mSingleUri"))
                mSingleUri = bundle.getString("mSingleUri");
            if (bundle.containsKey("mArrayUri"))
                mArrayUri = bundle.getStringArrayList("mArrayUri");
            if (bundle.containsKey("isPrivate"))
                isPrivate = bundle.getBoolean("isPrivate");
        }

        // A single URI replaces any list and resets the position. For example, extras with both
        // mSingleUri and a three-item list at position 2 give one page at position 0.
        if (mSingleUri != null) {
            mArrayUri = new ArrayList<String>();
            mArrayUri.add(mSingleUri);
            mPagerPosition = 0;
        }

        if (!isPrivate) {
            // 初始化adapter
            initPager();
        }
    }

    @Override
    public void onBackPressed() {
        if (mDelUrls.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("mDelUrls", mDelUrls);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_image_pager_activity);
        ButterKnife.inject(this);
        init();
        // Saved values override those read by init, so the position, remaining list and deletions
        // survive recreation; initPager then runs again with a new adapter.
        if (savedInstanceState != null) {
            mArrayUri = savedInstanceState.getStringArrayList("mArrayUri");
            mDelUrls = savedInstanceState.getStringArrayList("mDelUrls");
            mPagerPosition = savedInstanceState.getInt("STATE_POSITION");
            if (!isPrivate) {
                initPager();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete action exists only in edit mode, so action_del_image can only be selected
        // then.
        if (needEdit)
            getMenuInflater().inflate(R.menu.menu_up_photo_pager, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pager position, remaining images and deleted images are saved. onCreate restores
        // them from this bundle over the intent extras.
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
        outState.putStringArrayList("mArrayUri", mArrayUri);
        outState.putStringArrayList("mDelUrls", mDelUrls);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();
                break;

            case R.id.action_del_image:

                // The index is taken when the menu item is chosen and used later, when the dialog
                // is confirmed.
                final int currentItem = pager.getCurrentItem();
                new AlertDialog.Builder(this)
                        .setTitle("确定删除？")
                        .setPositiveButton("确定", new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 删除图片并记录改变
                                String currentUrl = mArrayUri.remove(currentItem);
                                // Recorded so that onBackPressed returns it in the result.
                                mDelUrls.add(currentUrl);


                                // Removing the last image leaves nothing to page, so the activity
                                // finishes with RESULT_OK right away.
                                if (mArrayUri.isEmpty()) {
                                    onBackPressed();
                                } else {
                                    // 刷新列表
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }).setNegativeButton("取消", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                break;

            default:
                return super.onOptionsItemSelected(item);

        }

        return true;
    }


    /**
     * Reads the outer mArrayUri on every call, so removals show up once notifyDataSetChanged runs.
     */
    class ImagePager extends FragmentPagerAdapter {

        public ImagePager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mArrayUri.size();
        }

        @Override
        public Fragment getItem(int position) {
            ImagePagerFragment fragment = new ImagePagerFragment();
            Bundle args = new Bundle();
            args.putString("uri", mArrayUri.get(position));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and rebuild every page on
            // notifyDataSetChanged, so pages after a deleted one move back by one instead of
            // keeping stale images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reattaches an existing fragment for a position instead of
            // calling getItem, so that fragment's arguments may name an image that has since been
            // deleted; setData gives it the URI now at that position.
            ImagePagerFragment f = (ImagePagerFragment) super.instantiateItem(container, position);
            f.setData(mArrayUri.get(position));
            return f;
        }

    }

}
