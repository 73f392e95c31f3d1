/*
 * Runs a two-step sign-up flow in one activity. Step one collects phone, password, verification
 * code and an optional introducer, then registers the account; step two lets the new user edit
 * profile fields before moving on to enrollment. The activity shows each step by adding its
 * fragment to the container with a back-stack entry and keeps the step number in currentStep,
 * which back navigation and the action bar read. Step one talks to the server through Volley JSON
 * requests on the shared app queue. After a successful registration it logs in, stores the
 * returned token and the signed keys it derives on the login object, and asks the activity for
 * step two.
 */
package com.pridato.yuns.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.ui.school.EnrollmentActivity;
import com.pridato.yuns.ui.widget.SendVerifyCodeButton;
import com.pridato.yuns.util.MyPreference;
import com.zenlebex.timetable.model.LoginBase;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.timetable.util.Utils;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.util.TextViewUtils;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.adapters.TextWatcherAdapter;
import zenlebex.ui.Anims;
import zenlebex.ui.Toasts;

public class RegisterActivityV3 extends BaseActivity {
	private static boolean sVerifyCodeSendSuccessed = false;
	/**
	 * Holds the trimmed phone number that sendVerifyCode and onNextStep write and that the request
	 * bodies read. Being static, it outlives a single activity or fragment instance.
	 */
	static String sMobilePhone = null;
	/**
	 * Either 1 or 2. It is written by transitionToState and goPreviousStep, saved across
	 * recreation, and read by onBackPressed.
	 */
	private int currentStep = 1;

	/**
	 * Fragment tag for a step; for example, step 2 gives "2_step".
	 */
	private static String tagForStep(final int step) {
		return String.format("%d_step", step);
	}

	/**
	 * Step one: phone number, password, verification code, agreement checkbox and introducer. In
	 * reset mode the same form sets a new password instead of registering.
	 */
	public static class RegStep1SetupMobileFragment extends BaseRegFragment {
		String mPassword;
		boolean mAgreeWithEua;
		boolean mPhoneNumberValid;

		EditText mInputMobilePhone;
		View mEuaFormView;
		TextView mErrorView;
		Button mNextStepButton;
		CheckBox mEuaCheckBox;
		TextView mShowEuaButton;
		View mIntroducerLayout;
		LinearLayout verifyCodeLayout;
		EditText mIntroducerPhoneEditText;
		EditText mInputPassword;
		CheckBox mTogglePasswordCheckbox;
		EditText mInputVerifyCode;
		private String mVerifyCode;
		SendVerifyCodeButton mSendVerifyCodeButton;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The layout is inflated and injected before any field is touched, because every field
			// below is filled by the view injector.
			View v = inflater.inflate(R.layout.up_reg_fragment_step1, container, false);
			ButterKnife.inject(this, v);



