/*
 * Builds the home screen: it inflates one fixed layout, binds its views, and on every resume sends
 * two network requests whose answers fill the banner, news, image, shop and job slots. The banner
 * answer puts a new adapter on the pager and, if the fragment is resumed, starts a handler loop
 * that moves the pager forward every five seconds; onStop removes the pending tick, which ends the
 * loop. Click handlers either post a page-change event or open a link through openWebview or the
 * banner jump path. The fixed slots are reused across resumes, so each answer overwrites what the
 * previous one set, and a slot beyond the length of a returned list keeps its old content.
 */
package com.pridato.yuns.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.AdvertisementReq;
import com.pridato.yuns.http.request.HomeActivityReq;
import com.pridato.yuns.http.response.AdvertisementResult;
import com.pridato.yuns.http.response.HomeActivityResult;
import com.pridato.yuns.model.ActivityGoods;
import com.pridato.yuns.model.ActivityJob;
import com.pridato.yuns.model.ActivityShop;
import com.pridato.yuns.model.Banner;
import com.pridato.yuns.model.HomeAdvertisement;
import com.pridato.yuns.ui.JumpActivity;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.ui.widget.AutoScrollUpTextView.AdvertisementObject;
import com.pridato.yuns.ui.widget.AutoScrollUpTextView.BaseAutoScrollUpTextView;
import com.pridato.yuns.ui.widget.AutoScrollUpTextView.SimpleScrollUpAdvertisementView;
import com.pridato.yuns.util.ChangePageEvent;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.youjia.ui.webapp.WebAppActivityV3;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zenlebex.G;

public class HomeIndexFragment extends BaseFragment {
      // Advances the banner pager every five seconds, wrapping back to the first page
      private static class ChangeBannerHandler extends Handler {

            /**
             * The only link back to the fragment; handleMessage reads the banner list and the
             * pager through it on every tick.
             */
            HomeIndexFragment mHomeIndexFragment;

            /**
             * The constructor is private, so only code inside HomeIndexFragment can create a
             * handler, and the field initializer passes the fragment itself.
             */
            private ChangeBannerHandler(HomeIndexFragment outerClass) {
                  this.mHomeIndexFragment = outerClass;
            }

            /**
             * Only message code 1 does anything; any other code falls through the switch and is
             * dropped.
             */
            @Override
            public void handleMessage(Message msg) {
                  switch (msg.what) {
                        case 1:
                              // If an answer set the banner list to null, the page does not
                              // change, but the next tick is still queued, so the loop keeps
                              // running until its message is removed.
                              if (mHomeIndexFragment.mPart1Banners != null) {
                                    int totalCount = mHomeIndexFragment.mPart1Banners.size();
                                    int currentIndex = mHomeIndexFragment.mPart1ViewPager.getCurrentItem();
                                    // Wraps to the first page after the last one. With 3 banners
                                    // and page 2 showing, 2 + 1 reaches 3, so toItem is 0; from
                                    // page 0 it moves to 1. An empty list gives totalCount 0, so
                                    // toItem is 0 as well.
                                    int toItem = (currentIndex + 1) >= totalCount ? 0 : currentIndex + 1;
                                    Log.i("mHomeIndexFragment", "Banner: totalcount: " + totalCount + "   currentItem: " + currentIndex + "   toItem: " + toItem);
                                    // Passing true animates the swipe instead of jumping to the
                                    // page.
                                    mHomeIndexFragment.mPart1ViewPager.setCurrentItem(toItem, true);
                              }
                              // Each tick queues the next one itself, so the loop never stops on
                              // its own. removeMessages(1), called in onStop and before each
                              // restart, is what ends or resets it.
                              this.sendEmptyMessageDelayed(1, 5000);
                              break;
                  }

            }
      }

      /**
       * One handler per fragment instance, created during field initialization with a reference to
       * this fragment.
       */
      private Handler mChangeBannerHandler = new ChangeBannerHandler(this);

      @InjectView(R.id.part1_view_pager)
      ViewPager mPart1ViewPager;

      @InjectView(R.id.part2_1_image)
      ImageView mPart21Image;

      @InjectView(R.id.part2_2_image)
      ImageView mPart22Image;

      @InjectView(R.id.part2_3_image)
      ImageView mPart23Image;

      @InjectView(R.id.part2_4_image)
      ImageView mPart24Image;

      @InjectView(R.id.news_view)
      SimpleScrollUpAdvertisementView mSimpleScrollUpAdvertisementView;

      @InjectView(R.id.part4_image1)
      ImageView mPart4Image1;

      @InjectView(R.id.part4_image2)
      ImageView mPart4Image2;

      @InjectView(R.id.part4_image3)
      ImageView mPart4Image3;

      @InjectView(R.id.part4_image4)
      ImageView mPart4Image4;

