/*
 * Lists the screenings of one online item and opens the area map of the one the user picks.
 * loadData fetches the screenings by onlineId with a signed request. showSections copies them into
 * sections, which backs the list rows by position, and may open a screening straight away when the
 * intent names one. openSection passes the item info and the chosen screening on to the next
 * screen.
 */
package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.request.ItemSectionResponse;
import com.elrevan.ticket.net.request.ItemSelectionRequest;
import com.elrevan.ticket.show.model.ShowItemDetailInfo;
import com.elrevan.ticket.show.model.ShowSectionInfo;
import com.elrevan.ticket.show.util.DisplayUtil;
import com.elrevan.ticket.view.NetLoadingView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The screenings of a seat-map item ("ACTIVITY_DATA_ONLINE"); choosing one opens its area map. The
 * hooker's selectSeatScreen parameters ("ACTIVITY_DATA_STRINGS": onlineId, showId) open the named
 * screening at once.
 */
public class ShowChooseSectionActivity extends MainBaseActivity {
	private String onlineId;
	private String[] hookerParams;
	private ListView listView;
	/**
	 * Kept in the same order as the adapter's rows, so a clicked position indexes straight into
	 * it; only showSections fills it.
	 */
	private final List<ShowSectionInfo> sections = new ArrayList<ShowSectionInfo>();

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_choose_section);
		initPage();
	}

	@Override
	protected void initIntentData() {
		onlineId = getIntent().getStringExtra("ACTIVITY_DATA_ONLINE");
		hookerParams = getIntent().getStringArrayExtra("ACTIVITY_DATA_STRINGS");
	}

	@Override
	protected void initViews() {
		setTitleText("选择场次");
		listView = (ListView) findViewById(R.id.show_choose_section_list);
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openSection(sections.get(position));
			}
		});
	}

	@Override
	protected void loadData() {
		loadingView.showLoading(false);
		ItemSelectionRequest request = new ItemSelectionRequest(onlineId);
		ApiManager.getAPIService().getItemSection(onlineId, request.toMap(), request.getSign())
				.enqueue(new MyBaseCallback<Object>() {
					@Override
					public void onResponse(Response<Object> response, Retrofit retrofit) {
						// baseDeal converts the raw body into ItemSectionResponse. A null result
						// or a missing list shows the server error state instead of an empty list.
						ItemSectionResponse result = baseDeal(ShowChooseSectionActivity.this, response.body(), ItemSectionResponse.class, true);
						if (result == null || result.data == null) {
							loadingView.showError(NetLoadingView.ErrorType.SERVER_ERROR);
							return;
						}
						loadingView.hide();
						showSections(result.data);
					}

					@Override
					public void onFailure(Throwable t) {
						loadingView.showError(NetLoadingView.ErrorType.NET_ERROR);
					}
				});
	}

	private void showSections(List<ShowSectionInfo> data) {
		sections.clear();
		sections.addAll(data);
		List<String> rows = new ArrayList<String>();
		for (ShowSectionInfo section : sections) {
			// A screening without a start time shows an empty second line rather than failing on
			// the null.
			String time = section.show_start_time == null ? "" : DisplayUtil.formatTime(section.show_start_time.longValue());
			rows.add(section.show_name + "\n" + time);
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		// The second hooker parameter is compared with each show_id. Only the first match is
		// opened, and with no match the list simply stays on screen.
		if (hookerParams != null && hookerParams.length > 1) {
			for (ShowSectionInfo section : sections) {
				if (hookerParams[1].equals(section.show_id)) {
					openSection(section);
					break;
				}
			}
		}
	}

	private void openSection(ShowSectionInfo section) {
		// The detail is looked up by onlineId rather than fetched again; if none is found, a null
		// item info is passed on.
		ShowItemDetailInfo detail = loadItemDetail(onlineId);
		Intent intent = new Intent(this, ShowChooseNoChooseSeatActivity.class);
		intent.putExtra("ACTIVITY_DATA_OBJECT", detail == null ? null : detail.ItemInfo);
		intent.putExtra("ACTIVITY_DATA_OBJECT_2", section);
		intent.putExtra("ACTIVITY_DATA_STRING", "");
		startActivity(intent);
	}
}
