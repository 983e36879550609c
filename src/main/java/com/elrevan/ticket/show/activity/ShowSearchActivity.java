/*
 * Drives the show search screen, which has three parts: a search bar, a grid of hot search words
 * fetched at start, and a list of up to 15 past searches read from a local xUtils database. Each
 * text change calls onSearchChanged, which starts searchItems to fill a dropdown popup of results
 * and opens or closes that popup. The search button, a hot word or a history row each open
 * ShowSearchSecondAcitivity with the chosen text under the extra "searchEdiText". The two inner
 * adapters read the activity's hotWords and historyList fields directly. Their getCount methods
 * also hide the related title, list or grid when the data is empty. onRestart reloads the history
 * from the database when the user comes back to the screen.
 */
package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.tendcloud.tenddata.TCAgent;
import com.utils.JsonParser;
import com.elrevan.ticket.R;
import com.elrevan.ticket.business.city.SearchBarController;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.request.ShowItemsRequest;
import com.elrevan.ticket.net.request.ShowItemsResponse;
import com.elrevan.ticket.show.model.History;
import com.elrevan.ticket.show.model.ShowHotWordInfo;
import com.elrevan.ticket.show.model.ShowListItem;
import com.elrevan.ticket.show.view.ShowSearchPopWindow;
import com.elrevan.ticket.utils.SqLite_DB_Utile;
import com.elrevan.ticket.view.NetLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 演出搜索页
 */