      @InjectView(R.id.more_shop)
      View mMoreShop;

      @InjectView(R.id.snack_shop1_layout)
      View mSnackShop1Layout;

      @InjectView(R.id.snack_shop1_logo)
      ImageView mSnackShop1Logo;

      @InjectView(R.id.snack_shop1_title)
      TextView mSnackShop1Title;

      @InjectView(R.id.snack_shop1_ic_location)
      ImageView mSnackShop1Location;

      @InjectView(R.id.snack_shop1_address)
      TextView mSnackShop1Address;

      @InjectView(R.id.snack_shop1_goods1_layout)
      View mSnackShop1Goods1Layout;

      @InjectView(R.id.snack_shop1_goods1_image)
      ImageView mSnackShop1Goods1Image;

      @InjectView(R.id.snack_shop1_goods1_price)
      TextView mSnackShop1Goods1Price;

      @InjectView(R.id.snack_shop1_goods2_layout)
      View mSnackShop1Goods2Layout;

      @InjectView(R.id.snack_shop1_goods2_image)
      ImageView mSnackShop1Goods2Image;

      @InjectView(R.id.snack_shop1_goods2_price)
      TextView mSnackShop1Goods2Price;

      @InjectView(R.id.snack_shop2_layout)
      View mSnackShop2Layout;

      @InjectView(R.id.snack_shop2_logo)
      ImageView mSnackShop2Logo;

      @InjectView(R.id.snack_shop2_title)
      TextView mSnackShop2Title;

      @InjectView(R.id.snack_shop2_ic_location)
      ImageView mSnackShop2Location;

      @InjectView(R.id.snack_shop2_address)
      TextView mSnackShop2Address;

      @InjectView(R.id.snack_shop2_goods1_layout)
      View mSnackShop2Goods1Layout;

      @InjectView(R.id.snack_shop2_goods1_image)
      ImageView mSnackShop2Goods1Image;

      @InjectView(R.id.snack_shop2_goods1_price)
      TextView mSnackShop2Goods1Price;

      @InjectView(R.id.snack_shop2_goods2_layout)
      View mSnackShop2Goods2Layout;

      @InjectView(R.id.snack_shop2_goods2_image)
      ImageView mSnackShop2Goods2Image;

      @InjectView(R.id.snack_shop2_goods2_price)
      TextView mSnackShop2Goods2Price;

      @InjectView(R.id.snack_shop3_layout)
      View mSnackShop3Layout;

      @InjectView(R.id.snack_shop3_logo)
      ImageView mSnackShop3Logo;

      @InjectView(R.id.snack_shop3_title)
      TextView mSnackShop3Title;

      @InjectView(R.id.snack_shop3_ic_location)
      ImageView mSnackShop3Location;

      @InjectView(R.id.snack_shop3_address)
      TextView mSnackShop3Address;

      @InjectView(R.id.snack_shop3_goods1_layout)
      View mSnackShop3Goods1Layout;

      @InjectView(R.id.snack_shop3_goods1_image)
      ImageView mSnackShop3Goods1Image;

      @InjectView(R.id.snack_shop3_goods1_price)
      TextView mSnackShop3Goods1Price;

      @InjectView(R.id.snack_shop3_goods2_layout)
      View mSnackShop3Goods2Layout;

      @InjectView(R.id.snack_shop3_goods2_image)
      ImageView mSnackShop3Goods2Image;

      @InjectView(R.id.snack_shop3_goods2_price)
      TextView mSnackShop3Goods2Price;

      @InjectView(R.id.snack_shop4_layout)
      View mSnackShop4Layout;

      @InjectView(R.id.snack_shop4_logo)
      ImageView mSnackShop4Logo;

      @InjectView(R.id.snack_shop4_title)
      TextView mSnackShop4Title;

      @InjectView(R.id.snack_shop4_ic_location)
      ImageView mSnackShop4Location;

      @InjectView(R.id.snack_shop4_address)
      TextView mSnackShop4Address;

      @InjectView(R.id.snack_shop4_goods1_layout)
      View mSnackShop4Goods1Layout;

      @InjectView(R.id.snack_shop4_goods1_image)
      ImageView mSnackShop4Goods1Image;

      @InjectView(R.id.snack_shop4_goods1_price)
      TextView mSnackShop4Goods1Price;

      @InjectView(R.id.snack_shop4_goods2_layout)
      View mSnackShop4Goods2Layout;

      @InjectView(R.id.snack_shop4_goods2_image)
      ImageView mSnackShop4Goods2Image;

      @InjectView(R.id.snack_shop4_goods2_price)
      TextView mSnackShop4Goods2Price;

      @InjectView(R.id.more_job)
      View mMoreJob;

      @InjectView(R.id.job1_layout)
      View mJob1Layout;

