/*
 * Shows a native China Mobile screen from a layout, along with an options menu whose settings item
 * is consumed and does nothing else. Two nested fragments each inflate their own layout and then
 * call ButterKnife.inject. That call fills mGridView or mViewPager through the matching
 * ViewInjector class, and the fields stay non-private so that class can assign them directly.
 */
package com.pridato.yuns.ui.chinamobile;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.ui.base.BaseFragment;

public class ChinaMobileNativeActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.up_china_mobile_native_activity);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_china_mobile_native, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      // Returning true marks the settings item as handled, so the base class never receives it,
      // while every other item goes to super.
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  public static class ModulesFragment extends BaseFragment {
    GridView mGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to container
      // itself.
      View rootView = inflater.inflate(R.layout.up_china_mobile_fragment_china_mobile_modules,
          container, false);
      // This must come after inflation, because the injector searches rootView and throws if
      // gridView is absent.
      ButterKnife.inject(this, rootView);
      return rootView;
    }
  }

  public static class BannersFragment extends BaseFragment {
    ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.up_china_mobile_fragment_china_mobile_banners,
          container, false);
      // This must come after inflation, because the injector searches rootView and throws if
      // view_pager is absent.
      ButterKnife.inject(this, rootView);
      return rootView;
    }
  }
}
