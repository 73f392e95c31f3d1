/*
 * Runs the step-by-step school enrollment picker. Each step is a list fragment stacked in
 * R.id.container, in this order: province, city, school, campus, college, major, enroll year. Each
 * pick is stored in a static field of the activity, and the matching onSelect method calls
 * transitionToState to push the next step. Picking the year posts all choices to the server, and a
 * successful reply saves them through Login. The activity then either finishes or opens the home
 * screen. In campus-reselect mode only the campus step is shown and it uploads at once. The
 * action-bar SearchView sends its text to the filter of the visible step.
 */
package com.pridato.yuns.ui.school;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.model.College;
import com.pridato.yuns.model.EnrollYear;
import com.pridato.yuns.model.Location;
import com.pridato.yuns.model.RegionCity;
import com.pridato.yuns.model.RegionProvince;
import com.pridato.yuns.model.SchoolCampus;
import com.pridato.yuns.model.SchoolEntry;
import com.pridato.yuns.model.SchoolMajor;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.util.XGPush;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.ui.base.MyListFragment;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.model.School;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.ui.Toasts;

/**
 * Holds the selection state of the picker and moves between steps. The fragments reach it through
 * activity() and call its onSelect methods, which write the static fields that later steps and
 * uploadEnrollment read.
 */
public class EnrollmentActivity extends BaseActivity {
	/**
	 * Campus, college and major lists parsed from the school-info reply in the campus step. The
	 * college and major steps read them later, so that step must run before them.
	 */
	public static List<SchoolCampus> sCampusList;// 校区信息
	public static List<College> sCollegeList;
	public static List<SchoolMajor> sMajorList;
	/**
	 * Set only when gotoSelectSchool finds a city match. The rest of this class reads
	 * sSelectedCityID instead.
	 */
	private static String sSelectedCityName;
	/**
	 * Appended as the cityId query parameter by ChooseSchoolFragment. It keeps 0 until a city is
	 * chosen.
	 */
	private static int sSelectedCityID = 0;
	private static SchoolCampus sSelectedSchoolCampus;
	private static College sSelectedSchoolCollege;
	private static EnrollYear sSelectedEnrollYear;
	private static SchoolEntry sSelectedSchoolEntry;
	private static SchoolMajor sSelectedSchoolMajor;
	static List<SchoolEntry> schoolEntry;
	/**
	 * Written nowhere in this class. ChooseSchoolFragment only reads its lng and lat.
	 */
	static volatile Location mCurrentLocation = new Location();
	/**
	 * Index into the JSON "college" array that ChooseMajorFragment reads majors from. It starts at
	 * 1 and is overwritten by ChooseCollegeFragment with the picked college's position.
	 */
	public static int SELECT_COLLEGE = 1;// 记录选择的学院位置
	/**
	 * Receives the majors of every college each time the campus step loads. This class only ever
	 * appends to it.
	 */
	public static List<SchoolMajor> majorsList = new ArrayList<SchoolMajor>();
	/**
	 * True when the user already has a full enrollment or was started with "is_reselect". After a
	 * successful upload the activity then only finishes instead of going home.
	 */
	boolean mReselect = false;
	/**
	 * Campus-only reselect mode. It stops the one-campus auto-pick, and the campus choice uploads
	 * directly instead of going on to colleges.
	 */
	boolean mReselectCampus = false;
	/**
	 * Province tree with nested cities, loaded by ChooseProvinceFragment and read by
	 * ChooseCityFragment. It is reset to null each time the province step is created.
	 */
	List<RegionProvince> mRegionData = null;
	private static String sSelectedProvince;// 选择的省份
	private SearchView mSearchView;

	/**
	 * Shows each school by name in a reused up_list_item row. The layout root must be a TextView,
	 * because getView casts the row view to one.
	 */
	public static class SchoolEntryAdapter extends ArrayAdapter<SchoolEntry> {
		private final LayoutInflater mInflater;

		public SchoolEntryAdapter(Context context, List<SchoolEntry> objects) {
			super(context, R.layout.up_list_item, objects);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Inflates a new row only when the ListView has no recycled view to reuse, then sets the
		 * school name on it.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			SchoolEntry entry = getItem(position);

			View view;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.up_list_item, parent, false);
			} else {
				view = convertView;
			}

			((TextView) view).setText(entry.name);