      @InjectView(R.id.job1_image)
      ImageView mJob1Image;

      @InjectView(R.id.job1_title)
      TextView mJob1Title;

      @InjectView(R.id.job1_salary)
      TextView mJob1Salary;

      @InjectView(R.id.job1_address)
      TextView mJob1Address;

      @InjectView(R.id.job1_time)
      TextView mJob1Time;

      @InjectView(R.id.job1_num)
      TextView mJob1Num;

      @InjectView(R.id.job1_tag_layout)
      LinearLayout mJob1TagLayout;

      @InjectView(R.id.job1_tag_layout2)
      LinearLayout mJob1TagLayout2;

      @InjectView(R.id.job2_layout)
      View mJob2Layout;

      @InjectView(R.id.job2_image)
      ImageView mJob2Image;

      @InjectView(R.id.job2_title)
      TextView mJob2Title;

      @InjectView(R.id.job2_salary)
      TextView mJob2Salary;

      @InjectView(R.id.job2_address)
      TextView mJob2Address;

      @InjectView(R.id.job2_time)
      TextView mJob2Time;

      @InjectView(R.id.job2_num)
      TextView mJob2Num;

      @InjectView(R.id.job2_tag_layout)
      LinearLayout mJob2TagLayout;

      @InjectView(R.id.job2_tag_layout2)
      LinearLayout mJob2TagLayout2;

      /**
       * Starts as an empty list rather than null, so the banner timer has something to read before
       * the first answer arrives. Each advertisement answer swaps in its own list.
       */
      List<HomeAdvertisement> mPart1Banners = new ArrayList<>();
      /**
       * Keeps the same item order as the news widget's data, so a click position from the widget
       * indexes straight into this list.
       */
      List<HomeAdvertisement> mPart3News = new ArrayList<>();

      private LayoutInflater mInflater;


      /**
       * Inflates without attaching to container, because the fragment framework adds the returned
       * root itself. Injection must run before the listener wiring below, because mMoreShop and
       * mMoreJob are null until then.
       */
      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
            mInflater = inflater;
            View root = mInflater.inflate(
                    R.layout.up_home_index_fragment, container, false);
            ButterKnife.inject(this, root);

