/*
 * Shows a swipeable welcome guide built from the pics images. A row of dots marks the current page
 * and lets the user jump to a page, and an OK button appears on the last page. onCreate builds one
 * ImageView per image, gives them to ViewPagerAdapter, then wires up the dots from the layout.
 * onPageSelected and dot clicks keep currentIndex, the pager and the dots in step. Pressing OK
 * stores a value in CacheUtils and finishes the activity.
 */
package com.pridato.yuns.ui;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridato.yuns.R;
import com.pridato.yuns.util.CacheUtils;
import com.zenlebex.timetable.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager       vp;
	private ViewPagerAdapter vpAdapter;
	/**
	 * One page view per entry in pics, in the same order; this list is shared with the adapter.
	 */
	private List<View>       views;

	private Button buttonOK;

	// 引导图片资源
	private static final int[] pics = { R.drawable.up_welcome_page_1, R.drawable.up_welcome_page_2  };

	// 底部小点图片
	private ImageView[] dots;

	// 记录当前选中位置
	private int currentIndex;

	/* (non-Javadoc)
	 * @see com.zenlebex.timetable.ui.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_welcome_page_activity);

		// 初始化页面
		views = new ArrayList<View>();
		// 初始化引导图片列表
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < pics.length; i++) {
			ImageView iv = null;
			// Only the last image gets custom scaling; the other images use CENTER_CROP.
			if (i == pics.length - 1) {
				iv = new ImageView(this) {
					@Override
					protected boolean setFrame(int l, int t, int r, int b) {
						if (getDrawable() == null) {
							return super.setFrame(l, t, r, b);
						}

						setScaleType(ScaleType.MATRIX);
						// 按较大的比例缩放铺满，宽度超出时水平居中，高度超出时底部对齐
                        Matrix mMatrix = getImageMatrix();
                        float scaleX = ((float) (r - l)) / getDrawable().getIntrinsicWidth();
                        float scaleY = ((float) (b - t)) / getDrawable().getIntrinsicHeight();
                        // Takes the larger scale so the image covers the view on both axes.
                        // Example: a 720x1280 view and a 360x800 image give scaleX 2 and scaleY
                        // 1.6, so the scale is 2 and the image becomes 720x1600.
                        float currentScale = scaleX > scaleY ? scaleX : scaleY;
                        mMatrix.setScale(currentScale, currentScale, 0, 0);

                        if (currentScale == scaleY) {
                            // When height set the scale, half the extra width is cut from each
                            // side, which centres the image horizontally. Equal scales land here
                            // with a shift of 0.
                            mMatrix.postTranslate(-(currentScale * getDrawable().getIntrinsicWidth() - (r - l)) / 2.0f, 0);
                        } else if (currentScale == scaleX) {
                            // When width set the scale, all the extra height is moved up, which
                            // aligns the bottom edges. In the example the shift is -(1600 - 1280)
                            // = -320.
                            mMatrix.postTranslate(0, -(currentScale * getDrawable().getIntrinsicHeight() - (b - t)));
                        }

						setImageMatrix(mMatrix);

						return super.setFrame(l, t, r, b);
					}
				};
				iv.setLayoutParams(params);
				iv.setImageResource(pics[i]);
			} else {
				iv = new ImageView(this);
				iv.setLayoutParams(params);
				iv.setImageResource(pics[i]);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			views.add(iv);
		}

		vp = (ViewPager) findViewById(R.id.viewpager);
		// 初始化Adapter
		vpAdapter = new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		// 绑定回调
		vp.setOnPageChangeListener(this);

		// 设置底部小圆点
		initDots();

		buttonOK = (Button) findViewById(R.id.btn_ok);
		// Hidden until the last page is selected, see onPageSelected.
		buttonOK.setVisibility(View.GONE);
		
		buttonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the fixed value 40115 under this key before closing the guide.
				CacheUtils.getInstance(mContext).putInt("LAST_SHOW_WELCOME_PAGE_VERSION", 40115);
				
				// 返回
				finish();
			}
		});

		getSupportActionBar().hide();
	}

	/**
	 * 初始化底部小圆点
	 */
	private void initDots() {
		// Expects the ll container to hold at least pics.length ImageView children, one dot per
		// page, in page order.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		dots = new ImageView[pics.length];

		for (int i = 0; i < pics.length; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
		}

		// 设置为0，第一页
		currentIndex = 0;
		// A disabled dot marks the current page. That dot ignores clicks, while all the other dots
		// stay enabled.
		dots[currentIndex].setEnabled(false);
	}

	/**
	 * 设置当前位置，对应底部小圆点高亮显示
	 * 
	 */
	private void setCurDot(int positon) {
		// Ignores positions outside the pages and reselection of the current page, so exactly one
		// dot stays disabled.
		if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
			return;
		}

		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	private void setCurView(int position) {
		// Out-of-range indexes leave the pager where it is.
		if (position < 0 || position >= pics.length) {
			return;
		}

		vp.setCurrentItem(position);
	}

	/**
	 * Pager adapter
	 */
	static class ViewPagerAdapter extends PagerAdapter {
		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			super();
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view by position. Views stay in the list, so instantiateItem can add the
			// same view again later.
			container.removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the stored view at index 0 and returns the view itself as the page key, which
			// isViewFromObject compares by identity.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurDot(position);

		// The OK button shows only on the last page and hides again when the user swipes back.
		if (position == pics.length - 1) {
			buttonOK.setVisibility(View.VISIBLE);
		} else {
			buttonOK.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only enabled dots receive clicks, meaning dots for pages other than the current one. The
		// tag set in initDots gives the page to move to.
		int position = (Integer) v.getTag();
		setCurView(position);
		setCurDot(position);
	}
}
