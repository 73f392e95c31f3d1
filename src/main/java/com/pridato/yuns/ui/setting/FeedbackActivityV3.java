/*
 * Lets the user write feedback with a live character counter, attach photos from the camera or a
 * picker, and submit both. Attached photos live in mData as compressed local files; the grid
 * adapter shows them plus a trailing add tile, and activity results add or remove entries. Sending
 * is a chain: onSend starts uploadAllData, which uploads one image at a time to cloud storage
 * after fetching a token and records its remote address. It then re-enters itself through mHandler
 * until every image has an address, and finally posts the text with the joined addresses. mSent
 * blocks repeat sends and is cleared on any failure so the user can retry.
 */
package com.pridato.yuns.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.SendFeedbackReq;
import com.pridato.yuns.http.request.UploadTokenRequest;
import com.pridato.yuns.http.response.SendFeedBackResult;
import com.pridato.yuns.http.response.UploadTokenResult;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.ui.image.ImagePagerActivity;
import com.pridato.yuns.ui.image.PhotoPickActivity;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.util.FileUtils;
import com.zenlebex.youjia.ui.util.TextWatcherAdapter;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import zenlebex.ui.Toasts;

public class FeedbackActivityV3 extends BaseActivity {


    @InjectView(R.id.comment)
    EditText mContent;
    @InjectView(R.id.gridView)
    GridView gridView;
    @InjectView(R.id.show_length)
    TextView mShowLength;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Set when a send chain starts so onSend cannot start a second one; every failure callback
     * resets it to false so the user can retry.
     */
    boolean mSent = false;

