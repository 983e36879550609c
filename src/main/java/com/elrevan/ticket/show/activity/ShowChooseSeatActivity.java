/*
 * Lets the user pick seats in one section of a show and then go on to the order. loadData either
 * takes section seat data passed in the intent or fetches it, and then loadUserSeats fetches the
 * user's cart. It merges the two, sorts the seats, marks cart seats with status 4, builds the
 * price legend and hands the grid to SeatView. Each seat tap or chip tap sends a toggle request,
 * and the server's reply updates the seat status, the chip strip, the total and selectedBeans. The
 * buy button runs per-price rules over selectedBeans before confirmCart opens the payment screen.
 * resetTimeout arms a message with what 999; when it fires, a dialog appears and the page reloads.
 */
package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tendcloud.tenddata.TCAgent;
import com.utils.MethodUtils;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.request.CarConfirmationResponse;
import com.elrevan.ticket.net.request.CartAddSeatTicketRequest;
import com.elrevan.ticket.net.request.CartAddSeatTicketResponse;
import com.elrevan.ticket.net.request.CartAreaSeatsRequest;
import com.elrevan.ticket.net.request.CartAreaSeatsResponse;
import com.elrevan.ticket.net.request.UserSeatsCarResponse;
import com.elrevan.ticket.net.request.UserSeatsCartRequest;
import com.elrevan.ticket.show.ShowReportHelper;
import com.elrevan.ticket.show.model.ItemPrice;
import com.elrevan.ticket.show.model.SelectedSeat;
import com.elrevan.ticket.show.model.ShowItemDetailInfo;
import com.elrevan.ticket.show.model.ShowSeatDataInfo;
import com.elrevan.ticket.show.model.ShowSeatInfo;
import com.elrevan.ticket.show.model.ShowSectionInfo;
import com.elrevan.ticket.show.util.DisplayUtil;
import com.elrevan.ticket.show.view.AutoLinearLayout;
import com.elrevan.ticket.show.view.SeatView;
import com.elrevan.ticket.show.view.ShowChangeSeactionController;
import com.elrevan.ticket.view.NetLoadingView;
import com.elrevan.ticket.view.SSThumView;
import com.elrevan.ticket.view.WepiaoDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.elrevan.ticket.R;

public class ShowChooseSeatActivity extends MainBaseActivity implements SeatView.OnSeatClickLinstener {
    @InjectView(R.id.tv_show_date)
    TextView tvShowDate;// 选座时间

    @InjectView(R.id.tv_show_section)
    TextView tvShowSection; // 已选区域

    @InjectView(R.id.seat_venue_name)
    TextView venueName; // 选座地点

    @InjectView(R.id.big_change)
    TextView change; // 更改区域按钮

    @InjectView(R.id.rl_change_area)
    View change_lineId;

    @InjectView(R.id.prices_list)
    AutoLinearLayout prices_list; // 价位列表

    @InjectView(R.id.seat_one_price)
    TextView seat_one_price; // 单个价位提示

    @InjectView(R.id.selected_seat_scroll)
    HorizontalScrollView selected_seat_scroll;

    @InjectView(R.id.selected_seat_ll)
    LinearLayout selected_seat_ll; // 选中的座位

    @InjectView(R.id.amount_tv)
    TextView amount_tv; // 价格数

    @InjectView(R.id.seat_limit_tv)
    TextView seat_limit_tv; // 座位购买限制

    @InjectView(R.id.btn_buy)
    TextView btn_buy; // 选好了，按钮

    @InjectView(R.id.ss_view)
    SeatView mSSView; // 座位图

    @InjectView(R.id.ss_thum_view)
    SSThumView mSSThumView;

    /**
     * Price ids that seats are restricted to. When null or empty, markUnavailableSeats changes
     * nothing. It is set from the intent extra, or from a "selectSection" result whose fourth
     * parameter is split on "_".
     */
    String[] selectedPriceIds;

    NetLoadingView loadingView;
    // 接口相关
    String sectionId; // 区域id
    ShowItemDetailInfo.ItemDetalInfoItem itemInfo;
    ShowSectionInfo screeningInfo;

    /**
     * Seats from the latest section response. loadUserSeats sorts this list in place, and
     * requestSeatTicket mutates its elements' seatStatus.
     */
    ArrayList<ShowSeatInfo> seats;
    /**
     * Price list from the section response. refreshPriceList and SeatView draw from it, while
     * findPriceOf searches seatData.prices instead.
     */
    ArrayList<ItemPrice> prices;
    WepiaoDialog dialog;

    private String itemOnlineId, showId;

    private Intent intent;

    private ShowChangeSeactionController sectionController;
    /**
     * Defaults to 10 * 60 * 1000 = 600000 ms. A seat response with endTime > 0 replaces it with
     * endTime * 1000.
     */
    int timeoutMillis = 10 * 60 * 1000;


    /**
     * The grid size passed to SeatView. It is not computed directly; it grows as a side effect of
     * SeatComparator during the sort, so it must be zeroed before each sort.
     */
    private int maxPhysicCol = 0;
    private int maxPhysicRow = 0;
    /**
     * Starts at 6 and is overwritten by the section response's orderBuyNum. refreshSeatView then
     * caps it with itemInfo.orderBuyNum.
     */
    int buyLimit = 6; // 每人限购