			boolean isResetPassword = isResetPassword();
			mEuaFormView.setVisibility(isResetPassword ? View.GONE : View.VISIBLE);
			// Agreement starts as given. In reset mode the agreement form is hidden and no
			// checkbox listener is attached, so only the phone field decides whether Next is
			// enabled.
			mAgreeWithEua = true;
			if (!isResetPassword) {
				mEuaCheckBox.setChecked(mAgreeWithEua);
				mEuaCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								mAgreeWithEua = isChecked;
								// Next is enabled only when agreement and an 11-digit phone hold
								// together. The phone text watcher below applies the same rule, so
								// either change can flip the button.
								if (mAgreeWithEua && isPhoneNumberValid(mInputMobilePhone.getText())) {
									mNextStepButton.setEnabled(true);
								} else {
									mNextStepButton.setEnabled(false);
								}
							}
						});
			}
			mErrorView.setVisibility(View.GONE);
			mInputMobilePhone.addTextChangedListener(new TextWatcherAdapter() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mPhoneNumberValid = isPhoneNumberValid(s);
					mErrorView.setVisibility(View.GONE);
					if(mAgreeWithEua && mPhoneNumberValid) {
						mNextStepButton.setEnabled(true);
					} else {
						mNextStepButton.setEnabled(false);
					}
				}
			});

			mInputPassword.setHint(R.string.password_hint);
			if (isResetPassword) {
				mNextStepButton.setText(getResources().getString(R.string.set_new_password));
				mIntroducerLayout.setVisibility(View.GONE);
			} else {
				mNextStepButton.setText(getResources().getString(R.string.register));
			}

			// Starts disabled because the field is empty until the text watcher sees a valid
			// number.
			mNextStepButton.setEnabled(false);
			mInputPassword.addTextChangedListener(new TextWatcherAdapter() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (mErrorView.isShown()) {
						mErrorView.setVisibility(View.GONE);
					}
				}
			});
			mInputVerifyCode.addTextChangedListener(new TextWatcherAdapter() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count){
					if (mErrorView.isShown()){
						mErrorView.setVisibility(View.GONE);
					}
				}
			});

			// The password starts hidden, matching the unchecked toggle set next.
			TextViewUtils.showPassword(mInputPassword, false);
			mTogglePasswordCheckbox.setChecked(false);
			mTogglePasswordCheckbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							TextViewUtils.showPassword(mInputPassword, isChecked);
						}
					});
			return v;
		}

		final void onRegSuccess() {
			Login.getLogin(mContext).handleRegSuccess(sMobilePhone);
		}

		/**
		 * Trims, then requires exactly 11 digits. For example, " 13800138000 " passes, while
		 * "1380013800" (10 digits) and "1380013800a" fail.
		 */
		final boolean isPhoneNumberValid(final CharSequence phoneNumber) {
			String phoneNumberStr = phoneNumber == null ? null: phoneNumber.toString().trim();
			return !TextUtils.isEmpty(phoneNumberStr)
					&& phoneNumberStr.length() == 11
                    && TextUtils.isDigitsOnly(phoneNumberStr);
		}

		private boolean isPasswordValid(){
			mPassword = Str.csToStr(mInputPassword.getText());
			// Also stores the entered text in mPassword for the request builders. Only 6 to 16
			// ASCII letters or digits pass: "abc123" passes, "abc12" is too short, and "abc_123"
			// fails on the underscore.
			return Pattern.compile("^[0-9a-zA-Z]{6,16}$").matcher(mPassword).matches();
		}

		private boolean isVerifyCodeValid(){
			// Stores the entered code in mVerifyCode for the request builders; the check passes
			// whenever that conversion yields a non-null string.
			mVerifyCode = Str.csToStr(mInputVerifyCode.getText());
			return mVerifyCode != null;
		}

		private boolean agreeWithEua() {
			return mAgreeWithEua;
		}

		/**
		 * Posts the registration body built from the values onNextStep just validated. The
		 * introducer text is sent as typed, even when it is empty.
		 */
		private void testRegister() {//注册
			Map<String, Object> params = new HashMap<>();
			params.put("mobile", sMobilePhone);
			params.put("password", mPassword);
			params.put("verify_mobile", mVerifyCode);
			params.put("channel", "baidu");
			params.put("introduce_code", mIntroducerPhoneEditText.getText().toString());
			params.put("source", "2");
			params.put("device_code", Utils.getDeviceID(mContext));
			params.put("role_code", "USER");


			final JSONObject jsonObject = new JSONObject(params);
			JsonObjectRequest post_req = new JsonObjectRequest(
					Request.Method.POST,
					Api.getRegistTestUrl(), jsonObject,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("TAG", "response -> "+response);
							try {
								// On success the login is queued and step two is requested right
								// away; the profile step is shown without waiting for the login
								// response. A false result shows the server's error_desc instead.
								if(response.getBoolean("result")){
									onRegSuccess();
									userLoginTest(sMobilePhone, mPassword);
									activity().onSetupPasswordVerifyCode();
								} else {
									Toasts.show(response.getString("error_desc"), 5);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							MyToasts.showVolleyError(error);
						}
					}) {
				@Override
				public Map<String, String> getHeaders() {
					Map<String, String> headers = new HashMap<String, String>();
					if (headers == null || headers.isEmpty()) {
						headers = new HashMap<String, String>();
					}
					headers.put("User-Agent", YunsApp.getUserAgent());
					headers.put("Content-Type", "application/json;charset=UTF-8");
					headers.put("Accept", "application/json;charset=UTF-8");
					Log.i("BaseReq", "Add request header " + headers);
					return headers;
				}
			};//end request
			// With a backoff multiplier of 1.0, each of up to three attempts keeps the same 10000
			// ms timeout.
			post_req.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));// 10秒超时，重连2次
			YunsApp.queue().add(post_req);
		}

		//用户登陆----测试
		final void userLoginTest(final String username,final String password) {
			// Delegates to the static version with this fragment's context, login object and
			// telephony device id, and no listener.
			userLoginTest(mContext, mLogin, getDeviceId(), username, password, null);
		}

		/**
		 * Also used by the login screen; listener, when given, gets the response after the login
		 * has been stored.
		 */
		public static void userLoginTest(final Context mContext, final LoginBase mLogin, String deviceId, final String username, final String password, final Response.Listener<JSONObject> listener) {
			Map<String, Object> params = new HashMap<>();
			params.put("mobile", username);
			params.put("password", password);
			params.put("role_code", "USER");
			params.put("device_code", deviceId);
			params.put("source", "2");

			final JSONObject jsonObject = new JSONObject(params);
			JsonObjectRequest post_req = new JsonObjectRequest(
					Request.Method.POST,
					Api.getLoginTestUrl(), jsonObject,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								if(response.getBoolean("result")){
									MyPreference.getInstance(mContext).SetLoginName(username);
									// The user id must be set before the two jwt_ calls, because
									// both read mLogin.getUserId() for their claims. If a field is
									// missing, the JSONException leaves the setters that already
									// ran in place.
									mLogin.setUserId(response.getString("userId"));
									mLogin.setRole("USER");
									mLogin.setX_token(response.getString("x-auth-token"));
									LoginBase.setAuthToken(response.getString("x-auth-token"));
									String x_auth_key = response.getString("x-auth-key");
									mLogin.setW_key(jwt_wallet(mLogin, x_auth_key));
									mLogin.setX_key(jwt_user(mLogin, x_auth_key));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Runs after any stored values, whether result was true or false or
							// parsing threw. On a network error only the toast below is shown and
							// the listener is not called.
							if (listener != null) {
								listener.onResponse(response);
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							MyToasts.showVolleyError(error);
						}
					}) {
				@Override
				public Map<String, String> getHeaders() {
					Map<String, String> headers = new HashMap<String, String>();
					if (headers == null || headers.isEmpty()) {
						headers = new HashMap<String, String>();
					}
					headers.put("User-Agent", YunsApp.getUserAgent());
					headers.put("Content-Type", "application/json;charset=UTF-8");
					headers.put("Accept", "application/json;charset=UTF-8");
					Log.i("BaseReq", "Add request header " + headers);
					return headers;
				}
			};//end request
			post_req.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));// 10秒超时，重连2次
			YunsApp.queue().add(post_req);
		}//end login

		public String getDeviceId(){
			// Reads the device id from TelephonyManager through the host activity, so the fragment
			// must be attached when this runs.
			TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei;
		}

		/**
		 * Builds a compact HS512 token signed with x_auth_key. It carries the user id in both the
		 * op and userid claims and the fixed role USER. jwt_wallet builds the same token except
		 * for the issuer.
		 */
		public static String jwt_user(LoginBase mLogin, String x_auth_key) throws Exception {
			String jwt= Jwts.builder()
					.setAudience("JWT_AUDIENCE_PLACEHOLDER")
					.setId("JWT_ID_PLACEHOLDER")
					.setIssuer("USER_ISSUER_PLACEHOLDER")
					.setHeaderParam("typ", "JWT")
					.setHeaderParam("alg", "HS512")
					.claim("op",mLogin.getUserId())
					.claim("role", "USER")
					.claim("userid", mLogin.getUserId())
					.signWith(SignatureAlgorithm.HS512, x_auth_key)
					.compact();
			return jwt;
		}

		public static String jwt_wallet(LoginBase mLogin, String x_auth_key) throws Exception {
			String jwt= Jwts.builder()
					.setAudience("JWT_AUDIENCE_PLACEHOLDER")
					.setId("JWT_ID_PLACEHOLDER")
					.setIssuer("WALLET_ISSUER_PLACEHOLDER")
					.setHeaderParam("typ", "JWT")
					.setHeaderParam("alg", "HS512")
					.claim("op",mLogin.getUserId())
					.claim("role", "USER")
					.claim("userid", mLogin.getUserId())
					.signWith(SignatureAlgorithm.HS512, x_auth_key)
					.compact();
			return jwt;
		}


		/**
		 * Posts the phone, code and new password for reset mode. On success it toasts and closes
		 * the activity.
		 */
		private void testSetNewPassword() {
			Map<String, Object> params = new HashMap<>();
			params.put("mobile", sMobilePhone);
			params.put("verify_mobile", mVerifyCode);
			params.put("password", mPassword);
			params.put("role_code", "USER");


			final JSONObject jsonObject = new JSONObject(params);
			JsonObjectRequest post_req = new JsonObjectRequest(
					Request.Method.POST,
					Api.getRePasswordTestUrl(), jsonObject,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("TAG", "response -> "+response);
							try {
								if(response.getBoolean("result")){
									Toasts.showSuccess(R.string.update_password_success);
									// The response can arrive after the fragment has left its
									// activity, so finish is only called while one is attached.
									if (getActivity() != null) {
										getActivity().finish();
									}
								} else {
									Toasts.show(response.getString("error_desc"), 5);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							MyToasts.showVolleyError(error);
						}
					}) {
				@Override
				public Map<String, String> getHeaders() {
					Map<String, String> headers = new HashMap<String, String>();
					if (headers == null || headers.isEmpty()) {
						headers = new HashMap<String, String>();
					}
					headers.put("User-Agent", YunsApp.getUserAgent());
					headers.put("Content-Type", "application/json;charset=UTF-8");
					headers.put("Accept", "application/json;charset=UTF-8");
					Log.i("BaseReq", "Add request header " + headers);
					return headers;
				}
			};//end request
			post_req.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));// 10秒超时，重连2次
			YunsApp.queue().add(post_req);
		}

		/**
		 * Checks run in a fixed order: agreement, phone, password, code. The password and code
		 * checks also store mPassword and mVerifyCode, which the requests below read. The first
		 * failure shows a message and stops.
		 */
		public void onNextStep() {
			if (!agreeWithEua()) {
				Toasts.showFailure(R.string.should_agree_with_eau);
				return;
			}
			if (!isPhoneNumberValid(mInputMobilePhone.getText())) {
				Toasts.showFailure(R.string.error_invalid_mobile_phone_number);
				Anims.shake(mInputMobilePhone);
				return;
			}
			if (!isPasswordValid()){
				Toasts.showFailure(R.string.password_hint);
				Anims.shake(mInputPassword);
				return;
			}
			if (!isVerifyCodeValid()){
				Toasts.showFailure(R.string.error_invalid_verify_code);
				Anims.shake(mInputVerifyCode);
				return;
			}
			// sMobilePhone is updated only after every check passes, so both request bodies use
			// the number that was just validated.
			sMobilePhone = mInputMobilePhone.getText().toString().trim();
			if (isResetPassword()) { // 找回密码
				testSetNewPassword();
			} else { // 注册
				testRegister();
			}
		}

		public void showEua() {
			new EuaDialogFragment().show(getFragmentManager(), "EUA_DIALOG");
		}

		/**
		 * An invalid phone shows the inline error instead of a toast. Both modes send the same
		 * request.
		 */
		public void onSendVerifyCode() {
			if (!isPhoneNumberValid(mInputMobilePhone.getText())) {
				mErrorView.setText(R.string.error_invalid_mobile_phone_number);
				mErrorView.setVisibility(View.VISIBLE);
			} else {
				if (isResetPassword()) {
					sendVerifyCode();
				} else {
					sendVerifyCode();
				}
			}
		}
		/**
		 * Clears any earlier code and error, then sends a GET to the verify-code URL with the
		 * trimmed phone and the suffix "/reg" appended. A false result shows the server's
		 * error_desc.
		 */
		private void sendVerifyCode() {
			mErrorView.setVisibility(View.GONE);
			mInputVerifyCode.setText("");
			sMobilePhone = mInputMobilePhone.getText().toString().trim();
			JsonObjectRequest jsonObjectGet = new JsonObjectRequest(Request.Method.GET,
					Api.getVerifyCodeTestUrl() + sMobilePhone + "/reg", null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Log.i("TAG", "response -> " + response);
					try {
						if (response.getBoolean("result")) {
						} else {
							Toasts.show(response.getString("error_desc"), 5);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					MyToasts.showVolleyError(error);
				}
			}) {
				@Override
				public Map<String, String> getHeaders() {
					Map<String, String> headers = new HashMap<String, String>();
					if (headers == null || headers.isEmpty()) {
						headers = new HashMap<String, String>();
					}
					headers.put("User-Agent", YunsApp.getUserAgent());
					headers.put("Content-Type", "application/json;charset=UTF-8");
					headers.put("Accept", "application/json;charset=UTF-8");
					Log.i("BaseReq", "Add request header " + headers);
					return headers;
				}
			};//end request
			jsonObjectGet.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));// 10秒超时，重连2次
			YunsApp.queue().add(jsonObjectGet);
		}
	}

	/**
	 * Step two reuses the profile editor layout with its toolbar hidden and the finish button
	 * shown. Finishing the update moves the activity on to enrollment.
	 */
	public static class RegStep2SetupProfileFragment extends AbsProfileEditorFragment {
		Button mFinishRegButton;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.up_profile_fragment_v3, container, false);
			ButterKnife.inject(this, v);
			mToolbar.setVisibility(View.GONE);
			mFinishRegButton.setVisibility(View.VISIBLE);
			mUsernameEditText.requestFocus();
			return v;
		}

		private void bindView() {
			bindUserInfo();
		}

		/**
		 * Fills the three summary rows from the login object. Empty username or real name leaves
		 * the row as it was; sex 0 shows "男" (male) and any other value shows "女" (female).
		 */
		private void bindUserInfo() {
			Log.i("用户名：",mLogin.currentUserInfo());
			if(!TextUtils.isEmpty(mLogin.getUsername())) {
				mUsernameTextView.setText(mLogin.getUsername());
			}
			if(!TextUtils.isEmpty(mLogin.getRealname())) {
				mRealnameTextView.setText(mLogin.getRealname());
			}
			if(mLogin.getSex()== 0 ) {
				mSexTextView.setText("男");
			}
			else
				mSexTextView.setText("女");
		}

		@Override
		public void onResume() {
			super.onResume();
			bindView();
		}

		@Override
		public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// This fragment is a static nested class, so this call goes to a transitionToState on
			// its own type, not to the activity's private method.
			transitionToState(2);
		}

		public void onDoneButtonClicked() {
			tryUpdateUserWhithIntroducer();
		}

		TextView mUsernameTextView;
		TextView mRealnameTextView;
		TextView mSexTextView;

		void Update_Username(){
			Intent intent = new Intent(getActivity(), UpdateUsernameActivity.class);
			startActivity(intent);
		}
		void Update_Realname(){
			Intent intent = new Intent(getActivity(), UpdateRealnameActivity.class);
			startActivity(intent);
		}
		void Update_Sex(){
			Intent intent = new Intent(getActivity(), UpdateSexActivity.class);
			startActivity(intent);
		}

		@Override
		protected void updateUserSuccess() {
			if (isVisible()) {
				((RegisterActivityV3) getActivity()).onSetupProfile(); // Goto enrollment
			}
		}

	}

	/**
	 * Gives both step fragments typed access to the host activity. Each call casts getActivity(),
	 * so the fragment must be attached.
	 */
	private abstract static class BaseRegFragment extends BaseFragment {
		protected RegisterActivityV3 activity() {
			return (RegisterActivityV3) getActivity();
		}

		public boolean isResetPassword() {
			return ((RegisterActivityV3) getActivity()).isResetPassword();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_reg_activity_register);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
		actionBar.setDisplayShowTitleEnabled(false);

		if (savedInstanceState == null) {
			transitionToState(1);
		} else {
			currentStep = savedInstanceState.getInt("currentStep", 1);
		}

		TextView mTitleText = (TextView) findViewById(R.id.title);
		if (isResetPassword()) {
			mTitleText.setText(R.string.title_fragment_forgot_password);
		} else {
			mTitleText.setText(R.string.title_activity_register);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentStep", currentStep);
	}

	/**
	 * Maps 1 and 2 to new fragment instances; any other step throws.
	 */
	private Fragment fragmentByStep(final int step) {
		BaseFragment fragment = null;
		if (step == 1) {
			fragment = new RegStep1SetupMobileFragment();
		} else if (step == 2) {
			fragment = new RegStep2SetupProfileFragment();
		} else {
			throw new IllegalStateException("Unkown step");
		}
		return fragment;
	}

	/**
	 * Uses add rather than replace, so the earlier step's fragment stays in the container beneath.
	 * Each step gets its own back-stack entry named "step" plus the number, which keeps the
	 * back-stack count in line with currentStep.
	 */
	private void transitionToState(int state) {
		Log.i("RegisterActivityV3", "transitionToState " + state);
		Fragment fragment = fragmentByStep(state);

		FragmentManager manager = getSupportFragmentManager();
		String tag = tagForStep(state);
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.container, fragment, tag);
		transaction.addToBackStack("step" + state);
		transaction.commit();
		this.currentStep = state;
		updateDisplayHomeAsUpState();
	}

	@Override
	protected boolean isPublic() {
		return true;
	}

	/**
	 * Always false here. Both fragments and the title logic read the mode through this method, so
	 * a subclass that overrides it switches them into reset mode.
	 */
	public boolean isResetPassword() {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The toolbar's up arrow goes through onBackPressed, so it follows the same step rules.
		if (menuItem.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onBackPressed() {
		if(currentStep == 2){
			finish();
			return;
		}
		if(getSupportFragmentManager().getBackStackEntryCount() == 1){
			finish();
		}
		else {
			try {
				goPreviousStep();
			} catch (final IllegalStateException e) {
				e.printStackTrace();
				finish();
			}
		}
	}

	/**
	 * Refuses on step 1 or when one or no back-stack entries remain. Otherwise it pops the top
	 * step and decrements currentStep; for example, a count of 2 on step 2 leaves step 1 with a
	 * count of 1.
	 */
	private void goPreviousStep() {
		if (currentStep == 1) {
			throw new IllegalStateException("Current step is first step");
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() <= 1) {
			throw new IllegalStateException("No BackState In backstack");
		}
		fragmentManager.popBackStack();
		currentStep--;
		updateDisplayHomeAsUpState();
	}

	/**
	 * Registration closes after starting enrollment, so Back from enrollment does not return here.
	 */
	private void goSetupEnrollment() {
		startActivity(new Intent(mContext, EnrollmentActivity.class));
		finish();
	}

	/**
	 * In reset mode the action bar title follows the step; otherwise only the up arrow is enabled.
	 */
	private void updateDisplayHomeAsUpState() {
		ActionBar actionBar = getSupportActionBar();
		if (isResetPassword()) {
			actionBar.setTitle(currentStep == 1 ? R.string.title_fragment_forgot_password : R.string.title_fragment_reset_password);
		} else {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	public void onSetupProfile() {
		goSetupEnrollment();
	}

	/**
	 * Called after a successful registration to show the profile step.
	 */
	public void onSetupPasswordVerifyCode() {
		transitionToState(2);
	}

}
