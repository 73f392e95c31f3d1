/*
 * Lists the saved addresses for mLogin's user id and lets the user add, edit or delete them. Every
 * time the fragment resumes, searchAddress sends a GET request through the shared Volley queue. A
 * successful response's JSON "list" array is parsed with Gson into address_list, and a new
 * AddressAdapter is set on the ListView. The adapter binds each row, sends its edit button to
 * UpdateAddressActivity with the row's fields in a Bundle, and sends its delete button to a POST
 * request. Both requests send the same headers and use a 10-second timeout with two retries.
 */
package com.pridato.yuns.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.model.Address;
import com.pridato.yuns.ui.MyToasts;
import com.zenlebex.timetable.ui.base.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.ui.Toasts;

public class AddressFragment extends BaseFragment {

    // 添加地址
    @OnClick(R.id.up_address_add_button)
    void addAddress() {
        // The list is not changed here; it is reloaded by onResume when the user comes back from
        // AddAddressActivity.
        Intent intent = new Intent(getActivity(), AddAddressActivity.class);
        startActivity(intent);
    }

    /**
     * Bound by ButterKnife.inject in onCreateView, so it is null until that call has run.
     */
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.up_address_fragment, container, false);
        // Inject the views to avoid using "findViewById()"
        ButterKnife.inject(this, rootView);
        // 使用 toolbar 替换之前的 actionbar.
        ((ActionBarActivity) getActivity()).setSupportActionBar(mToolbar);
        // The cast assumes the host is an ActionBarActivity. After setSupportActionBar, the bar
        // returned here is the toolbar, so the up indicator and the hidden title apply to it.
        ActionBar ab = ((ActionBarActivity) getActivity())
                .getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        ab.setDisplayShowTitleEnabled(false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes additions and edits from the activities this fragment
        // starts appear when the user returns.
        searchAddress();
    }

    @InjectView(R.id.address_list)
    ListView listView;
    /**
     * Replaced as a whole by each successful search response; the adapter holds this same list
     * object.
     */
    List<Address> address_list;

    protected void searchAddress() {
        // The empty map becomes an empty JSON body, because the user id travels in the URL path,
        // e.g. user id 42 gives the search URL followed by "/42".
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject(params);

        Log.i("TAG", "request -> " + Api.getSearchAddressUrl() + "/" + mLogin.getUserId());
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, Api.getSearchAddressUrl() + "/" + mLogin.getUserId(), jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("TAG", "response -> " + response.toString());
                        try {
                            // Success is signalled by the boolean "result". A missing key throws
                            // JSONException, which is only printed, so the list already on screen
                            // stays as it was.
                            if (response.getBoolean("result")) {
                                JSONArray arr = response.getJSONArray("list");
                                Gson gson = new Gson();

                                // The anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds Address objects rather than maps.
                                List<Address> addressList = gson.fromJson(arr.toString(), new TypeToken<List<Address>>() {
                                }.getType());
                                address_list = addressList;
                                // A new adapter is built for each response instead of refreshing
                                // the old one, so the ListView redraws entirely from the new data.
                                AddressAdapter addressAdapter = new AddressAdapter(mContext, address_list);
                                listView.setDividerHeight(0);
                                listView.setAdapter(addressAdapter);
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
                // A fresh map on each call, so no header carries over between requests.
                final Map<String, String> headers = new HashMap<String, String>();
                if (headers == null || headers.isEmpty()) {
                    headers.clear();
                }
                headers.put("User-Agent", YunsApp.getUserAgent());

                // The key and token are read from mLogin when Volley asks for headers, not when
                // the request object is built.
                headers.put("Authorization", mLogin.getX_key());
                headers.put("x-auth-token", mLogin.getX_token());
                headers.put("Content-Type", "application/json;charset=UTF-8");
                headers.put("Accept", "application/json;charset=UTF-8");
                Log.i("BaseReq", "Add request header " + headers.keySet());
                return headers;
            }
        };
        // The 10,000 ms timeout allows up to 2 retries. With the default backoff multiplier of 1,
        // Volley grows the timeout on each retry: 10 s, then 10 + 10×1 = 20 s, then 20 + 20×1 = 40
        // s.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        YunsApp.queue().add(objectRequest);
    }

    /**
     * Row adapter over the Address list passed in. getCount follows that list's size, and getItem
     * and getItemId both return the position itself.
     */
    public class AddressAdapter extends BaseAdapter {

        List<Address> list;
        private Context context;

        public AddressAdapter(Context context, List<Address> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the row's views so a recycled row skips findViewById. initialImage keeps the
         * layout's original drawable so it can be restored on rebind.
         */
        class ViewHolder {
            private TextView receiver, mobile,
                    address;
            private LinearLayout update, delete;
            private ImageView imageView;
            private Drawable initialImage;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A null convertView means a new row is inflated and its holder stored as the tag;
            // otherwise the recycled row's holder is reused.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.up_address_item, null);
                holder = new ViewHolder();
                holder.receiver = (TextView) convertView.findViewById(R.id.address_item_receiver);
                holder.mobile = (TextView) convertView.findViewById(R.id.address_item_mobile);
                holder.address = (TextView) convertView.findViewById(R.id.address_item_address);
                holder.update = (LinearLayout) convertView.findViewById(R.id.up_add_address_change);
                holder.delete = (LinearLayout) convertView.findViewById(R.id.up_add_address_delete);
                holder.imageView = (ImageView) convertView.findViewById(R.id.address_item_select);
                // Captured before any image change, so it is the drawable from the inflated
                // layout.
                holder.initialImage = holder.imageView.getDrawable();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Bind the item's data to the views.
            String receiver = list.get(position).getReceiver();
            String mobile = list.get(position).getMobile();
            String address = list.get(position).getAddress();
            String address_detail = list.get(position).getAddress_detail();
            // The two parts are joined with no separator, e.g. "A" and "12" give "A12".
            address = address + address_detail;
            int is_default = list.get(position).getIs_default();
            // is_default 0 shows address_selected, and any other value restores the initial
            // drawable. Both branches are needed because a recycled row may still show the image
            // from an earlier position.
            if (is_default == 0) {
                holder.imageView.setImageResource(R.drawable.address_selected);
            } else {
                holder.imageView.setImageDrawable(holder.initialImage);
            }
            holder.receiver.setText(receiver);
            holder.mobile.setText(mobile);
            holder.address.setText(address);
            // Listeners are reattached on every bind, so a recycled row acts on its current
            // position. The captured final position indexes list at click time.
            holder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Bundle carries the row's fields under these keys plus its list position.
                    Bundle bundle = new Bundle();
                    bundle.putString("receiver_str", list.get(position).getReceiver());
                    bundle.putString("mobile_str", list.get(position).getMobile());
                    bundle.putString("address_str", list.get(position).getAddress());
                    bundle.putString("address_detail_str", list.get(position).getAddress_detail());
                    bundle.putInt("is_default", list.get(position).getIs_default());
                    bundle.putInt("position", position);
                    Intent intent = new Intent(getActivity(), UpdateAddressActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(position);
                }
            });

            return convertView;
        }

        /**
         * Posts to the delete URL with the given value in the path and no body, e.g. 2 gives the
         * delete URL followed by "/2/del". On success it shows a toast and finishes the host
         * activity; otherwise it shows error_desc.
         */
        final void delete(int position) {
            // 删除一条地址信息
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                    Api.getDeleteAddressUrl() + "/" + position + "/del", null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("TAG", "response -> " + response.toString());
                            try {
                                if (response.getBoolean("result")) {
                                    Toasts.showSuccess(R.string.delete_address_success);
                                    // The response can arrive after the fragment is detached, when
                                    // getActivity returns null.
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
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    MyToasts.showVolleyError(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    final Map<String, String> headers = new HashMap<String, String>();
                    // The headers match those built for the search request.
                    if (headers == null || headers.isEmpty()) {
                        headers.clear();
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
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10 * 1000,
                    2,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            YunsApp.queue().add(objectRequest);
        }
    }
}