    /**
     * Maps a cart seat id to its display name until a chip has been made for it. Each entry is
     * removed as its chip is added, so each cart seat gets one chip.
     */
    public HashMap<String, String> seatNames = new HashMap<>();

    /**
     * Zero-based row index (physicRow - 1) mapped to the row label. The first seat seen for a row
     * sets the label.
     */
    HashMap<Integer, String> rowDisplayNames = new HashMap<Integer, String>();
    ;

    /**
     * The section data last loaded. findPriceOf reads its prices, and checkTickets skips all
     * checks while it is null.
     */
    ShowSeatDataInfo seatData = null;

    @Override
    protected void initViews() {
        // The controller receives whatever loadingView holds at this point; that view is created
        // in initContentView.
        sectionController = new ShowChangeSeactionController(this, (ViewStub) findViewById(R.id.change_seation_container), loadingView);
        sectionController.setOnChooseSectionListener(sectionListener);

        titleBar.setCenterText("选座");
        venueName.setText(itemInfo.venueName);
        if (screeningInfo != null) {
            // The date line is filled only when screening info came with the intent; otherwise the
            // layout's text stays.
            tvShowDate.setText("时间:" + DisplayUtil.formatTime(screeningInfo.show_start_time.longValue()));
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.show_choose_seat_view);
        // Must run before any injected field is touched, because until then every view field is
        // null.
        ButterKnife.inject(this);
        intent = getIntent();
        loadingView = new NetLoadingView(this, R.id.rl_main);
        loadingView.hide();

        mSSView.setOnSeatClickLinstener(this);
        // The buy button routes to this activity's onClick, where R.id.btn_buy is handled.
        btn_buy.setOnClickListener(this);

        initPage();
    }

    @Override
    public boolean onSeatSelect(ShowSeatInfo seat) {
        // The tap does not change the seat locally. It restarts the timeout and asks the server to
        // toggle the seat, and the status changes only when the reply arrives.
        resetTimeout();
        selectSeat(seat.id, seat, true);
        return true;
    }

    /**
     * Counts the selected seats whose priceId matches and passes only when the count is a multiple
     * of ticketNum. For example, with ticketNum 2, three seats give 3 % 2 = 1 and fail, while four
     * seats pass. An empty priceId, a ticketNum of 1 or less, or any exception returns true.
     */
    public boolean checkBuyLimit(String priceId, int ticketNum) {
        try {
            if (!TextUtils.isEmpty(priceId) && ticketNum > 1) {
                int sameCount = 0;
                // selectedBeans is keyed by seat id, and its values are SeatBasicBean, so the cast
                // holds for entries added in this class.
                Iterator i = selectedBeans.keySet().iterator();
                while (i.hasNext()) {
                    Object key = i.next();
                    SeatBasicBean bean = (SeatBasicBean) selectedBeans.get(key);
                    if (priceId.equals(bean.priceId)) {
                        sameCount += 1;
                    }
                }
                return (sameCount % ticketNum == 0);
            }
            return true;
        } catch (Exception ignoreed) {
            ignoreed.printStackTrace();
            return true;
        }
    }

