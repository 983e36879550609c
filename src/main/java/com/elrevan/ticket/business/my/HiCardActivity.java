/*
 * Shows the user's HI cards and, on the same screen, one card's detail and records, switching
 * between two panels. The card list loads once in onCreate. A tap clears the detail panel, shows
 * it, and sends a detail request and a records request, each keyed by the card's code. shownCode
 * ties answers to the card currently open, so late answers for an earlier card are dropped, and
 * back clears it and returns to the list. The lists behind both adapters are fields that the
 * answers refill.
 */
package com.elrevan.ticket.business.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.WYBaseTitleActivity;
import com.elrevan.ticket.business.data.HiCardBean;
import com.elrevan.ticket.business.data.HiCardRecordBean;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The logged-in user's HI cards (task 1207). A card opens its detail (1209) and its records
 * (1208) on the same screen, each shown when its answer comes; back returns to the list. Callers
 * log in first.
 */
public class HiCardActivity extends WYBaseTitleActivity implements AdapterView.OnItemClickListener {

    /**
     * These views are blanked on every card open, so the text of the previously opened card never
     * shows while the new detail loads.
     */
    private static final int[] DETAIL_VIEWS = {R.id.hi_card_detail_title, R.id.hi_card_detail_balance,
            R.id.hi_card_detail_credit, R.id.hi_card_detail_date, R.id.hi_card_detail_desc};

    /**
     * Backs CardAdapter, and onItemClick looks up cards by their list position in it.
     */
    private final List<HiCardBean> cards = new ArrayList<>();
    /**
     * Backs RecordAdapter, and holds only the records of the card in shownCode.
     */
    private final List<HiCardRecordBean> records = new ArrayList<>();
    private View listPanel;
    private TextView emptyView;
    private View detailPanel;
    private TextView recordsEmptyView;
    private BaseAdapter cardAdapter;
    private BaseAdapter recordAdapter;
    // The card whose detail is shown; answers for another card are dropped.
    private String shownCode;

