/*
 * Shows the cities fetched from the server and saves the one the user taps. onCreate sets up an
 * empty adapter and calls loadCities. The response fills cities and the adapter's names in the
 * same order, so a tapped position indexes cities directly. chooseCity saves the city through
 * AppPreference, sends CITY_CHANGE_ACTION to local listeners and closes the screen.
 */
package com.elrevan.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.utils.MethodUtils;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.R;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The city picker: the cities of v2/lbs/citylist.json (with "全国" first when the caller allows
 * it); a tap keeps the city in AppPreference, announces it with the local broadcast
 * "CITY_CHANGE_ACTION" and closes the picker.
 */
public class CityListActivity extends BaseActivity {
	public static final String EXTRA_SHOW_NATIONAL = "show_national";
	public static final String CITY_CHANGE_ACTION = "CITY_CHANGE_ACTION";

	/**
	 * Row i of the list shows cities.get(i).getCity_name(), and onItemClick depends on that order.
	 */
	final List<CityData> cities = new ArrayList<CityData>();
	ArrayAdapter<String> adapter;

	/**
	 * Opens the picker without the national entry, because the extra defaults to false.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, CityListActivity.class));
	}

	/**
	 * showNational puts "全国" (id -1, every city) first in the list.
	 */
	public static void start(Activity activity, boolean showNational) {
		activity.startActivity(new Intent(activity, CityListActivity.class).putExtra(EXTRA_SHOW_NATIONAL, showNational));
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_city_list);
		if (titleBar != null) {
			titleBar.setCenterText(getString(R.string.title_city_list));
		}
		ListView list = (ListView) findViewById(R.id.lv_city_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseCity(cities.get(position));
			}
		});
		loadCities();
	}

	void loadCities() {
		Map params = new HashMap();
		// The request carries only the signature fields that the signer derives from the empty
		// parameter map.
		params.putAll(WYSignConstructor.getDefaultSigner().getSignByMap(params));
		ApiManager.getAPIService().getApplyCityList(params).enqueue(new MyBaseCallback<Object>() {
			@Override
			public void onResponse(Response<Object> response, Retrofit retrofit) {
				Map body = response.body() instanceof Map ? (Map) response.body() : null;
				// The list is rebuilt only when dealNewFail returns true and "data" is a list;
				// otherwise the rows already shown stay as they are.
				if (!BaseDataTask.dealNewFail(body, CityListActivity.this) || !(body.get("data") instanceof List)) {
					return;
				}
				cities.clear();
				// With the extra set, the list starts with an entry whose id is -1; for example, a
				// server list of 3 cities shows 4 rows.
				if (getIntent().getBooleanExtra(EXTRA_SHOW_NATIONAL, false)) {
					cities.add(new CityData("-1", "全国", "quanguo", ""));
				}
				for (Object o : (List) body.get("data")) {
					Map city = (Map) o;
					// Each element is cast to a Map, and any missing field falls back to "".
					cities.add(new CityData(MethodUtils.getValue(city, "id", ""), MethodUtils.getValue(city, "name", ""),
							MethodUtils.getValue(city, "py", ""), MethodUtils.getValue(city, "city_code", "")));
				}
				// The adapter is rebuilt from cities so that both hold the same entries in the
				// same order.
				adapter.clear();
				for (CityData city : cities) {
					adapter.add(city.getCity_name());
				}
			}

			@Override
			public void onFailure(Throwable t) {
				// A network failure only shows a toast and leaves the list as it was.
				showToast(R.string.net_error_1);
			}
		});
	}

	void chooseCity(CityData city) {
		// The city is saved before the broadcast, so receivers that read AppPreference already see
		// the new city.
		AppPreference.getInstance().setCityData(city);
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(CITY_CHANGE_ACTION));
		finish();
	}
}
