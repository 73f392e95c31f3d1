package com.pridato.yuns.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.UploadTokenRequest;
import com.pridato.yuns.http.response.UploadTokenResult;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.ui.widget.AvatarView;
import com.pridato.yuns.util.AvatarUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.FileUtils;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.youjia.model.Login;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.ui.Anims;
import zenlebex.ui.Toasts;

/**
 * 个人资料编辑的基类
 * Shared by the profile screens and the registration profile step: the avatar (tap it, then take
 * a photo or pick a picture; the picture goes to the cloud store and its address is saved to the
 * profile) and the update of name, real name and gender. State 1 shows the profile, state 2 lets
 * the user edit it.
 */
public abstract class AbsProfileEditorFragment extends BaseFragment {
    private static final String TAG = "AbsProfileEditorFragment";

    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PICTURE = 2;

    View mAvatarTouchWrapperView;
    AvatarView mAvatarView;
    TextView mUsernameEditText;
    TextView mRealnameEditText;
    TextView mSexTextView;
    Toolbar mToolbar;

    /**
     * The gender choice of the older profile layout. The current layouts show the gender as text
     * (mSexTextView) and no injector binds these, so they stay null there.
     */
    RadioGroup mUserGenderRadioGroup;
    RadioButton mUserGenderMaleButton;
    RadioButton mUserGenderFemaleButton;