public class ShowSearchActivity extends ShowBaseActivity implements View.OnClickListener,
        SearchBarController.SearchChangeListener {
    @InjectView(R.id.rl_back)
    ImageView rlBack;

    @InjectView(R.id.tv_hot_title)
    TextView tvHotTitle;

    @InjectView(R.id.tv_history_title)
    TextView tvHistroyTitle;


    @InjectView(R.id.search_btn)
    TextView searchBtn;

    @InjectView(R.id.title_rel)
    RelativeLayout title_rel;

    @InjectView(R.id.lv_history)
    ListView lvHistory;

    @InjectView(R.id.gv_hot_details)
    GridView gvHotDetails;

    @InjectView(R.id.search_dividing_line)
    View searchDividingLine;

    DbUtils historyDb;

    ShowSearchPopWindow popWindow;

    SearchHotActapter hotAdapter;

    /**
     * refreshHistoryVisibility and the history adapter treat null here the same as an empty list.
     */
    List<History> historyList;

    List<ShowHotWordInfo> hotWords = new ArrayList<ShowHotWordInfo>();

    private SearcherHomeLVHistoryAdapter historyAdapter;

    private SearchBarController searchBar;
    /**
     * Trimmed text from the last non-empty search bar change; the search button sends it on and
     * then resets it to "".
     */
    private String keyword;

    private NetLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every step, including super.onCreate and setContentView, sits in one try block, so a
        // failure is only printed and the later steps are skipped, leaving the screen partly set
        // up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_show_search);
            ButterKnife.inject(this);
            loadingView = new NetLoadingView(this, R.id.show_loading_Layout);
            loadingView.hide();
            // The database must exist before initData, which calls loadHistory, which queries it.
            historyDb = DbUtils.create(this, "HistoryDB.db");
            // The steps run in this screen's own order: initViews adds the history footer before
            // initData sets the adapter, and onRetry requests the hot words.
            initViews();
            initData();
            initListeners();
            onRetry();
            // Runs last so the history list and title match whatever loadHistory read during
            // initData.
            refreshHistoryVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 刷新历史搜索条显示控制
     */
    private void refreshHistoryVisibility() {
        // Shows or hides the list and its title together; the history adapter's getCount can only
        // hide them, so this is where they become visible again.
        if (historyList == null || historyList.size() == 0) {
            lvHistory.setVisibility(View.GONE);
            tvHistroyTitle.setVisibility(View.GONE);
        } else {
            lvHistory.setVisibility(View.VISIBLE);
            tvHistroyTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载历史搜索记录
     */
    private void loadHistory() {
        try {
            // Reads at most 15 History rows ordered by id with xUtils' orderBy(column, desc), here
            // descending, and replaces historyList. The adapter reads that field on each call, so
            // notifying it is enough to show the new rows.
            historyList = historyDb.findAll(Selector.from(History.class).orderBy("id", true).limit(15));
            if (historyList != null && historyList.size() > 0) {
                historyAdapter.notifyDataSetChanged();
                // measure(0, 0) measures with no size limit, and the result is used as one row's
                // height; the list is sized for one row more than there are entries, so 40 px and
                // 3 entries give 40 * 4 = 160 px.
                lvHistory.measure(0, 0);
                int historyitemHeight = lvHistory.getMeasuredHeight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (historyitemHeight * (historyList.size() + 1)));
                lvHistory.setLayoutParams(params);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除历史记录
     */
    final void clearHistory() {
        try {
            // The stored rows are deleted first, so if deleteAll throws, the in-memory list and
            // views stay as they were. Notifying the adapter lets its getCount see the empty list
            // and hide the list view too.
            historyDb.deleteAll(History.class);
            historyList.clear();
            tvHistroyTitle.setVisibility(View.GONE);
            historyAdapter.notifyDataSetChanged();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求热搜
     */
    private void requestHotWords() {
        ApiManager.getInstance().executeRequest(new BaseDataTask(1200) {
            @Override
            public void onResultResonse(Map paramMap) {
                // The response is handled only when dealFail returns true; each entry under "data"
                // is a map that is written back to JSON and parsed into ShowHotWordInfo.
                if (dealFail(paramMap, ShowSearchActivity.this, true)) {
                    List<Map> list = (List<Map>) paramMap.get("data");
                    try {
                        List<ShowHotWordInfo> hotList = new ArrayList<ShowHotWordInfo>();
                        if (list != null) {
                            for (Map map : list) {
                                String sResult = JsonParser.toJson(map);
                                hotList.add((ShowHotWordInfo) JsonParser.fromJson(sResult, ShowHotWordInfo.class));
                            }
                            // Words are appended to what hotWords already holds, and only after
                            // every entry has parsed; if one entry fails, the catch below drops
                            // the whole batch.
                            hotWords.addAll(hotList);
                            hotAdapter.notifyDataSetChanged();

                            gvHotDetails.measure(0, 0);
                            int itemHeight = gvHotDetails.getMeasuredHeight();
                            // Rows are counted in threes, rounding up: 7 words give 7 / 3 = 2,
                            // plus 1 for the remainder, so 3 rows.
                            int hotLine = hotWords.size() / 3;
                            if (hotWords.size() % 3 != 0) {
                                hotLine++;
                            }
                            // Each row gets the show_layout_Margin dimension in pixels plus 5, and
                            // 10 px more per row, so a 40 px dimension and 3 rows give 45 * 3 + 30
                            // = 165 px, with a 50 px inset on each side.
                            int itemHeighth = getResources().getDimensionPixelSize(R.dimen.show_layout_Margin) + 5;
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (itemHeighth * hotLine) + hotLine * 10);
                            params.setMargins(50, 0, 50, 0);
                            gvHotDetails.setLayoutParams(params);
                            hotAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }
        });
    }

    @Override
    protected void initViews() {
        // The popup is created before the search listener is set below, because onSearchChanged
        // and searchItems use it without a null check.
        popWindow = new ShowSearchPopWindow(this);
        searchBtn.setOnClickListener(this);
        searchBar = new SearchBarController(findViewById(R.id.searchbar));
        searchBar.init();
        searchBar.setStyle(getResources().getString(R.string.show_home_Search), R.color.gray_qu11, R.color.search_bar_bg);
        searchBar.setSearchChangeListener(this);
        searchBar.setEditable(true);
        searchBar.showKeyboard();
        lvHistory.setFocusable(false);
        hotAdapter = new SearchHotActapter();
        gvHotDetails.setAdapter(hotAdapter);
        View footView = View.inflate(getApplicationContext(),
                R.layout.item_search_history_footer, null);
        TextView clearTextView = (TextView) footView.findViewById(R.id.clear_history);
        // Tapping the footer's clear_history text deletes the stored history and empties the list.
        clearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                clearHistory();
            }
        });
        lvHistory.addFooterView(footView);
    }


    @Override
    protected void initData() {
        // Replaces the list created at the field's declaration; hotAdapter reads the field on each
        // call, so it sees the new list.
        hotWords = new ArrayList<ShowHotWordInfo>();
        historyAdapter = new SearcherHomeLVHistoryAdapter();
        lvHistory.setAdapter(historyAdapter);
        loadHistory();
    }

    @Override
    public void onSearchChanged(String s) {
        try {
            // searchItems gets the untrimmed text, while keyword keeps the trimmed text. For "  ",
            // the request is still sent, keyword becomes "", the popup opens, and no analytics
            // event is recorded.
            searchItems(s);
            if (s != null && !s.equals("")) {

                s = s.trim();
                keyword = s;
                if (!popWindow.isShowing()) {
                    //解决7.0系统的问题
                    if (Build.VERSION.SDK_INT == 24) {
                        int[] location = new int[2];
                        title_rel.getLocationOnScreen(location);
                        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + title_rel.getHeight());
                        popWindow.update();
                    } else {
                        popWindow.showAsDropDown(title_rel);
                        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                    // The search button's color follows the popup: org_color while it is open,
                    // gray_bd after it closes here or in onClick.
                    searchBtn.setTextColor(getResources().getColor(R.color.org_color));
                }
            } else {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                    searchBtn.setTextColor(getResources().getColor(R.color.gray_bd));

                }
            }

            // Only trimmed, non-empty text goes to TCAgent, both as the event label and as the
            // app_search_content value.
            if (!TextUtils.isEmpty(s)) {
                final Map map = new HashMap();
                //自定义事件，搜索内容
                map.put("app_search_content", s);
                TCAgent.onEvent(ShowSearchActivity.this, "app_search_content", s, map);
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        rlBack.setOnClickListener(this);
        gvHotDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
                                    long paramLong) {
                try {
                    // position indexes hotWords directly, which matches the grid because the hot
                    // adapter's items are hotWords in the same order.
                    Intent intent = new Intent(ShowSearchActivity.this, ShowSearchSecondAcitivity.class);
                    intent.putExtra("searchEdiText",
                            hotWords.get(paramInt).getWords().trim());
                    TCAgent.onEvent(ShowSearchActivity.this.getApplication(), "app_search_hot");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 搜索
     */
    public void searchItems(String keyword) {
        // Empty text sends no request and leaves the popup's current items as they are.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ShowItemsRequest request = new ShowItemsRequest();

        request.keyword = keyword;
        // The popup's old results are cleared before the request, so it stays empty until this
        // request's response arrives.
        popWindow.clearItems();
        MyBaseCallback<ShowItemsResponse> callBack = new MyBaseCallback<ShowItemsResponse>() {
            @Override
            public void onResponse(Response<ShowItemsResponse> response, Retrofit retrofit) {
                try {
                    // Items are shown only for a non-null body that passes isValidate and has an
                    // itemResult; they are copied into a new list before going to the popup.
                    // Failures are ignored, so the popup then stays empty.
                    if (response.body() != null && response.body().isValidate()) {
                        if (response.body().itemResult != null) {
                            List<ShowListItem> data = new ArrayList<ShowListItem>();
                            data.addAll(response.body().itemResult.items);
                            popWindow.setItems(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t) {
            }
        };
        // The request map and its signature from getSign are sent together, and enqueue runs the
        // call asynchronously, reporting to the callback.
        ApiManager.getAPIService().getShowItems(request.toMap(), request.getSign()).enqueue(callBack);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.search_btn:
                try {
                    // onSearchChanged assigns keyword only for non-empty text, so setText("")
                    // below leaves it intact for the next screen.
                    if (keyword != null && !"".equals(keyword)) {
                        // Clearing the bar fires onSearchChanged with "", which also closes
                        // the popup; the explicit dismiss below covers the case where the popup is
                        // still open.
                        searchBar.setText("");
                        if (popWindow.isShowing()) {
                            popWindow.dismiss();
                            searchBtn.setTextColor(getResources().getColor(R.color.gray_bd));
                        }
                        Intent intent = new Intent(this, ShowSearchSecondAcitivity.class);
                        intent.putExtra("searchEdiText", keyword);
                        startActivity(intent);
                        // The keyword is saved to history after the next screen starts, then
                        // reset, so another tap does nothing until new text is typed; onRestart
                        // later reads the history again.
                        SqLite_DB_Utile.getInstance(this).saveHistory(keyword);
                        keyword = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 演出热词适配器
     */
    class SearchHotActapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Besides returning the count, this shows or hides the hot title, grid and divider
            // together, so their visibility follows hotWords whenever the grid asks for its count.
            if (hotWords == null || hotWords.size() == 0) {
                tvHotTitle.setVisibility(View.GONE);
                gvHotDetails.setVisibility(View.GONE);
                searchDividingLine.setVisibility(View.GONE);
                return 0;
            }
            tvHotTitle.setVisibility(View.VISIBLE);
            gvHotDetails.setVisibility(View.VISIBLE);
            searchDividingLine.setVisibility(View.VISIBLE);
            return hotWords.size();
        }

        @Override
        public Object getItem(int position) {
            return hotWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;
                // A row is inflated and its holder stored in the tag only when no recycled view is
                // given; the word is trimmed before display, and an exception leaves the row as it
                // was.
                if (convertView == null) {
                    convertView = View.inflate(getApplicationContext(),
                            R.layout.item_search_history_text, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tvHistoryItem.setText(hotWords.get(position).words.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;

        }

        /**
         * 演出热词viewHoder
         */
        class ViewHolder {

            @InjectView(R.id.tv_history_item)
            TextView tvHistoryItem;

            ViewHolder(View v) {
                ButterKnife.inject(this, v);
            }
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            // Leaving the screen hides the keyboard and closes the results popup; onResume shows
            // the keyboard again.
            searchBar.hideKeyboard(ShowSearchActivity.this);
            if (popWindow != null) {
                popWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 历史搜索条适配器
     */

    class SearcherHomeLVHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Unlike the hot adapter, this can only hide the list and title;
            // refreshHistoryVisibility shows them again.
            if (historyList == null || historyList.size() == 0) {
                lvHistory.setVisibility(View.GONE);
                tvHistroyTitle.setVisibility(View.GONE);
                return 0;
            }
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ShowSearchActivity.this,
                        R.layout.item_search_history, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_search_history_name);
                holder.layoutItem = (RelativeLayout) convertView.findViewById(R.id.layout_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // A new click listener is set on every bind, so it captures this row's position;
                // the tapped name is trimmed and passed under searchEdiText.
                holder.tvName.setText(historyList.get(position).getName().trim());
                holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        Intent intent = new Intent(ShowSearchActivity.this, ShowSearchSecondAcitivity.class);
                        intent.putExtra("searchEdiText",
                                historyList.get(position).getName().trim());
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tvName;
            public RelativeLayout layoutItem;
        }
    }


    @Override
    protected void onResume() {
        try {
            super.onResume();
            // The rows are redrawn on each resume, but the data is reloaded only in onRestart.
            historyAdapter.notifyDataSetChanged();
            searchBar.showKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onResume when the user returns, so searches saved meanwhile are
        // read and the list shown before the resume redraw.
        loadHistory();
        refreshHistoryVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closes a popup that is still showing when the activity is destroyed.
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRetry() {
        // Requests the hot words again; the new results are added to hotWords.
        requestHotWords();
    }
}
