/*
 * Runs the screen for buying tickets in an area without picking seats: it gets the area's price
 * list, lets the user pick a price tier and a count, shows the total and any package savings, then
 * places the order and opens payment. initData copies intent extras into the area, online and show
 * ids, and an embedded web seat map reassigns those ids when a link is tapped. Each price response
 * goes through handleSeatResponse, which either hands off to the seat-picking screen or rebuilds
 * the price chips. selectedPrice and the text of quantityEdit are the shared state, and
 * refreshTicketState recomputes the buttons, limit text, total and discount from them after every
 * change. Hooker results arriving in onActivityResult resend the interrupted request with the skip
 * flag set.
 */
package com.elrevan.ticket.show.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.impl.MyOnClickListener;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.utils.DeviceUtil;
import com.utils.DialogUtils;
import com.utils.MethodUtils;
import com.pribero.sdk.login.LoginManager;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.request.CarConfirmationResponse;
import com.elrevan.ticket.net.request.CartAreaSeatsRequest;
import com.elrevan.ticket.net.request.CartAreaSeatsResponse;
import com.elrevan.ticket.show.model.ItemPrice;
import com.elrevan.ticket.show.model.ShowItemDetailInfo;
import com.elrevan.ticket.show.model.ShowNonSeatInfo;
import com.elrevan.ticket.show.model.ShowSeatDataInfo;
import com.elrevan.ticket.show.model.ShowSectionInfo;
import com.elrevan.ticket.show.util.CommonUtil;
import com.elrevan.ticket.show.view.MyWebView;
import com.elrevan.ticket.show.view.ShowFlowLayout;
import com.elrevan.ticket.utils.StatisticsEventUtils;
import com.elrevan.ticket.view.WepiaoDialog;
import com.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements View.OnClickListener through its onClick override, which is why the minus, plus and
 * confirm views can be given this activity as their listener.
 */
public class ShowChooseNoChooseSeatActivity extends MainBaseActivity {
    /**
     * Data of the last non-null area-seat response, or null once a response without data arrives;
     * the confirm click reads its areaInfo.noSeat.
     */
    private ShowSeatDataInfo seatData;
    private ShowFlowLayout priceFlowLayout;
    /**
     * The full unfiltered price list of the current area; totals and discounts search it for
     * packages, while the chips show only the filtered subset.
     */
    private List<ItemPrice> prices;
    private ImageView minusButton;
    /**
     * Holds the ticket count as text; it is disabled for typing, so only code and the minus and
     * plus buttons change it, and every reader parses it with a fallback value.
     */
    EditText quantityEdit;
    private ImageView plusButton;
    private TextView discountText;
    private View discountLayout;
    private TextView totalPriceText;
    TextView confirmButton;
    private TextView limitText;
    ShowItemDetailInfo.ItemDetalInfoItem itemInfo;
    private ShowSectionInfo sectionInfo;
    String areaId;
    String onlineId;
    String showId;
    boolean firstLoad = true;
    /**
     * The tier whose chip is checked, taken from the rendered list; null means no tier, and
     * refreshTicketState then zeroes the count and total.
     */
    ItemPrice selectedPrice = null;
    String areaName = "";
    /**
     * Used as both key and value of the hooker map sent with a confirmation request, so a later
     * skip result can tell a confirmation retry apart from an area-seat retry.
     */
    String confirmationReqType = "ReqType_Confirmation";
    /**
     * Each call to showPhoneDialog replaces it, so cancel and successful registration dismiss only
     * the newest popup.
     */
    PopupWindow phonePopup = null;