			return view;
		}

		/**
		 * Rows whose name fails Str.isNotEmpty are disabled, so a click on them never reaches
		 * onSelectSchoolEntry.
		 */
		@Override
		public boolean isEnabled(int position) {
			return Str.isNotEmpty(getItem(position).name);
		}
	}

	/**
	 * City step. It builds its list from the region data already loaded by the province step, with
	 * no request of its own.
	 */
	public static class ChooseCityFragment extends
			BaseEnrollmentFragment<RegionCity> {

		@Override
		protected ArrayAdapter<RegionCity> createAdapter(
				ArrayList<RegionCity> list) {
			return new ArrayAdapter<RegionCity>(mContext,
					R.layout.up_list_item, list);
		}

		@Override
		public int getTitleRes() {
			return R.string.title_choose_city;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			EnrollmentActivity ctx = activity();
			ArrayList<RegionCity> citylist = new ArrayList<RegionCity>();
			// If the province request has not filled mRegionData, the list stays empty and an
			// empty list is shown.
			if (ctx.mRegionData != null) {
				for (RegionProvince provinceString : ctx.mRegionData) {
					// Matches with equals against the name chosen in the province step.
					// gotoSelectSchool uses contains instead.
					if (provinceString.name
							.equals(EnrollmentActivity.sSelectedProvince)) {
						// 获取省份下城市列表
						for (RegionCity Item_city : provinceString.children) {
							// Copies only id and name into new RegionCity objects, so the adapter
							// holds its own instances, not the parsed tree.
							RegionCity city = new RegionCity();
							city.id = Item_city.id;
							city.name = Item_city.name;
							citylist.add(city);
						}
					}
				}
			}
			onLoadFinished(citylist);
		}

		/**
		 * Reads the item from the adapter, so a click on a filtered list still gets the city shown
		 * at that row. It then passes the city id to the activity, which opens the school step.
		 */
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			RegionCity city = (RegionCity) l.getAdapter().getItem(position);
			activity().onSelectCity(city.id);
		}
	}

	/**
	 * First step. It fetches the whole province-and-city tree once, lists province names, and
	 * hands the tree to the activity for the city step.
	 */
	public static class ChooseProvinceFragment extends
			BaseEnrollmentFragment<String> {
		// 需要判断省份，城市对应的id
		String mProvince = "";
		String mCity  = "";
		List<RegionProvince> province_list;
		ArrayList<String> mProvinceList = new ArrayList<String>();
		Integer mListStatus = 0;

		@Override
		protected ArrayAdapter<String> createAdapter(ArrayList<String> list) {
			return new ArrayAdapter<String>(mContext, R.layout.up_list_item,
					list);
		}

		@Override
		public int getTitleRes() {
			return R.string.title_choose_province;
		}

		/**
		 * Runs only when both mProvince and mCity are non-empty. For each province whose name
		 * contains mProvince and each of its cities whose name contains mCity, it stores that
		 * city's id and name and moves to the city step. It then shows the province list.
		 */
		void gotoSelectSchool() {
			for (RegionProvince province : activity().mRegionData) {
				if (province.name.contains(mProvince)) {
					for (RegionCity city : province.children) {
						if (city.name.contains(mCity)) {
							sSelectedCityID = city.id;
							sSelectedCityName = city.name;
							// 到这里获取了省份和城市 并切切换fragment
							activity().onSelectProvince(province.name);
						}
					}
				}
			}
			// 显示
			onLoadFinished(mProvinceList);
		}

		/**
		 * Clears the previous province choice and region data before the request, so the city step
		 * never sees data from an earlier load.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			mProvince = "";
			mCity = "";
			EnrollmentActivity.sSelectedProvince = "";
			final EnrollmentActivity ctx = activity();
			ctx.mRegionData = null;

			// GET of the region URL. The reply is a bare JSON array of provinces, each with a
			// children list of cities.
			JsonArrayRequest req = new JsonArrayRequest(Api
					.getRegionTestUrl(), new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray response) {
					try {
						Log.i("TAG", "response -> "
								+ (!(response instanceof JSONArray) ? response
										.toString() : JSONArrayInstrumentation
										.toString(response)));
						Gson g = new Gson();
						Type type = new TypeToken<List<RegionProvince>>() {
						}.getType();
						String province_list_s;
						if (!(response instanceof JSONArray)) {
							province_list_s = response.toString();
						} else {
							province_list_s = JSONArrayInstrumentation
									.toString(response);
						}
						// For a non-null Gson the instanceof test is true, so parsing goes through
						// GsonInstrumentation.fromJson with the List<RegionProvince> type token.
						province_list = (List<RegionProvince>) (!(g instanceof Gson) ? g
								.fromJson(province_list_s, type)
								: GsonInstrumentation.fromJson(g,
										province_list_s, type));

						// 如果省市信息都有 就不显示 了
						// 保存省份名到
						for (RegionProvince p : province_list) {
							mProvinceList.add(p.name);
						}
						// The region data is published to the activity before the check, because
						// gotoSelectSchool iterates activity().mRegionData. When that path runs it
						// already shows the list, so the method returns early.
						synchronized (mProvince) {
							ctx.mRegionData = province_list;

							if (!TextUtils.isEmpty(mProvince)
									&& !TextUtils.isEmpty(mCity)) {
								gotoSelectSchool();
								return;
							}
						}
						// Shows the province names and then marks the list as loaded by setting
						// mListStatus to 1.
						synchronized (mListStatus) {
							onLoadFinished(mProvinceList);
							mListStatus = 1;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					MyToasts.showVolleyError(error);
				}
			}) {

				// Every request in this class sends these same headers: the app User-Agent, the
				// key and token of the inherited mLogin as Authorization and x-auth-token, and
				// JSON Content-Type and Accept.
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<>();
					if (headers == null || headers.isEmpty()) {
						headers = new HashMap<>();
					}
					headers.put("User-Agent", YunsApp.getUserAgent());
					headers.put("Authorization", mLogin.getX_key());
					headers.put("x-auth-token", mLogin.getX_token());
					headers.put("Content-Type", "application/json;charset=UTF-8");
					headers.put("Accept", "application/json;charset=UTF-8");
					Log.i("BaseReq", "Add request header " + headers.keySet());
					return headers;
				}
			};

			// Volley's DefaultRetryPolicy here means a 10 s first timeout and up to two retries. A
			// backoff multiplier of 1 adds the current timeout each time, so the attempts wait 10
			// s, 20 s and 40 s.
			req.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 2, 1f));
			// 发送请求
			YunsApp.queue().add(req);
		}

		/**
		 * The adapter item is the province name string. That name becomes sSelectedProvince, which
		 * the city step compares against.
		 */
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			String selected = (String) l.getAdapter().getItem(position);
			activity().onSelectProvince(selected);
		}
	}

	/**
	 * Last step. Picking a year starts the upload instead of pushing another fragment.
	 */
	public static class ChooseEnrollYearFragment extends
			BaseEnrollmentFragment<EnrollYear> {

		@Override
		protected ArrayAdapter<EnrollYear> createAdapter(
				ArrayList<EnrollYear> list) {
			return new ArrayAdapter<EnrollYear>(mContext,
					R.layout.up_list_item, list);
		}

		/**
		 * Returns seven EnrollYear entries, oldest first, ending at the current calendar year. For
		 * a current year Y the list is Y-6, Y-5 and so on up to Y. The enrollList built first is
		 * not used for the result.
		 */
		public List<EnrollYear> getEnrollYears() {
			List<Integer> enrollList = new ArrayList<Integer>();
			enrollList.clear();
			for (int i = 0; i < 7; i++) {
				enrollList.add(2010 + i);
			}
			List<EnrollYear> enrollYears = new ArrayList<EnrollYear>();
			enrollYears.clear();
			// The year comes from the device clock through Calendar, so the range moves with the
			// device date.
			java.util.Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			int year = cal.get(java.util.Calendar.YEAR);
			EnrollYear enrollYear;
			enrollYear = new EnrollYear(year - 6);
			enrollYears.add(enrollYear);
			enrollYear = new EnrollYear(year - 5);
			enrollYears.add(enrollYear);
			enrollYear = new EnrollYear(year - 4);
			enrollYears.add(enrollYear);
			enrollYear = new EnrollYear(year - 3);
			enrollYears.add(enrollYear);
			enrollYear = new EnrollYear(year - 2);
			enrollYears.add(enrollYear);
			enrollYear = new EnrollYear(year - 1);
			enrollYears.add(enrollYear);
			enrollYear = new EnrollYear(year);
			enrollYears.add(enrollYear);
			return enrollYears;
		}

		@Override
		public int getTitleRes() {
			return R.string.title_choose_enroll_year;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			onLoadFinished(getEnrollYears());
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			EnrollYear enrollYear = (EnrollYear) l.getAdapter().getItem(
					position);
			activity().onSelectEnrollYear(enrollYear);
		}
	}

	/**
	 * Major step. It fetches the school-info reply again to read the majors of the college chosen
	 * in the previous step.
	 */
	public static class ChooseMajorFragment extends
			BaseEnrollmentFragment<SchoolMajor> {

		@Override
		protected ArrayAdapter<SchoolMajor> createAdapter(
				ArrayList<SchoolMajor> list) {
			return new ArrayAdapter<SchoolMajor>(mContext,
					R.layout.up_list_item, list);
		}

		/**
		 * Requests info for sSelectedSchoolEntry.id. If the reply has result true it takes majors
		 * from the college at SELECT_COLLEGE, then re-parses colleges and campuses and shows the
		 * majors. If result is false it shows error_desc for 5 seconds.
		 */
		private void loadMajor() {
			JsonObjectRequest req = new JsonObjectRequest(
					Request.Method.GET,
					Api.getSchoolListInfoTestUrl()
							+ sSelectedSchoolEntry.id, null,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("TAG",
									"学校信息 -> "
											+ (!(response instanceof JSONObject) ? response
													.toString() : JSONObjectInstrumentation
													.toString(response)));
							try {
								if (response.getBoolean("result")) {
									JSONObject data = response
											.getJSONObject("data");

									Gson g = new Gson();
									Type type = new TypeToken<List<SchoolCampus>>() {
									}.getType();
									Type majorListType = new TypeToken<List<SchoolMajor>>() {
									}.getType();
									Type collegeListType = new TypeToken<List<College>>() {
									}.getType();

									JSONArray college = data
											.getJSONArray("college");
									JSONArray campusArray = data
											.getJSONArray("campus");
									// If SELECT_COLLEGE is outside the array or that college lacks
									// "major", the JSONException is only printed. sMajorList then
									// keeps its value from the campus step, which is the last
									// college's majors, and that list is shown.
									try {
										JSONArray subArray = college
												.getJSONObject(SELECT_COLLEGE)
												.getJSONArray("major");// 取所选学院的专业列表
										String majorJson;
										if (!(subArray instanceof JSONArray)) {
											majorJson = subArray.toString();
										} else {
											majorJson = JSONArrayInstrumentation
													.toString(subArray);
										}
										sMajorList = (List<SchoolMajor>) (!(g instanceof Gson) ? g
												.fromJson(majorJson, majorListType)
												: GsonInstrumentation
														.fromJson(
																g,
																majorJson,
																majorListType));
									} catch (JSONException e) {

										e.printStackTrace();
									}

									String collegeJson;
									if (!(college instanceof JSONArray)) {
										collegeJson = college.toString();
									} else {
										collegeJson = JSONArrayInstrumentation
												.toString(college);
									}
									// Colleges and campuses are parsed again from this reply and
									// overwrite the lists stored by the campus step.
									sCollegeList = (List<College>) (!(g instanceof Gson) ? g
											.fromJson(collegeJson, collegeListType)
											: GsonInstrumentation.fromJson(
													g, collegeJson,
													collegeListType));
									String campusJson;
									if (!(campusArray instanceof JSONArray)) {
										campusJson = campusArray.toString();
									} else {
										campusJson = JSONArrayInstrumentation
												.toString(campusArray);
									}
									sCampusList = (List<SchoolCampus>) (!(g instanceof Gson) ? g
											.fromJson(campusJson, type)
											: GsonInstrumentation.fromJson(
													g, campusJson, type));
									Log.i("TAG", "campus1 -> "
											+ majorsList.toString());
									Log.i("TAG", "campus2 -> "
											+ sCollegeList.toString());

									// Shows sMajorList even if parsing the chosen college failed,
									// so the list on screen can come from an earlier parse.
									onLoadFinished(sMajorList);

								} else {
									Toasts.show(
											response.getString("error_desc"), 5);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							MyToasts.showVolleyError(error);
						}
					}) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					if (headers == null || headers.isEmpty()) {
						headers = new HashMap<String, String>();
					}
					headers.put("User-Agent", YunsApp.getUserAgent());
					headers.put("Authorization", mLogin.getX_key());
					headers.put("x-auth-token", mLogin.getX_token());
					headers.put("Content-Type", "application/json;charset=UTF-8");
					headers.put("Accept", "application/json;charset=UTF-8");
					Log.i("BaseReq", "Add request header " + headers.keySet());
					return headers;
				}
			};
			req.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 2, 1f));
			YunsApp.queue().add(req);
		}

		@Override
		public int getTitleRes() {
			return R.string.title_choose_major;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			loadMajor();
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			SchoolMajor major = (SchoolMajor) l.getAdapter()
					.getItem(position);
			activity().onSelectSchoolMajor(major);
		}
	}

	/**
	 * College step. It lists sCollegeList as stored by the campus step, with no request of its
	 * own.
	 */
	public static class ChooseCollegeFragment extends
			BaseEnrollmentFragment<College> {

		@Override
		protected ArrayAdapter<College> createAdapter(ArrayList<College> list) {
			return new ArrayAdapter<College>(mContext, R.layout.up_list_item,
					list);
		}

		@Override
		public int getTitleRes() {
			return R.string.title_choose_college;
		}

		/**
		 * onLoadFinished with a null list sets no adapter, so nothing is listed if the campus step
		 * did not parse colleges.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			onLoadFinished(sCollegeList);
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			College college = (College) l.getAdapter().getItem(position);
			// Uses indexOf on mList, not the click position, so the index still points into the
			// full list while the adapter shows a filtered subset. Matching depends on College
			// equality.
			EnrollmentActivity.SELECT_COLLEGE = mList.indexOf(college);
			activity().onSelectSchoolCollege(college);
		}
	}
	

	/**
	 * Campus step. It loads the school's full info, stores colleges, majors and campuses for later
	 * steps, and can pick the campus by itself.
	 */
	public static class ChooseSchoolCampusFragment extends
			BaseEnrollmentFragment<SchoolCampus> {

		@Override
		protected ArrayAdapter<SchoolCampus> createAdapter(
				ArrayList<SchoolCampus> list) {
			return new ArrayAdapter<SchoolCampus>(mContext,
					R.layout.up_list_item, list);
		}

		/**
		 * Started from onViewCreated because setListShown needs the list view. The progress stays
		 * shown until onLoadFinished swaps in data.
		 */
		private void loadSchool() {
			setListShown(false);
			JsonObjectRequest req = new JsonObjectRequest(
					Request.Method.GET,
					Api.getSchoolListInfoTestUrl()
							+ sSelectedSchoolEntry.id, null,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("TAG",
									"学校信息 -> "
											+ (!(response instanceof JSONObject) ? response
													.toString() : JSONObjectInstrumentation
													.toString(response)));
							try {
								if (response.getBoolean("result")) {
									JSONObject data = response
											.getJSONObject("data");

									Gson g = new Gson();
									Type type = new TypeToken<List<SchoolCampus>>() {
									}.getType();
									Type majorListType = new TypeToken<List<SchoolMajor>>() {
									}.getType();
									Type collegeListType = new TypeToken<List<College>>() {
									}.getType();

									// 获取学院列表
									JSONArray college = data
											.getJSONArray("college");
									
									//获取校区列表
									JSONArray campusArray = data
											.getJSONArray("campus");
									// Goes through every college and parses its "major" array.
									// Each college's majors are added to majorsList, so sMajorList
									// ends up holding only the last college's majors.
									try {
										String majorJson;
										for (int i = 0; i < college.length(); i++) {
											JSONObject object = college
													.getJSONObject(i);
											JSONArray subArray = object
													.getJSONArray("major");
											if (!(subArray instanceof JSONArray)) {
												majorJson = subArray
														.toString();
											} else {
												majorJson = JSONArrayInstrumentation
														.toString(subArray);
											}
											sMajorList = (List<SchoolMajor>) (!(g instanceof Gson) ? g
													.fromJson(majorJson,
															majorListType)
													: GsonInstrumentation
															.fromJson(
																	g,
																	majorJson,
																	majorListType));
											majorsList.addAll(sMajorList); // 把所有的专业合成一个list
										}
									} catch (JSONException e) {

										e.printStackTrace();
									}

									String collegeJson;
									if (!(college instanceof JSONArray)) {
										collegeJson = college.toString();
									} else {
										collegeJson = JSONArrayInstrumentation
												.toString(college);
									}
									
									// This parsed college list becomes the input of
									// ChooseCollegeFragment. Its order follows the JSON array,
									// which keeps SELECT_COLLEGE valid as a JSON index.
									sCollegeList = (List<College>) (!(g instanceof Gson) ? g
											.fromJson(collegeJson, collegeListType)
											: GsonInstrumentation.fromJson(
													g, collegeJson,
													collegeListType));
									String campusJson;
									if (!(campusArray instanceof JSONArray)) {
										campusJson = campusArray.toString();
									} else {
										campusJson = JSONArrayInstrumentation
												.toString(campusArray);
									}
									
									sCampusList = (List<SchoolCampus>) (!(g instanceof Gson) ? g
											.fromJson(campusJson, type)
											: GsonInstrumentation.fromJson(
													g, campusJson, type));
									Log.i("TAG", "campus1 -> "
											+ majorsList.toString());
									Log.i("TAG", "campus2 -> "
											+ sCollegeList.toString());
									// The list is shown before the auto-pick, so the campus stays
									// visible under the next step.
									onLoadFinished(sCampusList);

									// With exactly one campus the user is moved on without a tap.
									// In campus-reselect mode the single campus is still listed so
									// the user confirms it, because choosing there uploads at
									// once.
									if (sCampusList != null
											&& sCampusList.size() == 1
											&& activity().mReselectCampus == false) {
										SchoolCampus schoolCampus = sCampusList
												.get(0);
										activity().onSelectSchoolCampus(
												schoolCampus);
									}

								} else {
									Toasts.show(
											response.getString("error_desc"), 5);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							MyToasts.showVolleyError(error);
						}
					}) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					if (headers == null || headers.isEmpty()) {
						headers = new HashMap<String, String>();
					}
					headers.put("User-Agent", YunsApp.getUserAgent());
					headers.put("Authorization", mLogin.getX_key());
					headers.put("x-auth-token", mLogin.getX_token());
					headers.put("Content-Type", "application/json;charset=UTF-8");
					headers.put("Accept", "application/json;charset=UTF-8");
					Log.i("BaseReq", "Add request header " + headers.keySet());
					return headers;
				}
			};
			req.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 2, 1f));
			YunsApp.queue().add(req);
		}

		@Override
		public int getTitleRes() {
			return R.string.title_choose_campus;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			SchoolCampus college = (SchoolCampus) l.getAdapter().getItem(
					position);
			activity().onSelectSchoolCampus(college);
		}

		/**
		 * View-dependent loading starts here rather than in onCreate. Both loadSchool and
		 * loadSchoolList call setListShown.
		 */
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			loadSchool();
		}
	}

	/**
	 * School step. It loads schools for the chosen city and supports a custom name search ordered
	 * by match position.
	 */
	public static class ChooseSchoolFragment extends
			BaseEnrollmentFragment<SchoolEntry> {

		@Override
		protected ArrayAdapter<SchoolEntry> createAdapter(
				ArrayList<SchoolEntry> list) {
			return new SchoolEntryAdapter(mContext, list);
		}

		@Override
		public int getTitleRes() {
			return R.string.title_choose_school;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}

		/**
		 * When mList already holds schools, for example when onViewCreated runs again for the same
		 * instance, they are shown again and no request is sent.
		 */
		private void loadSchoolList() {

			synchronized (this.mList) {
				if (!this.mList.isEmpty()) {
					onLoadFinished(mList);
					return;
				}
			}
			// The progress indicator is only toggled when the fragment is visible.
			if (isVisible()) {
				setListShown(false);
			}

			// GET of the school list with the city id as query parameter. The "data" array is
			// parsed into the static schoolEntry.
			JsonObjectRequest req = new JsonObjectRequest(
					Request.Method.GET,
					Api.getSchoolListTestUrl()
							+ "?cityId=" + sSelectedCityID, null,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("TAG",
									"大学 -> "
											+ (!(response instanceof JSONObject) ? response
													.toString() : JSONObjectInstrumentation
													.toString(response)));
							try {
								if (response.getBoolean("result")) {
									JSONArray data = response
											.getJSONArray("data");
									Gson g = new Gson();
									Type type = new TypeToken<List<SchoolEntry>>() {
									}.getType();
									String schoolList;
									if (!(data instanceof JSONArray)) {
										schoolList = data.toString();
									} else {
										schoolList = JSONArrayInstrumentation
												.toString(data);
									}
									schoolEntry = (List<SchoolEntry>) (!(g instanceof Gson) ? g
											.fromJson(schoolList, type)
											: GsonInstrumentation.fromJson(
													g, schoolList, type));
									Log.i("TAG", "schoolEntry -> "
											+ schoolEntry.toString());
									if (mCurrentLocation.lng != 0
											&& mCurrentLocation.lat != 0) {
									}
									// onLoadFinished copies the parsed list into mList, which the
									// search filter and the early return in loadSchoolList both
									// use.
									onLoadFinished(schoolEntry);

								} else {
									Toasts.show(
											response.getString("error_desc"), 5);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							MyToasts.showVolleyError(error);
						}
					})
			{
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					if (headers == null || headers.isEmpty()) {
						headers = new HashMap<String, String>();
					}
					headers.put("User-Agent", YunsApp.getUserAgent());
					headers.put("Authorization", mLogin.getX_key());
					headers.put("x-auth-token", mLogin.getX_token());
					headers.put("Content-Type", "application/json;charset=UTF-8");
					headers.put("Accept", "application/json;charset=UTF-8");
					Log.i("BaseReq", "Add request header " + headers.keySet());
					return headers;
				}
			};
			req.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 2, 1f));

			YunsApp.queue().add(req);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			loadSchoolList();
		}

		/**
		 * Reads the item from the adapter, so with a search active the picked school comes from
		 * the filtered list. It then goes to the campus step.
		 */
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			SchoolEntry entry = (SchoolEntry) l.getAdapter().getItem(
					position);
			Log.i("onListItemClick", "data:");
			activity().onSelectSchoolEntry(entry);
		}

		/**
		 * Replaces the base adapter filter with a ranking one that returns false for a blank
		 * query.
		 */
		@Override
		public boolean filter(String query) {
			// A null or blank query removes the adapter, so the list shows nothing until text is
			// typed or a reload sets an adapter again.
			if (query == null || query.trim().equals("")) {
				setListAdapter(null);
				return false;
			}
			// Only the query is lowercased, and names are compared as stored.
			query = query.toLowerCase();
			List<SchoolEntry> startBy = new ArrayList<SchoolEntry>();
			List<SchoolEntry> contains = new ArrayList<SchoolEntry>();
			ArrayList<SchoolEntry> filtered = new ArrayList<SchoolEntry>();
			if (mList != null && !mList.isEmpty()) {
				// Schools whose name starts with the query come first, then names that contain it
				// elsewhere. For names "ab", "cab" and "xyz" with query "ab", startBy is ["ab"],
				// contains is ["cab"], and the result is ["ab", "cab"].
				for (SchoolEntry s : mList) {
					if (s.name.startsWith(query)) {
						startBy.add(s);
					} else if (s.name.contains(query)) {
						contains.add(s);
					}
				}
				filtered.addAll(startBy);
				filtered.addAll(contains);
			}
			// mAdapter is replaced by an adapter over the filtered list, so later onLoadFinished
			// calls refresh that adapter and not one over mList.
			this.mAdapter = new SchoolEntryAdapter(mContext, filtered);

			setListAdapter(mAdapter);
			return true;
		}
	}

	/**
	 * Common base of every step. It owns the backing list and adapter, lets the activity run a
	 * text filter, and gives each step a title for the action bar and back stack.
	 */
	public static abstract class BaseEnrollmentFragment<T> extends MyListFragment {

		/**
		 * Created in onCreate and handed to createAdapter. onLoadFinished changes it in place so
		 * the adapter sees new data.
		 */
		protected ArrayList<T> mList;
		protected ArrayAdapter<T> mAdapter;

		/**
		 * Casts the host without a check, so these fragments work only inside EnrollmentActivity.
		 */
		public EnrollmentActivity activity() {
			return (EnrollmentActivity) getActivity();
		}

		protected abstract ArrayAdapter<T> createAdapter(ArrayList<T> list);

		/**
		 * Default search uses ArrayAdapter's built-in filter on each item's toString and always
		 * reports the query as handled.
		 */
		public boolean filter(String query) {
			mAdapter.getFilter().filter(query);
			return true;
		}

		public abstract int getTitleRes();

		/**
		 * Subclasses must call super.onCreate first, because the mList and mAdapter created here
		 * are used by their own onCreate and load code.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.mList = new ArrayList<T>();
			this.mAdapter = createAdapter(this.mList);
		}

		/**
		 * A null list removes the adapter. Otherwise the data is copied into mList, unless data is
		 * mList itself, where clearing first would empty both. The first call installs mAdapter;
		 * later calls notify it and show the list if visible.
		 */
		public synchronized void onLoadFinished(List<T> data) {

			if (data == null) {
				setListAdapter(null);
			} else {

				synchronized (this.mList) {
					if (this.mList != data) {
						this.mList.clear();
						this.mList.addAll(data);
					}
				}

				// setListAdapter is called only once for a given adapter. Later loads take the
				// notifyDataSetChanged branch, which also hides the progress indicator.
				if (getListAdapter() != mAdapter) {
					setListAdapter(this.mAdapter);
				} else {
					this.mAdapter.notifyDataSetChanged();

					if (isVisible()) {
						setListShown(true);
					}
				}
			}
		}
	}

	/**
	 * Opens the home screen configured in TimeTableApp and ends this activity.
	 */
	final void enterHome() {

		Intent home = new Intent(mContext, TimeTableApp.appConfig()
				.homeActivityClass());
		// NEW_TASK with CLEAR_TASK empties the task, so Back from home does not return to
		// enrollment.
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(home);
		this.finish();
	}

	/**
	 * Maps each state constant to a new fragment of that step. An unknown value throws
	 * IllegalStateException.
	 */
	private BaseEnrollmentFragment fragmentOfState(int state) {
		BaseEnrollmentFragment fragment;
		switch (state) {

		case STATE_CHOOSE_PROVINCE:
			fragment = new ChooseProvinceFragment();
			break;
		case STATE_CHOOSE_CITY:
			fragment = new ChooseCityFragment();
			break;
		case STATE_CHOOSE_SCHOOL:
			fragment = new ChooseSchoolFragment();
			break;
		case STATE_CHOOSE_SCHOOL_CAMPUS:
			fragment = new ChooseSchoolCampusFragment();
			break;
		case STATE_CHOOSE_COLLEGE:
			fragment = new ChooseCollegeFragment();
			break;
		case STATE_CHOOSE_SCHOOL_MAJOR:
			fragment = new ChooseMajorFragment();
			break;
		case STATE_CHOOSE_ENROLL_YEAR:
			fragment = new ChooseEnrollYearFragment();
			break;
		default:
			throw new IllegalStateException("Unknow state " + state);
		}
		return fragment;
	}

	/**
	 * Registers the college id as a push tag and then shows the major step.
	 */
	private void onSelectSchoolCollege(College selectedSchoolCollege) {
		sSelectedSchoolCollege = selectedSchoolCollege;
		XGPush.setTagCollege(sSelectedSchoolCollege.id);
		transitionToState(STATE_CHOOSE_SCHOOL_MAJOR);
	}

	private void onSelectSchoolMajor(SchoolMajor selectedSchoolMajor) {
		sSelectedSchoolMajor = selectedSchoolMajor;
		transitionToState(STATE_CHOOSE_ENROLL_YEAR);
	}

	/**
	 * Stores the choice locally. In campus-reselect mode only the saved school's campus and
	 * timetable are replaced, and School.save runs on a new thread. Otherwise a new School is
	 * built from every static selection and passed to login.setSchool.
	 */
	final void saveEnrollment() {
		Login login = Login.getLogin(mContext);

		if (mReselectCampus) {
			School s = login.getSchool();
			s.campus = sSelectedSchoolCampus;
			s.setTimeTable(sSelectedSchoolCampus.transfrormAndGetTimeTable());

			final School university = s;
			Thread tr = new Thread() {
				@Override
				public void run() {
					university.save(mContext);
				}
			};
			tr.start();
		} else {
			// Every selection field must be set here, or the first null one throws. That exception
			// is caught in uploadEnrollment's reply handler.
			School university = new School();
			university.id = sSelectedSchoolEntry.id;
			university.name = sSelectedSchoolEntry.name;
			university.campus = sSelectedSchoolCampus;
			university.setTimeTable(sSelectedSchoolCampus
					.transfrormAndGetTimeTable());
			university.college = sSelectedSchoolCollege;
			university.major = sSelectedSchoolMajor;

			university.enrollYear = sSelectedEnrollYear.getYear();
			login.setSchool(university);
		}
	}

	/**
	 * State ids are only switch keys. The order of the steps comes from the onSelect methods, not
	 * from these values.
	 */
	private static final int STATE_CHOOSE_SCHOOL = 1;
	private static final int STATE_CHOOSE_COLLEGE = 3;
	private static final int STATE_CHOOSE_ENROLL_YEAR = 5;
	private static final int STATE_CHOOSE_SCHOOL_CAMPUS = 2;
	private static final int STATE_CHOOSE_SCHOOL_MAJOR = 4;
	private static final int STATE_CHOOSE_PROVINCE = 6;
	private static final int STATE_CHOOSE_CITY = 7;

	/**
	 * Adds the step fragment on top of the current one and records its title as the back-stack
	 * name, which onBackPressed reads to restore the action-bar title.
	 */
	private void transitionToState(final int state) {
		BaseEnrollmentFragment f = fragmentOfState(state);

		// commitAllowingStateLoss lets a network callback push a step even after the activity
		// state has been saved, which would make a plain commit throw.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, f, null).addToBackStack(getString(f.getTitleRes()))
				.commitAllowingStateLoss();

		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setTitle(f.getTitleRes());
		}
	}

	/**
	 * Posts the five chosen ids as a JSON body to the edit URL for the current user. All five
	 * selections must be non-null before calling.
	 */
	private void uploadEnrollment() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("university_id", "" + sSelectedSchoolEntry.id);
		params.put("college_id", "" + sSelectedSchoolCollege.id);
		params.put("major_id", "" + sSelectedSchoolMajor.id);
		params.put("campus_id", "" + sSelectedSchoolCampus.id);
		params.put("enrol_year", "" + sSelectedEnrollYear.getYear());

		JSONObject jobj = new JSONObject(params);

		// The reply handler runs on the main thread through Volley. A result of true shows a
		// toast, saves locally, then finishes or goes home; otherwise error_desc is shown.
		JsonObjectRequest req = new JsonObjectRequest(
				Request.Method.POST, Api.getSchoolInfoEditTestUrl()
						+ "" + "/" + mLogin.getUserId(), jobj,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getBoolean("result")) {
								Toasts.show("学校信息设置成功", 5);
								// 保存信息
								saveEnrollment();
								// 根据不同的操作，切换到不同的页面
								if (mReselect) {
									// During reselection the screen that started this activity is
									// shown again.
									EnrollmentActivity.this.finish();
								} else {
									// 首次注册，进入首页
									enterHome();
								}
							} else {
								Toasts.show(response.getString("error_desc"), 5);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							// Exceptions from saving or navigation are only printed, after the
							// success toast has already shown.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyToasts.showVolleyError(error);
					}
				}) {
			// Same header set as the fragment requests, with the same inherited mLogin
			// credentials.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				if (headers == null || headers.isEmpty()) {
					headers = new HashMap<String, String>();
				}
				headers.put("User-Agent", YunsApp.getUserAgent());
				headers.put("Content-Type", "application/json;charset=UTF-8");
				headers.put("Accept", "application/json;charset=UTF-8");
				headers.put("Authorization", mLogin.getX_key());
				headers.put("x-auth-token", mLogin.getX_token());
				Log.i("BaseReq", "Add request header " + headers.keySet());
				return headers;
			}
		};
		req.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 2, 1f));
		YunsApp.queue().add(req);
	}

	/**
	 * Sends the query to whichever step fragment is on top of the container. It returns false when
	 * none is visible, so the search view gets no result.
	 */
	boolean filter(String query) {
		Log.i(EnrollmentActivity.class.getSimpleName(), "search query "
				+ query);
		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.container);
		if (fragment == null || !fragment.isVisible()
				|| !(fragment instanceof BaseEnrollmentFragment)) {
			Log.e(EnrollmentActivity.class.getSimpleName(),
					"Can not find a visibale BaseEnrollment Fragment");
			return false;
		} else {
			return ((BaseEnrollmentFragment) fragment).filter(query);
		}
	}

	@Override
	public void onBackPressed() {

		ActionBar ab = getSupportActionBar();
		// A press first collapses an expanded search view and does nothing more.
		if (ab != null && ab.collapseActionView()) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		// The first step is also on the back stack, so a count of 1 means only it remains and Back
		// closes the activity.
		if (fm.getBackStackEntryCount() == 1) {
			finish();
		} else {
			try {
				// The second-to-last entry is the step that will be shown after the pop. With 3
				// entries the title comes from index 1.
				int index = fm.getBackStackEntryCount() - 1 - 1;
				FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(index);
				String str = backEntry.getName();
				ab.setTitle(str);
			} catch (Exception e) {
				Log.e(this.getClass().getSimpleName(),
						"Actionbar set title error when Back pressed :" + e);
			}
			// Pops right away so the container's top fragment and the new title agree before the
			// next input.
			fm.popBackStackImmediate();
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.up_enrollment_activity);

		// mLogin is inherited. currentSchool can be null, but the campus-reselect branch reads it
		// without a check, which relies on mReselect having required a stored school.
		School currentSchool = (School) mLogin.getSchool();
		if (currentSchool != null && currentSchool.isNotNull()) {
			mReselect = currentSchool.hasAllEnrollment();
		}

		// "reselect_campus" counts only when the stored school already has a full enrollment.
		if (mReselect) {
			mReselectCampus = getIntent().getBooleanExtra(
					"reselect_campus", false);
		}
		// SchoolInfoFragment and ProfileEditorFragment re-select with "is_reselect": they get this
		// screen closed after saving, not home, also when the school is not stored on this device.
		mReselect = mReselect || getIntent().getBooleanExtra("is_reselect", false);

		// Steps are pushed only on a first launch. After a recreation the fragment manager
		// restores the stacked fragments itself.
		if (icicle == null) {
			// Reselecting a campus skips the province, city and school steps. The saved school is
			// copied into sSelectedSchoolEntry because loadSchool builds its URL from that id. Its
			// college, major and enroll year are kept, because uploadEnrollment sends them too.
			if (mReselectCampus) {
				SchoolEntry entry = new SchoolEntry();
				entry.id = (int) currentSchool.id;
				entry.name = currentSchool.name;
				sSelectedSchoolEntry = entry;
				sSelectedSchoolCollege = currentSchool.college;
				sSelectedSchoolMajor = currentSchool.major;
				sSelectedEnrollYear = new EnrollYear(currentSchool.enrollYear);
				transitionToState(STATE_CHOOSE_SCHOOL_CAMPUS);
			} else {
				// A normal enrollment starts at the province step.
				transitionToState(STATE_CHOOSE_PROVINCE);
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_enrollment, menu);
		mSearchView = (SearchView) MenuItemCompat.getActionView(menu
				.findItem(R.id.action_search));
		// Both typing and submit run filter, so the list narrows with each keystroke.
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String query) {
				return filter(query);
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				return filter(query);
			}
		});
		return true;
	}

	/**
	 * The action-bar Up button goes through the same back logic as the hardware key.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	/**
	 * Stores the city id that the school step puts in its query.
	 */
	public void onSelectCity(int id) {
		EnrollmentActivity.sSelectedCityID = id;
		transitionToState(STATE_CHOOSE_SCHOOL);
	}

	/**
	 * Tags the push registration with the year and then uploads. This is the end of the normal
	 * flow.
	 */
	public void onSelectEnrollYear(EnrollYear enrollYear) {
		sSelectedEnrollYear = enrollYear;
		XGPush.setTagStartYear(sSelectedEnrollYear.getYear());
		uploadEnrollment();

	}

	/**
	 * Takes a province name, not an id. ChooseCityFragment matches it against the region data.
	 */
	public void onSelectProvince(String id) {
		EnrollmentActivity.sSelectedProvince = id;
		transitionToState(STATE_CHOOSE_CITY);
	}

	public void onSelectSchoolCampus(SchoolCampus schoolCampus) {
		sSelectedSchoolCampus = schoolCampus;
		XGPush.setTagCampus(sSelectedSchoolCampus.id);
		// When only the campus is being reselected, the choice is uploaded with the college, major
		// and year already held.
		if (mReselectCampus) {
			uploadEnrollment();
		} else {
			transitionToState(STATE_CHOOSE_COLLEGE);
		}
	}

	/**
	 * Stores the school, whose id the campus and major steps append to their info URL, and tags it
	 * for push.
	 */
	public void onSelectSchoolEntry(SchoolEntry entry) {
		sSelectedSchoolEntry = entry;
		XGPush.setTagUniversity(sSelectedSchoolEntry.id);
		Log.i("EnrollmentActivity", "selectedSchoolEntry" + entry);
		transitionToState(STATE_CHOOSE_SCHOOL_CAMPUS);
	}

}
