/*
 * Shares a topic, or one of its threads, as a picture plus text through the Frontia social share
 * panel. ShareTopic or ShareTopicThread fills an offscreen share layout, draws it into a bitmap
 * 445 pixels wide and writes it as a PNG to the public Pictures directory. The share panel opens
 * with the image, a message and the share link only if that file was saved. The share type and
 * topic id are kept in fields so ShareListener can ask the server for reward points after a
 * successful topic share.
 */
package com.pridato.yuns.ui.topic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.TopicShareReq;
import com.pridato.yuns.http.response.TopicShareResult;
import com.pridato.yuns.model.Topic;
import com.pridato.yuns.model.TopicThread;
import com.pridato.yuns.ui.MyToasts;
import com.zenlebex.timetable.app.TimeTableApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zenlebex.ui.Toasts;

public class TopicShare {

  /**
   * The numeric topic id is filled in through the %d placeholder.
   */
  private static String shareTopicUrlFormat = "http://mobile.app.example/topic/share/%d.html";

  private Fragment mFragment;
  private ShareType mShareType;
  private String mShareTopicUrl;
  /**
   * Only ShareTopic sets this; ShareListener sends it as topic_id in the reward request.
   */
  private int mTopicID = 0;
  /**
   * Set to null when the last save failed, which keeps the share panel from opening.
   */
  private Uri mShowPicURL;
  private View mShareView;

  private enum ShareType {
    // 是分享某个话题
    Topic,
    // 是分享某个话题贴
    Thread
  }

  public TopicShare(Fragment fragment) {
    mFragment = fragment;
    // Inflated once with no parent, so each share made through this object refills and redraws the
    // same view.
    mShareView = LayoutInflater.from(mFragment.getActivity().getApplicationContext()).inflate(
        R.layout.up_topic_share_layout, null);
  }

