/*
 * Presents a login form for an academic system, loads the school's list of academic systems, and
 * hands the entered credentials to the hosting activity. On view creation the views are looked up,
 * the form is filled from the saved login, and requestEasInfo fetches the systems. Its response
 * sets selectedEas, which decides through initVerifyCodeUI whether a verification code row is
 * shown and fetched. changeVerifyCodeImage stores the session id that comes with each code image,
 * and attemptRefresh needs that id before it builds an AcademicAuthInfo. The host activity must
 * implement OnAcademicAuthInfoSettedListener, which onAttach enforces, and receives the result
 * through refresh.
 */
package com.zenlebex.timetable.ui.edu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.timetable.widget.VerifyCodeView;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.EasListReq;
import com.pridato.yuns.http.request.EasVCodeRequest;
import com.pridato.yuns.http.response.EasListResult;
import com.pridato.yuns.http.response.EasValidCodeReqResult;
import com.pridato.yuns.model.EasInfo;
import com.pridato.yuns.ui.MyToasts;
import com.zenlebex.timetable.model.AcademicAuthInfo;
import com.zenlebex.timetable.model.BaseSchool;
import com.zenlebex.timetable.model.Targets;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.BitmapUtils;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.timetable.util.YoujiaLog;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.model.School;
import com.zenlebex.youjia.util.TextViewUtils;

import java.util.ArrayList;
import java.util.Date;

import zenlebex.ui.Anims;
import zenlebex.ui.Toasts;