    /**
     * Does nothing when no area id is known, for example after a web link without an areaId
     * parameter; the skip flag is sent as "1" or "0".
     */
    private void requestAreaSeats(final boolean showLoading, boolean hookerSkip) {
        if (MethodUtils.isNullOrEmpty(this.areaId)) {
            return;
        }
        if (showLoading) {
            this.loadingView.showLoading(false);
        }
        CartAreaSeatsRequest request = new CartAreaSeatsRequest(this.onlineId, this.showId, this.areaId);
        request.hookerSkip = hookerSkip ? "1" : "0";
        // The response passes through the inherited dealHooker check before handleSeatResponse;
        // any exception during handling is caught and printed, which leaves the current chips as
        // they were.
        ApiManager.getAPIService().getCartAreaSeats(this.onlineId, request.toMap(), request.getSign()).enqueue(new MyBaseCallback<Object>() {
            @Override
            public void onFailure(Throwable t) {
                ShowChooseNoChooseSeatActivity.this.loadingView.hide();
            }

            @Override
            public void onResponse(Response<Object> response, Retrofit retrofit) {
                try {
                    ShowChooseNoChooseSeatActivity.this.firstLoad = false;
                    ShowChooseNoChooseSeatActivity.this.loadingView.hide();
                    CartAreaSeatsResponse result = dealHooker(ShowChooseNoChooseSeatActivity.this, response.body(), CartAreaSeatsResponse.class);
                    ShowChooseNoChooseSeatActivity.this.handleSeatResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Logged as soon as the request is queued, not when it succeeds.
        StatisticsEventUtils.onEvent(this, "area_area");
    }

    /**
     * Rebuilds the chips from scratch and clears the selection first, so an empty or null list
     * after filtering leaves no tier selected and the next refresh zeroes the count.
     */
    private void renderPriceOptions(List<ItemPrice> seatData) {
        try {
            this.priceFlowLayout.removeAllViews();
            this.selectedPrice = null;
            // Shared by every chip that is in stock; sold-out chips get a DjOnClick instead, in
            // bindPriceView.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Object object = view.getTag(R.id.goods_info);
                        if (object instanceof ItemPrice) {
                            ItemPrice price = (ItemPrice) object;
                            // The quantity resets to 1 on every tap, even on the price already
                            // selected. In that case only the ticket state is refreshed, because
                            // the selection did not change.
                            quantityEdit.setText("1");
                            if (selectedPrice != price) {
                                selectedPrice = price;
                                updateSelectionState();
                                // The statistics event is sent only when the selection changes and
                                // the tier has a display name.
                                if (selectedPrice != null && !TextUtils.isEmpty(selectedPrice.showNane)) {
                                    Map<String, String> eventMap = new HashMap<>();
                                    eventMap.put("showNane", selectedPrice.showNane);
                                    StatisticsEventUtils.onEvent(ShowChooseNoChooseSeatActivity.this, "ticket_item", selectedPrice.showNane, eventMap);
                                }
                            } else {
                                refreshTicketState();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // filterPrices returns null for a null or empty list, and it also hides the discount
            // layout as a side effect.
            seatData = this.filterPrices(seatData);
            if (seatData == null || seatData.size() <= 0) {
                return;
            }
            int index = 0;
            boolean focused = false;
            Iterator<ItemPrice> seatInfoI = seatData.iterator();
            while (seatInfoI.hasNext()) {
                ItemPrice seatInfo = seatInfoI.next();
                CheckedTextView view = (CheckedTextView) View.inflate(this, R.layout.lay_show_choose_price_item, null);
                view.setText(seatInfo.showNane);
                view.setTag(R.id.goods_info, seatInfo);
                view.setEnabled(true);
                view.setChecked(false);
                // A tier counts as sold out when its stock is below 1, so zero and negative stock
                // both disable buying.
                boolean soldOut = seatInfo.stockNum < 1;
                this.bindPriceView(view, seatInfo, soldOut, onClickListener);
                this.priceFlowLayout.addView(view, index++);
                // Only the first in-stock chip is clicked automatically; for tiers [A stock 0, B
                // stock 5, C stock 3], B is selected, which sets the count to 1 and runs
                // updateSelectionState through the listener.
                if (focused || soldOut) continue;
                view.performClick();
                focused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached after a successful order submit or a confirmation skip; only the skip flag is sent,
     * signed by the default signer.
     */
    private void requestConfirmation(boolean hookerSkip) {
        this.loadingView.showProgress(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("hookerSkip", hookerSkip ? "1" : "0");
        Map sign = WYSignConstructor.getDefaultSigner().getSignByMap(params);
        ApiManager.getAPIService().getCartConfirmation(params, sign).enqueue(new MyBaseCallback<Object>() {
            @Override
            public void onFailure(Throwable t) {
                ShowChooseNoChooseSeatActivity.this.loadingView.hide();
            }

            @Override
            public void onResponse(Response<Object> response, Retrofit retrofit) {
                ShowChooseNoChooseSeatActivity.this.loadingView.hide();
                Map<String, Object> hookerMap = new HashMap<String, Object>();
                // The map marks this request so that onActivityResult calls requestConfirmation
                // again, not requestAreaSeats, when the user skips the hooker.
                hookerMap.put(ShowChooseNoChooseSeatActivity.this.confirmationReqType, ShowChooseNoChooseSeatActivity.this.confirmationReqType);
                CarConfirmationResponse result = dealHooker(ShowChooseNoChooseSeatActivity.this, response.body(), CarConfirmationResponse.class, hookerMap);
                // The payment screen opens only when confirmation data came back; this activity
                // stays open under it.
                if (result != null && result.data != null) {
                    Intent intent = new Intent(ShowChooseNoChooseSeatActivity.this, ShowOrderPayMentActivity.class);
                    intent.putExtra("GetConfirmationResult", result.data);
                    if (selectedPrice != null) {
                        // Copies the selected tier's fields into the payment screen's price type
                        // instead of passing the ItemPrice itself.
                        ShowNonSeatInfo.Prices splitData = new ShowNonSeatInfo.Prices();
                        splitData.bpType = selectedPrice.bpType;
                        splitData.basisPriceId = selectedPrice.basisPriceId;
                        splitData.priceId = selectedPrice.priceId;
                        splitData.ticketNum = selectedPrice.ticketNum;
                        splitData.showNane = selectedPrice.showNane;
                        splitData.stockNum = selectedPrice.stockNum;
                        intent.putExtra("price", splitData);
                    }
                    intent.putExtra("ShowItemDetailInfo", itemInfo);
                    intent.putExtra("isChooseArea", true);
                    intent.putExtra("ACTIVITY_DATA_STRING", areaName);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Wires the views, loads the web seat map, sets the count to its empty state and then fills
     * prices either from the intent or from the network.
     */
    @Override
    protected void initViews() {
        String s;
        this.setTitleText(this.getString(R.string.available_ground_tickets));
        this.setBackIcon(R.drawable.btn_bg_white_back);
        this.discountText = (TextView) this.findViewById(R.id.text_discount);
        this.limitText = (TextView) this.findViewById(R.id.show_choose_price_ticket_count_limit_text);
        this.totalPriceText = (TextView) this.findViewById(R.id.text_show_choose_no_choose_seat_origin_price);
        this.confirmButton = (TextView) this.findViewById(R.id.text_show_choose_no_choose_seat_confirm);
        this.confirmButton.setOnClickListener((View.OnClickListener) this);
        this.quantityEdit = (EditText) this.findViewById(R.id.edit_show_choose_no_choose_seat_count_input);
        this.discountLayout = this.findViewById(R.id.show_choose_no_choose_seat_discount_layout);
        this.minusButton = (ImageView) this.findViewById(R.id.show_choose_no_choose_seat_count_sub);
        this.plusButton = (ImageView) this.findViewById(R.id.show_choose_no_choose_seat_count_add);
        WebView webView = (WebView) this.findViewById(R.id.show_choose_no_choose_seat_webview);
        this.priceFlowLayout = (ShowFlowLayout) this.findViewById(R.id.show_choose_no_choose_seat_choose_price_layout);
        this.initWebView(webView);
        // SSL errors cancel the page load; every link the page tries to open is taken over as an
        // area switch and never loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                try {
                    handler.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.debug("url", url);
                Uri uri = Uri.parse(url);
                // All three ids are replaced from the link's query, so a parameter missing from
                // the link becomes null; a null areaId makes requestAreaSeats return without a
                // request.
                ShowChooseNoChooseSeatActivity.this.areaId = uri.getQueryParameter("areaId");
                ShowChooseNoChooseSeatActivity.this.onlineId = uri.getQueryParameter("onlineId");
                ShowChooseNoChooseSeatActivity.this.showId = uri.getQueryParameter("showId");
                // An area switch loads quietly, without the loading indicator, and with the skip
                // flag set.
                ShowChooseNoChooseSeatActivity.this.requestAreaSeats(false, true);
                return true;
            }
        });
        // Both branches start from the same section URL; an area id from the intent is appended as
        // a query parameter.
        if (TextUtils.isEmpty(this.areaId)) {
            s = this.sectionInfo.getH5SeatAllUrl();
        } else {
            s = this.sectionInfo.getH5SeatAllUrl();
            s = MethodUtils.appendParam(s, "areaId=" + this.areaId);
        }
        // A seat-selection flag of 0 in the URL is turned into 1 before the page loads.
        if (s.indexOf("is_select_seat=0") != -1) {
            s = s.replace("is_select_seat=0", "is_select_seat=1");
        }
        LogUtil.debug("NoSeat", "NoSeat：url:" + s);
        webView.loadUrl(s);
        ((TitleBar) this.findViewById(R.id.title_choose_no_choose_seat)).setButtonListener(0x2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsEventUtils.onEvent(ShowChooseNoChooseSeatActivity.this, "area_stage_back");
                ShowChooseNoChooseSeatActivity.this.finish();
            }
        });
        this.findViewById(R.id.text_show_choose_no_choose_seat_change_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsEventUtils.onEvent(ShowChooseNoChooseSeatActivity.this, "area_changearea");
                ShowChooseNoChooseSeatActivity.this.finish();
            }
        });
        // The count is set to 1 before any tier exists, so the refresh below takes the
        // no-selection branch and sets the count to "0" and the total to "0", with both buttons
        // disabled.
        this.setupQuantityControls();
        this.quantityEdit.setText("1");
        this.refreshTicketState();
        // A response passed in by the previous screen is used directly when it has data, which
        // avoids a second request; otherwise the seats are requested with the loading indicator
        // and without the skip flag.
        Serializable responseData = this.getIntent().getSerializableExtra("ACTIVITY_DATA_OBJECT_3");
        CartAreaSeatsResponse response = responseData instanceof CartAreaSeatsResponse ? (CartAreaSeatsResponse) responseData : null;
        if (response != null && response.data != null) {
            this.handleSeatResponse(response);
        } else {
            this.requestAreaSeats(true, false);
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        try {
            this.setContentView(R.layout.activity_show_choose_no_choose_seat);
            this.initPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The central refresh: the minus button is enabled only above 1, and the plus button only
     * while one more unit still fits under both the per-order limit and the stock. With ticketNum
     * 1, stockNum 10 and orderBuyNum 6, a count of 3 gives 4 ≤ min(6, 10), so plus is enabled; at
     * a count of 6, 7 > 6 disables it.
     */
    private void refreshTicketState() {
        int quantity = MethodUtils.parseInt(this.quantityEdit.getText().toString(), 1);
        if (quantity <= 1) {
            this.minusButton.setEnabled(false);
        } else {
            this.minusButton.setEnabled(true);
        }
        if (this.selectedPrice != null) {
            this.updateTotalPrice();
            // A missing or zero package size is written back to the shared tier object as 1, so
            // later calculations never multiply by zero.
            if (this.selectedPrice.ticketNum <= 0) {
                this.selectedPrice.ticketNum = 1;
            }
            int unitCount = this.selectedPrice.ticketNum;
            int newTotal = (quantity + 1) * unitCount;
            int maxStock = this.selectedPrice.stockNum * unitCount;
            // An orderBuyNum of 0 means no per-order limit, so only the stock bounds the count.
            int limitBuy = this.selectedPrice.orderBuyNum == 0 ? Integer.MAX_VALUE : this.selectedPrice.orderBuyNum;
            int maxBuy = Math.min(limitBuy, maxStock);
            if (newTotal <= maxBuy) {
                this.plusButton.setEnabled(true);
            } else {
                this.plusButton.setEnabled(false);
            }
            // For a package tier the limit is shown in packages: orderBuyNum 6 with ticketNum 2
            // shows 3.
            if (this.selectedPrice.bpType == 2) {
                int qty = this.selectedPrice.ticketNum;
                if (qty <= 0) {
                    qty = 1;
                }
                if (this.selectedPrice.orderBuyNum == 0) {
                    this.limitText.setText(R.string.goods_buy_no_limit);
                } else {
                    String limitText = this.getString(R.string.goods_buy_no_limit);
                    String countText = this.getString(R.string.just_can_buy_n_same_orders, "" + this.selectedPrice.orderBuyNum / qty);
                    SpannableString text = new SpannableString(limitText + " " + countText);
                    // Colors only the part after the first string; flag 33 is
                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                    text.setSpan(new ForegroundColorSpan(-6710887), limitText.length(), text.length(), 33);
                    this.limitText.setText(text);
                }
            } else if (this.selectedPrice.orderBuyNum == 0) {
                this.limitText.setText(R.string.goods_buy_no_limit);
            } else {
                String limitText = this.getString(R.string.goods_buy_no_limit);
                String countText = this.getString(R.string.just_can_buy_n, "" + this.selectedPrice.orderBuyNum);
                SpannableString text = new SpannableString(limitText + " " + countText);
                text.setSpan(new ForegroundColorSpan(-6710887), limitText.length(), text.length(), 33);
                this.limitText.setText(text);
            }
        } else {
            // With no tier the count is forced to "0", which is why submitOrder reports a missing
            // count in this state.
            this.totalPriceText.setText("0");
            this.quantityEdit.setText("0");
            this.limitText.setText(R.string.goods_buy_no_limit);
            this.plusButton.setEnabled(false);
            this.minusButton.setEnabled(false);
        }
        // Runs in both branches; with no selection it hides the discount row.
        this.updateDiscountText();
    }

    /**
     * Checks the chip whose tier has the same priceId as the selection, so chips match by id and
     * not by object identity; then it refreshes the buttons and totals.
     */
    final void updateSelectionState() {
        try {
            for (int i = 0; i < this.priceFlowLayout.getChildCount(); ++i) {
                CheckedTextView child = (CheckedTextView) this.priceFlowLayout.getChildAt(i);
                ItemPrice priceInfo = (ItemPrice) child.getTag(R.id.goods_info);
                if (this.selectedPrice != null && TextUtils.equals(this.selectedPrice.priceId, priceInfo.priceId)) {
                    child.setChecked(true);
                } else {
                    child.setChecked(false);
                }
            }
            this.refreshTicketState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first non-zero limitType in list order, or 0 for a null or empty list or when
     * every entry is 0; filtering, totals and discounts all decide their mode from it.
     */
    public int getLimitType(List<ItemPrice> prices) {
        if (prices != null && prices.size() > 0) {
            for (ItemPrice item : prices) {
                if (item.limitType == 0) continue;
                return item.limitType;
            }
        }
        return 0;
    }

    /**
     * Finds the first entry whose basisPriceId equals seatPrice's priceId, that is, a package
     * built on that tier; returns null when none exists or an argument is null or empty.
     */
    public ItemPrice findDependentPrice(ItemPrice seatPrice, List<ItemPrice> prices) {
        if (prices == null || seatPrice == null || prices.size() <= 0) {
            return null;
        }
        for (ItemPrice price : prices) {
            if (!seatPrice.priceId.equals(price.basisPriceId)) continue;
            return price;
        }
        return null;
    }

    /**
     * A sold-out chip stays enabled so that its tap can reach DjOnClick and offer stock-alert
     * registration; it gets a second line with a notice in a fixed color and a disabled-looking
     * stroke. A null view is ignored.
     */
    public void bindPriceView(CheckedTextView view, ItemPrice seatInfo, boolean soldOut, View.OnClickListener onClickListener) {
        if (view != null) {
            view.setText(seatInfo.showNane);
            if (soldOut) {
                String string = seatInfo.showNane + "<br />";
                String string2 = this.getString(R.string.no_tickets_available);
                view.setText(Html.fromHtml(string + "<font color='#d43145'>" + string2 + "</font>"));
                view.setEnabled(true);
                view.setTextColor(this.getResources().getColor(R.color.dia_enabled));
                view.setBackgroundResource(R.drawable.btn_disable_stroke);
                view.setOnClickListener(new DjOnClick(seatInfo));
                return;
            }
            try {
                // Uses a color state list so that the text color follows the chip's checked state;
                // if the resource lookup fails, the default text color is kept.
                ColorStateList csl = this.getResources().getColorStateList(R.color.show_choose_price_text);
                if (csl != null) {
                    view.setTextColor(csl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.setBackgroundResource(R.drawable.btn_bg_choose_price);
            view.setEnabled(true);
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Click handler of sold-out chips; a tap opens the phone registration popup for that tier.
     */
    class DjOnClick extends MyOnClickListener {
        private ItemPrice price = null;

        public DjOnClick(ItemPrice price) {
            this.price = price;
        }

        @Override
        public void onViewClick(View v) {
            if (this.price != null) {
                ShowChooseNoChooseSeatActivity.this.showPhoneDialog(this.price);
            }
        }
    }

    /**
     * Any exception from the shared web view setup is caught and printed, so the page still loads
     * with the default settings.
     */
    public void initWebView(WebView webView) {
        try {
            MyWebView.setupWebView(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Typing into the count is disabled; the cursor is set to the end of the current text first.
     */
    public void setupQuantityControls() {
        this.quantityEdit.setSelection(this.quantityEdit.getText().length());
        this.quantityEdit.setEnabled(false);
        this.minusButton.setOnClickListener((View.OnClickListener) this);
        this.plusButton.setOnClickListener((View.OnClickListener) this);
    }

    /**
     * Leaves the total text unchanged when there is no selection or no prices. In limit mode 2 the
     * total is count × unit price; otherwise package offers built on the selected tier are applied
     * greedily, cheapest per ticket first.
     */
    public void updateTotalPrice() {
        if (this.selectedPrice != null && !MethodUtils.isEmpty(this.prices)) {
            List<ItemPrice> reservePrices;
            long totalPrice;
            int buyCount = MethodUtils.parseInt(this.quantityEdit.getText().toString(), 1);
            int limitType = this.getLimitType(this.prices);
            if (limitType == 2) {
                totalPrice = (long) buyCount * (long) this.selectedPrice.ticketPrice;
            } else {
                reservePrices = this.getAssociatedPrices(buyCount);
                if (MethodUtils.isEmpty(reservePrices)) {
                    totalPrice = (long) buyCount * (long) this.selectedPrice.ticketPrice;
                } else {
                    // Sorts the packages by price per ticket, ascending, so the greedy loop below
                    // always uses the cheapest package first.
                    Collections.sort(reservePrices, new Comparator<ItemPrice>() {
                        @Override
                        public int compare(ItemPrice lhs, ItemPrice rhs) {
                            return this.compareUnitPrice(lhs, rhs);
                        }

                        public int compareUnitPrice(ItemPrice lhs, ItemPrice rhs) {
                            float subTmp = lhs.ticketPrice / lhs.ticketNum - rhs.ticketPrice / rhs.ticketNum;
                            if (subTmp > 0.0f) {
                                return 1;
                            }
                            if (subTmp < 0.0f) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    float totalPriceFloat = 0.0f;
                    // Fill the count with the cheapest packages first
                    for (ItemPrice price : reservePrices) {
                        if (buyCount <= 0) break;
                        int packCount = buyCount / price.ticketNum;
                        totalPriceFloat += (float) (packCount * price.ticketPrice);
                        buyCount -= price.ticketNum * packCount;
                    }
                    // Tickets that no package covers are charged at the selected tier's unit
                    // price.
                    if (buyCount > 0) {
                        totalPriceFloat += (float) (buyCount * this.selectedPrice.ticketPrice);
                    }
                    // The float sum is truncated toward zero before formatting.
                    totalPrice = (long) totalPriceFloat;
                }
            }
            String totalPriceStr = CommonUtil.formatPrice(totalPrice);
            this.totalPriceText.setText(totalPriceStr);
        }
    }

    /**
     * Packages built on the selected tier that fit in the count; with a count of 2, a 3-pack is
     * left out. selectedPrice must be non-null, which updateTotalPrice ensures.
     */
    public List<ItemPrice> getAssociatedPrices(int quantity) {
        List<ItemPrice> prices = new ArrayList<ItemPrice>();
        for (ItemPrice item : this.prices) {
            if (item.bpType != 2 || !this.selectedPrice.priceId.equals(item.basisPriceId) || quantity < item.ticketNum) continue;
            prices.add(item);
        }
        return prices;
    }

    /**
     * Every package built on the selected tier, whatever the count, or null when nothing is
     * selected.
     */
    public List<ItemPrice> getBasisPrices() {
        List<ItemPrice> prices;
        if (this.selectedPrice == null) {
            prices = null;
        } else {
            prices = new ArrayList<ItemPrice>();
            for (ItemPrice item : this.prices) {
                if (item.bpType == 2 && this.selectedPrice.priceId.equals(item.basisPriceId)) {
                    prices.add(item);
                }
            }
        }
        return prices;
    }

    /**
     * Lists, smallest package first, the saving of each package over buying its tickets at the
     * unit price, and shows the row only in limit mode 0 or 1 and only when some saving is
     * positive.
     */
    public void updateDiscountText() {
        try {
            if (this.selectedPrice == null) {
                this.discountLayout.setVisibility(8);
            } else {
                StringBuffer sb = new StringBuffer();
                List<ItemPrice> prices = this.getBasisPrices();
                if (prices != null) {
                    Collections.sort(prices, new Comparator<ItemPrice>() {
                        @Override
                        public int compare(ItemPrice lhs, ItemPrice rhs) {
                            return this.compareTicketNum(lhs, rhs);
                        }

                        public int compareTicketNum(ItemPrice lhs, ItemPrice rhs) {
                            int result = 0;
                            try {
                                result = lhs.ticketNum - rhs.ticketNum;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return result;
                        }
                    });
                    for (ItemPrice price : prices) {
                        // Example: unit price 100 and a 2-pack at 180 give a saving of 20; it is
                        // divided by 100 for display, and packages that save nothing are skipped.
                        float curVal = this.selectedPrice.ticketPrice * price.ticketNum - price.ticketPrice;
                        if (curVal > 0.0f) {
                            sb.append(price.ticketNum + "张").append("-");
                            String valueDesc = MethodUtils.formatFloat(curVal / 100.0f, "");
                            sb.append(this.getString(R.string.saved_price) + valueDesc);
                            sb.append("  ");
                        }
                    }
                }
                int limitType = this.getLimitType(this.prices);
                if ((limitType == 1 || limitType == 0) && !TextUtils.isEmpty(sb.toString())) {
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    this.discountLayout.setVisibility(0);
                    this.discountText.setText(sb.toString());
                } else {
                    this.discountLayout.setVisibility(8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A seatSelectType of 1 means the area needs seat picking, so the same response and ids are
     * forwarded to the seat screen and this screen closes; otherwise the area name and prices are
     * stored and the chips are rebuilt.
     */
    public void handleSeatResponse(CartAreaSeatsResponse result) {
        Intent in;
        if (result != null && result.data != null) {
            this.seatData = result.data;
            if (this.seatData.areaInfo != null && 1 == this.seatData.areaInfo.seatSelectType) {
                in = new Intent(this, ShowChooseSeatActivity.class);
                in.putExtra("ACTIVITY_DATA_OBJECT_3", result);
                in.putExtra("show_choose_seat_section_url", "");
                in.putExtra("show_choose_seat_section_info", this.itemInfo);
                in.putExtra("show_choose_seat_section_id", this.areaId);
                in.putExtra("show_detail_item_online_id", this.onlineId);
                in.putExtra("show_detail_item_show_id", this.showId);
                in.putExtra("show_choose_seat_screening_info", (Serializable) this.sectionInfo);
                this.startActivity(in);
                this.finish();
            } else {
                if (this.seatData.areaInfo != null) {
                    this.areaName = this.seatData.areaInfo.name;
                }
                this.prices = this.seatData.prices;
                this.renderPriceOptions(this.seatData.prices);
                this.refreshTicketState();
            }
        } else {
            this.seatData = null;
        }
    }

    /**
     * Opens a popup the size of the screen to register a phone number for a sold-out tier,
     * pre-filled with the logged-in user's mobile number when one exists.
     */
    public void showPhoneDialog(final ItemPrice price) {
        try {
            View popContent = View.inflate(this, R.layout.lay_show_data, null);
            int window_width = DeviceUtil.getScreenWidth(this) * 5 / 5;
            int window_height = DeviceUtil.getScreenHeight(this) * 5 / 5;
            this.phonePopup = DialogUtils.createPopupWindow(this, popContent, window_width, window_height);
            this.phonePopup.showAtLocation((View) this.findViewById(R.id.show_choose_no_seat_ground), Gravity.CENTER, 0, 0);
            // 16 is WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, so the popup resizes
            // above the keyboard.
            this.phonePopup.setSoftInputMode(16);
            final EditText phoneEdit = (EditText) popContent.findViewById(R.id.dj_data_phone_edit);
            if (this.getLoginUser() != null && !TextUtils.isEmpty(this.getLoginUser().getMobileNo())) {
                phoneEdit.setText(this.getLoginUser().getMobileNo());
                phoneEdit.setSelection(this.getLoginUser().getMobileNo().length());
            }
            TextView headTitle = (TextView) popContent.findViewById(R.id.dj_head_title);
            TextView contentTitle = (TextView) popContent.findViewById(R.id.dj_content_title);
            headTitle.setText(R.string.show_outstock_register_title);
            final View.OnClickListener ClientListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dj_data_confirm_btn:
                            String phone = phoneEdit.getText().toString().trim();
                            // An invalid number shows a toast and keeps the popup open; a valid
                            // one submits, and the popup closes only on success.
                            if (MethodUtils.isMobileNumber(phone)) {
                                ShowChooseNoChooseSeatActivity.this.submitPhoneOrder(phone, price.priceId);
                                break;
                            }
                            ShowChooseNoChooseSeatActivity.this.showToast(R.string.msg_phone_error);
                            break;
                        case R.id.dj_data_cancel_btn:
                            ShowChooseNoChooseSeatActivity.this.phonePopup.dismiss();
                            break;
                    }
                }
            };
            contentTitle.setText(R.string.show_outstock_register_hint);
            popContent.findViewById(R.id.dj_input_phone_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneEdit.setText("");
                }
            });
            TextView cancelButton = (TextView) popContent.findViewById(R.id.dj_data_cancel_btn);
            TextView confirmButton = (TextView) popContent.findViewById(R.id.dj_data_confirm_btn);
            cancelButton.setOnClickListener(ClientListener);
            confirmButton.setOnClickListener(ClientListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True for null, for a non-package tier (bpType not 2), or for a package with no basis price
     * id.
     */
    public boolean isStandalonePrice(ItemPrice seatPrice) {
        return seatPrice == null || seatPrice.bpType != 2 || TextUtils.isEmpty(seatPrice.basisPriceId);
    }

    /**
     * Chooses which tiers become chips. In limit mode 2 a standalone tier is hidden when some
     * package is built on it; otherwise standalone tiers are kept. A package is dropped when its
     * own limitType is 1 or 0 and kept for any other value.
     */
    public List<ItemPrice> filterPrices(List<ItemPrice> prices) {
        if (prices != null && prices.size() > 0) {
            List<ItemPrice> usedPrices = new ArrayList<ItemPrice>();
            int limitType = this.getLimitType(prices);
            Iterator<ItemPrice> iterator = prices.iterator();
            while (iterator.hasNext()) {
                ItemPrice item = iterator.next();
                if (this.isStandalonePrice(item)) {
                    if (limitType != 2) {
                        usedPrices.add(item);
                        continue;
                    }
                    // Example in mode 2: tier A with package P built on it shows only P; in mode 0
                    // the same list shows only A, because P's limitType 0 drops it.
                    ItemPrice depPrice = this.findDependentPrice(item, prices);
                    if (depPrice != null) continue;
                    usedPrices.add(item);
                    continue;
                }
                // Every item that gets here has bpType 2, since isStandalonePrice was false, so
                // this drops packages whose own limitType is 1 or 0.
                if (item.limitType == 1 || item.bpType == 2 && item.limitType == 0) continue;
                if (item.limitType == 2) {
                    usedPrices.add(item);
                    continue;
                }
                usedPrices.add(item);
            }
            // Runs on every non-empty list; refreshTicketState shows the discount row again when
            // it applies.
            this.discountLayout.setVisibility(8);
            return usedPrices;
        }
        return null;
    }

    /**
     * Sends nothing unless the phone, the priceId and the online id are all non-empty.
     */
    public void submitPhoneOrder(final String phone, final String priceId) {
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(priceId) && !TextUtils.isEmpty(this.onlineId)) {
            ApiManager.getInstance().executeRequest(new BaseDataTask(1201) {
                @Override
                public void onResultResonse(Map jsonRes) {
                    if (jsonRes != null) {
                        Map returnInfo = (Map) jsonRes.get("returnInfo");
                        // A true result from the inherited dealFail check is treated as success
                        // here: it dismisses the popup and shows the success toast.
                        if (this.dealFail(returnInfo, ShowChooseNoChooseSeatActivity.this.getApplicationContext(), true)) {
                            if (ShowChooseNoChooseSeatActivity.this.phonePopup != null) {
                                ShowChooseNoChooseSeatActivity.this.phonePopup.dismiss();
                            }
                            ShowChooseNoChooseSeatActivity.this.showToast(R.string.show_outstock_register_success);
                        } else {
                            ShowChooseNoChooseSeatActivity.this.showToast(R.string.show_outstock_register_failed);
                        }
                    } else {
                        ShowChooseNoChooseSeatActivity.this.showToast(R.string.show_outstock_register_failed);
                    }
                }

                @Override
                public void putParams() {
                    super.putParams();
                    Map<String, String> dataMap = new HashMap<String, String>();
                    dataMap.put("mobile", phone);
                    dataMap.put("priceId", priceId);
                    dataMap.put("showId", ShowChooseNoChooseSeatActivity.this.showId);
                    dataMap.put("itemId", ShowChooseNoChooseSeatActivity.this.itemInfo.itemId);
                    // The booking type is sent as the item's status number.
                    dataMap.put("bookType", "" + ShowChooseNoChooseSeatActivity.this.itemInfo.itemStatus);
                    dataMap.put("bookSrc", "8");
                    this.putParam("paramKey1", dataMap);
                }
            });
        }
    }

    /**
     * Checks in order: a tier is selected, the count is positive (a parse failure counts as 0),
     * the count does not exceed stockNum, and the user is logged in; only then is the order
     * request sent.
     */
    public void submitOrder(final boolean acceptUncont) {
        if (this.selectedPrice != null && !TextUtils.isEmpty(this.selectedPrice.priceId)) {
            final int quantity = MethodUtils.parseInt(this.quantityEdit.getText().toString(), 0);
            if (quantity <= 0) {
                this.showErrorDialog("请输入购票张数");
            } else if (quantity > this.selectedPrice.stockNum) {
                this.showErrorDialog("库存不足，请重新选择!");
            } else if (!LoginManager.getInstance().isLogin()) { // if is not login
                this.loginByPhone(this);
            } else {
                // The confirm button stays disabled until the request returns, which prevents a
                // second submit in the meantime; the result handler enables it again.
                this.confirmButton.setEnabled(false);
                this.loadingView.showProgress(true);
                ApiManager.getInstance().executeRequest(new BaseDataTask(1302) {
                    @Override
                    public void onResultResonse(Map jsonRes) {
                        ShowChooseNoChooseSeatActivity.this.loadingView.hide();
                        ShowChooseNoChooseSeatActivity.this.confirmButton.setEnabled(true);
                        if (this.dealFail(jsonRes, ShowChooseNoChooseSeatActivity.this, false)) {
                            // The order succeeds only when data.result is the string "true"; only
                            // then is the confirmation requested, without the skip flag.
                            if ("true".equals(MethodUtils.getString((Map) jsonRes.get("data"), "result", ""))) {
                                ShowChooseNoChooseSeatActivity.this.requestConfirmation(false);
                            } else {
                                ShowChooseNoChooseSeatActivity.this.showToast(MethodUtils.getString(jsonRes, "message", ""));
                            }
                        } else {
                            Object data = jsonRes.get("data");
                            // Code "100" in data asks whether to accept seats that are not
                            // together; accepting calls submitOrder(false), which sends no
                            // compulsory flag.
                            if ((data instanceof Map) && "100".equals(MethodUtils.getString((Map) data, "c", ""))) {
                                BaseActivity.createDialog(ShowChooseNoChooseSeatActivity.this, "", "本区域已无足够连座座位，是否接受非连座？", "接受", "重新选择", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            dialog.dismiss();
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ShowChooseNoChooseSeatActivity.this.submitOrder(false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).show();
                            } else {
                                ShowChooseNoChooseSeatActivity.this.showToast(MethodUtils.getString(jsonRes, "message", ""));
                            }
                        }
                    }

                    @Override
                    public void putParams() {
                        super.putParams();
                        Map<String, String> dataMap = new HashMap<String, String>();
                        dataMap.put("onlineId", ShowChooseNoChooseSeatActivity.this.onlineId);
                        dataMap.put("showId", ShowChooseNoChooseSeatActivity.this.showId);
                        dataMap.put("areaId", ShowChooseNoChooseSeatActivity.this.areaId);
                        dataMap.put("priceId", ShowChooseNoChooseSeatActivity.this.selectedPrice.priceId);
                        dataMap.put("num", "" + quantity);
                        // compulsory=true is added only when acceptUncont is set, which the
                        // confirm click does unless the area's noSeat is 1.
                        if (acceptUncont) {
                            dataMap.put("compulsory", "true");
                        }
                        this.putParam("paramKey1", dataMap);
                    }
                });
            }
        } else {
            this.showErrorDialog("请选择张数!");
        }
    }

    /**
     * Shows the message with a single confirm button that only closes the dialog.
     */
    private void showErrorDialog(String msg) {
        try {
            WepiaoDialog.Builder dlgBuilder = new WepiaoDialog.Builder(this);
            dlgBuilder.setMessage(msg);
            dlgBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dlgBuilder.create().show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the item, the section and the area id from the intent; the online and show ids come
     * from those objects, so if one is missing, the exception is caught and the later fields stay
     * unset.
     */
    @Override
    protected void initData() {
        try {
            this.itemInfo = (ShowItemDetailInfo.ItemDetalInfoItem) this.getIntent().getSerializableExtra("ACTIVITY_DATA_OBJECT");
            this.sectionInfo = (ShowSectionInfo) this.getIntent().getSerializableExtra("ACTIVITY_DATA_OBJECT_2");
            this.areaId = this.getIntent().getStringExtra("ACTIVITY_DATA_STRING");
            this.onlineId = this.itemInfo.onlineId;
            this.showId = this.sectionInfo.show_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Leaves with the slide-out-to-bottom animation and no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0x0, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper returns true when it handled the result; only unhandled results reach super.
        if (!HookerWebActivity.handleActivityResult(this, requestCode, resultCode, data, new HookerWebActivity.HookerCallBack() {
            @Override
            public void onHookerResult(String name, String[] orders, Object result) {
                // Skip resends whichever request produced the hooker, with the skip flag; only the
                // confirmation request's map holds confirmationReqType as its own value.
                if ("skip".equals(name)) {
                    Map<String, String> map = (result instanceof Map) ? (Map) result : null;
                    if (ShowChooseNoChooseSeatActivity.this.confirmationReqType.equals(MethodUtils.getString(map, ShowChooseNoChooseSeatActivity.this.confirmationReqType, ""))) {
                        ShowChooseNoChooseSeatActivity.this.requestConfirmation(true);
                    } else {
                        ShowChooseNoChooseSeatActivity.this.requestAreaSeats(true, true);
                    }
                } else if ("order".equals(name)) {
                    // An order result for this item's online id opens the payment screen without
                    // extras and closes this one; other ids are ignored.
                    if (orders != null && orders.length > 0 && ShowChooseNoChooseSeatActivity.this.itemInfo.onlineId.equals(orders[0])) {
                        Intent in = new Intent(ShowChooseNoChooseSeatActivity.this, ShowOrderPayMentActivity.class);
                        ShowChooseNoChooseSeatActivity.this.startActivity(in);
                        ShowChooseNoChooseSeatActivity.this.finish();
                    }
                } else if ("selectSection".equals(name)) {
                } else if ("selectSeatScreen".equals(name) && orders != null && orders.length > 0 && ShowChooseNoChooseSeatActivity.this.itemInfo.onlineId.equals(orders[0])) {
                    String[] orders2 = (String[]) HookerWebActivity.parseHookerParams(name, orders);
                    Intent in = new Intent(ShowChooseNoChooseSeatActivity.this, ShowChooseSectionActivity.class);
                    in.putExtra("ACTIVITY_DATA_ONLINE", orders[0]);
                    in.putExtra("ACTIVITY_DATA_STRINGS", orders2);
                    ShowChooseNoChooseSeatActivity.this.startActivity(in);
                    ShowChooseNoChooseSeatActivity.this.finish();
                }
            }
        })) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles the minus, plus and confirm views, which setupQuantityControls and initViews pointed
     * at this activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_choose_no_choose_seat_count_sub: {
                int quantity = MethodUtils.parseInt(this.quantityEdit.getText().toString(), 1);
                // The count never goes below 1; an unreadable count is treated as 1.
                if (quantity > 1) {
                    --quantity;
                }
                this.quantityEdit.setText("" + quantity);
                this.refreshTicketState();
                break;
            }
            case R.id.show_choose_no_choose_seat_count_add: {
                if (this.selectedPrice == null || TextUtils.isEmpty(this.selectedPrice.priceId)) break;
                if (this.selectedPrice.ticketNum <= 0) {
                    this.selectedPrice.ticketNum = 1;
                }
                int quantity = MethodUtils.parseInt(this.quantityEdit.getText().toString(), 1);
                // With a per-order limit, the cap is min(orderBuyNum, stock × package size).
                // Example: limit 4, stock 10, ticketNum 2 and count 2 give 6 > 4, so the count
                // stays and a toast shows the maximum of 4.
                if (this.selectedPrice.orderBuyNum > 0) {
                    int newTotal = (quantity + 1) * this.selectedPrice.ticketNum;
                    int maxCount = this.selectedPrice.stockNum * this.selectedPrice.ticketNum;
                    int maxBuy = Math.min(this.selectedPrice.orderBuyNum, maxCount);
                    if (newTotal <= maxBuy) {
                        this.quantityEdit.setText("" + (++quantity));
                        this.refreshTicketState();
                        break;
                    }
                    maxCount = this.selectedPrice.stockNum * this.selectedPrice.ticketNum;
                    maxBuy = Math.min(this.selectedPrice.orderBuyNum, maxCount);
                    BaseActivity.showToast(this, "最多可购买" + maxBuy + "张");
                    break;
                }
                // Without a limit, the count stops at the stock: count + 1 must not exceed
                // stockNum, and a click at the cap does nothing, with no toast.
                if ((quantity + 1) * this.selectedPrice.ticketNum > this.selectedPrice.stockNum * this.selectedPrice.ticketNum) break;
                this.quantityEdit.setText("" + (++quantity));
                this.refreshTicketState();
                break;
            }
            case R.id.text_show_choose_no_choose_seat_confirm: {
                // The statistics events are logged whatever the result of the checks in
                // submitOrder.
                this.submitOrder(this.seatData == null || this.seatData.areaInfo == null || 1 != this.seatData.areaInfo.noSeat);
                StatisticsEventUtils.onEvent(ShowChooseNoChooseSeatActivity.this, "area_chooseok");
                Map<String, String> map = new HashMap<String, String>();
                map.put("number", this.quantityEdit.getText().toString());
                StatisticsEventUtils.onEvent(ShowChooseNoChooseSeatActivity.this, "area_number", this.quantityEdit.getText().toString(), map);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initIntentData() {
    }
}
