/*
 * Shows the signed-in user's profile (username, real name, sex and avatar) and opens a separate
 * screen to edit each item. ButterKnife binds the views in onCreateView. onResume then fills them
 * from the inherited mLogin and requests the avatar over the network, so returning from an editor
 * shows fresh values. The real-name row and the hint beside it depend on the identity status that
 * mLogin holds.
 */
package com.pridato.yuns.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;

import zenlebex.ui.Toasts;

public class ProfileFragmentV3 extends AbsProfileEditorFragment {
    @InjectView(R.id.up_profile_username_text_view)
    TextView mUsernameTextView;
    @InjectView(R.id.up_profile_realname_text_view)
    TextView mRealnameTextView;
    @InjectView(R.id.up_profile_realname_text)
    TextView mRealnameText;
    @InjectView(R.id.up_profile_sex_text_view)
    TextView mSexTextView;
    @InjectView(R.id.realname_up_more_button)
    TextView up_more;
    @InjectView(R.id.username_text_button)
    LinearLayout usernameLayout;
    @InjectView(R.id.realname_text_button)
    LinearLayout realnameLayout;
    @OnClick(R.id.username_text_button)
    void Update_Username() {
        startActivity(new Intent(getActivity(), UpdateUsernameActivity.class));
    }
    /**
     * With status "1" a hint toast is shown instead of the editor. Any other value, including
     * null, opens UpdateRealnameActivity.
     */
    @OnClick(R.id.realname_text_button)
    void Update_Realname(){
        // The real name can no longer be changed once it has been verified
        if("1".equals(mLogin.getIndenify_status())){
            Toasts.show(R.string.auth_hint,5);
        }else{
            startActivity(new Intent(getActivity(), UpdateRealnameActivity.class));
        }
    }
    @OnClick(R.id.sex_text_button)
    void Update_Sex(){
        startActivity(new Intent(getActivity(), UpdateSexActivity.class));
    }
    @OnClick(R.id.profile_schoolInfo_button)
    void EnterSchoolInfo(){
        startActivity(new Intent(getActivity(), SchoolInfoActivity.class));
    }
    @OnClick(R.id.profile_address_button)
    void EnterAdress(){
        startActivity(new Intent(getActivity(), AddressActivity.class));
    }

    @Override
    protected void updateUserSuccess() {
        bindUserInfo();
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        transitionToState(2);
    }

    /**
     * A null or empty username or real name leaves the view's current text. Sex 0 shows 男 and any
     * other value shows 女.
     */
    private void bindUserInfo() {
        Log.i("用户名：",mLogin.currentUserInfo());
        if (!TextUtils.isEmpty(mLogin.getUsername()))
            mUsernameTextView.setText(mLogin.getUsername());
        if (!TextUtils.isEmpty(mLogin.getRealname()))
            mRealnameTextView.setText(mLogin.getRealname());
        if(mLogin.getSex()==0)mSexTextView.setText("男");
        else mSexTextView.setText("女");
    }

    /**
     * Runs on every onResume, so each return to this screen sends a new avatar request. When the
     * response arrives, the bitmap goes into the inherited mAvatarView.
     */
    private void bindView() {
        bindUserInfo();
        // The shared YunsApp.queue() sends it. Max width and
        // height of 0 keep the image at full size. RGB_565 has no alpha.
        YunsApp.queue().add(new ImageRequest(mLogin.getAvatar(),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // Volley delivers responses on the main thread, so the view can be updated
                        // directly here.
                        mAvatarView.getImageView().setImageBitmap(response);
                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment contributes items to the options menu.
        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.up_profile_fragment, container, false);
        // Injection must happen before up_more is read below, or that field would still be null.
        ButterKnife.inject(this,view);
        // Only status "0" keeps the hint visible. For "1", null or any other value it is hidden,
        // and INVISIBLE keeps the space it takes in the layout.
        if(!"0".equals(mLogin.getIndenify_status()))
        {
            up_more.setVisibility(View.INVISIBLE);
        }

        setToolBar();
        return view;
    }

    public void onResume() {
        super.onResume();
        // Rebinding here, rather than once at creation, picks up edits made in the editor
        // activities opened from this screen.
        bindView();
    }
}