    /**
     * Looks up the seat's price entry and applies the group rule only when limitType is 1 or 2 and
     * ticketNum > 1. Any other price, a missing price, or an exception returns true.
     */
    public boolean checkPriceLimit(SeatBasicBean seatBean) {
        try {
            ItemPrice price = findPriceOf(seatBean);
            if (price != null) {
                // limitType is compared through its text form, so a value that prints as "1" or
                // "2" matches.
                if (("1".equals("" + price.limitType) || "2".equals("" + price.limitType)) && price.ticketNum > 1) {
                    if (!checkBuyLimit(seatBean.priceId, price.ticketNum)) {
                        // With limitType 1 the dialog has two buttons, and only the negative
                        // button goes on to confirmCart(false). With limitType 2 the dialog can
                        // only be dismissed.
                        if ("1".equals("" + price.limitType)) {
                            dialog = createDialog(this, "", price.tip, "重新选座", "继续下单", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            confirmCart(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            dialog = createDialog(this, "", price.tip, "我知道了", "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                        // Returning false makes checkTickets stop at the first failing seat, so
                        // one dialog shows per buy tap.
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    @Override
    public boolean onSeatDisable(ShowSeatInfo seat) {
        resetTimeout();
        selectSeat(seat.id, seat, true);
        return true;
    }

    @Override
    protected void initIntentData() {
        ShowOrderPayMentActivity.activityStack.add(this);
        Intent intent = this.intent;
        sectionId = intent.getStringExtra("show_choose_seat_section_id");// 区域id
        itemOnlineId = intent.getStringExtra("show_detail_item_online_id");
        showId = intent.getStringExtra("show_detail_item_show_id");
        // Null when the extra is absent, which disables price filtering in markUnavailableSeats.
        selectedPriceIds = intent.getStringArrayExtra("ACTIVITY_DATA_STRINGS");
        itemInfo = (ShowItemDetailInfo.ItemDetalInfoItem) intent.getSerializableExtra("show_choose_seat_section_info");
        // When the intent carries no item info, the detail is looked up by online id. itemInfo can
        // still be null afterwards, and initViews dereferences it.
        if (itemInfo == null) {
            ShowItemDetailInfo t = loadItemDetail(itemOnlineId);
            if (t != null) {
                itemInfo = t.ItemInfo;
            }
        }
        // May be null. initViews then leaves the date unset, and onClick never opens the section
        // picker.
        screeningInfo = (ShowSectionInfo) intent.getSerializableExtra("show_choose_seat_screening_info");
    }

    @Override
    protected void initListeners() {
        // Both the change button and its surrounding row reach the same onClick case.
        change.setOnClickListener(this);
        change_lineId.setOnClickListener(this);
        loadingView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.hide();
                loadData();
            }
        });
        // The back button in the title bar records the back-click event before finishing.
        titleBar.setButtonListener(2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(ShowChooseSeatActivity.this, ShowReportHelper.LabelId.showSelectSeatClickBack);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // HookerWebActivity gets the result first. The switch below runs only when it returns
        // false, that is, when the result was not consumed there.
        if (!HookerWebActivity.handleActivityResult(this, requestCode, resultCode, data, new HookerWebActivity.HookerCallBack() {
            @Override
            public void onHookerResult(String action, String[] params, Object toDealObject) {
                String[] p = null;
                // For "skip", an object means confirming the cart again with hookerSkip set.
                // Without one, the section seats are reloaded with hookerSkip set.
                if ("skip".equals(action)) {
                    if (toDealObject != null) {
                        confirmCart(true);
                    } else {
                        loadAreaSeats(true, true);
                    }
                } else if ("order".equals(action)) {
                    // Acting only when params[0] equals this item's onlineId keeps results meant
                    // for other items from navigating away.
                    if (params != null && params.length > 0 && itemInfo.onlineId.equals(params[0])) {
                        Intent intent = new Intent(ShowChooseSeatActivity.this, ShowOrderPayMentActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else if ("selectSection".equals(action)) {
                    // The price filter is cleared first, so without at least four parsed params
                    // the reload shows every price. For example, a fourth param "a_b" becomes the
                    // filter ["a", "b"].
                    selectedPriceIds = null;
                    if (params != null && params.length > 0 && itemInfo.onlineId.equals(params[0])) {
                        p = (String[]) HookerWebActivity.parseHookerParams(action, params);
                    }
                    if (p != null && p.length >= 4) {
                        selectedPriceIds = p[3].split("_");
                    }
                    loadAreaSeats(true, true);
                } else if ("selectSeatScreen".equals(action)) {
                    if (params != null && params.length > 0 && itemInfo.onlineId.equals(params[0])) {
                        p = (String[]) HookerWebActivity.parseHookerParams(action, params);
                        Intent intent = new Intent(ShowChooseSeatActivity.this, ShowChooseSectionActivity.class);
                        intent.putExtra("ACTIVITY_DATA_ONLINE", params[0]);
                        intent.putExtra("ACTIVITY_DATA_STRINGS", p);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        })) {
            switch (requestCode) {
                // For request code 1000 the cart is confirmed only if the user is now logged in.
                // If not, nothing happens.
                case 1000:
                    if (isLoggedIn()) {
                        confirmCart(false);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * A section chosen in the picker arrives as an Intent, and the whole page is reloaded from it.
     */
    ShowChangeSeactionController.OnChooseSectionListener sectionListener = new ShowChangeSeactionController.OnChooseSectionListener() {
        @Override
        public void onChooseSection(Intent data) {
            reloadFromIntent(data);
        }


    };

    private void reloadFromIntent(Intent intent) {
        // Replaces the stored intent so that initIntentData and loadData read the newly
        // chosen section rather than the launch extras.
        this.intent = intent;
        initIntentData();
        loadData();

    }

    @Override
    public void onBackPressed() {
        // Back first closes the section picker if it is open, and only then leaves the activity.
        if (sectionController.isShowing()) {
            sectionController.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                // When checkTickets fails, a rule dialog is already showing. The next-step event
                // is recorded either way.
                if (checkTickets()) {
                    confirmCart(false);
                }
                TCAgent.onEvent(this, ShowReportHelper.LabelId.ticketSeatSeatNext);
                break;
            case R.id.rl_change_area:
            case R.id.big_change:
                TCAgent.onEvent(this, ShowReportHelper.LabelId.seatAreaReselectAlias);
                // The picker opens only when screening info exists with a non-empty h5SeatUrl.
                // Otherwise the tap does nothing beyond the event.
                if (screeningInfo != null && !TextUtils.isEmpty(screeningInfo.h5SeatUrl)) {
                    sectionController.setData(itemInfo, screeningInfo, null);
                    sectionController.show(1);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending timeout message so the timeout dialog cannot fire after the activity
        // is gone.
        timeoutHandler.removeMessages(999);
        super.onDestroy();
    }

    /**
     * Seat id mapped to a SeatBasicBean for each seat in the user's cart. It is rebuilt in
     * loadUserSeats, updated per seat reply in updateSelectedSeats, and read by checkTickets and
     * checkBuyLimit.
     */
    HashMap<String, Object> selectedBeans = new HashMap<>();

    /**
     * Holds only the two ids the price-rule checks need: which seat, and which basis price it
     * belongs to.
     */
    class SeatBasicBean {
        public String seatId, priceId;
    }

    /**
     * This sorts by physicRow and then physicCol. Each compare call also has side effects: it adds
     * strip views for cart seats and marks them as status 4, records row names, and grows
     * maxPhysicRow and maxPhysicCol. That is why loadData resets the maxima to 0 before a
     * sort.
     */
    public class SeatComparator implements Comparator {

        /**
         * Only arg0 gets the cart and row-name handling. A seat that only ever appears as arg1 is
         * left for the loop after the sort in loadUserSeats.
         */
        @Override
        public int compare(Object arg0, Object arg1) {
            ShowSeatInfo seatInfo = (ShowSeatInfo) arg0;
            ShowSeatInfo infoSub = (ShowSeatInfo) arg1;
            if (seatNames.size() > 0 && seatNames.containsKey(seatInfo.id)) {
                addSelectedSeatView(seatInfo.id, seatNames.get(seatInfo.id), seatInfo);
                seatInfo.seatStatus = 4;
                seatNames.remove(seatInfo.id);
            }

            // Example: a seat with physicRow 1 is stored under key 0.
            if (!rowDisplayNames.containsKey(seatInfo.physicRow - 1)) {
                rowDisplayNames.put(seatInfo.physicRow - 1, seatInfo.displayRow);
            }
            // The first comparison seeds the maximum with arg0's row, and later comparisons raise
            // it. Comparing rows 3 and 5 returns -1 and sets maxPhysicRow to 5.
            if (maxPhysicRow == 0) {
                maxPhysicRow = seatInfo.physicRow;
            }
            if (seatInfo.physicRow < infoSub.physicRow) {
                if (maxPhysicRow < infoSub.physicRow) {
                    maxPhysicRow = infoSub.physicRow;
                }
                return -1;
            } else if (seatInfo.physicRow > infoSub.physicRow) {
                if (maxPhysicRow < seatInfo.physicRow) {
                    maxPhysicRow = seatInfo.physicRow;
                }
                return 1;
            } else {
                // Columns are only examined when the rows tie, so maxPhysicCol is the largest
                // column seen among same-row comparisons.
                if (maxPhysicCol == 0) {
                    maxPhysicCol = seatInfo.physicCol;
                }
                if (seatInfo.physicCol < infoSub.physicCol) {
                    if (maxPhysicCol < infoSub.physicCol) {
                        maxPhysicCol = infoSub.physicCol;
                    }
                    return -1;
                } else if (seatInfo.physicCol > infoSub.physicCol) {
                    if (maxPhysicCol < seatInfo.physicCol) {
                        maxPhysicCol = seatInfo.physicCol;
                    }
                    return 1;
                } else {
                    return 0;
                }
            }

        }

    }

    /**
     * Every caller goes through this with first set to true. The same request both adds and
     * cancels, and the server's status decides which.
     */
    private void selectSeat(String seatId, ShowSeatInfo initSeat, boolean canDo) {
        requestSeatTicket(seatId, initSeat, canDo, true);
    }

    /**
     * 选座
     *
     * @param seatId
     */
    private void requestSeatTicket(final String seatId, final ShowSeatInfo initSeat, boolean canDo, boolean first) {
        // A network failure shows the retry dialog without finishing the activity. On success the
        // reply's seat status picks the update, and a positive endTime restarts the timeout.
        loadingView.showProgress(true);
        CartAddSeatTicketRequest request = new CartAddSeatTicketRequest(itemOnlineId, showId, sectionId, seatId, canDo);
        ApiManager.getAPIService().getCartAddSeatTicket(request.toMap(), request.getSign()).enqueue(new MyBaseCallback<Object>() {
            @Override
            public void onFailure(Throwable t) {
                try {
                    loadingView.hide();
                    showRetryDialog(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Response<Object> response, Retrofit retrofit) {
                loadingView.hide();
                CartAddSeatTicketResponse resultObj = baseDeal(ShowChooseSeatActivity.this, response.body(), CartAddSeatTicketResponse.class, true, false);
                if (resultObj != null && resultObj.data != null && resultObj.data.seat != null) {
                    // "selected" marks the seat 4 and adds a chip; "cancel" marks it 1 and removes
                    // its chip; "sold" only shows the reload dialog and leaves the seat unchanged.
                    if ("selected".equals(resultObj.data.seat.status)) {
                        initSeat.seatStatus = 4;
                        updateSelectedSeats(resultObj.data, initSeat, true);
                    } else if ("cancel".equals(resultObj.data.seat.status)) {
                        initSeat.seatStatus = 1;
                        updateSelectedSeats(resultObj.data, initSeat, false);
                    } else if ("sold".equals(resultObj.data.seat.status)) {
                        showSeatSoldDialog();
                    }
                    // endTime is taken as seconds. For example, 300 becomes a 300000 ms timeout.
                    if (resultObj.data.endTime > 0) {
                        timeoutMillis = resultObj.data.endTime * 1000;
                        resetTimeout();
                    }
                } else if (resultObj != null && (!TextUtils.isEmpty(resultObj.getMessage()))) {
                    showMessage(resultObj.getMessage());
                } else {
                    showRetryDialog(false);
                }
            }
        });
    }

    private void addSelectedSeatView(String seatId, String seatName, final ShowSeatInfo seatInfo) {
        // The chip carries the seat id as its tag, and tapping it sends the toggle request for
        // that seat, which cancels it.
        final TextView seatView = (TextView) LayoutInflater.from(this).inflate(R.layout.show_selected_seat_item_view, null);
        seatView.setText(seatName);
        seatView.setTag(seatId);
        seatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View seatView) {
                String cancelSeatId = (String) seatView.getTag();
                selectSeat(cancelSeatId, seatInfo, true);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = (int) getResources().getDimension(R.dimen.show_choose_seat_selected_item_margin);
        selected_seat_ll.addView(seatView, lp);
        // Scrolls to the strip's end after 100 ms, by which time the new chip can be part of the
        // strip's width.
        selected_seat_scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                selected_seat_scroll.smoothScrollTo(selected_seat_ll.getWidth(), 0);
            }
        }, 100);
    }

    private void refreshSeatView(int selectCount) {

        if (itemInfo != null) {
            // A missing or unparsable orderBuyNum gives -1 and leaves buyLimit alone. Otherwise
            // the smaller positive limit wins: buyLimit 6 with "4" gives 4.
            int orderLimit = MethodUtils.parseInt(itemInfo.orderBuyNum, -1);
            if (orderLimit > 0) {
                if (buyLimit <= 0) {
                    buyLimit = orderLimit;
                } else {
                    buyLimit = Math.min(orderLimit, buyLimit);
                }
            }
        }
        if (buyLimit <= 0) {
            seat_limit_tv.setText("");
        } else {
            seat_limit_tv.setText(String.format(getResources().getString(R.string.show_choose_seat_limit_seat_count), buyLimit));
        }
        // Statuses must be filtered before setSeatData so SeatView draws the filtered grid with
        // the maxima from the sort.
        markUnavailableSeats(seats);
        mSSView.setSeatData(maxPhysicCol, maxPhysicRow, seats, prices, mSSThumView, buyLimit, selectCount, rowDisplayNames);
        resetTimeout();
    }

    // 不属于所选价位的可选座位置为不可选
    private void markUnavailableSeats(List<ShowSeatInfo> seats) {
        // Only seats with status 1 or 3 are touched. Each is set to 3 unless its basisPricesId is
        // in the filter, in which case its original status is restored. With filter ["p1"], a
        // status-1 seat priced "p2" becomes 3, and status-4 cart seats stay 4.
        if (selectedPriceIds != null && selectedPriceIds.length > 0 && seats != null) {
            for (int i = 0; i < seats.size(); i++) {
                ShowSeatInfo seat = seats.get(i);
                if (1 == seat.seatStatus
                        || 3 == seat.seatStatus) {
                    int status = seat.seatStatus;
                    seat.seatStatus = 3;
                    for (String pid : selectedPriceIds) {
                        if (pid.equals(seat.basisPricesId)) {
                            seat.seatStatus = status;
                            break;
                        }
                    }
                }
            }
        }
    }

    private void loadUserSeats(final boolean showLoading, final CartAreaSeatsResponse areaSeatData) {
        // Second step of loading: fetches the user's cart for this item, show and section, then
        // rebuilds all seat state from the section data together with the cart.
        UserSeatsCartRequest request = new UserSeatsCartRequest(itemOnlineId, showId, sectionId);
        ApiManager.getAPIService().getUserSeats(request.toMap(), request.getSign()).enqueue(new MyBaseCallback<UserSeatsCarResponse>() {
            @Override
            public void onFailure(Throwable t) {
                try {
                    if (showLoading) {
                        loadingView.showError(NetLoadingView.ErrorType.NET_ERROR);
                    }
                    showRetryDialog(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Response<UserSeatsCarResponse> response, Retrofit retrofit) {
                try {
                    if (showLoading) {
                        loadingView.hide();
                    }
                    UserSeatsCarResponse cartData = response.body();
                    if (areaSeatData != null && areaSeatData.data != null) {
                        // Chips, beans, maxima and row names from an earlier load are cleared
                        // before rebuilding, so nothing from a previous section remains.
                        selectedBeans.clear();
                        selected_seat_ll.removeAllViews();
                        maxPhysicRow = 0;
                        maxPhysicCol = 0;
                        // The cart is stored on the section data, so the later steps read both
                        // from one object.
                        areaSeatData.data.cart = cartData.getData();
                        buyLimit = areaSeatData.data.itemInfo.orderBuyNum;
                        tvShowSection.setText(areaSeatData.data.areaInfo.name);
                        prices = areaSeatData.data.prices;
                        seats = areaSeatData.data.seats;
                        rowDisplayNames.clear();
                        int size = 0;
                        if (areaSeatData.data.cart != null && areaSeatData.data.cart.userSeats != null) {
                            size = areaSeatData.data.cart.userSeats.size();
                            // seatNames is cleared only when the cart has a userSeats list.
                            seatNames.clear();
                            if (size > 0) {
                                seat_limit_tv.setVisibility(View.GONE);
                                selected_seat_scroll.setVisibility(View.VISIBLE);
                                amount_tv.setVisibility(View.VISIBLE);
                                btn_buy.setVisibility(View.VISIBLE);
                                // totalAmount is divided by 100.0. For example, 38000 shows as
                                // "380.0" followed by the unit string.
                                amount_tv.setText(areaSeatData.data.cart.totalAmount / 100.0 + getResources().getString(R.string.show_choose_seat_unit));
                                for (int i = 0; i < size; i++) {
                                    SelectedSeat ss = areaSeatData.data.cart.userSeats.get(i);
                                    seatNames.put(ss.seatId, ss.seatName);

                                    SeatBasicBean seatBasic = new SeatBasicBean();
                                    seatBasic.seatId = ss.seatId;
                                    seatBasic.priceId = ss.basisPriceId;
                                    selectedBeans.put(ss.seatId, seatBasic);
                                }
                            }
                        }
                        if (seats != null) {
                            // The sort also adds chips and grows the maxima through
                            // SeatComparator. A list with a single seat never reaches compare, so
                            // the maxima stay 0 in that case.
                            Collections.sort(seats, new SeatComparator());
                            // Catches the cart seats that compare never saw as arg0. Entries
                            // already handled were removed from seatNames, so no chip is added
                            // twice.
                            for (ShowSeatInfo s : seats) {
                                if (seatNames.containsKey(s.id)) {
                                    addSelectedSeatView(s.id, seatNames.get(s.id), s);
                                    s.seatStatus = 4;
                                    seatNames.remove(s.id);
                                }
                            }
                        }
                        // The price legend is drawn before the seat view, and the cart size
                        // becomes SeatView's starting select count.
                        refreshPriceList();
                        refreshSeatView(size);
                    } else {
                        if (showLoading) {
                            loadingView.showError(NetLoadingView.ErrorType.SERVER_ERROR);
                        }
                        showRetryDialog(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void loadAreaSeats(final boolean showLoading, boolean hookerSkip) {
        // hookerSkip travels as "1" or "0" in the request. On any failure the retry dialog
        // finishes the activity when confirmed.
        if (showLoading) {
            loadingView.showLoading(false);
        }
        CartAreaSeatsRequest request = new CartAreaSeatsRequest(itemOnlineId, showId, sectionId);
        request.hookerSkip = hookerSkip ? "1" : "0";
        ApiManager.getAPIService().getCartAreaSeats(itemOnlineId, request.toMap(), request.getSign()).enqueue(new MyBaseCallback<Object>() {
            @Override
            public void onFailure(Throwable t) {
                if (showLoading) {
                    loadingView.showError(NetLoadingView.ErrorType.NET_ERROR);
                }
                showRetryDialog(true);
            }

            @Override
            public void onResponse(Response<Object> response, Retrofit retrofit) {
                if (showLoading) {
                    loadingView.hide();
                }
                CartAreaSeatsResponse resultObj = dealHooker(ShowChooseSeatActivity.this, response.body(), CartAreaSeatsResponse.class);
                // A section whose seatSelectType is 2 is handed to ShowChooseNoChooseSeatActivity
                // along with the item, screening, section id and the full response, and this
                // activity finishes.
                if (resultObj != null && resultObj.data.areaInfo != null
                        && 2 == resultObj.data.areaInfo.seatSelectType) {
                    Intent intent = new Intent(ShowChooseSeatActivity.this, ShowChooseNoChooseSeatActivity.class);
                    intent.putExtra("ACTIVITY_DATA_OBJECT", itemInfo);
                    intent.putExtra("ACTIVITY_DATA_OBJECT_2", screeningInfo);
                    intent.putExtra("ACTIVITY_DATA_STRING", sectionId);
                    intent.putExtra("ACTIVITY_DATA_OBJECT_3", resultObj);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                    finish();
                } else if (resultObj != null) {
                    // The section data is kept here before the cart request, because findPriceOf
                    // and checkTickets read it.
                    seatData = resultObj.data;
                    loadUserSeats(showLoading, resultObj);
                }
            }
        });
    }

    private boolean updateSelectedSeats(CartAddSeatTicketResponse.SeatData data, final ShowSeatInfo seatInfo, boolean seatAdd) {
        // A non-empty userSeats list shows the strip, total and buy button. An empty or null list
        // resets all selection state.
        if (data.userSeats != null && data.userSeats.size() > 0) {
            seat_limit_tv.setVisibility(View.GONE);
            selected_seat_scroll.setVisibility(View.VISIBLE);
            amount_tv.setVisibility(View.VISIBLE);
            btn_buy.setVisibility(View.VISIBLE);
            amount_tv.setText(data.totalAmount / 100.0 + getResources().getString(R.string.show_choose_seat_unit));
            if (seatAdd) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = (int) getResources().getDimension(R.dimen.show_choose_seat_selected_item_margin);
                LayoutInflater flater = LayoutInflater.from(this);
                int len = data.userSeats.size();
                SelectedSeat ss = null;
                for (int i = 0; i < len; i++) {
                    ss = data.userSeats.get(i);
                    // The loop looks for the entry matching the toggled seat. If none matches, ss
                    // ends as the last entry, and that entry's name is used for the chip.
                    if (ss.seatId.equals(data.seat.seatId)) {
                        break;
                    }
                }
                if (ss != null) {
                    TextView seat = (TextView) flater.inflate(R.layout.show_selected_seat_item_view, null);
                    seat.setText(ss.seatName);
                    seat.setTag(ss.seatId);
                    seat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View seat) {
                            String cancelSeatId = (String) seat.getTag();
                            selectSeat(cancelSeatId, seatInfo, true);
                        }
                    });
                    selected_seat_ll.addView(seat, lp);
                    selected_seat_scroll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selected_seat_scroll.smoothScrollTo(selected_seat_ll.getWidth(), 0);
                        }
                    }, 100);

                    // The select count comes from the server's list size rather than from a local
                    // count.
                    mSSView.setmSelectCount(data.userSeats.size());
                }

                SeatBasicBean seatBasic = new SeatBasicBean();
                seatBasic.seatId = seatInfo.id;
                seatBasic.priceId = seatInfo.basisPricesId;
                selectedBeans.put(seatInfo.id, seatBasic);
            } else {
                // The chip to remove is found by comparing its tag with the reply's seat id, and
                // only the first match is removed.
                int childCount = selected_seat_ll.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View v = selected_seat_ll.getChildAt(i);
                    TextView tv = (TextView) v;
                    String seatId = (String) tv.getTag();
                    if (data.seat.seatId.equals(seatId)) {
                        selected_seat_ll.removeViewAt(i);
                        break;
                    }
                }

                mSSView.setmSelectCount(data.userSeats.size());

                // The bean is removed by the tapped seat's id, while the chip was matched by the
                // reply's seat id.
                selectedBeans.remove(seatInfo.id);
            }
        } else {
            // An empty cart also zeroes SeatView's count and hides the buy button without freeing
            // its space.
            selectedBeans.clear();
            mSSView.setmSelectCount(0);
            selected_seat_ll.removeAllViews();
            seat_limit_tv.setVisibility(View.VISIBLE);
            selected_seat_scroll.setVisibility(View.GONE);
            amount_tv.setVisibility(View.GONE);
            btn_buy.setVisibility(View.INVISIBLE);
        }
        // Returns false in every branch.
        return false;
    }

    private void showRetryDialog(final boolean finishWhenClose) {
        // finishWhenClose picks both the message and whether confirming also finishes the
        // activity.
        WepiaoDialog.Builder builder = new WepiaoDialog.Builder(this);
        builder.setMessage(finishWhenClose ? R.string.show_loaded_failed_and_retry : R.string.show_reload_alert_message);
        builder.setPositiveButton(R.string.show_reload_alert_confirm_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finishWhenClose) {
                    finish();
                }
                dialog.dismiss();
            }

        });
        builder.create().show();
    }

    private void confirmCart(boolean hookerSkip) {
        // The request signs only the hookerSkip parameter. A failure just hides the progress view,
        // with no message shown.
        loadingView.showProgress(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("hookerSkip", hookerSkip ? "1" : "0");
        ApiManager.getAPIService().getCartConfirmation(params, WYSignConstructor.getDefaultSigner().getSignByMap(params)).enqueue(new MyBaseCallback<Object>() {
            @Override
            public void onFailure(Throwable t) {
                loadingView.hide();
            }

            @Override
            public void onResponse(Response<Object> response, Retrofit retrofit) {
                try {
                    loadingView.hide();

                    // The body is expected to be a Map. Any other type throws here, and the catch
                    // below prints it, so nothing is shown.
                    Map tmpMap = (Map) response.body();
                    Map extPar = new HashMap();
                    // reqType "1" is passed to dealHooker along with the response's own code and
                    // message.
                    extPar.put("reqType", "1");

                    CarConfirmationResponse resultObj = dealHooker(ShowChooseSeatActivity.this, response.body(), CarConfirmationResponse.class, MethodUtils.getString(tmpMap, "code", ""), MethodUtils.getString(tmpMap, "message", ""), true, extPar);
                    // On success, the confirmation data and item go to ShowOrderPayMentActivity
                    // under request code 3000. On failure, only the body's message is shown.
                    if (resultObj != null && resultObj.data != null) {
                        Intent intent = new Intent(ShowChooseSeatActivity.this, ShowOrderPayMentActivity.class);
                        intent.putExtra("GetConfirmationResult", resultObj.data);
                        intent.putExtra("isChooseSeat", true);
                        intent.putExtra("ShowItemDetailInfo", itemInfo);
                        startActivityForResult(intent, 3000);
                    } else {
                        Object _t = response.body();
                        if (_t instanceof Map) {
                            Map tMap = (Map) _t;
                            showMessage(MethodUtils.getString(tMap, "message", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void showMessage(String message) {
        // An empty or null message shows no dialog.
        if (!TextUtils.isEmpty(message)) {
            WepiaoDialog.Builder builder = new WepiaoDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.show_reload_alert_confirm_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }


    // 选座超时后提示并重新加载座位
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // Only message 999 acts. Any open price-rule dialog is dismissed first, then the
                // timeout dialog is shown.
                if (msg.what == 999) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    WepiaoDialog.Builder builder = new WepiaoDialog.Builder(ShowChooseSeatActivity.this);
                    builder.setMessage(getResources().getString(R.string.show_choose_seat_timeout_tip));
                    builder.setPositiveButton(R.string.show_reload_alert_confirm_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming re-reads the current intent and reloads the section and
                            // cart from the server.
                            initIntentData();
                            loadData();
                            dialog.dismiss();
                        }

                    });
                    builder.create().show();
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    };

    final void resetTimeout() {
        // Removing before sending leaves at most one pending timeout, so each tap or refresh
        // pushes the deadline back to a full timeoutMillis.
        timeoutHandler.removeMessages(999);
        timeoutHandler.sendEmptyMessageDelayed(999, timeoutMillis);
    }

    final void refreshPriceList() {
        // Old legend chips are always removed. If prices is null, nothing else changes, and
        // seat_one_price keeps its previous state.
        prices_list.removeAllViews();
        if (prices != null) {
            int size = prices.size();
            LayoutInflater flater = LayoutInflater.from(this);
            Drawable priceDrawable = getResources().getDrawable(R.drawable.round_bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = (int) getResources().getDimension(R.dimen.show_choose_seat_selected_item_margin);
            // This branch runs for exactly one price and shows it in seat_one_price. A size of
            // zero goes to the else branch, which hides seat_one_price and adds nothing.
            if (size > 0 && size <= 1) {
                ItemPrice price = prices.get(0);
                int color = Color.parseColor(price.color);
                Drawable d = new BitmapDrawable(SeatView.tintBitmap((BitmapDrawable) priceDrawable, color));
                // The tinted dot is drawn at half the drawable's intrinsic size. For example, 40
                // by 40 becomes 20 by 20.
                d.setBounds(0, 0, priceDrawable.getIntrinsicWidth() / 2, priceDrawable.getIntrinsicHeight() / 2);
                seat_one_price.setCompoundDrawables(d, null, null, null);
                seat_one_price.setText(price.showNane);
                seat_one_price.setVisibility(View.VISIBLE);
            } else {
                // Each price.color goes through Color.parseColor, which throws on text it cannot
                // parse.
                seat_one_price.setVisibility(View.GONE);
                for (int i = 0; i < size; i++) {
                    ItemPrice price = prices.get(i);
                    TextView tv = (TextView) flater.inflate(R.layout.show_choose_seat_price_item_view, null);
                    tv.setText(price.showNane);
                    int color = Color.parseColor(price.color);
                    Drawable d = new BitmapDrawable(SeatView.tintBitmap((BitmapDrawable) priceDrawable, color));
                    d.setBounds(0, 0, priceDrawable.getIntrinsicWidth() / 2, priceDrawable.getIntrinsicHeight() / 2);
                    tv.setCompoundDrawables(d, null, null, null);
                    prices_list.addView(tv, lp);
                }
            }
        }
    }

    final void showSeatSoldDialog() {
        WepiaoDialog.Builder builder = new WepiaoDialog.Builder(this);
        // Shown when the server reports status "sold". Confirming re-reads the intent and reloads
        // everything.
        builder.setMessage(getResources().getString(R.string.show_choose_seat_sold_in_taking));
        builder.setPositiveButton(R.string.show_reload_alert_confirm_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initIntentData();
                loadData();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public ItemPrice findPriceOf(SeatBasicBean seatBasic) {
        // Only entries with bpType 2 and a matching basisPriceId count. It returns null for a null
        // bean, an empty priceId, null prices, or no match. It reads seatData directly, so
        // checkTickets tests seatData for null before calling it.
        if (!(seatBasic == null || TextUtils.isEmpty(seatBasic.priceId) || seatData.prices == null)) {

            for (ItemPrice p : seatData.prices) {
                if (p.bpType == 2 && seatBasic.priceId.equals(p.basisPriceId)) {
                    return p;
                }
            }
        }
        return null;
    }

    @Override
    protected void loadData() {
        // The selection strip is reset before loading, so the screen starts with no selected seats
        // until the cart reply rebuilds them.
        seat_limit_tv.setVisibility(View.VISIBLE);
        selected_seat_scroll.setVisibility(View.GONE);
        selected_seat_ll.removeAllViews();
        amount_tv.setVisibility(View.GONE);
        btn_buy.setVisibility(View.INVISIBLE);

        maxPhysicRow = 0;
        maxPhysicCol = 0;

        CartAreaSeatsResponse areaSeatData = null;
        // Data passed in ACTIVITY_DATA_OBJECT_3 skips the section request and goes straight to the
        // cart request.
        if (intent != null) {
            Object tReq = intent.getSerializableExtra("ACTIVITY_DATA_OBJECT_3");
            if (tReq instanceof CartAreaSeatsResponse) {
                CartAreaSeatsResponse tResp = (CartAreaSeatsResponse) tReq;
                areaSeatData = tResp;
                // The extra is removed once used, so later reloads from the timeout or sold
                // dialogs fetch fresh section data.
                intent.removeExtra("ACTIVITY_DATA_OBJECT_3");
            }
        }

        // Without usable passed data, the section seats are fetched with hookerSkip off.
        if (areaSeatData == null || areaSeatData.data == null) {
            loadAreaSeats(true, false);
        } else {
            seatData = areaSeatData.data;
            loadUserSeats(true, areaSeatData);
        }
    }

    public boolean checkTickets() {
        try {
            // With no selected seats or no section data there is nothing to check, so buying may
            // proceed.
            if (MethodUtils.isEmpty(selectedBeans) || seatData == null) {
                return true;
            }
            LogUtil.debug("checkTicket", selectedBeans.toString());

            // Seats are checked one by one. checkPriceLimit shows its own dialog when it fails.
            Iterator i = selectedBeans.keySet().iterator();
            while (i.hasNext()) {
                Object key = i.next();
                SeatBasicBean bean = (SeatBasicBean) selectedBeans.get(key);
                if (!checkPriceLimit(bean)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception during the checks also ends here and returns true.
        return true;
    }


}