    /**
     * Any message, whatever its content, runs uploadAllData again; the image-upload success path
     * sends one here to continue with the next missing image or the text. A Handler built with no
     * looper binds to the creating thread's looper, so that step runs on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uploadAllData();
        }
    };

    /**
     * Attached images in display order; the grid, the viewer and the upload chain all index into
     * this list.
     */
    ArrayList<ImageData> mData = new ArrayList<ImageData>();
    protected LayoutInflater mInflater;
    /**
     * Target file of the latest camera capture, read back when request 103 returns.
     */
    protected File mPhoto;
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // One extra cell for the add tile at the end: three images give a count of four, with
            // position 3 as the add tile.
            return mData.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // The holder is stored in the view's tag for recycling; holder.uri records what the
            // view last showed, with an empty value meaning the add tile.
            if (convertView == null) {
                holder = new ViewHolder();
                holder.image = (ImageView) mInflater.inflate(R.layout.up_topic_add_image, parent, false);
                holder.image.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.image.setVisibility(View.VISIBLE);
            // Cells from position 9 on are hidden, so at most nine thumbnails show; with nine
            // images the add tile at position 9 is hidden too.
            if (position >= 9) {
                holder.image.setVisibility(View.GONE);
            } else if (position == getCount() - 1) {
                // A recycled view that last showed a photo is replaced by a freshly inflated one
                // before the add icon is set on it.
                if (!TextUtils.isEmpty(holder.uri)) {
                    holder = new ViewHolder();
                    holder.image = (ImageView) mInflater.inflate(R.layout.up_topic_add_image, parent, false);
                    holder.image.setTag(holder);
                }
                holder.image.setImageResource(R.drawable.up_add_picture);
                holder.uri = "";
            } else {
                Uri uri = mData.get(position).uri;
                holder.uri = uri.toString();
                // Exceptions thrown while starting the load are logged, and the cell is still
                // returned.
                try {
                    TimeTableApp.picasso().load(uri).into(holder.image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return holder.image;
        }

        class ViewHolder {
            ImageView image;
            String uri = "";
        }
    };

    /**
     * Starts the camera writing a full-size photo to a cache file named IMG_ plus a
     * yyyyMMdd_HHmmss timestamp plus .jpg. The file is kept in mPhoto because the 103 handler
     * reads the photo from there, not from the returned intent.
     */
    public void camera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        File image = FileUtils.getDiskCacheDir(mContext, imageFileName);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
        mPhoto = image;
        startActivityForResult(takePictureIntent, 103);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 102 is the photo picker, 103 the camera and 101 the image viewer; any
        // other code goes to the superclass.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                try {
                    // Each picked path is compressed and appended. If one fails, a toast shows,
                    // later picks are skipped, and the images already added stay.
                    ArrayList<PhotoPickActivity.ImageInfo> result = (ArrayList<PhotoPickActivity.ImageInfo>) data.getSerializableExtra("data");
                    for (PhotoPickActivity.ImageInfo ii : result) {
                        Uri imageUri = Uri.parse(ii.path);
                        File imageFile = new File(imageUri.getPath());
                        File scaledImageFile = FileUtils.compressImage(mContext, imageFile);
                        mData.add(new ImageData(scaledImageFile));
                    }
                } catch (Exception e) {
                    Toasts.showShort("缩放图片失败");
                    Log.e(getClass().getName(), "" + e);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                try {

                    // Compresses the photo captured into mPhoto and appends it at the end of the
                    // list.
                    File scaledImageFile = FileUtils.compressImage(mContext, mPhoto);
                    mData.add(mData.size(), new ImageData(scaledImageFile));
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toasts.showShort("缩放图片失败");
                    Log.e(getClass().getName(), "" + e);
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // The viewer returns the URI strings the user deleted; entries whose local URI
                // string matches one of them are removed.
                ArrayList<String> mDelUrls = data.getStringArrayListExtra("mDelUrls");
                for (String delUrl : mDelUrls) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).uri.toString().equals(delUrl)) {
                            mData.remove(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.up_feedback_activity_v3);
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        supportActionBar.setDisplayShowTitleEnabled(false);
        mInflater = LayoutInflater.from(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position mData.size() is the add tile; any lower position is an image.
                if (position == mData.size()) {
                    new AlertDialog.Builder(FeedbackActivityV3.this).setItems(new String[]{
                            "相机", "图片"
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            if (which == 0) {
                                camera();
                            } else {
                                // The picker is allowed only the free slots: with four images it
                                // gets 5, and with nine or more it is not opened at all.
                                int max = 9 - mData.size();
                                if (max > 0) {
                                    Intent intent = new Intent(FeedbackActivityV3.this, PhotoPickActivity.class);
                                    intent.putExtra("EXTRA_MAX", max);
                                    startActivityForResult(intent, 102);
                                }
                            }
                        }
                    }).show();
                } else {
                    // Opens the viewer on the tapped image with editing allowed; its deletions
                    // come back under request 101.
                    Intent intent = new Intent(FeedbackActivityV3.this, ImagePagerActivity.class);
                    ArrayList<String> urls = new ArrayList<String>();
                    for (ImageData id1 : mData) {
                        urls.add(id1.uri.toString());
                    }
                    intent.putExtra("mArrayUri", urls);
                    intent.putExtra("mPagerPosition", position);
                    intent.putExtra("needEdit", true);
                    startActivityForResult(intent, 101);
                }
            }
        });
        mContent.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Predicts the length after the edit: with 10 characters, replacing 2 of them with
                // 5 gives 10 + 5 - 2 = 13, shown as 13/100. Above 100 the label is left unchanged.
                int showLength = mContent.getText().length() + after - count;
                if (showLength <= 100) {
                    mShowLength.setText(showLength + "/100");
                    super.beforeTextChanged(s, start, count, after);
                }
            }
        });
    }

    /**
     * An attached image: uri points to its compressed local file, and serviceUri holds its remote
     * address, which stays empty until that image has uploaded.
     */
    class ImageData {
        public ImageData(File file) {
            uri = Uri.fromFile(file);
        }

        Uri uri = Uri.parse("");
        String serviceUri = "";
    }

    /**
     * Home goes back like the back button; every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return true;
    }

    /**
     * Starts the send chain once, and only when there is text or at least one image; an empty form
     * just shows a toast.
     */
    @OnClick(R.id.commit)
    public void onSend() {
        if (!mSent) {
            if (mContent.getText().length() == 0 && mData.isEmpty()) {
                Toasts.showShort("请输入内容");
            } else {
                uploadAllData();
                mSent = true;
            }
        }
    }


    void uploadAllData() {
        // upload the first image still missing, or the text once all images are uploaded
        int index = 0;
        // Images uploaded during an earlier failed attempt keep their serviceUri, so a retry
        // resumes at the first one still missing.
        for (ImageData data : mData) {
            ++index;
            if (data.serviceUri.isEmpty()) {
                Toasts.showShort("正在上传第" + index + "张图片");
                uploadImage(data);
                return;
            }
        }
        Toasts.showShort("正在上传反馈内容");
        uploadText();
    }

    /**
     * Works in two asynchronous steps: a Volley request for an upload token for a jpg, then the
     * storage upload of the local file under the returned file_name. Success stores the address
     * and starts the next round through mHandler; either failure clears mSent and stops the chain.
     */
    void uploadImage(ImageData data) {
        final ImageData ddata = data;
        // get token
        UploadTokenRequest request = new UploadTokenRequest("jpg",
                new Response.Listener<UploadTokenResult>() {
                    @Override
                    public void onResponse(UploadTokenResult response) {
                        String path = ddata.uri.getPath();
                        final File f = new File(path);
                        Log.i("FeedbackActivityV3", "Upload comment Image path " + path);
                        YunsApp.qiniuUploadManager().put(f, response.file_name, response.token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        Log.i("qiniu", String.valueOf(info));
                                        if (info.isOK()) {
                                            // The remote address is the storage's public address
                                            // (a setting) plus the key the storage returns.
                                            String serviceUri = getString(R.string.storage_base_url) + key;
                                            ddata.serviceUri = serviceUri;
                                            Toasts.showSuccess("上传图片成功");
                                            mHandler.sendEmptyMessage(0);
                                        } else {
                                            mSent = false;
                                            Toasts.showFailure("上传图片到云储存失败，请检查网络并重试！" + info.error);
                                        }
                                    }
                                }
                                , null);
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mSent = false;
                        Toasts.showFailure("上传图片失败，请检查网络并重试！(Get UploadToken failed)");
                    }
                });
        YunsApp.queue().add(request);
    }

    /**
     * Builds the feedback form and posts it; it is only reached once every image has a serviceUri.
     */
    void uploadText() {

        String content = mContent.getText().toString();

        // Joins the remote addresses with commas and drops the trailing one: addresses a and b
        // give a,b, which becomes a,b. With no images, url stays empty.
        String param = "";
        for (ImageData data : mData) {
            param = param + data.serviceUri + ",";
        }
        if (!TextUtils.isEmpty(param)) {
            if (param.lastIndexOf(",") == param.length() - 1) {
                param = param.substring(0, param.length() - 1);
            }
        }

        // Fields sent with the feedback: a fixed app version string, the device OS details and
        // model, the text, and the joined image addresses.
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_version", "4.0.1.15");
        map.put("type", "feedback");
        map.put("os", "Android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("api_level", Build.VERSION.SDK_INT + "");
        map.put("phone_model", android.os.Build.MODEL);
        map.put("content",content);
        map.put("url",param);

        SendFeedbackReq req = new SendFeedbackReq(map, new Response.Listener<SendFeedBackResult>() {
            @Override
            public void onResponse(SendFeedBackResult response) {
                // Shows the server's message if it has one, otherwise a default toast, and then
                // closes the screen.
                if (!TextUtils.isEmpty(response.message)) {
                    Toasts.showShort(response.message);
                } else {
                    Toasts.showShort("提交成功");
                }
                FeedbackActivityV3.this.finish();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the screen stays open with its uploaded addresses intact, so sending
                // again posts the text without re-uploading any images.
                MyToasts.showVolleyError(error);
                mSent = false;
            }
        });
        YunsApp.queue().add(req);
    }
}
