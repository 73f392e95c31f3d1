/*
 * Shows a list of items as a vertical ticker that scrolls up one row at a time on a timer. setData
 * copies the items and installs an adapter that reports an effectively endless count and maps
 * every position back onto the list with a modulo. start arms a Handler loop whose Runnable calls
 * switchItem and reposts itself every mTimer ms. Attaching to a window resumes the loop if start
 * was called, and detaching cancels it. Subclasses supply the row height in dp and the title and
 * info text for each item.
 */
package com.pridato.yuns.ui.widget.AutoScrollUpTextView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridato.yuns.R;

import java.util.ArrayList;

public abstract class BaseAutoScrollUpTextView<T> extends ListView
    implements AutoScrollData<T> {

  private Context mContext;
  private ArrayList<T> mDataList = new ArrayList<T>();

  public interface OnItemClickListener {
    public void onItemClick(int position);
  }

  private float mSize = 16;
  private int scroll_Y;
  private int position = -1;

  private BaseAutoScrollUpTextView.AutoScrollAdapter mAutoScrollAdapter =
      new AutoScrollAdapter();
  private int mScrollY;
  OnItemClickListener mOnItemClickListener;

  public BaseAutoScrollUpTextView(Context context) {
    this(context, null);
  }

  public BaseAutoScrollUpTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseAutoScrollUpTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.mContext = context;
    // Scroll step in pixels, equal to the title height that getView sets on every row; e.g. 40 dp
    // at density 2.0 gives 80.
    this.mScrollY = dip2px(getAdertisementHeight());
    init();
  }

  private int dip2px(float dpValue) {
    float density = mContext.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the cast rounds to nearest: 40 dp at density 1.5 is 60.0 + 0.5, cast to
    // 60; 13 dp at 1.5 is 19.5 + 0.5, cast to 20.
    return (int) (dpValue * density + 0.5f);
  }

  private void init() {
    // No divider is drawn, so no gap between rows adds to the scroll step.
    setDivider(null);
    setFastScrollEnabled(false);
    setDividerHeight(0);
    setEnabled(false);
  }

  final void switchItem() {

    // The first tick (position -1) does not move and only advances position to 0. Later ticks
    // scroll up by one row over 2 s, select the current position and then advance it, so the
    // selected positions run -1, 0, 1, 2 and on.
    if (position == -1) {
      scroll_Y = 0;
    } else {
      scroll_Y = mScrollY;
    }
    this.smoothScrollBy(scroll_Y, 2000);
    this.setSelection(position);
    position++;
  }

  long mTimer = 1000;
  int mMax;

  Runnable runnable = new Runnable() {
    @Override
    public void run() {

      switchItem();

      // Reposting from inside run keeps the loop going until removeCallbacks is called; mTimer is
      // read on each tick, so setTimer takes effect from the next one.
      handler.postDelayed(this, mTimer);
    }
  };

  Handler handler = new Handler();
  private boolean mStarted;

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Resumes only if start was called; removing first leaves a single pending tick.
    if (mStarted) {
      handler.removeCallbacks(runnable);
      handler.postDelayed(runnable, 1000);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Cancels the pending tick so the loop stops for a detached view; mStarted stays set, so
    // reattaching resumes it.
    handler.removeCallbacks(runnable);
    super.onDetachedFromWindow();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Never intercepts, so touches reach the row views and their click listeners.
    return false;
  }

  private class AutoScrollAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      final int length = mDataList == null ? 0 : mDataList.size();

      // Two or more items report Integer.MAX_VALUE so the list never reaches an end; one or zero
      // items are reported as they are.
      return length > 1 ? Integer.MAX_VALUE : length;
    }

    @Override
    public Object getItem(int position) {
      // mMax is the item count recorded by setData; e.g. with 3 items, position 7 maps to 7 % 3 =
      // 1.
      return mDataList.get(position % mMax);
    }

    @Override
    public long getItemId(int position) {
      return position % mMax;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      // Rows are inflated once and then reused through the ViewHolder kept as the view's tag.
      if (convertView == null) {
        viewHolder = new ViewHolder();
        convertView =
            LayoutInflater.from(mContext).inflate(R.layout.auto_scroll_up_text_view_item_layout, null);
        viewHolder.mTitleView = (TextView) convertView.findViewById(R.id.tv_title);
        viewHolder.mInfoView = (TextView) convertView.findViewById(R.id.tv_info);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }

      final T t = mDataList.get(position % mMax);
      // Fixing the title height to the subclass row height keeps each row the size that the scroll
      // step mScrollY assumes.
      final RelativeLayout.LayoutParams layoutParams =
          new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              dip2px(getAdertisementHeight()));
      viewHolder.mTitleView.setLayoutParams(layoutParams);
      viewHolder.mTitleView.setTextSize(mSize);
      viewHolder.mInfoView.setTextSize(mSize);

      viewHolder.mTitleView.setText(getTextTitle(t));
      viewHolder.mInfoView.setText(getTextInfo(t));

      // A new listener is bound on each call, so it reports this row's position modulo mMax, the
      // index into the data list.
      convertView.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View clickedView) {
          mOnItemClickListener.onItemClick(position % mMax);
        }
      });

      return convertView;
    }

  }

  protected abstract int getAdertisementHeight();

  public void setData(ArrayList<T> list) {
    mDataList.clear();
    mDataList.addAll(list);

    // mMax feeds every modulo in the adapter, so it has to match mDataList after each change.
    mMax = mDataList == null ? 0 : mDataList.size();

    setAdapter(mAutoScrollAdapter);
    mAutoScrollAdapter.notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mOnItemClickListener = listener;
  }

  public void setTextSize(float size) {
    this.mSize = size;
  }

  /**
   * Period between ticks after the first; the first tick always comes 1 s after start or attach.
   */
  public void setTimer(long millSeconds) {
    this.mTimer = millSeconds;
  }

  /**
   * The first tick comes after 1 s, whatever mTimer is. Another start() restarts that count
   * rather than adding a second loop; a view that is not attached starts once it is.
   */
  public void start() {
    mStarted = true;
    handler.removeCallbacks(runnable);
    if (getWindowToken() != null) {
      handler.postDelayed(runnable, 1000);
    }
  }

  static class ViewHolder {
    TextView mTitleView;
    TextView mInfoView;
  }
}