    public static void start(Context context) {
        BaseActivity.startAnimatedActivity(context, new Intent(context, HiCardActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_hi_card);
        setTitle(R.string.hi_card_title);
        listPanel = findViewById(R.id.hi_card_list_panel);
        emptyView = (TextView) findViewById(R.id.hi_card_empty);
        detailPanel = findViewById(R.id.hi_card_detail);
        recordsEmptyView = (TextView) findViewById(R.id.hi_card_records_empty);
        ListView cardList = (ListView) findViewById(R.id.hi_card_list);
        cardAdapter = new CardAdapter();
        cardList.setAdapter(cardAdapter);
        cardList.setOnItemClickListener(this);
        recordAdapter = new RecordAdapter();
        ((ListView) findViewById(R.id.hi_card_records)).setAdapter(recordAdapter);
        // Called only here, so the list is not reloaded when the user comes back to it from a
        // detail.
        loadCards();
    }

    private void loadCards() {
        ApiManager.getInstance().executeRequest(new BaseDataTask(1207) {
            @Override
            public void onResultResonse(Map result) {
                if (isFinishing()) {
                    return;
                }
                // The list is cleared before the result is checked, so a failed answer leaves an
                // empty list and the empty view shows.
                cards.clear();
                // Beans are added only when dealFail returns true for this result.
                if (dealFail(result, HiCardActivity.this, true)) {
                    cards.addAll(beans(result, HiCardBean.class));
                }
                cardAdapter.notifyDataSetChanged();
                emptyView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HiCardBean card = cards.get(position);
        // Set before the two requests go out, so their answers can compare their own code with it.
        shownCode = card.getCode();
        setTitle(card.getTitle());
        for (int detailView : DETAIL_VIEWS) {
            ((TextView) findViewById(detailView)).setText("");
        }
        records.clear();
        recordAdapter.notifyDataSetChanged();
        // Hidden while the records load, so "no records" does not flash before the answer comes.
        recordsEmptyView.setVisibility(View.GONE);
        listPanel.setVisibility(View.GONE);
        detailPanel.setVisibility(View.VISIBLE);
        // Each request keeps its own code. For example, open card A, press back, then open B: A's
        // late answers carry code A, which no longer equals shownCode B, so they are dropped.
        final String code = card.getCode();
        ApiManager.getInstance().executeRequest(new BaseDataTask(1209) {
            @Override
            public void putParams() {
                putParam(paramKey1, codeParam(code));
            }

            @Override
            public void onResultResonse(Map result) {
                // A detail that cannot be turned into a bean leaves the blanked views as they are.
                if (!isFinishing() && code.equals(shownCode) && dealFail(result, HiCardActivity.this, true)) {
                    HiCardBean detail = format2Bean(result.get("data"), HiCardBean.class);
                    if (detail != null) {
                        showDetail(detail);
                    }
                }
            }
        });
        ApiManager.getInstance().executeRequest(new BaseDataTask(1208) {
            @Override
            public void putParams() {
                putParam(paramKey1, codeParam(code));
            }

            @Override
            public void onResultResonse(Map result) {
                // Stale answers return before touching records, so they never overwrite the list
                // of the card now shown.
                if (isFinishing() || !code.equals(shownCode)) {
                    return;
                }
                records.clear();
                if (dealFail(result, HiCardActivity.this, true)) {
                    records.addAll(beans(result, HiCardRecordBean.class));
                }
                recordAdapter.notifyDataSetChanged();
                recordsEmptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (detailPanel.getVisibility() == View.VISIBLE) {
            // With shownCode null, every answer still pending fails the code check and is dropped.
            shownCode = null;
            detailPanel.setVisibility(View.GONE);
            listPanel.setVisibility(View.VISIBLE);
            setTitle(R.string.hi_card_title);
            return;
        }
        super.onBackPressed();
    }

    private void showDetail(HiCardBean card) {
        // The title is set again from the detail answer, which may differ from the list item's
        // title.
        setTitle(card.getTitle());
        ((TextView) findViewById(R.id.hi_card_detail_title)).setText(card.getTitle());
        ((TextView) findViewById(R.id.hi_card_detail_balance)).setText(getString(R.string.hi_card_balance, card.getBalance()));
        ((TextView) findViewById(R.id.hi_card_detail_credit)).setText(getString(R.string.hi_card_credit, card.getCredit()));
        ((TextView) findViewById(R.id.hi_card_detail_date)).setText(getString(R.string.hi_card_date,
                formatDate(card.getBegin_timestamp()), formatDate(card.getEnd_timestamp())));
        ((TextView) findViewById(R.id.hi_card_detail_desc)).setText(card.getDescription());
    }

    private static Map codeParam(String code) {
        Map params = new HashMap();
        params.put("code", code);
        return params;
    }

    /**
     * The answer's data list as beans.
     */
    private static <T> List<T> beans(Map result, Class<T> type) {
        List<T> list = new ArrayList<>();
        Object data = result.get("data");
        if (data instanceof List) {
            for (Object item : (List) data) {
                T bean = BaseDataTask.format2Bean(item, type);
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * Card times come in seconds.
     */
    private static String formatDate(long seconds) {
        // The seconds are multiplied in long arithmetic and formatted in the device's default time
        // zone. For example, 86400 gives 1970-01-02 in UTC. Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
    }

    private static View row(View convertView, ViewGroup parent, int layout) {
        // Reuses the recycled row when there is one and inflates a new one only otherwise.
        return convertView != null ? convertView : View.inflate(parent.getContext(), layout, null);
    }

    private class CardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = row(convertView, parent, R.layout.item_hi_card);
            HiCardBean card = cards.get(position);
            ((TextView) view.findViewById(R.id.hi_card_item_title)).setText(card.getTitle());
            ((TextView) view.findViewById(R.id.hi_card_item_balance)).setText(getString(R.string.hi_card_balance, card.getBalance()));
            ((TextView) view.findViewById(R.id.hi_card_item_date)).setText(getString(R.string.hi_card_valid_until,
                    formatDate(card.getEnd_timestamp())));
            return view;
        }
    }

    private class RecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = row(convertView, parent, R.layout.item_hi_card_record);
            // Sign example: money "30" with type 2 shows "+30", and any other type shows "-30". An
            // empty money value gets no sign.
            HiCardRecordBean record = records.get(position);
            ((TextView) view.findViewById(R.id.hi_card_record_name)).setText(record.getOrder_name());
            ((TextView) view.findViewById(R.id.hi_card_record_time)).setText(record.getDatetime());
            // type 2 is a recharge; purchases and settlements take money from the card
            String sign = TextUtils.isEmpty(record.getMoney()) ? "" : record.getType() == 2 ? "+" : "-";
            ((TextView) view.findViewById(R.id.hi_card_record_money)).setText(getString(R.string.hi_card_money,
                    sign + record.getMoney()));
            return view;
        }
    }
}