  /**
   * 生成分享图片
   */
  private Bitmap createBitmap() {
    // Width is forced to exactly 445 pixels and height is left unconstrained, so the view grows to
    // fit the title, content and comment it was given.
    int width = View.MeasureSpec.makeMeasureSpec(445, View.MeasureSpec.EXACTLY);
    int height = View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED);
    mShareView.measure(width, height);
    // Layout at the measured size is what gives getWidth and getHeight their values; on a freshly
    // inflated view both are 0 before it.
    mShareView.layout(0, 0, mShareView.getMeasuredWidth(),
        mShareView.getMeasuredHeight());
    height = mShareView.getHeight();
    width = mShareView.getWidth();
    Bitmap bitmap;
    // At 4 bytes per pixel, a 445 by 900 view needs 445 × 900 × 4 = 1,602,000 bytes.
    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    mShareView.draw(canvas);
    return bitmap;
  }

  /**
   * A topic share shows only the main text; the comment area is hidden because the same view is
   * reused for thread shares.
   */
  private void createView(Topic topic) {
    // 主评论
    createView(topic.title, topic.content);
    //隐藏评论区
    mShareView.findViewById(R.id.topic_share_comment_area).setVisibility(View.GONE);
  }

  /**
   * A thread share still heads the picture with TopicUtil.currentTopic, then shows the comment
   * area with "@" plus the author and the thread text, with emoji drawn at 40 by 40.
   */
  private void createView(TopicThread thread) {
    // 主评论

    createView(TopicUtil.currentTopic.title, TopicUtil.currentTopic.content);
    //创建评论
    mShareView.findViewById(R.id.topic_share_comment_area).setVisibility(View.VISIBLE);
    ((TextView) mShareView.findViewById(R.id.topic_share_uname)).setText("@" + thread.uname);
    ((TextView) mShareView.findViewById(R.id.colon)).setText(" : ");
    ((TextView) mShareView.findViewById(R.id.topic_share_comment)).setText(
        TopicUtil.parseThreadContent(mFragment.getActivity(), thread.content, 40, 40));

  }

  /**
   * Prefers the banner bitmap cached in TopicUtil. Otherwise it starts a Picasso load of the
   * current topic's picture into the banner view, printing and skipping any exception.
   */
  private void createView(String title, String content) {
    //使用在主页面已缓存的高质量大图
    if (null != TopicUtil.currentTopicBannerImage) {
      ((ImageView) mShareView.findViewById(R.id.topic_banner)).setImageBitmap(
          TopicUtil.currentTopicBannerImage);
    } else {
      try {
        TimeTableApp.picasso().load(TopicUtil.currentTopic.pic).into((ImageView) mShareView.findViewById(R.id.topic_banner));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    ((TextView) mShareView.findViewById(R.id.topic_share_title)).setText(title);
    ((TextView) mShareView.findViewById(R.id.topic_share_content)).setText(
        TopicUtil.parseThreadContent(mFragment.getActivity(), content));
  }

  private void saveBitmapToPublicDirectory(Bitmap bitmap) {
    try {
      File file;
      File dir = Environment
          .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
      // The file name is fixed, so each share overwrites the previous picture.
      file = new File(dir, "youjia_share_topic_thread_pic.png");
      if (!dir.exists()) {
        dir.mkdirs();
      }

      FileOutputStream fOut = new FileOutputStream(file);
      // A false return means the PNG was not written. The stream is closed and the IOException
      // goes to the catch, which clears mShowPicURL and shows a failure toast.
      if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
        fOut.close();
        throw new IOException("could not write share picture");
      }

      // Reached only after compress succeeded.
      mShowPicURL = Uri.fromFile(file);
      fOut.close();
    } catch (IOException e) {
      e.printStackTrace();
      mShowPicURL = null;
      Toasts.showFailure(R.string.failed_to_save_share_picture);
    }
  }

  private void shareImageWithText(String title, String content) {
    FrontiaSocialShare socialShare = Frontia.getSocialShare();
    socialShare.setContext(mFragment.getActivity());

    socialShare.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
        "YOUR_SINAWEIBO_APP_KEY");
    socialShare.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(),
        "YOUR_QQ_APP_ID");
    socialShare.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(),
        "YOUR_QQ_APP_ID");
    socialShare.setClientName(FrontiaAuthorization.MediaType.QQFRIEND.toString(),
        mFragment.getActivity().getResources().getString(R.string.app_name));
    socialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(),
        "YOUR_WEIXIN_APP_ID");
    // The panel is attached to the activity's decor view, so the fragment must still have its
    // activity when sharing starts.
    socialShare.setParentView(mFragment.getActivity().getWindow().getDecorView());
    FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
    mImageContent.setTitle(title);
    mImageContent.setContent(content);
    // The link and the image both come from fields that ShareTopic or ShareTopicThread set just
    // before calling this.
    mImageContent.setLinkUrl(mShareTopicUrl);
    mImageContent.setImageUri(mShowPicURL);
    mImageContent.setWXMediaObjectType(5);
    mImageContent.setQQRequestType(1);
    mImageContent.setQQFlagType(0);
    socialShare.show(mFragment.getActivity().getWindow().getDecorView(), mImageContent,
        FrontiaSocialShare.FrontiaTheme.LIGHT, new ShareListener());

  }

  public void ShareTopic(Topic topic) {
    mShareType = ShareType.Topic;
    mTopicID = topic.id;
    mShareTopicUrl = String.format(shareTopicUrlFormat, mTopicID);
    createView(topic);
    Bitmap bitmap = createBitmap();
    if (bitmap != null) {
      saveBitmapToPublicDirectory(bitmap);
    }
    // Set by the save just above; if the save failed it is null and no share panel opens.
    if (mShowPicURL != null) {
      Log.i(getClass().getName(), "sharePicUri=" + mShowPicURL);
      shareImageWithText("分享话题", String.format(
          "我参与了「指尖大学」#%s#的话题。加入我们一起畅聊吧！我在指尖上等你~\n了解详情戳：%s", topic.title, mShareTopicUrl));
    }
  }

  public void ShareTopicThread(TopicThread thread) {
    mShareType = ShareType.Thread;
    // mShareType is Thread and mTopicID is not touched, so a successful thread share requests no
    // points.
    mShareTopicUrl = String.format(shareTopicUrlFormat, TopicUtil.currentTopic.id);
    createView(thread);
    Bitmap bitmap = createBitmap();
    if (bitmap != null) {
      saveBitmapToPublicDirectory(bitmap);
    }
    if (mShowPicURL != null) {
      Log.i(getClass().getName(), "sharePicUri=" + mShowPicURL);
      shareImageWithText("分享话题", String.format(
          "我参与了「指尖大学」#%s#的话题。加入我们一起畅聊吧！我在指尖上等你~\n了解详情戳：%s",
          TopicUtil.currentTopic.title, mShareTopicUrl));
    }
  }

  /**
   * An inner class, so it reads mShareType and mTopicID when the callback fires, not when the
   * share started.
   */
  class ShareListener implements FrontiaSocialShareListener {

    private ShareListener() {}

    @Override
    public void onSuccess() {
      Toasts.showShort("分享成功");
      // 调用服务器接口，获取积分
      if (mShareType == ShareType.Topic) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("topic_id", String.valueOf(mTopicID));
        TopicShareReq req = new TopicShareReq(
            params,
            new Response.Listener<TopicShareResult>() {
              @Override
              public void onResponse(TopicShareResult result) {
                Toasts.showShort("您通过分享话题得到了" + result.score + "积分");
              }
            }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            MyToasts.showVolleyError(error);
          }
        });
        YunsApp.queue().add(req);
      }

    }

    @Override
    public void onFailure(int errCode, String errMsg) {
      // errCode and errMsg come from the share library and are shown as "分享失败：(code)message".
      Toasts.showShort("分享失败：(" + errCode + ")" + errMsg);
    }

    @Override
    public void onCancel() {
      Toasts.showShort("取消分享");
    }
  }


}