            // Tapping "more" opens no page here. It posts a ChangePageEvent on the default
            // EventBus, and the target page is identified only by the pageName string.
            mMoreShop.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        ChangePageEvent event = new ChangePageEvent();
                        event.pageName = "微店";
                        EventBus.getDefault().post(event);
                  }
            });
            // The jobs "more" entry uses the same pattern with its own page-name string.
            mMoreJob.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        ChangePageEvent event = new ChangePageEvent();
                        event.pageName = "兼职";
                        EventBus.getDefault().post(event);
                  }
            });
            return root;
      }

      /**
       * Opens the in-app web page activity for resUrl. The title extra is added only when it is
       * non-empty, so a null or "" title leaves the activity without one. Every advertisement,
       * shop, goods and job click goes through here.
       */
      final void openWebview(String resUrl, String title) {
            Intent intent = new Intent(mContext, WebAppActivityV3.class);
            intent.putExtra("resUrl", resUrl);
            if (!TextUtils.isEmpty(title)) {
                  intent.putExtra("title", title);
            }
            startActivity(intent);
      }

      /**
       * Cancels the pending banner tick. Because each tick schedules the next, removing the one
       * queued message stops the loop.
       */
      private void removeChangeBannerMsg() {
            mChangeBannerHandler.removeMessages(1);
      }

      /**
       * Restarts the timer from whichever page is currently showing.
       */
      private void sendChangeBannerMsg() {
            sendChangeBannerMsg(mPart1ViewPager.getCurrentItem());
      }

      /**
       * Removing before sending keeps at most one tick queued. Repeated calls, one per banner
       * answer, therefore restart the five-second wait instead of stacking loops that would
       * advance the pager faster.
       */
      private void sendChangeBannerMsg(int currentIndex) {
            mChangeBannerHandler.removeMessages(1);
            mChangeBannerHandler.sendEmptyMessageDelayed(1, 5000);
      }

      /**
       * Copies each advertisement into a Banner for the pager adapter. url is always copied; title
       * and picture are copied only when their flag is set, so the call from onResume gives
       * banners with pictures but no titles. A null or empty list logs and returns before touching
       * the pager, which keeps its previous adapter and gets no new timer.
       */
      final void setupBanner(ViewPager viewPager, List<HomeAdvertisement> banners, boolean needImage, boolean needTitle) {
            if (banners == null || banners.isEmpty()) {
                  Log.e("HomeIndexFragment", "No banner");
                  return;
            }
            // Built fresh on each call, one Banner per advertisement in the same order, so pager
            // page i shows advertisement i and the timer's count matches the pager's page count.
            List<Banner> bannerList = new ArrayList<>();
            for (HomeAdvertisement HomeAdvertisement : banners) {
                  Banner b = new Banner();
                  b.url = HomeAdvertisement.url;
                  if(needTitle)
                        b.title = HomeAdvertisement.title;
                  if(needImage)
                        b.pic = HomeAdvertisement.pic;
                  bannerList.add(b);
            }

            // A new adapter is built on every call and replaces the old one on the pager. Its
            // click hook passes the tapped banner to viewCurrentBannerDetail.
            UpHomeCoverAdapter mArticleCoverAdapter = new UpHomeCoverAdapter(mContext, bannerList) {
                  @Override
                  public void onBannerClick(Banner banner) {
                        viewCurrentBannerDetail(banner);
                  }
            };
            // The handler needs no reset when the adapter changes, because each tick reads the
            // list size and the current page afresh.
            viewPager.setAdapter(mArticleCoverAdapter);
            // An answer that comes after onStop starts no timer; the next resume asks again.
            if (isResumed()) {
                  sendChangeBannerMsg();
            }
      }


      /**
       * Logs and skips when there is no banner or its url is empty. Otherwise
       * JumpActivity.handleUri gets the link first, and only when it returns false does the link
       * open in the web page activity. The banner title becomes the page title if present, but
       * setupBanner copies no title when needTitle is false.
       */
      final void viewCurrentBannerDetail(Banner currentBannner) {
            if (currentBannner == null) {
                  Log.e("HomeIndexFragment", "current  banner is null");
                  return;
            }
            if (!Str.isNotEmpty(currentBannner.url)) {
                  Log.e("HomeIndexFragment", "current banner has no url");
                  return;
            }
            Log.i("HomeIndexFragment", "view banner detail " + currentBannner.url);
            String realLink = currentBannner.url;
            if (!JumpActivity.handleUri(realLink)) {
                  Intent intent = new Intent(mContext, WebAppActivityV3.class);
                  intent.putExtra("resUrl", realLink);
                  if (!TextUtils.isEmpty(currentBannner.title)) {
                        intent.putExtra("title", currentBannner.title);
                  }
                  startActivity(intent);
            }
      }


      /**
       * Stops the banner loop whenever the fragment leaves the screen. The next onResume rebuilds
       * the banners and starts a new loop through setupBanner.
       */
      @Override
      public void onStop() {
            super.onStop();
            removeChangeBannerMsg();
      }

      /**
       * Every resume sends both requests again, and each answer rewrites the same slots, so
       * returning to this screen refreshes all of its content.
       */
      @Override
      public void onResume() {
            super.onResume();

            // The advertisement answer carries four lists: part1 for the banner pager, part3 for
            // the scrolling news, and part2 and part4 for two rows of four images each.
            final AdvertisementReq advertisementReq = new AdvertisementReq(new Response.Listener<AdvertisementResult>() {
                  @Override
                  public void onResponse(AdvertisementResult result) {

                       //part1
                        mPart1Banners = result.part1;
                        // mPart1Banners is replaced just before this call, so the timer started
                        // inside setupBanner reads the new banner count.
                        setupBanner(mPart1ViewPager, result.part1, true, false);

                        //part3
                        mPart3News = result.part3;
                        // Each news headline becomes one widget entry, with an empty title and the
                        // headline as its info text. Entry i comes from part3 item i, which the
                        // click handler below relies on.
                        ArrayList<AdvertisementObject> dataList = new ArrayList<AdvertisementObject>();
                        for (HomeAdvertisement item : result.part3) {
                              AdvertisementObject object = new AdvertisementObject();
                              object.title = "";
                              object.info = item.title;
                              dataList.add(object);
                        }

                        // The widget is handed the whole list built from this answer, not just the
                        // changes.
                        mSimpleScrollUpAdvertisementView.setData(dataList);
                        mSimpleScrollUpAdvertisementView.setTextSize(16);
                        // The click position is used as an index into mPart3News, which was set
                        // from the same list just above, so each entry stays paired with its link.
                        mSimpleScrollUpAdvertisementView.setOnItemClickListener(new BaseAutoScrollUpTextView.OnItemClickListener() {
                              @Override
                              public void onItemClick(int position) {
                                    HomeAdvertisement item = mPart3News.get(position);
                                    openWebview(item.url, item.title);
                              }
                        });
                        // Text size, click listener and timer value are all set on each answer
                        // before start() runs the widget with the new data.
                        mSimpleScrollUpAdvertisementView.setTimer(6000);
                        mSimpleScrollUpAdvertisementView.start();

                        //part2
                        if (result.part2 != null) {
                              // A null part2 leaves all four images as they were. For a non-null
                              // list, slot k (1 to 4) is filled only when the list has at least k
                              // items; a list of 2 fills the first two images and leaves the other
                              // two untouched.
                              if (result.part2.size() >= 1) {
                                    final HomeAdvertisement item = result.part2.get(0);
                                    // The picture loads only when pic is non-empty; otherwise the
                                    // image keeps what it showed before.
                                    if (!TextUtils.isEmpty(item.pic))
                                          YunsApp.picasso().load(item.pic).into(mPart21Image);
                                    // The click handler is set only when there is a url. A handler
                                    // from an earlier answer stays on the image if this item has
                                    // none.
                                    if (!TextUtils.isEmpty(item.url)) {
                                          mPart21Image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                      openWebview(item.url, item.title);
                                                }
                                          });
                                    }
                              }
                              if (result.part2.size() >= 2) {
                                    final HomeAdvertisement item = result.part2.get(1);
                                    if (!TextUtils.isEmpty(item.pic))
                                          YunsApp.picasso().load(item.pic).into(mPart22Image);
                                    if (!TextUtils.isEmpty(item.url)) {
                                          mPart22Image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                      openWebview(item.url, item.title);
                                                }
                                          });
                                    }
                              }
                              if (result.part2.size() >= 3) {
                                    final HomeAdvertisement item = result.part2.get(2);
                                    if (!TextUtils.isEmpty(item.pic))
                                          YunsApp.picasso().load(item.pic).into(mPart23Image);
                                    if (!TextUtils.isEmpty(item.url)) {
                                          mPart23Image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                      openWebview(item.url, item.title);
                                                }
                                          });
                                    }
                              }
                              if (result.part2.size() >= 4) {
                                    final HomeAdvertisement item = result.part2.get(3);
                                    if (!TextUtils.isEmpty(item.pic))
                                          YunsApp.picasso().load(item.pic).into(mPart24Image);
                                    if (!TextUtils.isEmpty(item.url)) {
                                          mPart24Image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                      openWebview(item.url, item.title);
                                                }
                                          });
                                    }
                              }
                        }

                        // part4 follows the same rules as part2, for the second row of four
                        // images.
                        if (result.part4 != null) {
                              if (result.part4.size() >= 1) {
                                    final HomeAdvertisement item = result.part4.get(0);
                                    if (!TextUtils.isEmpty(item.pic))
                                          YunsApp.picasso().load(item.pic).into(mPart4Image1);
                                    if (!TextUtils.isEmpty(item.url)) {
                                          mPart4Image1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                      openWebview(item.url, item.title);
                                                }
                                          });
                                    }
                              }
                              if (result.part4.size() >= 2) {
                                    final HomeAdvertisement item = result.part4.get(1);
                                    if (!TextUtils.isEmpty(item.pic))
                                          YunsApp.picasso().load(item.pic).into(mPart4Image2);
                                    if (!TextUtils.isEmpty(item.url)) {
                                          mPart4Image2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                      openWebview(item.url, item.title);
                                                }
                                          });
                                    }
                              }
                              if (result.part4.size() >= 3) {
                                    final HomeAdvertisement item = result.part4.get(2);
                                    if (!TextUtils.isEmpty(item.pic))
                                          YunsApp.picasso().load(item.pic).into(mPart4Image3);
                                    if (!TextUtils.isEmpty(item.url)) {
                                          mPart4Image3.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                      openWebview(item.url, item.title);
                                                }
                                          });
                                    }
                              }
                              if (result.part4.size() >= 4) {
                                    final HomeAdvertisement item = result.part4.get(3);
                                    if (!TextUtils.isEmpty(item.pic))
                                          YunsApp.picasso().load(item.pic).into(mPart4Image4);
                                    if (!TextUtils.isEmpty(item.url)) {
                                          mPart4Image4.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                      openWebview(item.url, item.title);
                                                }
                                          });
                                    }
                              }
                        }

                  }
            }, new Response.ErrorListener() {
                  // On failure only a toast for the Volley error is shown, and every slot keeps
                  // what it had.
                  @Override
                  public void onErrorResponse(VolleyError e) {
                        MyToasts.showVolleyError(e);
                  }
            });
            // Queued on the app-wide request queue; the answer arrives through the listener above.
            YunsApp.queue().add(advertisementReq);

            // The activity answer carries shops in snack and jobs in job. Only the first four
            // shops and the first two jobs are shown, and any entries beyond those are ignored.
            final HomeActivityReq homeActivityReq = new HomeActivityReq(new Response.Listener<HomeActivityResult>() {
                  @Override
                  public void onResponse(HomeActivityResult result) {

                        // Shop slot n is filled only if snack has at least n entries. Inside a
                        // slot, each of the two goods slots is filled only if that shop's goods
                        // list is long enough.
                        if (result.snack != null) {
                              if (result.snack.size() >= 1) {
                                    final ActivityShop shop = result.snack.get(0);
                                    if (!TextUtils.isEmpty(shop.shop_logo))
                                          YunsApp.picasso().load(shop.shop_logo).into(mSnackShop1Logo);
                                    // Unlike the logo, the name is written without any emptiness
                                    // check.
                                    mSnackShop1Title.setText(shop.shop_name);
                                    // Both branches set visibility because the views are reused on
                                    // every resume. A shop with no address hides the pin icon and
                                    // the address, so a later answer that has an address must show
                                    // them again.
                                    if(TextUtils.isEmpty(shop.shop_address)){
                                          mSnackShop1Location.setVisibility(View.GONE);
                                          mSnackShop1Address.setVisibility(View.GONE);
                                    }
                                    else{
                                          mSnackShop1Location.setVisibility(View.VISIBLE);
                                          mSnackShop1Address.setVisibility(View.VISIBLE);
                                          mSnackShop1Address.setText(shop.shop_address);
                                    }
                                    // Tapping anywhere on the shop block opens the shop url, with
                                    // the shop name as the page title.
                                    mSnackShop1Layout.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                                openWebview(shop.url, shop.shop_name);
                                          }
                                    });

                                    // A shop whose goods list is null leaves both goods slots as
                                    // they were.
                                    if (shop.goods != null) {
                                          if (shop.goods.size() >= 1) {
                                                final ActivityGoods goods = shop.goods.get(0);
                                                if (!TextUtils.isEmpty(goods.goods_pic))
                                                      YunsApp.picasso().load(goods.goods_pic).into(mSnackShop1Goods1Image);
                                                // The "0.00" pattern always prints two decimal
                                                // places: a selling price of 12.5 shows as ¥12.50,
                                                // and 8 shows as ¥8.00.
                                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                                mSnackShop1Goods1Price.setText("¥" + decimalFormat.format(goods.price_selling));
                                                mSnackShop1Goods1Layout.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                            // Goods pages open with a fixed title string rather
                                                            // than the goods' own name.
                                                            openWebview(goods.url, "商品详情");
                                                      }
                                                });
                                          }
                                          if (shop.goods.size() >= 2) {
                                                final ActivityGoods goods = shop.goods.get(1);
                                                if (!TextUtils.isEmpty(goods.goods_pic))
                                                      YunsApp.picasso().load(goods.goods_pic).into(mSnackShop1Goods2Image);
                                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                                mSnackShop1Goods2Price.setText("¥" + decimalFormat.format(goods.price_selling));
                                                mSnackShop1Goods2Layout.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                            openWebview(goods.url, "商品详情");
                                                      }
                                                });
                                          }
                                    }
                              }

                              // The second shop slot repeats the same steps with the shop2 views.
                              if (result.snack.size() >= 2) {
                                    final ActivityShop shop = result.snack.get(1);
                                    if (!TextUtils.isEmpty(shop.shop_logo))
                                          YunsApp.picasso().load(shop.shop_logo).into(mSnackShop2Logo);
                                    mSnackShop2Title.setText(shop.shop_name);
                                    if(TextUtils.isEmpty(shop.shop_address)){
                                          mSnackShop2Location.setVisibility(View.GONE);
                                          mSnackShop2Address.setVisibility(View.GONE);
                                    }
                                    else{
                                          mSnackShop2Location.setVisibility(View.VISIBLE);
                                          mSnackShop2Address.setVisibility(View.VISIBLE);
                                          mSnackShop2Address.setText(shop.shop_address);
                                    }
                                    mSnackShop2Layout.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                                openWebview(shop.url, shop.shop_name);
                                          }
                                    });

                                    if (shop.goods != null) {
                                          if (shop.goods.size() >= 1) {
                                                final ActivityGoods goods = shop.goods.get(0);
                                                if (!TextUtils.isEmpty(goods.goods_pic))
                                                      YunsApp.picasso().load(goods.goods_pic).into(mSnackShop2Goods1Image);
                                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                                mSnackShop2Goods1Price.setText("¥" + decimalFormat.format(goods.price_selling));
                                                mSnackShop2Goods1Layout.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                            openWebview(goods.url, "商品详情");
                                                      }
                                                });
                                          }
                                          if (shop.goods.size() >= 2) {
                                                final ActivityGoods goods = shop.goods.get(1);
                                                if (!TextUtils.isEmpty(goods.goods_pic))
                                                      YunsApp.picasso().load(goods.goods_pic).into(mSnackShop2Goods2Image);
                                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                                mSnackShop2Goods2Price.setText("¥" + decimalFormat.format(goods.price_selling));
                                                mSnackShop2Goods2Layout.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                            openWebview(goods.url, "商品详情");
                                                      }
                                                });
                                          }
                                    }
                              }

                              // The third shop slot repeats the same steps with the shop3 views.
                              if (result.snack.size() >= 3) {
                                    final ActivityShop shop = result.snack.get(2);
                                    if (!TextUtils.isEmpty(shop.shop_logo))
                                          YunsApp.picasso().load(shop.shop_logo).into(mSnackShop3Logo);
                                    mSnackShop3Title.setText(shop.shop_name);
                                    if(TextUtils.isEmpty(shop.shop_address)){
                                          mSnackShop3Location.setVisibility(View.GONE);
                                          mSnackShop3Address.setVisibility(View.GONE);
                                    }
                                    else{
                                          mSnackShop3Location.setVisibility(View.VISIBLE);
                                          mSnackShop3Address.setVisibility(View.VISIBLE);
                                          mSnackShop3Address.setText(shop.shop_address);
                                    }
                                    mSnackShop3Layout.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                                openWebview(shop.url, shop.shop_name);
                                          }
                                    });

                                    if (shop.goods != null) {
                                          if (shop.goods.size() >= 1) {
                                                final ActivityGoods goods = shop.goods.get(0);
                                                if (!TextUtils.isEmpty(goods.goods_pic))
                                                      YunsApp.picasso().load(goods.goods_pic).into(mSnackShop3Goods1Image);
                                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                                mSnackShop3Goods1Price.setText("¥" + decimalFormat.format(goods.price_selling));
                                                mSnackShop3Goods1Layout.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                            openWebview(goods.url, "商品详情");
                                                      }
                                                });
                                          }
                                          if (shop.goods.size() >= 2) {
                                                final ActivityGoods goods = shop.goods.get(1);
                                                if (!TextUtils.isEmpty(goods.goods_pic))
                                                      YunsApp.picasso().load(goods.goods_pic).into(mSnackShop3Goods2Image);
                                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                                mSnackShop3Goods2Price.setText("¥" + decimalFormat.format(goods.price_selling));
                                                mSnackShop3Goods2Layout.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                            openWebview(goods.url, "商品详情");
                                                      }
                                                });
                                          }
                                    }
                              }

                              // The fourth and last shop slot; any further entries in snack are
                              // not shown.
                              if (result.snack.size() >= 4) {
                                    final ActivityShop shop = result.snack.get(3);
                                    if (!TextUtils.isEmpty(shop.shop_logo))
                                          YunsApp.picasso().load(shop.shop_logo).into(mSnackShop4Logo);
                                    mSnackShop4Title.setText(shop.shop_name);
                                    if(TextUtils.isEmpty(shop.shop_address)){
                                          mSnackShop4Location.setVisibility(View.GONE);
                                          mSnackShop4Address.setVisibility(View.GONE);
                                    }
                                    else{
                                          mSnackShop4Location.setVisibility(View.VISIBLE);
                                          mSnackShop4Address.setVisibility(View.VISIBLE);
                                          mSnackShop4Address.setText(shop.shop_address);
                                    }
                                    mSnackShop4Layout.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                                openWebview(shop.url, shop.shop_name);
                                          }
                                    });

                                    if (shop.goods != null) {
                                          if (shop.goods.size() >= 1) {
                                                final ActivityGoods goods = shop.goods.get(0);
                                                if (!TextUtils.isEmpty(goods.goods_pic))
                                                      YunsApp.picasso().load(goods.goods_pic).into(mSnackShop4Goods1Image);
                                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                                mSnackShop4Goods1Price.setText("¥" + decimalFormat.format(goods.price_selling));
                                                mSnackShop4Goods1Layout.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                            openWebview(goods.url, "商品详情");
                                                      }
                                                });
                                          }
                                          if (shop.goods.size() >= 2) {
                                                final ActivityGoods goods = shop.goods.get(1);
                                                if (!TextUtils.isEmpty(goods.goods_pic))
                                                      YunsApp.picasso().load(goods.goods_pic).into(mSnackShop4Goods2Image);
                                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                                mSnackShop4Goods2Price.setText("¥" + decimalFormat.format(goods.price_selling));
                                                mSnackShop4Goods2Layout.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                            openWebview(goods.url, "商品详情");
                                                      }
                                                });
                                          }
                                    }
                              }
                        }

                        // Jobs fill at most two slots, using the same length checks as the shops.
                        if (result.job != null) {
                              if (result.job.size() >= 1) {
                                    // Each job slot writes the category picture, title, salary,
                                    // district, date and headcount, then sets its click handler
                                    // and rebuilds its tags.
                                    final ActivityJob job = result.job.get(0);
                                    if (!TextUtils.isEmpty(job.category_pic))
                                          YunsApp.picasso().load(job.category_pic).into(mJob1Image);
                                    mJob1Title.setText(job.job_title);
                                    // The salary is shown exactly as it arrives, with only the
                                    // currency sign added in front.
                                    mJob1Salary.setText("¥" + job.salary);
                                    mJob1Address.setText(job.district_name);
                                    // created holds seconds and is turned into milliseconds for
                                    // Date. The L makes the product a long, so a seconds count
                                    // such as 1500000000 cannot overflow int on the way. The day
                                    // is formatted as year-month-day in the device's default time
                                    // zone.
                                    Date date = new Date(job.created * 1000L);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    mJob1Time.setText(sdf.format(date));
                                    // Shows the joined count over the wanted count; for example,
                                    // total_join 3 and people_num 10 give 已招3/10人.
                                    mJob1Num.setText("已招" + job.total_join + "/" + job.people_num + "人");
                                    mJob1Layout.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                                openWebview(job.url, job.job_title);
                                          }
                                    });

                                    // Both tag rows are emptied first; without this, each resume
                                    // would append the same tags again.
                                    mJob1TagLayout.removeAllViews();
                                    mJob1TagLayout2.removeAllViews();
                                    // One LayoutParams with a G.dp2px(10) right margin is shared
                                    // by every tag of this job, so all tags are spaced by the same
                                    // gap.
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(0, 0, G.dp2px(10), 0);
                                    int tagOrder = 0;
                                    // first four tags go to the first row, the next four to the second
                                    for (String tag : job.tag) {
                                          // At most eight tags are shown; a job with 11 tags shows
                                          // the first eight and drops the rest.
                                          if (tagOrder >= 8)
                                                break;
                                          // Tags are built in code as plain TextViews, with grey
                                          // text, a rounded border background, G.dp2px(10) side
                                          // padding and centered text.
                                          TextView tagView = new TextView(mContext);
                                          tagView.setText(tag);
                                          tagView.setTextColor(0xff999999);
                                          tagView.setBackgroundResource(R.drawable.shape_rounded_border_rectangle_12);
                                          tagView.setPadding(G.dp2px(10), 0, G.dp2px(10), 0);
                                          tagView.setGravity(Gravity.CENTER);
                                          // The second row is made visible only when a fifth tag
                                          // arrives; with 6 tags, row one gets four and row two
                                          // gets two.
                                          if (tagOrder < 4) {
                                                mJob1TagLayout.addView(tagView, layoutParams);
                                          } else {
                                                mJob1TagLayout2.setVisibility(View.VISIBLE);
                                                mJob1TagLayout2.addView(tagView, layoutParams);
                                          }
                                          tagOrder++;
                                    }

                              }
                              // The second job slot repeats the same steps with the job2 views.
                              if (result.job.size() >= 2) {
                                    final ActivityJob job = result.job.get(1);
                                    if (!TextUtils.isEmpty(job.category_pic))
                                          YunsApp.picasso().load(job.category_pic).into(mJob2Image);
                                    mJob2Title.setText(job.job_title);
                                    mJob2Salary.setText("¥" + job.salary);
                                    mJob2Address.setText(job.district_name);
                                    Date date = new Date(job.created * 1000L);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    mJob2Time.setText(sdf.format(date));
                                    mJob2Num.setText("已招" + job.total_join + "/" + job.people_num + "人");
                                    mJob2Layout.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                                openWebview(job.url, job.job_title);
                                          }
                                    });

                                    mJob2TagLayout.removeAllViews();
                                    mJob2TagLayout2.removeAllViews();
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(0, 0, G.dp2px(10), 0);
                                    int tagOrder = 0;
                                    // Uses the same eight-tag cap and four-per-row split as the
                                    // first job.
                                    for (String tag : job.tag) {
                                          if (tagOrder >= 8)
                                                break;
                                          TextView tagView = new TextView(mContext);
                                          tagView.setText(tag);
                                          tagView.setTextColor(0xff999999);
                                          tagView.setBackgroundResource(R.drawable.shape_rounded_border_rectangle_12);
                                          tagView.setPadding(G.dp2px(10), 0, G.dp2px(10), 0);
                                          tagView.setGravity(Gravity.CENTER);
                                          if (tagOrder < 4) {
                                                mJob2TagLayout.addView(tagView, layoutParams);
                                          } else {
                                                mJob2TagLayout2.setVisibility(View.VISIBLE);
                                                mJob2TagLayout2.addView(tagView, layoutParams);
                                          }
                                          tagOrder++;
                                    }

                              }
                        }


                  }
            }, new Response.ErrorListener() {
                  // As with the advertisement request, a failure only shows a toast and leaves
                  // every slot unchanged.
                  @Override
                  public void onErrorResponse(VolleyError e) {
                        MyToasts.showVolleyError(e);
                  }
            });
            // Sent right after the advertisement request. The two answers can arrive in either
            // order, and each one fills only its own slots.
            YunsApp.queue().add(homeActivityReq);
      }

}