public class AuthFragment extends BaseFragment {
    Button   buttonRefresh;
    TextView                     inputVcode;
    TextView                     inputPassword;
    TextView                     inputUserid;
    TextView                     notice;
    TextView eas_info;
    CheckBox displayPasswordCheckBox;
    View       verifyCodeLayout;
    VerifyCodeView verifyCodeView;
    View                    progressView;
    View                    loginFormView;
    /**
     * Shared by the user id and password fields, so any focus change on either re-runs
     * changeHintTip for both hints.
     */
    final View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            changeHintTip(v, hasFocus);
		}
    };
    /**
     * Session id returned with the latest verification code image; it stays null until one loads,
     * and attemptRefresh refuses a code-protected login while it is null.
     */
    String sessionId = null;
	private BaseSchool mSchool;
	private OnAcademicAuthInfoSettedListener mListener;
    /**
     * Academic system the login is sent to: the first entry of the loaded list, replaced when the
     * user picks another, and null until the list arrives, in which case attemptRefresh sends
     * nothing.
     */
    EasInfo selectedEas = null;
    /**
     * Shows or hides the verification code row and binds the keyboard action that submits the
     * form, on the code field when a code is needed and otherwise on the password field.
     * setOnEditorActionListener keeps one listener per field, so repeated calls replace it rather
     * than stack.
     */
    final void initVerifyCodeUI(boolean hasVcode) {
        if (hasVcode) {
            verifyCodeLayout.setVisibility(View.VISIBLE);
            changeVerifyCodeImage();
            inputVcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Submits on the custom action id, on Done, or on the Enter key, which arrives
                    // as IME_NULL.
                    if (
                        actionId == R.id.vcode_login ||
                            actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_NULL) {
                        attemptRefresh();
                        return true;
                    }
                    return false;
                }
            });
        } else {
            verifyCodeLayout.setVisibility(View.GONE);
            // Gives the password field a custom action label and id; the listener below checks
            // that id so the keyboard's action key submits.
            inputPassword.setImeActionLabel("登录", R.id.login);
            inputPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == R.id.login || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                        attemptRefresh();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Which data the credentials are for; SUBJECT unless setTarget or the arguments bundle
     * supplies another.
     */
    private Targets target = Targets.SUBJECT;
	/**
	 * Needs injectViews to have run first, since every view field used here is set there; mSchool
	 * must also be non-null because its notice is read.
	 */
	private void initViews(View v) {
        inputUserid.setText(mLogin.getUserid());
        inputPassword.setText(mLogin.getPassword());
        inputUserid.setOnFocusChangeListener(mFocusChangeListener);
        inputPassword.setOnFocusChangeListener(mFocusChangeListener);

        displayPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TextViewUtils.showPassword(inputPassword, isChecked);
            }
        });

		// The notice stays hidden unless the school has non-empty notice text and the layout
		// provided the view.
		if (Str.isNotEmpty(mSchool.notice) && notice != null) {
			notice.setText(mSchool.notice);
			notice.setVisibility(View.VISIBLE);
		}

        // Consume touches on the root view so they don't pass through.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        verifyCodeView.setVerifyCodeViewDelegate(new VerifyCodeView.VerifyCodeViewDelegate() {
            @Override
            public void changeVerifyCode() {
                changeVerifyCodeImage();
            }
        });
        // The system label stays hidden until the response or error callback of requestEasInfo
        // fills it.
        eas_info.setVisibility(View.GONE);
        requestEasInfo();
    }

    /**
     * The target is kept in a field and in the arguments bundle, so a rebuilt fragment keeps it.
     */
    public static AuthFragment newInstance(Targets target) {
        AuthFragment authFragment = new AuthFragment();
        authFragment.setTarget(target);
        return authFragment;
    }

    /**
     * Fetches the academic systems through the shared Volley queue; the callbacks run later and
     * update the view fields bound in onCreateView.
     */
    final void requestEasInfo() {
        EasListReq request = new EasListReq(new Response.Listener<EasListResult>() {
            @Override
            public void onResponse(final EasListResult result) {
                // Example: with three systems the first is preselected and the label becomes a tap
                // target listing all three; with one it is simply named; with none or a null
                // result an error text is shown and selectedEas is left as it was.
                if (result != null && result.eas != null && !result.eas.isEmpty()) {
                    selectedEas = result.eas.get(0);
                    if (result.eas.size() > 1) {
                        eas_info.setText(mContext.getText(R.string.up_import_eas_info) + "：" + result.eas.get(0).name);
                        eas_info.setVisibility(View.VISIBLE);

                        final ArrayList<String> list = new ArrayList<>();
                        for (EasInfo easInfo : result.eas) {
                            list.add(easInfo.name);
                        }

                        eas_info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("选择教务系统")
                                        .setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // which is the tapped row's index, and it matches
                                                // result.eas because the name list was built in that
                                                // same order.
                                                selectedEas = result.eas.get(which);
                                                // Picking another system re-evaluates the code row,
                                                // since each system states on its own whether it
                                                // needs a code.
                                                initVerifyCodeUI(selectedEas.has_verify_code);
                                                eas_info.setText("已选择教务系统：" + selectedEas.name);
                                            }
                                        })
                                        .show();
                            }
                        });
                    } else if (result.eas.size() == 1) {
                        eas_info.setText("已选择教务系统：" + selectedEas.name);
                    }

                    // Copies the term start date from the response onto the saved school, only
                    // when a school is stored.
                    Date startDate = result.university.study_open_date;
                    School school = Login.getLogin(mContext).getSchool();

                    if (null != school) {
                        school.startDate = startDate;
                        Login.getLogin(mContext).setSchool(school);
                    }
                } else {
                    eas_info.setText("获取教务系统信息时发生错误，请联系客服。");
                }
                // Reached on every success path, so the label is shown even when the list came
                // back empty.
                eas_info.setVisibility(View.VISIBLE);
                if (selectedEas != null) {
                    initVerifyCodeUI(selectedEas.has_verify_code);
                    if (selectedEas.has_verify_code) {
                        changeVerifyCodeImage();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                // Ignored while the fragment is not visible, so a late error touches no views.
                if (isVisible()) {
                    YoujiaLog.e("GET_eas_list_error:" + err.toString());
                    MyToasts.showVolleyError(err, getString(R.string.login_req_eas_list_error));
                    eas_info.setText("获取教务系统信息失败，点击重试。");
                    // Tapping the label retries the whole request.
                    eas_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestEasInfo();
                        }
                    });
                    eas_info.setVisibility(View.VISIBLE);
                }
            }
        });

        YunsApp.queue().add(request);
    }

    /**
     * Validates in the order password, user id, then the code, shaking the first empty field and
     * stopping there; with a system selected and all inputs present, the credentials go to the
     * activity through mListener. Example: an empty password and an empty user id shake only the
     * password field.
     */
    public void attemptRefresh() {
        try {
            String password = inputPassword.getText().toString().trim();
            String userid = inputUserid.getText().toString().trim();

            //请求用户输入时检查用户输入
            String vcode = null;

            if (Str.isEmpty(password)) {
                Anims.shake(inputPassword);
            } else if (Str.isEmpty(userid)) {
                Anims.shake(inputUserid);
            } else if (selectedEas != null) {
                // A code-protected system needs the session that came with the image, so
                // submission waits until an image has loaded.
                if (selectedEas.has_verify_code && sessionId == null) {
                    Toasts.showFailure(mContext, R.string.login_vcode_load_not_finished);
                    return;
                }
                if (selectedEas.has_verify_code) {
                    vcode = inputVcode.getText().toString().trim();
                    if (Str.isEmpty(vcode)) {
                        Anims.shake(inputVcode);
                        return;
                    }
                }
                // vcode stays null for systems without a verification code.
                mListener.refresh(new AcademicAuthInfo(target, userid, password, vcode, sessionId, selectedEas.id));
            }
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
            Toasts.showFailure("内部错误，请尝试重新操作");
        }
    }

    /**
     * Hides the hint of the field that just gained focus and restores both hints otherwise.
     * Example: focusing the user id field sets its hint to empty while the password hint is reset
     * to its label; losing focus resets both.
     */
    protected void changeHintTip(View view, boolean hasFocus){
    String ViewUserId = getString(R.string.label_userid);
    String ViewPWD = getString(R.string.label_password);


        if(hasFocus){
            //如果得到焦点，根据控件id，来决定清除那个hint
            switch (view.getId()) {
                case R.id.input_userid:
                    ViewUserId = "";
                    break;
                case R.id.input_password:
                    ViewPWD = "";
                    break;
            }
        }
        //如果失去焦点，恢复原来的提示信息
        inputUserid.setHint(ViewUserId);
        inputPassword.setHint(ViewPWD);
    }

    /**
     * Clears the typed code and shows a loading state, then requests a new image for the selected
     * system; each success replaces sessionId and the stored EAS session along with the image.
     */
    public void changeVerifyCodeImage() {
        inputVcode.setText("");
        verifyCodeView.showLoading();
        if (selectedEas != null) {
            EasVCodeRequest request = new EasVCodeRequest(selectedEas.id, new Response.Listener<EasValidCodeReqResult>() {
                @Override
                public void onResponse(EasValidCodeReqResult result) {
                    // A reply with ok false shows the failure state and the server message and
                    // leaves sessionId unchanged.
                    if (result.ok) {
                        sessionId = result.session;
                        mLogin.setEasSession(sessionId);
                        verifyCodeView.setVerifyCode(BitmapUtils.getBitmap(result.vcode));
                    } else {
                        verifyCodeView.showFailure();
                        Toasts.showFailure(mContext, result.message);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError err) {
                    YoujiaLog.e("GET_vcode_error:" + err.toString());
                    MyToasts.showVolleyError(err);
                    verifyCodeView.showFailure();
                }
            });
            YunsApp.queue().add(request);
        }
    }

    /**
     * Unchecked cast: T is inferred from the assignment target, so a view of another type fails
     * with ClassCastException at the caller.
     */
    public static <T extends View> T findById(View rootView, int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Binds every view field by id from the inflated layout; a field whose id is not in the layout
     * ends up null.
     */
    void injectViews(View rootView) {
        buttonRefresh = findById(rootView, R.id.btn_refresh);
        inputVcode = findById(rootView, R.id.input_verify_code);
        inputPassword = findById(rootView, R.id.input_password);
        inputUserid = findById(rootView, R.id.input_userid);
        notice = findById(rootView, R.id.notice);
        eas_info = findById(rootView, R.id.eas_info);
        displayPasswordCheckBox = findById(rootView, R.id.import_subject_checkbox_display_password);
        verifyCodeLayout = findById(rootView, R.id.layout_verify_code);
        verifyCodeView = findById(rootView, R.id.tt_verify_code_view);
        progressView = findById(rootView, R.id.login_progress);
        loginFormView = findById(rootView, R.id.login_form);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // attemptRefresh reports through mListener, so the host activity has to implement the
        // callback.
        if (activity instanceof OnAcademicAuthInfoSettedListener) {
            mListener = (OnAcademicAuthInfoSettedListener) activity;
        } else {
            throw new IllegalStateException("Activity 必须要实现 OnAcademicAuthInfoSettedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because initViews later uses the school's notice.
        mSchool = mLogin.getSchool();
        if (getArguments() != null) {
            // Restores the target written by setTarget; the stored name must match a Targets
            // constant.
            target = Targets.valueOf(getArguments().getString("target"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: click wiring, then view lookup, then initViews, which uses the looked-up
        // views and starts the system request.
        View rootView = inflater.inflate(R.layout.account_auth_fragment, container, false);
        ButterKnife.inject(this, rootView);
        injectViews(rootView);
        initViews(rootView);
        return rootView;
    }

    /**
     * Also stores the name in a new arguments bundle, which onCreate reads back.
     */
    public void setTarget(Targets target) {
        this.target = target;
        Bundle args = new Bundle();
        args.putString("target", target.name());
        setArguments(args);
    }

    /**
     * Cross-fades the form and the progress indicator over the platform's short animation time,
     * setting visibility at the start and again when each animation ends. Does nothing while the
     * fragment is not visible.
     */
    public void showProgress(final boolean show) {
        if (isVisible()) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            loginFormView.animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 0 : 1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                        }
                    });

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 1 : 0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                        }
                    });
        }
    }
}
