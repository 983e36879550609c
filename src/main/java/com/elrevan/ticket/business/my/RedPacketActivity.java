/*
 * Lists the user's bonuses. onCreate wires a ListView to an inner adapter that reads the shared
 * bonuses list, then sends request 1203 for page 1 with a page size of 50. The response callback
 * refills that list, notifies the adapter and toggles the empty view. A tap passes the bonus at
 * the tapped position to the detail screen. The list is the only state shared by the request, the
 * adapter and the click handler, and only the callback changes it.
 */
package com.elrevan.ticket.business.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.WYBaseTitleActivity;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.show.activity.ShowHongBaoDetailActivity;
import com.elrevan.ticket.show.model.ShowBonusInfo;
import com.elrevan.ticket.show.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user's red packets (bonuses, task 1203, first page); one opens its detail
 * (ShowHongBaoDetailActivity, "BONUS"). Callers log in first.
 */
public class RedPacketActivity extends WYBaseTitleActivity implements AdapterView.OnItemClickListener {
    /**
     * The adapter and onItemClick read this list by position, so it must change only together with
     * notifyDataSetChanged, as the response callback does.
     */
    private final List<ShowBonusInfo> bonuses = new ArrayList<>();
    private BaseAdapter adapter;

    public static void start(Context context) {
        BaseActivity.startAnimatedActivity(context, new Intent(context, RedPacketActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_red_packet);
        setTitle(R.string.red_packet_title);
        ListView list = (ListView) findViewById(R.id.red_packet_list);
        adapter = new BonusAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // The request is sent once per creation, and no later page is ever requested.
        ApiManager.getInstance().executeRequest(new BaseDataTask(1203) {
            @Override
            public void putParams() {
                Map params = new HashMap();
                params.put("pageNo", "1");
                params.put("pageSize", "50");
                putParam(paramKey1, params);
            }

            @Override
            public void onResultResonse(Map result) {
                // The response can arrive after the screen has started closing; returning here
                // keeps the callback from touching its views.
                if (isFinishing()) {
                    return;
                }
                // The list is cleared before the result check, so a failed request leaves an empty
                // list and shows the empty view instead of stale rows.
                bonuses.clear();
                // Items are added only when dealFail returns true and data is a List. Any other
                // result leaves the list empty.
                if (dealFail(result, RedPacketActivity.this, true) && result.get("data") instanceof List) {
                    for (Object item : (List) result.get("data")) {
                        ShowBonusInfo bonus = format2Bean(item, ShowBonusInfo.class);
                        // Items that format2Bean turns into null are skipped, so list positions
                        // index only real bonuses.
                        if (bonus != null) {
                            bonuses.add(bonus);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                findViewById(R.id.red_packet_empty).setVisibility(bonuses.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShowHongBaoDetailActivity.class);
        // ListView positions match indexes in bonuses one to one, because the adapter maps each
        // position straight to that index.
        intent.putExtra("BONUS", bonuses.get(position));
        startAnimatedActivity(this, intent);
    }

    private class BonusAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return bonuses.size();
        }

        @Override
        public Object getItem(int position) {
            return bonuses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. All three text fields are set again below, so no
            // value from an earlier bonus stays on screen.
            View row = convertView != null ? convertView : View.inflate(parent.getContext(), R.layout.item_red_packet, null);
            ShowBonusInfo bonus = bonuses.get(position);
            ((TextView) row.findViewById(R.id.red_packet_item_name)).setText(bonus.name);
            ((TextView) row.findViewById(R.id.red_packet_item_price)).setText(getString(R.string.red_packet_price,
                    CommonUtil.formatPrice(bonus.price)));
            ((TextView) row.findViewById(R.id.red_packet_item_due)).setText(bonus.dueTime);
            return row;
        }
    }
}