    /**
     * Where the camera writes the photo of the current takePhoto().
     */
    private File mPhotoFile;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAvatarView.setOnChangeAvatarListener(new AvatarView.OnChangeAvatarListener() {
            public void onChangeAvatar(View avatarView) {
                changeAvatar(avatarView);
            }
        });
        // A plain click starts the same changeAvatar flow, passing the clicked view.
        mAvatarTouchWrapperView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                changeAvatar(view);
            }
        });
    }

    /**
     * Offers the two sources of a new avatar in a menu beside the tapped view.
     */
    void changeAvatar(View view) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.getMenuInflater().inflate(R.menu.change_avatar_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            /**
             * Returns true only for the take-photo and pick-picture items. Any other id returns
             * false, so the popup menu treats it as unhandled.
             */
            public boolean onMenuItemClick(MenuItem item) {
                boolean handled = true;
                int itemId = item.getItemId();
                if (itemId == R.id.menu_take_photo) {
                    takePhoto();
                } else if (itemId == R.id.menu_pick_picture) {
                    pickPicture();
                } else {
                    handled = false;
                }
                return handled;
            }
        });
        popupMenu.show();
    }

    /**
     * The camera writes its output to a timestamped file in the disk cache.
     */
    void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        mPhotoFile = FileUtils.getDiskCacheDir(mContext, "IMG_" + timeStamp + ".jpg");
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        try {
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            Log.e(TAG, "Can not take a photo: " + e);
            Toasts.showFailure("无法打开相机");
        }
    }

    void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_PICTURE);
        } catch (Exception e) {
            Log.e(TAG, "Can not pick a picture: " + e);
            Toasts.showFailure("无法打开相册");
        }
    }

    /**
     * 设置工具栏
     */
    protected void setToolBar() {
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        activity.setSupportActionBar(mToolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * 1 shows the profile, 2 lets the user change the avatar.
     */
    protected void transitionToState(int state) {
        boolean isEditState = (state == 2);
        mAvatarView.setEnabled(isEditState);
        mAvatarTouchWrapperView.setEnabled(isEditState);
    }

    /**
     * Called only after the server accepted the update, so only accepted values are persisted.
     */
    final void saveUserUpdate(int gender, String username, String realname) {
        mLogin.setSex(gender);
        mLogin.setUsername(username);
        mLogin.setRealname(realname);
        mLogin.save();
    }

    /**
     * 更新用户信息成功
     */
    protected void updateUserSuccess() {
        Toasts.showSuccess(R.string.update_user_info_success);
    }

    /**
     * 修改用户信息之前，进行一些验证
     */
    protected void tryUpdateUser() {
        tryUpdateUser(null);
    }

    /**
     * Same as tryUpdateUser, also sending the introducer phone of the screen's
     * introducer_edit_text when it has one.
     */
    protected void tryUpdateUserWhithIntroducer() {
        View view = getView();
        TextView introducerView = view == null ? null : (TextView) view.findViewById(R.id.introducer_edit_text);
        String introducer = introducerView == null ? null : Str.csToStr(introducerView.getText());
        tryUpdateUser(introducer);
    }

    private void tryUpdateUser(String introducer) {
        String username = Str.csToStr(mUsernameEditText.getText());
        // Needs at least 2 characters, as the username editor does.
        if (username == null || username.length() < 2) {
            Toasts.showShort(R.string.error_username_too_short);
            Anims.shake(mUsernameEditText);
            return;
        }
        String realname = Str.csToStr(mRealnameEditText.getText());
        // The screens show 男 only for 0, and 女 for any other value, so that is what is sent.
        int gender = mLogin.getSex() == 0 ? 0 : 1;
        updateUser(gender, username, realname, introducer);
    }

    private void updateUser(final int gender, final String username, final String realname, String introducer) {
        Map<String, String> params = new HashMap<>();
        params.put("name", username);
        // The real name is optional; an empty one is not sent.
        if (!TextUtils.isEmpty(realname)) {
            params.put("realname", realname);
        }
        params.put("gender", gender + "");
        if (!TextUtils.isEmpty(introducer)) {
            params.put("introduce_code", introducer);
        }
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest request = newUserEditRequest(jsonObject,
                new Response.Listener<JSONObject>() {
                    /**
                     * A missing "result" or "error_desc" key throws JSONException, which is only
                     * printed; the user then sees no message.
                     */
                    public void onResponse(JSONObject json) {
                        try {
                            if (json.getBoolean("result")) {
                                saveUserUpdate(gender, username, realname);
                                updateUserSuccess();
                            } else {
                                Toasts.show(json.getString("error_desc"), 5);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    /**
                     * Every network failure is shown through MyToasts, and the fragment's state is
                     * left unchanged.
                     */
                    public void onErrorResponse(VolleyError error) {
                        MyToasts.showVolleyError(error);
                    }
                });
        YunsApp.queue().add(request);
    }

    /**
     * A POST of json to the user-edit address of the current user, 10 s timeout, 2 retries.
     */
    JsonObjectRequest newUserEditRequest(JSONObject json, Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener) {
        String url = Api.getUserEditInfoTestUrl() + "/" + mLogin.getUserId();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, json, listener, errorListener) {
            /**
             * Built on each call, so the auth values come from the fragment's mLogin as it stands
             * when Volley sends the request.
             */
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap();
                if (headers == null || headers.isEmpty()) {
                    headers = new HashMap();
                }
                headers.put("User-Agent", YunsApp.getUserAgent());
                headers.put("Content-Type", "application/json;charset=UTF-8");
                headers.put("Accept", "application/json;charset=UTF-8");
                // Both auth headers read mLogin, so it must be set before this request is queued.
                headers.put("Authorization", mLogin.getX_key());
                headers.put("x-auth-token", mLogin.getX_token());
                Log.i("BaseReq", "Add request header " + headers.keySet());
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));// 10秒超时，重连2次
        return request;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_PICK_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    File picture;
                    if (requestCode == REQUEST_TAKE_PHOTO) {
                        picture = mPhotoFile;
                    } else {
                        picture = copyToCache(data.getData());
                    }
                    uploadAvatar(FileUtils.compressImage(mContext, picture));
                } catch (Exception e) {
                    Toasts.showShort("缩放图片失败");
                    Log.e(TAG, "" + e);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The picked picture may live behind a content uri, so it is copied to a file first.
     */
    private File copyToCache(Uri uri) throws IOException {
        File file = File.createTempFile("avatar", ".jpg", mContext.getCacheDir());
        InputStream in = mContext.getContentResolver().openInputStream(uri);
        try {
            copy(in, file);
        } finally {
            in.close();
        }
        return file;
    }

    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Fetches an upload token for a jpg, then puts the file into the cloud store under the
     * returned file name; on success the picture's address is saved to the profile.
     */
    void uploadAvatar(final File file) {
        Toasts.showShort("正在上传头像");
        UploadTokenRequest request = new UploadTokenRequest("jpg",
                new Response.Listener<UploadTokenResult>() {
                    @Override
                    public void onResponse(UploadTokenResult response) {
                        YunsApp.qiniuUploadManager().put(file, response.file_name, response.token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                                Log.i("qiniu", String.valueOf(info));
                                if (info.isOK()) {
                                    // The remote address is the store's public address (a
                                    // setting) plus the key it returns.
                                    updateAvatar(mContext.getString(R.string.storage_base_url) + key, file);
                                } else {
                                    Toasts.showFailure("上传头像到云储存失败，请检查网络并重试！" + info.error);
                                }
                            }
                        }, null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyToasts.showVolleyError(error);
                    }
                });
        YunsApp.queue().add(request);
    }

    /**
     * Saves the avatar address to the profile; once accepted it is stored and the uploaded picture
     * becomes the local avatar file, which is shown at once.
     */
    private void updateAvatar(final String url, final File file) {
        Map<String, String> params = new HashMap<>();
        params.put("avatar", url);
        JsonObjectRequest request = newUserEditRequest(new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        try {
                            if (json.getBoolean("result")) {
                                mLogin.setAvatar(url);
                                mLogin.save();
                                File avatarFile = Login.currentUserAvatarFile(mContext);
                                InputStream in = new java.io.FileInputStream(file);
                                try {
                                    copy(in, avatarFile);
                                } finally {
                                    in.close();
                                }
                                AvatarUtils.currentUserAvatarUpdated = true;
                                if (mAvatarView != null) {
                                    AvatarUtils.loadAvatarInto(mContext, avatarFile, url, mAvatarView.getImageView());
                                }
                                Toasts.showSuccess(R.string.update_success);
                            } else {
                                Toasts.show(json.getString("error_desc"), 5);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyToasts.showVolleyError(error);
                    }
                });
        YunsApp.queue().add(request);
    }
}
