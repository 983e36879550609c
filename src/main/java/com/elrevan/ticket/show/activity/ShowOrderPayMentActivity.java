/*
 * Confirms and pays for a show ticket order. A confirmation arrives from the launching intent or
 * from a network call. The buyer then picks a delivery method, fills in phone, address and
 * real-name attendees, and may choose one coupon and one card. initData derives prices and flags
 * from the confirmation, initViews builds the delivery and real-name sections from them, and
 * loadData fetches the card list and starts the payment countdown. Delivery, coupon and card
 * changes all funnel into refreshTotalPrice, which recomputes the payable figure. After
 * createOrder returns an order number, payment starts with WeChat and falls back to Alipay; a
 * fully card-covered order skips payment.
 */
package com.elrevan.ticket.show.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.elrevan.paysdk.adapter.PayTypeController;
import com.elrevan.paysdk.beans.AliPayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.utils.DateUtils;
import com.utils.JsonParser;
import com.utils.MethodUtils;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.business.pay.BonusListViewController;
import com.elrevan.ticket.business.pay.ICoupon;
import com.elrevan.ticket.data.beans.PeopleBean;
import com.elrevan.ticket.hooker.Action;
import com.elrevan.ticket.hooker.HookResultMessage;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.ShowApiManagerRequest;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.request.AlipayRequest;
import com.elrevan.ticket.net.request.CreateOrderRequest;
import com.elrevan.ticket.show.ShowReportHelper;
import com.elrevan.ticket.show.model.PaySignInfo;
import com.elrevan.ticket.show.model.ShowConfirmationInfo;
import com.elrevan.ticket.show.model.ShowCreateOrderResult;
import com.elrevan.ticket.show.model.ShowDeliveryAddressInfo;
import com.elrevan.ticket.show.model.ShowItemDetailInfo;
import com.elrevan.ticket.show.model.ShowNonSeatInfo;
import com.elrevan.ticket.show.util.AppUtil;
import com.elrevan.ticket.show.util.CommonUtil;
import com.elrevan.ticket.show.util.ToastUtil;
import com.elrevan.ticket.show.view.ShowBonusListPop;
import com.elrevan.ticket.show.view.ShowSelfDialog;
import com.elrevan.ticket.utils.SqLite_DB_Utile;
import com.elrevan.ticket.utils.StatisticsEventUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the whole checkout state in fields shared by the click handler, activity results, the
 * event-center callback, the WeChat result receiver and the Alipay handler; the receiver and
 * handler run on the main thread.
 */
public class ShowOrderPayMentActivity extends MainBaseActivity {
    @InjectView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @InjectView(R.id.rl_dialog)
    RelativeLayout rlDialog;
    @InjectView(R.id.tv_show_order_code_cancel)
    TextView btReselect;

    @InjectView(R.id.tv_room_info)
    TextView tvRoomInfo;
    @InjectView(R.id.tv_show_time)
    TextView tvShowTime;
    @InjectView(R.id.tv_title_info)
    TextView tvTitleInfo;
    @InjectView(R.id.tv_show_ticket_num)
    TextView tvShowTicketNum;
    @InjectView(R.id.ticket_price)
    TextView ticketPrice;
    @InjectView(R.id.selected_seat_ll)
    LinearLayout selected_seat_ll;
    @InjectView(R.id.selected_seat_scroll)
    HorizontalScrollView selected_seat_scroll;
    @InjectView(R.id.layout_show_order_code)
    LinearLayout layoutShowOrderCode;
    @InjectView(R.id.layout_show_order_delivery)
    LinearLayout layoutShowOrderDelivery;
    @InjectView(R.id.bt_dialog_ok)
    Button btDialogOk;
    @InjectView(R.id.btn_ok)
    TextView btnOk;
    @InjectView(R.id.bt_show_order_code)
    Button btShowOrderCode;
    @InjectView(R.id.bt_show_order_self)
    Button btShowOrderSelf;
    @InjectView(R.id.bt_show_order_delivery)
    Button btShowOrderDelivery;
    @InjectView(R.id.tv_count_time)
    TextView tvCountTime;
    @InjectView(R.id.tv_show_ticket_num_ll)
    LinearLayout tvShowTicketNumLl;
    @InjectView(R.id.edit_phone_num_code)
    EditText editPhoneNumCode;
    @InjectView(R.id.ll_show_order_code)
    LinearLayout llShowOrderCode;
    @InjectView(R.id.ll_show_order_delivery)
    LinearLayout llShowOrderDelivery;
    @InjectView(R.id.ll_show_order_self)
    LinearLayout llShowOrderSelf;
    @InjectView(R.id.iv_edit_phone_num_code)
    ImageView ivEditPhoneNumCode;
    @InjectView(R.id.edit_phone_num_self)
    EditText editPhoneNumSelf;
    @InjectView(R.id.tv_self_tip)
    TextView tvSelfTip;
    @InjectView(R.id.tv_phone_explain)
    TextView tvPhoneExplain;
    @InjectView(R.id.layout_show_order_self)
    LinearLayout layoutShowOrderSelf;
    @InjectView(R.id.tv_show_order_delivery_name)
    TextView tvShowOrderDeliveryName;
    @InjectView(R.id.tv_show_order_delivery_phone)
    TextView tvShowOrderDeliveryPhone;
    @InjectView(R.id.tv_show_order_delivery_address)
    TextView tvShowOrderDeliveryAddress;
    @InjectView(R.id.et_show_order_delivery_buyer_phone)
    EditText etShowOrderDeliveryBuyerPhone;
    @InjectView(R.id.rl_show_order_delivery_address_detail)
    RelativeLayout rlShowOrderDeliveryAddressDetail;
    @InjectView(R.id.ll_show_order_delivery_add_address)
    LinearLayout llShowOrderDeliveryAddAddress;
    @InjectView(R.id.tv_need_pay_info)
    TextView tvNeedPayInfo;
    @InjectView(R.id.ll_freight_pay1)
    LinearLayout llFreightPay1;
    @InjectView(R.id.show_freight_pay_price)
    TextView showFreightPayPrice;
    @InjectView(R.id.show_freight_pay_condition)
    TextView showFreightPayCondition;
    @InjectView(R.id.ll_freight_pay2)
    LinearLayout llFreightPay2;
    @InjectView(R.id.show_freight_pay_intro1)
    TextView showFreightPayIntro;
    @InjectView(R.id.show_freight_pay_price2)
    TextView showFreightPayPrice2;
    @InjectView(R.id.show_order_pay_ment_coupon_layout)
    LinearLayout mCouponLayout;
    @InjectView(R.id.show_order_pay_ment_coupon_value_tv)
    TextView mCouponTv;
    @InjectView(R.id.show_order_pay_ment_special_layout)
    View mSpecialInfoLayout;
    @InjectView(R.id.show_order_pay_ment_special_text_tv)
    TextView mSpecialInfoTv;
    //红包
    @InjectView(R.id.show_order_pay_ment_red_packet_value)
    TextView redPacketValue;
    //高铁卡
    @InjectView(R.id.show_order_pay_ment_high_card_layout)
    LinearLayout hiCardLayout;
    @InjectView(R.id.show_order_pay_ment_high_card_value_tv)
    TextView mhiCardTv;
    @InjectView(R.id.show_order_pay_ment_high_card_value)
    TextView hiCardValue;
    @InjectView(R.id.layout_show_order_real_name)
    LinearLayout layoutShowOrderRealName;
    @InjectView(R.id.tv_order_real_name_number)
    TextView tvOrderRealNameNumber;
    @InjectView(R.id.tv_order_real_name_label)
    TextView tvOrderRealNameLabel;
    @InjectView(R.id.resign_line)
    View tvPhoneLine;
    @InjectView(R.id.layout_show_order_real_name_container)
    LinearLayout layoutShowOrderRealNameContainer;
    @InjectView(R.id.myself_takeout_address)
    TextView myselftTakeoutAddress;

    /**
     * Source of every order figure; set from the intent extra or, when that is missing, by
     * requestConfirmation before the page is built.
     */
    ShowConfirmationInfo confirmationInfo;
    /**
     * Shortcut to confirmationInfo.order, assigned in initData; the methods that build views and
     * requests dereference it without checks, so they must run after initData.
     */
    ShowConfirmationInfo.Order order = null;
    /**
     * Built in initData and started in loadData; finish and onDestroy both cancel it and set it to
     * null.
     */
    private TimeCount countDownTimer;
    private ShowConfirmationInfo.User user;
    private ShowConfirmationInfo.Delivery delivery;
    /**
     * Set by TimeCount.onFinish. Once true, the confirm button shows an expiry toast instead of
     * creating the order, and an unsuccessful payment leads to the order list instead of rlDialog.
     */
    private boolean timeExpired;
    PayTypeController playTypeController;
    /**
     * True when the confirmation lists seats; it decides whether real-name rows show a seat label
     * and which extras the success page receives.
     */
    private boolean chooseSeat = false;
    private int ticketNum;
    /**
     * Ticket total before freight, coupon and card, in the same units as totalPrice
     * (order.totalAmount divided by 100). calculateFreightPrice adds freight to this value, not to
     * totalPrice, so reselecting delivery does not stack freight.
     */
    private float originalPrice;
    List<Object> couponList;
    /**
     * Coupon popup controller, created once in showCoupons; finish closes it first when it is
     * showing.
     */
    private BonusListViewController couponListController;
    /**
     * Coupon choice read by refreshTotalPrice and createOrder; only the first entry of
     * selectedCoupons is used.
     */
    BonusListViewController.SelectedCouponInfo selectedCouponInfo;
    private int couponCount = 0;
    /**
     * Bit flags for offer kinds; showCoupons resets it to 0 and sets bit 2 when at least one
     * coupon exists.
     */
    int couponFlags;
    private boolean chooseArea = false;
    /**
     * Filled in initData only when the price extra is a ShowNonSeatInfo.Prices; refreshTicketInfo
     * uses it for the ticket count line.
     */
    private ShowNonSeatInfo.Prices nonSeatPrices;
    private int selectedPeopleCount = 0;
    private String deliveryAddress;
    private String receivePerson;
    private String deliveryMobile;
    private String detailAddress;
    private String provinceId;
    private String cityId;
    private String districtId;
    private String addressId;
    /**
     * needCertNo is true for any nonzero hasCertNo and turns on the real-name section;
     * certNoRequired is true only for the value 1 and hides the phone hint and the self-pickup
     * tip.
     */
    private boolean needCertNo;
    private boolean certNoRequired;
    private ShowItemDetailInfo.ItemDetalInfoItem itemDetail;
    //高铁卡优惠信息
    private List<ShowConfirmationInfo.Bonu> bonusList = new ArrayList<>();
    //原始的高铁卡
    List rawBonusList = new ArrayList();
    private int bonusCount = 0;
    private String activityData = "";
    /**
     * One name view per ticket row, rebuilt by refreshRealNameViews; buildCertDetails treats its
     * size as the number of attendees expected.
     */
    private List<TextView> nameViews = null;
    /**
     * Attendee per ticket row index, starting at 0; a missing key means that row still shows the
     * add button. The whole map is sent to the picker, which returns one person tagged with its
     * chooseId.
     */
    Map<Integer, PeopleBean> peopleMap = null;
    /**
     * How many rows use each card id; it is sent to the picker together with maxRealNameCount.
     */
    public Map<String, Integer> cardIdCounts = new HashMap<>();
    int maxRealNameCount;
    private List<Object> hiCardList;
    ShowConfirmationInfo.FreightInfo freightInfo;
    /**
     * Order amount plus any freight, before coupon and card; calculateFreightPrice rewrites it,
     * and createOrder sends it in cents.
     */
    float totalPrice;
    /**
     * Set once createOrder gets a reply with an order number; the success callbacks check it to
     * choose between creating the order and retrying payment for the existing one.
     */
    String orderNo;
    /**
     * Card choice; showHiCards resets it to null on every call, and refreshTotalPrice swaps its
     * entry for the regenerated card with the same hiCardCid.
     */
    BonusListViewController.SelectedCouponInfo hiCardSelectedInfo;
    BonusListViewController hiCardController;
    BroadcastReceiver payResultReceiver;
    public static ArrayList<Activity> activityStack = new ArrayList<Activity>();
    IWXAPI wxApi;
    /**
     * Set by createOrder when the card alone covers what is left after the coupon; the
     * create-order reply then opens the success page instead of starting payment.
     */
    boolean bonusUsedFull = false;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_show_order_pay_ment);
            initTitleBar();
            ButterKnife.inject(this);
            confirmationInfo = (ShowConfirmationInfo) getIntent().getSerializableExtra("GetConfirmationResult");
            activityData = getIntent().getStringExtra("ACTIVITY_DATA_STRING");
            itemDetail = (ShowItemDetailInfo.ItemDetalInfoItem) getIntent().getSerializableExtra("ShowItemDetailInfo");
            chooseArea = getIntent().getBooleanExtra("isChooseArea", false);

            if (confirmationInfo != null) {
                initPage();
            } else {
                requestConfirmation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the real-name section and seeds row 0 with the default person from the local
     * database, counting that card id once. maxRealNameCount is ticketNum divided by idMaxNumber,
     * rounded up, or 1 when idMaxNumber is 0: 5 tickets at 2 per id give ceil(2.5) = 3.
     */
    private void initRealNameInfo() {
        maxRealNameCount = order.idMaxNumber == 0 ? 1 : (int) Math.ceil((float) order.ticketNum / order.idMaxNumber);
        tvOrderRealNameNumber.setText(getString(R.string.STR_order_real_name_number, order.ticketNum, order.idMaxNumber));
        layoutShowOrderRealNameContainer.removeAllViews();
        nameViews = new ArrayList<>();
        peopleMap = new HashMap<>();
        PeopleBean peopleBean = SqLite_DB_Utile.getInstance(this).getDefaultPeople();
        if (peopleBean != null) {
            peopleMap.put(0, peopleBean);
            cardIdCounts.put(peopleBean.getCardId(), 1);
        }
        refreshRealNameViews();
    }

    /**
     * Rebuilds one row per ticket from peopleMap, so it runs after every change to that map. Row i
     * is tagged with i so both click handlers know which slot the picker fills; the picker answers
     * under request code 3004.
     */
    private void refreshRealNameViews() {
        if (layoutShowOrderRealNameContainer != null) {
            layoutShowOrderRealNameContainer.removeAllViews();
        }
        if (nameViews != null && nameViews.size() > 0) {
            // Empties the list in place; the loop below refills it in row order with one name view
            // per ticket.
            nameViews.removeAll(nameViews);
        }
        for (int i = 0; i <= order.ticketNum - 1; i++) {
            View realNameItem = LayoutInflater.from(this).inflate(R.layout.bidu_pick_seat_item_show, layoutShowOrderRealNameContainer, false);

            TextView textShowTicketSeat = (TextView) realNameItem.findViewById(R.id.order_real_num);
            TextView idcard_font = (TextView) realNameItem.findViewById(R.id.tv_idcard_font);
            TextView seat = (TextView) realNameItem.findViewById(R.id.order_real_name_number);
            TextView nameTv = (TextView) realNameItem.findViewById(R.id.order_real_num_name);
            TextView cardId = (TextView) realNameItem.findViewById(R.id.order_real_num_idcard);
            TextView nun = (TextView) realNameItem.findViewById(R.id.nun);
            RelativeLayout bidu_people = (RelativeLayout) realNameItem.findViewById(R.id.bidu_people);
            RelativeLayout bidu_add_people = (RelativeLayout) realNameItem.findViewById(R.id.bidu_add_people);

            textShowTicketSeat.setVisibility(View.VISIBLE);
            idcard_font.setVisibility(View.VISIBLE);
            seat.setVisibility(View.VISIBLE);

            // With real seats (not area selection) the seat label shows and the id-card caption
            // only keeps its space; otherwise the seat label is removed from the layout.
            if (chooseSeat && !chooseArea) {
                idcard_font.setVisibility(View.INVISIBLE);
            } else {
                seat.setVisibility(View.GONE);
            }
            // Rows with a person show the name and a masked card id; rows without one show the add
            // button.
            if (peopleMap.size() > 0) {
                if (peopleMap.get(i) != null) {
                    bidu_people.setVisibility(View.VISIBLE);
                    bidu_add_people.setVisibility(View.GONE);
                    nameTv.setText(peopleMap.get(i).getName());
                    cardId.setText(maskIdCard(peopleMap.get(i).getCardId()));
                } else {
                    bidu_people.setVisibility(View.GONE);
                    bidu_add_people.setVisibility(View.VISIBLE);
                }
            } else {
                bidu_people.setVisibility(View.GONE);
                bidu_add_people.setVisibility(View.VISIBLE);
            }
            bidu_add_people.setTag(i);
            bidu_people.setTag(i);
            // Adding and editing open the same picker with the same state and differ only in the
            // title; both return under 3004 to onActivityResult.
            bidu_add_people.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int chooseId = (int) view.getTag();
                    Intent intent = new Intent(ShowOrderPayMentActivity.this, ChoosePeopleActivity.class);
                    intent.putExtra("titleName", "添加观演人");
                    intent.putExtra("cardIdCounts", (Serializable) cardIdCounts);
                    intent.putExtra("peopleMap", (Serializable) peopleMap);
                    intent.putExtra("maxRealNameCount", maxRealNameCount);
                    intent.putExtra("chooseId", chooseId);
                    intent.putExtra("gameId", "");
                    intent.putExtra("seatInfo", "");
                    startActivityForResult(intent, 3004);
                }

            });
            bidu_people.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int chooseId = (int) view.getTag();
                    Intent intent = new Intent(ShowOrderPayMentActivity.this, ChoosePeopleActivity.class);
                    intent.putExtra("titleName", "修改观演人");
                    intent.putExtra("chooseId", chooseId);
                    intent.putExtra("cardIdCounts", (Serializable) cardIdCounts);
                    intent.putExtra("peopleMap", (Serializable) peopleMap);
                    intent.putExtra("maxRealNameCount", maxRealNameCount);
                    intent.putExtra("gameId", "");
                    intent.putExtra("seatInfo", "");
                    startActivityForResult(intent, 3004);
                }

            });

            // Seat labels are filled only when the seat list has exactly one entry per ticket, so
            // index i maps to ticket i.
            if (chooseSeat && (null != order.seats) && (order.seats.size() == order.ticketNum)) {
                seat.setText(order.seats.get(i));
            }
            textShowTicketSeat.setText(String.valueOf(i + 1));
            nun.setText(String.valueOf(i + 1));
            nameViews.add(nameTv);
            layoutShowOrderRealNameContainer.addView(realNameItem);
        }
    }

    /**
     * Swaps the add-address prompt for the detail card the first time an address exists, then
     * shows receivePerson, deliveryMobile and detailAddress; deliveryAddress is the value the
     * order request sends.
     */
    private void refreshDeliveryAddressView() {
        if (llShowOrderDeliveryAddAddress.getVisibility() == View.VISIBLE) {
            llShowOrderDeliveryAddAddress.setVisibility(View.GONE);
            rlShowOrderDeliveryAddressDetail.setVisibility(View.VISIBLE);
        }
        tvShowOrderDeliveryName.setText(AppUtil.getString(this, R.string.show_delivery_name) + receivePerson);
        tvShowOrderDeliveryPhone.setText(deliveryMobile);
        tvShowOrderDeliveryAddress.setText(AppUtil.getString(this, R.string.show_delivery_address) + detailAddress);
    }

    /**
     * Called before a delivery button is selected, so at most one of the three is selected at a
     * time.
     */
    private void clearDeliverySelection() {
        btShowOrderCode.setSelected(false);
        btShowOrderDelivery.setSelected(false);
        btShowOrderSelf.setSelected(false);
    }

    /**
     * Shows the panel for the selected delivery method. Only posted delivery keeps freightInfo
     * from the confirmation; the other two set it to null, so the following refreshTotalPrice
     * resets totalPrice to the order amount without freight.
     */
    private void updateDeliveryView() {
        boolean codeSelected = btShowOrderCode.isSelected();
        boolean deliverySelected = btShowOrderDelivery.isSelected();
        boolean selfSelected = btShowOrderSelf.isSelected();

        layoutShowOrderCode.setVisibility(View.GONE);
        layoutShowOrderDelivery.setVisibility(View.GONE);
        layoutShowOrderSelf.setVisibility(View.GONE);

        llFreightPay1.setVisibility(View.GONE);
        llFreightPay2.setVisibility(View.GONE);

        if (codeSelected) {
            layoutShowOrderCode.setVisibility(View.VISIBLE);
            tvOrderRealNameLabel.setText(getString(R.string.STR_order_real_name_person2));
            freightInfo = null;
        } else if (deliverySelected) {
            layoutShowOrderDelivery.setVisibility(View.VISIBLE);
            llFreightPay1.setVisibility(View.VISIBLE);
            tvOrderRealNameLabel.setText(getString(R.string.STR_order_real_name_person2));
            freightInfo = confirmationInfo.freightInfo;
        } else if (selfSelected) {
            layoutShowOrderSelf.setVisibility(View.VISIBLE);
            tvOrderRealNameLabel.setText(getString(R.string.STR_order_real_name_person2));
            freightInfo = null;
        }
        refreshTotalPrice();
    }

    // 1：电子票，2：自取，3：快递，0：未选择
    private Integer getDeliveryMethod() {
        if (btShowOrderCode.isSelected()) {
            return 1;
        } else if (btShowOrderSelf.isSelected()) {
            return 2;
        } else if (btShowOrderDelivery.isSelected()) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Turns peopleMap into one cert entry per ticket, or returns null so createOrder stops. Each
     * null return shows a toast, except when the row count doesn't match ticketNum.
     */
    private List<CreateOrderRequest.CertDetail> buildCertDetails() {
        if (nameViews == null || nameViews.size() != order.ticketNum) {
            return null;
        }
        if (peopleMap == null) {
            showToast(this, "还缺少" + nameViews.size() + "条实名，请您添加");
            return null;
        }
        // Missing rows are counted from the map size: 3 tickets with 1 person picked asks for 2
        // more.
        if (peopleMap.size() < nameViews.size()) {
            showToast(this, "还缺少" + (nameViews.size() - peopleMap.size()) + "条实名，请您添加");
            return null;
        } else {
            List<CreateOrderRequest.CertDetail> certDetails = null;
            String name;
            String cardId;
            // requiredCount is the fewest distinct card ids the order may use: 4 tickets at 2 per
            // id need at least 2. With idMaxNumber 0 it is 0 and that check is skipped.
            int requiredCount = order.idMaxNumber == 0 ? 0 : (int) Math.ceil((float) order.ticketNum / order.idMaxNumber);
            certDetails = new ArrayList<>();
            List idList = new ArrayList<>();
            int totalCount = 0;
            for (int i = 0; i < nameViews.size(); i++) {
                name = peopleMap.get(i).getName();
                cardId = peopleMap.get(i).getCardId();
                // Rows missing a name or card id are skipped; certDetails then ends up shorter
                // than ticketNum and the size check below rejects the order.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardId)) {
                    continue;
                }
                if (!TextUtils.isEmpty(cardId)) {
                    if (!isValidIdCard(cardId)) {
                        ToastUtil.showShort(getApplicationContext(), AppUtil.getString(this, R.string.show_id_not_valid));
                        return null;
                    }
                }

                // totalCount counts distinct ids. A repeated id is refused once it already appears
                // idMaxNumber times: with a limit of 2, ids A, A, A fail on the third A. With a
                // limit of 0 a repeat's frequency is never 0, so repeats pass.
                if (!idList.contains(cardId)) {
                    totalCount++;
                } else if (Collections.frequency(idList, cardId) == order.idMaxNumber) {
                    ToastUtil.showShort(getApplicationContext(), String.format(AppUtil.getString(this, R.string.para_show_id_same_invalid), order.idMaxNumber));
                    return null;
                }
                idList.add(cardId);
                CreateOrderRequest.CertDetail certDetail = new CreateOrderRequest.CertDetail(name, cardId);
                certDetails.add(certDetail);
            }
            if (certDetails.size() == 0 || certDetails.size() != order.ticketNum) {
                ToastUtil.showShort(getApplicationContext(), AppUtil.getString(this, R.string.show_id_need_valid));
                return null;
            } else if (requiredCount > 0 && totalCount < requiredCount) {
                ToastUtil.showShort(getApplicationContext(), AppUtil.getString(this, R.string.show_id_same_invalid));
                return null;
            }
            return certDetails;
        }
    }

    /**
     * Builds card entries from the raw card maps, keeping only statuses 3, 4 and 9 with a
     * non-empty code and a positive balance. Balances are in cents, and each shown value is capped
     * at totalPrice: a balance of 5000 against 30.0 due gives 30.0. Returns a new list and leaves
     * the input untouched.
     */
    private ArrayList filterBonuses(ArrayList bonusJsons, float totalPrice) {
        ArrayList bonuses = new ArrayList();
        if (!MethodUtils.isEmpty(bonusJsons)) {
            for (Object obj : bonusJsons) {
                Map bonusJson = (Map) obj;
                if (bonusJson != null) {
                    String status = "";
                    status = MethodUtils.getString(bonusJson, "cardstatus", "");
                    // A status containing a decimal point is re-rendered through
                    // MethodUtils.parseInt before the comparison with the integer strings below.
                    if (status.indexOf(".") != -1) {
                        status = "" + String.valueOf(MethodUtils.parseInt(status, 0));
                    }
                    if (!"3".equals(status) && !"4".equals(status) && !"9".equals(status)) {
                        continue;
                    }
                    ShowConfirmationInfo.Bonu bonu = new ShowConfirmationInfo.Bonu();

                    bonu.ruleName = MethodUtils.getString(bonusJson, "title", "");
                    // Type 8 matches the type passed to the card controller and to its show calls.
                    bonu.type = 8;
                    bonu.iBonusID = MethodUtils.getString(bonusJson, "code", "");
                    bonu.batch_id = MethodUtils.getString(bonusJson, "batch_id", "");
                    bonu.hiCardCid = MethodUtils.getString(bonusJson, "card_id", "");
                    if (TextUtils.isEmpty(bonu.iBonusID)) {
                        continue;
                    }

                    bonu.iBonusPrice = MethodUtils.getString(bonusJson, "balance", "0");//面值
                    // Only cards whose balance string parses as a positive integer are kept; the
                    // cent amount itself is read again as a long.
                    if (MethodUtils.parseInt(bonu.iBonusPrice, 0) > 0) {
                        float value = MethodUtils.getLong(bonusJson, "balance", 0L) / 100.0f;
                        value = value >= totalPrice ? totalPrice : value;
                        bonu.iBonusName = String.valueOf(value);
                        try {
                            // Timestamps are Unix seconds, so they are multiplied by 1000 for
                            // Date. A failed format leaves richReminder unset, but the card is
                            // still added.
                            bonu.richReminder = "有效期：" + DateUtils.formatDate(new Date(MethodUtils.getLong(bonusJson, "begin_timestamp", 0L) * 1000L), "yyyy.MM.dd")
                                    + "-" + DateUtils.formatDate(new Date(MethodUtils.getLong(bonusJson, "end_timestamp", 0L) * 1000L), "yyyy.MM.dd");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // sDueTime and ruleType share one try, so a date failure also leaves
                            // ruleType unset.
                            bonu.sDueTime = DateUtils.formatDate(new Date(MethodUtils.getLong(bonusJson, "end_timestamp", 0L) * 1000L), "yyyy.MM.dd");
                            bonu.ruleType = MethodUtils.getInteger(bonusJson, "batch_limit", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bonuses.add(bonu);
                    }
                }
            }
        }

        return bonuses;
    }

    /**
     * The displayed totals are recomputed by refreshTotalPrice from the activity's selection
     * fields, so each caller stores its choice in selectedCouponInfo or hiCardSelectedInfo before
     * calling. Errors are printed and the labels keep their previous figures.
     */
    private void updateCouponPrice(float totalPrice, int couponCount, int hiCardCount, List selectedInfo, int couponFlags, int bonusIds) {
        try {
            refreshTotalPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same refresh path, used after a coupon or card list has been loaded.
     */
    private void refreshCouponPrice(float totalPrice, List selectedInfo, int couponFlags) {
        updateCouponPrice(totalPrice, 0, 0, selectedInfo, couponFlags, couponFlags);
    }

    /**
     * Asks the server to sign a WeChat payment for orderNo, with hookerSkip sent as "1" or "0" and
     * signed together with the map. The outcome arrives later through WXPayResultReceiver, not in
     * this callback. An empty orderNo does nothing.
     */
    private void postWeChatPay2(final String orderNo, final boolean hookerSkip) {
        if (!TextUtils.isEmpty(orderNo)) {
            loadingView.showProgress(true);
            Map<String, String> map = new HashMap<>();
            map.put("hookerSkip", hookerSkip ? "1" : "0");

            ApiManager.getAPIService().postWeChatPay(orderNo, map, WYSignConstructor.getDefaultSigner().getSignByMap(map))
                    .enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            loadingView.hide();
                            if (response.body() != null) {
                                PaySignInfo paySignInfo = JsonParser.fromJson(JsonParser.toJson(response.body()), PaySignInfo.class);
                                if (paySignInfo != null
                                        && !TextUtils.isEmpty(paySignInfo.nonceStr)
                                        && !TextUtils.isEmpty(paySignInfo.partnerId)
                                        && !TextUtils.isEmpty(paySignInfo.prepayId)
                                        && !TextUtils.isEmpty(paySignInfo.timeStamp)
                                        && !TextUtils.isEmpty(paySignInfo.sign)) {
                                    PayReq payReq = new PayReq();
                                    payReq.appId = "YOUR_WECHAT_APP_ID";
                                    payReq.partnerId = paySignInfo.partnerId;
                                    payReq.prepayId = paySignInfo.prepayId;
                                    payReq.nonceStr = paySignInfo.nonceStr;
                                    payReq.timeStamp = paySignInfo.timeStamp;
                                    payReq.packageValue = "Sign=WXPay";
                                    payReq.sign = paySignInfo.sign;
                                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                                    wxApi.sendReq(payReq);
                                } else {
                                    // A reply missing any signed field falls back to Alipay for
                                    // the same order and with the same hookerSkip flag.
                                    postAlipay2(orderNo, hookerSkip);
                                }
                            } else {
                                ToastUtil.showShort(getApplicationContext(), AppUtil.getString(ShowOrderPayMentActivity.this, R.string.show_access_fail));
                            }
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            loadingView.hide();
                            ToastUtil.showShort(getApplicationContext(), AppUtil.getString(ShowOrderPayMentActivity.this, R.string.show_access_fail));
                        }
                    });
        }
    }

    /**
     * Stores the coupon list and flags, creates the coupon controller once, and on first creation
     * preselects the first coupon with position -1. Later calls reuse the existing controller and
     * only refresh the totals.
     */
    private void showCoupons(List couponList) {
        try {
            this.couponList = null;
            couponFlags = 0;
            if (couponList != null && couponList.size() != 0) {
                this.couponList = couponList;
                couponCount = couponList.size();
                couponFlags |= 2;
            }
            if (couponListController == null) {
                couponListController = new BonusListViewController(this, (ViewGroup) findViewById(R.id.show_pay_coupon_column), couponList, null, false, ticketNum, 0);
                if (!MethodUtils.isEmpty(couponList)) {
                    ICoupon couponInfo = (ICoupon) couponList.get(0);
                    if (selectedCouponInfo == null) {
                        List list = new ArrayList();
                        list.add(couponInfo);
                        selectedCouponInfo = new BonusListViewController.SelectedCouponInfo(couponListController.getCoupons(), list, -1);
                        int couponCount = this.couponList == null ? 0 : this.couponList.size();
                        int bonusCount = hiCardList == null ? 0 : hiCardList.size();
                        updateCouponPrice(totalPrice, couponCount, bonusCount, list, couponFlags, selectedCouponInfo.position);
                    }
                } else {
                    mCouponTv.setVisibility(View.GONE);
                    redPacketValue.setText(getApplication().getString(R.string.show_order_pay_ment_no_available));
                }
                couponListController.setOnCouponPriceChangedListener(new BonusListViewController.OnCouponPriceChangedListener() {
                    @Override
                    public void onCouponPriceChanged(ShowBonusListPop dlg, BonusListViewController.SelectedCouponInfo selectingCouponInfo, BonusListViewController.SelectedCouponInfo selectedInfo) {
                        // selectingCouponInfo is stored when it is non-null; otherwise the
                        // confirmed selectedInfo is stored, then the totals are refreshed.
                        ShowOrderPayMentActivity.this.selectedCouponInfo = selectingCouponInfo == null ? selectedInfo : selectingCouponInfo;
                        BonusListViewController.SelectedCouponInfo current = ShowOrderPayMentActivity.this.selectedCouponInfo;
                        int couponCount = ShowOrderPayMentActivity.this.couponList == null ? 0 : ShowOrderPayMentActivity.this.couponList.size();
                        int bonusCount = hiCardList == null ? 0 : hiCardList.size();
                        updateCouponPrice(totalPrice, couponCount, bonusCount, current == null ? null : current.selectedCoupons, couponFlags, current == null ? 0 : current.position);
                    }
                });
            }
            refreshCouponPrice(totalPrice, selectedCouponInfo == null ? null : selectedCouponInfo.selectedCoupons, couponFlags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A free order skips the request and shows an empty card list. Otherwise request 1207 fills
     * rawBonusList (an empty list on a null result), and the filtered cards are shown. With
     * hideProgress true the card popup opens once the list is ready; onClick does this when the
     * card row is tapped while bonusList is empty.
     */
    private void loadBonuses(boolean isManual, final boolean hideProgress) {
        if (isFreeOrder()) {
            showHiCards(null);
            if (hideProgress && hiCardController != null) {
                hiCardController.show(hiCardSelectedInfo, 8);
            }
        } else {
            loadingView.showProgress(true);
            ApiManager.getInstance().executeRequest(new ShowApiManagerRequest<ArrayList>(1207) {

                @Override
                public void onApiSuccess(ArrayList result) {
                    loadingView.hide();
                    rawBonusList = result == null ? new ArrayList() : result;
                    ShowOrderPayMentActivity.this.showHiCards(filterBonuses((ArrayList) rawBonusList, totalPrice));
                    if (hideProgress && hiCardController != null) {
                        hiCardController.show(hiCardSelectedInfo, 8);
                    }
                }
            });
        }
    }

    /**
     * Fetches a signed Alipay order string for orderNo and appends the quoted sign and sign type
     * to it. PayTask.pay blocks until the payment flow ends, so its result string goes to
     * aliPayHandler as message 1 and is handled on the main thread.
     */
    private void postAlipay2(String orderNo, boolean hookerSkip) {
        if (!TextUtils.isEmpty(orderNo)) {
            TCAgent.onEvent(this, ShowReportHelper.LabelId.ticketPayAlipay);
            loadingView.showProgress(true);
            AlipayRequest request = new AlipayRequest();
            request.hookerSkip = hookerSkip ? "1" : "0";
            ApiManager.getAPIService().postAlipay(orderNo, request.toMap(), request.getSign())
                    .enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            loadingView.hide();
                            PaySignInfo paySignInfo = JsonParser.fromJson(JsonParser.toJson(response.body()), PaySignInfo.class);
                            if (paySignInfo != null && !TextUtils.isEmpty(paySignInfo.sign) && !TextUtils.isEmpty(paySignInfo.payInfo)) {
                                final String orderInfoEncoded = paySignInfo.payInfo + "&sign=" + "\"" + paySignInfo.sign + "\"" + "&" + "sign_type=\"RSA\"";
                                // 支付宝支付须在子线程中调用
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask payTask = new PayTask(ShowOrderPayMentActivity.this);
                                        String result = payTask.pay(orderInfoEncoded, true);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        aliPayHandler.sendMessage(msg);
                                    }
                                }).start();
                            } else {
                                ToastUtil.showShort(getApplicationContext(), AppUtil.getString(ShowOrderPayMentActivity.this, R.string.show_access_fail));
                            }
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            loadingView.hide();
                            ToastUtil.showShort(getApplicationContext(), AppUtil.getString(ShowOrderPayMentActivity.this, R.string.show_access_fail));
                        }
                    });
        }
    }

    /**
     * Replaces the contents of bonusList in place and clears the card choice on every call. The
     * card controller is created once around bonusList. The first card is preselected only when
     * there is no coupon list, so a coupon and a card are not both picked by default. The value
     * text set here is replaced by the refresh at the end.
     */
    private void showHiCards(List bonuses) {
        try {
            bonusList.clear();
            hiCardSelectedInfo = null;
            if (bonuses != null && bonuses.size() != 0) {
                bonusList.addAll(bonuses);
                bonusCount = bonusList.size();
            }
            if (hiCardController == null) {
                hiCardController = new BonusListViewController(this, (ViewGroup) findViewById(R.id.show_pay_coupon_column), bonusList, null, false, ticketNum, 0, 8);
                if (!MethodUtils.isEmpty(bonuses) && MethodUtils.isEmpty(this.couponList)) {
                    ICoupon couponInfo = (ICoupon) bonusList.get(0);
                    if (hiCardSelectedInfo == null) {
                        List list = new ArrayList();
                        list.add(couponInfo);
                        hiCardSelectedInfo = new BonusListViewController.SelectedCouponInfo(hiCardController.getCoupons(), list, -1);
                        int couponCount = couponList == null ? 0 : couponList.size();
                        int bonusCount = hiCardList == null ? 0 : hiCardList.size();
                        updateCouponPrice(totalPrice, couponCount, bonusCount, list, 8, hiCardSelectedInfo.position);
                    }
                }
                mhiCardTv.setVisibility(View.GONE);
                hiCardValue.setText(getApplication().getString(R.string.show_order_pay_ment_no_available));
                hiCardController.setOnCouponPriceChangedListener(new BonusListViewController.OnCouponPriceChangedListener() {
                    @Override
                    public void onCouponPriceChanged(ShowBonusListPop dlg, BonusListViewController.SelectedCouponInfo selectingCouponInfo, BonusListViewController.SelectedCouponInfo selectedInfo) {
                        hiCardSelectedInfo = selectingCouponInfo == null ? selectedInfo : selectingCouponInfo;
                        int couponCount = couponList == null ? 0 : couponList.size();
                        int bonusCount = hiCardList == null ? 0 : hiCardList.size();
                        updateCouponPrice(totalPrice, couponCount, bonusCount, hiCardSelectedInfo == null ? null : hiCardSelectedInfo.selectedCoupons, 8, hiCardSelectedInfo == null ? 0 : hiCardSelectedInfo.position);
                    }
                });
            }
            refreshCouponPrice(totalPrice, hiCardSelectedInfo == null ? null : hiCardSelectedInfo.selectedCoupons, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the buyer input, attaches the chosen coupon and card, then posts the order. A reply
     * with an order number either ends at the success page or goes on to payment. Any early return
     * leaves the confirm button enabled.
     */
    private void createOrder(final boolean isHookerSkip) {
        try {
            // Reset on each attempt, so an earlier full-card attempt cannot skip payment for this
            // one.
            bonusUsedFull = false;
            Integer deliveryMethod = getDeliveryMethod();
            // Without a selected delivery method the call returns with no message.
            if (deliveryMethod.intValue() == 0) {
                return;
            }
            CreateOrderRequest request = new CreateOrderRequest();
            request.setDeliveryMethod(deliveryMethod);
            String buyerMobile = null;
            if (deliveryMethod.intValue() == 1) {
                buyerMobile = editPhoneNumCode.getText().toString().trim();
            } else if (deliveryMethod.intValue() == 2) {
                buyerMobile = editPhoneNumSelf.getText().toString().trim();
            } else if (deliveryMethod.intValue() == 3) {
                buyerMobile = etShowOrderDeliveryBuyerPhone.getText().toString().trim();
                // Posted delivery needs a receiver, a phone and an address, filled from the
                // address screens or from the user's saved address.
                if (TextUtils.isEmpty(deliveryMobile) || TextUtils.isEmpty(deliveryAddress) || TextUtils.isEmpty(receivePerson)) {
                    ToastUtil.showShort(getApplicationContext(), AppUtil.getString(this, R.string.show_delevery_address_empty));
                    return;
                }
                request.setProvinceId(provinceId).setCityId(cityId).setDistrictId(districtId)
                        .setReceiveDeliveryMobile(deliveryMobile).setReceiveDeliveryPerson(receivePerson)
                        .setDeliveryAddress(deliveryAddress);
            }

            // checkPhoneNumber returns true for an unusable number: empty, or not 11 characters
            // long (that case also opens a dialog).
            if (checkPhoneNumber(buyerMobile)) {
                ToastUtil.showShort(getApplicationContext(), AppUtil.getString(ShowOrderPayMentActivity.this, R.string.show_payment_phone_not_valid));
                return;
            } else {
                request.setBuyUserMobile(buyerMobile);
            }

            try {
                ICoupon selectCouponInfo = null;
                List couponList = selectedCouponInfo == null ? null : selectedCouponInfo.selectedCoupons;
                if (couponList != null && couponList.size() > 0) {
                    selectCouponInfo = (ICoupon) couponList.get(0);
                }
                // The coupon comes off first and the card then covers up to what is left, as the
                // screen's total takes them.
                float payable = totalPrice;
                if (null != selectCouponInfo && !TextUtils.isEmpty(selectCouponInfo.getId())) {
                    request.setBonusId(selectCouponInfo.getId());
                    payable -= MethodUtils.parseFloat(selectCouponInfo.getPrice(), 0f);
                }
                if (!isSelectionEmpty(hiCardSelectedInfo)) {
                    selectCouponInfo = (ICoupon) hiCardSelectedInfo.selectedCoupons.get(0);
                    if (null != selectCouponInfo && !TextUtils.isEmpty(selectCouponInfo.getId())) {
                        request.setCardId(selectCouponInfo.getId());
                        request.setBatchId(selectCouponInfo.getValueId());
                        request.setHicardCid(selectCouponInfo.hiCardCid());
                        float hiCardDiscount = MethodUtils.parseFloat(selectCouponInfo.getPrice(), 0f);
                        // The card covers what is left, so no payment step follows order
                        // creation.
                        if (hiCardDiscount >= payable) {
                            bonusUsedFull = true;
                        }
                        // Amounts are sent in cents: 30.0 left with a 50.0 card sends a card price
                        // of 3000.
                        request.setCardPrice("" + Math.round(Math.min(payable, hiCardDiscount) * 100));
                        request.setCardName(selectCouponInfo.getName());
                        // The freight-inclusive total also goes in cents, so 88.5 becomes 8850. It
                        // is set, along with the show and venue ids, only when a card is attached.
                        request.setTotalPrice("" + Math.round(totalPrice * 100));
                        request.setShowId(order.showId);
                        request.setVenueId(order.venueId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Saved before the real-name check, so initViews can prefill this number next time
            // even if this attempt stops here.
            CommonUtil.saveString(getApplicationContext(), "buyUserMobile", buyerMobile);
            if (needCertNo) {
                List<CreateOrderRequest.CertDetail> certDetails = buildCertDetails();
                if (certDetails == null) {
                    return;
                }
                request.setCertDetail(certDetails);
            }
            loadingView.showProgress(true);
            // hookerSkip goes both into the request and as a separate parameter; the signature is
            // computed over request.toAllMap, while the body is request.toMap.
            request.hookerSkip = isHookerSkip ? "1" : "0";
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("hookerSkip", isHookerSkip ? "1" : "0");
            // Stays disabled after a reply with an order number; only a failed or empty reply
            // re-enables it.
            btnOk.setEnabled(false);
            ApiManager.getAPIService().postCreateOrdar(extraParams, request.toMap(), WYSignConstructor.getDefaultSigner().getSignByMap(request.toAllMap())).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    loadingView.hide();
                    ShowCreateOrderResult result = JsonParser.fromJson(JsonParser.toJson(response.body()), ShowCreateOrderResult.class);
                    if (result != null && !TextUtils.isEmpty(result.orderNo)) {
                        orderNo = result.orderNo;
                        // A card-covered order goes straight to the success page; otherwise
                        // payment starts with WeChat, with hookerSkip off.
                        if (bonusUsedFull) {
                            jumpToPaySuccess();
                        } else {
                            postWeChatPay2(orderNo, false);
                        }
                    } else {
                        btnOk.setEnabled(true);
                        ToastUtil.showShort(getApplicationContext(), AppUtil.getString(ShowOrderPayMentActivity.this, R.string.show_access_fail));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    loadingView.hide();
                    btnOk.setEnabled(true);
                    ToastUtil.showShort(getApplicationContext(), AppUtil.getString(ShowOrderPayMentActivity.this, R.string.show_access_fail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first 4 and last 3 characters of an 18-character id (positions 4 to 14 become *)
     * and the first 4 and last 3 of a 15-character id (positions 4 to 11). Ids of other lengths
     * are returned unchanged; an empty or null id gives an empty string.
     */
    private String maskIdCard(String cardId) {
        String str = "";
        if (!TextUtils.isEmpty(cardId)) {
            char[] chars = new char[cardId.length()];
            cardId.getChars(0, cardId.length(), chars, 0);
            for (int i = 0; i < chars.length; i++) {
                if (chars.length == 18 && i > 3 && i < 15) {
                    chars[i] = '*';
                } else if (chars.length == 15 && i > 3 && i < 12) {
                    chars[i] = '*';
                }
            }
            str = String.valueOf(chars);
        }
        return str;
    }

    // 返回 true 表示手机号不可用
    private boolean checkPhoneNumber(String text) {
        // Only the length is checked, so any 11-character text passes. An empty text fails without
        // the dialog.
        boolean flag = true;
        if (!TextUtils.isEmpty(text) && text.length() == 11) {
            flag = false;
        } else if (!TextUtils.isEmpty(text) && text.length() != 11) {
            new ShowSelfDialog(ShowOrderPayMentActivity.this, R.style.dialog, AppUtil.getString(this, R.string.show_payment_phone_length_hint), null).show();
        }
        return flag;
    }

    /**
     * Accepts exactly 15 digits, or 17 digits followed by a digit, X or x.
     */
    private boolean isValidIdCard(String idCard) {
        String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(idCard);
        return m.matches();
    }

    /**
     * Fetches the confirmation when the intent carried none, with hookerSkip fixed to "1". A reply
     * counts only if it parses, reports API success and has an order; anything else, or a network
     * failure, shows a toast and closes the page.
     */
    private void requestConfirmation() {
        loadingView.showLoading(false);
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("hookerSkip", "1");
        Call<Object> call = ApiManager.getAPIService().getCartConfirmation(extraParams, WYSignConstructor.getDefaultSigner().getSignByMap(extraParams));
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ShowConfirmationInfo body = JsonParser.fromJson(JsonParser.toJson(response.body()), ShowConfirmationInfo.class);
                if (body != null && body.isAPISucess() && body.order != null) {
                    loadingView.hide();
                    confirmationInfo = body;
                    initPage();
                } else {
                    ToastUtil.showShort(getApplicationContext(), AppUtil.getString(ShowOrderPayMentActivity.this, R.string.show_access_fail));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ToastUtil.showShort(getApplicationContext(), AppUtil.getString(ShowOrderPayMentActivity.this, R.string.show_access_fail));
                finish();
            }
        });
    }

    /**
     * Sets totalPrice for the selected delivery and fills the freight lines, returning the total
     * to use. Freight and the free-shipping threshold arrive in cents. Without freight info the
     * total falls back to the order amount. Freight is added when free shipping is off, or when it
     * is on with a threshold the order doesn't reach: 80.0 against a 100.00 threshold with 10.00
     * freight gives 90.0.
     */
    private Float calculateFreightPrice() {
        try {
            if (freightInfo == null || TextUtils.isEmpty(freightInfo.collectYn)) {
                llFreightPay1.setVisibility(View.GONE);
                totalPrice = new BigDecimal(order.totalAmount).divide(new BigDecimal(100)).floatValue();
            } else {
                llFreightPay1.setVisibility(View.VISIBLE);
                BigDecimal fPrice = new BigDecimal(freightInfo.price).divide(new BigDecimal(100));
                BigDecimal fFreePrice = new BigDecimal(freightInfo.freePrice).divide(new BigDecimal(100));
                if (freightInfo.collectYn.equals("Y")) {
                    if (freightInfo.freeYn.equals("Y")) {
                        // The string "0.0" marks unconditional free shipping. Any other
                        // free-shipping threshold is compared with the order amount before freight.
                        if (freightInfo.getFreePrice().equals("0.0")) {
                            llFreightPay2.setVisibility(View.GONE);
                            showFreightPayPrice.setText("免运费");
                            if (!TextUtils.isEmpty(freightInfo.intro)) {
                                showFreightPayCondition.setText("（" + freightInfo.intro + "）");
                            } else {
                                showFreightPayCondition.setText("");
                            }
                            showFreightPayPrice.setTextColor(getResources().getColor(R.color.show_freight_pay_free_color));
                        } else {
                            if (Float.compare(originalPrice, fFreePrice.floatValue()) < 0) {
                                llFreightPay2.setVisibility(View.GONE);
                                showFreightPayPrice.setText("＋" + freightInfo.getPrice() + "元");
                                if (!TextUtils.isEmpty(freightInfo.intro)) {
                                    showFreightPayCondition.setText("（" + freightInfo.intro + "）");
                                } else {
                                    showFreightPayCondition.setText("");
                                }
                                BigDecimal totalTemp = new BigDecimal(Float.toString(originalPrice)).add(new BigDecimal(fPrice.floatValue()));
                                if (Math.abs(totalPrice - totalTemp.floatValue()) > 0.0f) {
                                    totalPrice = totalTemp.floatValue();
                                    return totalTemp.floatValue();
                                } else {
                                    return totalPrice;
                                }
                            } else {
                                // At or above the threshold the freight is shown and then
                                // subtracted again on the second line, and totalPrice keeps the
                                // amount it already had.
                                llFreightPay2.setVisibility(View.VISIBLE);
                                showFreightPayCondition.setText("");
                                showFreightPayPrice.setText("＋" + freightInfo.getAbsPrice() + "元");
                                if (!TextUtils.isEmpty(freightInfo.intro)) {
                                    showFreightPayIntro.setText("免运费（" + freightInfo.intro + "）");
                                } else {
                                    showFreightPayIntro.setText("免运费");
                                }
                                showFreightPayPrice2.setText("－" + freightInfo.getAbsPrice() + "元");
                            }
                        }
                    } else {
                        llFreightPay2.setVisibility(View.GONE);
                        showFreightPayPrice.setText("＋" + freightInfo.getPrice() + "元");
                        if (!TextUtils.isEmpty(freightInfo.intro)) {
                            showFreightPayCondition.setText("（" + freightInfo.intro + "）");
                        } else {
                            showFreightPayCondition.setVisibility(View.INVISIBLE);
                        }
                        BigDecimal totalTemp = new BigDecimal(Float.toString(originalPrice)).add(new BigDecimal(fPrice.floatValue()));
                        if (Math.abs(totalPrice - totalTemp.floatValue()) > 0.0f) {
                            totalPrice = totalTemp.floatValue();
                            return totalTemp.floatValue();
                        }
                    }
                } else {
                    // A collectYn other than "Y" shows the freight as free and adds nothing.
                    llFreightPay2.setVisibility(View.GONE);
                    showFreightPayPrice.setText("免运费");
                    showFreightPayPrice.setTextColor(getResources().getColor(R.color.show_freight_pay_free_color));
                    if (!TextUtils.isEmpty(freightInfo.intro)) {
                        showFreightPayCondition.setText("（" + freightInfo.intro + "）");
                    } else {
                        showFreightPayCondition.setText("");
                    }
                }
            }
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }

        return totalPrice;
    }

    /**
     * Builds the order summary and the delivery options from order, delivery and user, which
     * initData assigns. Each type in delivery.deliveryTypes reveals its row, using the same
     * numbering that getDeliveryMethod returns.
     */
    @Override
    protected void initViews() {
        setTitleText(getString(R.string.show_pay_order));
        rlDialog.setVisibility(View.GONE);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "digreadout.ttf");
        tvCountTime.setTypeface(typeface);
        tvCountTime.setTextScaleX(1.2f);
        tvCountTime.getPaint().setFakeBoldText(true);

        tvRoomInfo.setText(order.venueName);
        tvShowTime.setText(order.showName);
        tvTitleInfo.setText(order.itemTitle);
        refreshTicketInfo();

        llShowOrderCode.setVisibility(View.GONE);
        llShowOrderSelf.setVisibility(View.GONE);
        llShowOrderDelivery.setVisibility(View.GONE);
        clearDeliverySelection();
        List<Integer> deliveryTypes = delivery.deliveryTypes;
        if (deliveryTypes != null) {
            // Phone prefill order: the user's mobile from the confirmation, else the number saved
            // by the last createOrder, else empty.
            String phone = CommonUtil.getSharedValue(getApplicationContext(), "buyUserMobile");
            if (TextUtils.isEmpty(phone)) {
                phone = "";
            }
            for (int type : deliveryTypes) {
                if (type == 1) {
                    if (user != null && !TextUtils.isEmpty(user.mobile)) {
                        editPhoneNumCode.setText(user.mobile);
                    } else {
                        editPhoneNumCode.setText(phone);
                    }
                    if (certNoRequired) {
                        tvPhoneExplain.setVisibility(View.GONE);
                        tvPhoneLine.setVisibility(View.GONE);
                    }
                    llShowOrderCode.setVisibility(View.VISIBLE);
                } else if (type == 2) {
                    if (user != null && !TextUtils.isEmpty(user.mobile)) {
                        editPhoneNumSelf.setText(user.mobile);
                    } else {
                        editPhoneNumSelf.setText(phone);
                    }
                    if (!TextUtils.isEmpty(order.takeOutAddr)) {
                        myselftTakeoutAddress.setText(order.takeOutAddr);
                    }
                    llShowOrderSelf.setVisibility(View.VISIBLE);
                } else if (type == 3) {
                    if (user != null && !TextUtils.isEmpty(user.mobile)) {
                        etShowOrderDeliveryBuyerPhone.setText(user.mobile);
                    } else {
                        etShowOrderDeliveryBuyerPhone.setText(phone);
                    }
                    // A saved address is used only when its address, receiver and phone are all
                    // present; otherwise the add-address prompt stays.
                    if (user != null && (null != user.getAddress()) && !TextUtils.isEmpty(user.getAddress().deliveryAddress)
                            && !TextUtils.isEmpty(user.getAddress().receiveDeliveryPerson)
                            && !TextUtils.isEmpty(user.getAddress().receiveDeliveryMobile)) {
                        llShowOrderDeliveryAddAddress.setVisibility(View.GONE);
                        rlShowOrderDeliveryAddressDetail.setVisibility(View.VISIBLE);
                        receivePerson = user.getAddress().receiveDeliveryPerson;
                        deliveryMobile = user.getAddress().receiveDeliveryMobile;
                        deliveryAddress = user.getAddress().deliveryAddress;
                        detailAddress = user.getAddress().detailAddress;
                        provinceId = user.getAddress().provinceId;
                        cityId = user.getAddress().cityId;
                        districtId = user.getAddress().districtId;
                        addressId = user.getAddress().id;
                        refreshDeliveryAddressView();
                    }
                    llShowOrderDelivery.setVisibility(View.VISIBLE);
                }
            }
        }

        // The default type picks the initial delivery button; updateDeliveryView then computes
        // freight and the first total.
        if (delivery.defaultDeliveryType == 1) {
            btShowOrderCode.setSelected(true);
        } else if (delivery.defaultDeliveryType == 2) {
            btShowOrderSelf.setSelected(true);
        } else if (delivery.defaultDeliveryType == 3) {
            btShowOrderDelivery.setSelected(true);
        }
        updateDeliveryView();

        playTypeController = new PayTypeController(17, 0);
        playTypeController.render(this, (ViewGroup) findViewById(R.id.show_order_pay_ment_play_type_layout));
        layoutShowOrderRealName.setVisibility(View.GONE);
        if (certNoRequired) {
            tvSelfTip.setText(getResources().getString(R.string.show_phone_self_explain));
            tvSelfTip.setVisibility(View.GONE);
        }
        if (needCertNo) {
            layoutShowOrderRealName.setVisibility(View.VISIBLE);
            initRealNameInfo();
        }
        // A nonzero hasForm only changes the confirm button's text.
        if (confirmationInfo.hasForm != 0) {
            btnOk.setText(R.string.show_enter_order);
        }
    }

    /**
     * Derives all flags and prices from the confirmation. totalAmount is in cents, so 12800 gives
     * 128.0 in both totalPrice and originalPrice. Free orders get an empty coupon list.
     * CountDownTimer takes a duration, so endTime is used as seconds from now; the timer is only
     * built here and started in loadData.
     */
    @Override
    protected void initData() {
        timeExpired = false;
        chooseSeat = !MethodUtils.isEmpty(confirmationInfo.order.seats);
        needCertNo = confirmationInfo.order.hasCertNo != 0;
        certNoRequired = 1 == confirmationInfo.order.hasCertNo;
        order = confirmationInfo.order;
        user = confirmationInfo.user;
        delivery = confirmationInfo.delivery;
        totalPrice = new BigDecimal(order.totalAmount).divide(new BigDecimal(100)).floatValue();
        originalPrice = new BigDecimal(order.totalAmount).divide(new BigDecimal(100)).floatValue();
        ticketNum = order.ticketNum;
        tvTotalPrice.setText(CommonUtil.formatPrice(order.totalAmount) + AppUtil.getString(this, R.string.show_hot_price_unit));
        tvNeedPayInfo.setText(CommonUtil.formatPrice(order.totalAmount));
        if (this.isFreeOrder()) {
            showCoupons(new ArrayList());
        } else {
            showCoupons(confirmationInfo.youhui.Bonus == null ? new ArrayList() : confirmationInfo.youhui.Bonus);
        }
        // The price extra is optional and is used only when it is a ShowNonSeatInfo.Prices.
        Serializable serializable = getIntent().getSerializableExtra("price");
        if (serializable instanceof ShowNonSeatInfo.Prices) {
            nonSeatPrices = (ShowNonSeatInfo.Prices) serializable;
        }

        countDownTimer = new TimeCount(confirmationInfo.endTime * 1000L);
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // WeChat's pay result comes back as this local broadcast; onDestroy removes the receiver.
        payResultReceiver = new WXPayResultReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, new IntentFilter("wx.show.pay.result.action"));
    }

    /**
     * The activity is the click listener for every tappable view, dispatched in onClick. The
     * callback registered on eventCenter under id 2 acts on a HookResultMessage with
     * RESPONSE_SUCCEED: with no order yet it creates one with hookerSkip on; otherwise it retries
     * WeChat payment for the existing orderNo.
     */
    @Override
    protected void initListeners() {
        btShowOrderCode.setOnClickListener(this);
        btShowOrderDelivery.setOnClickListener(this);
        btShowOrderSelf.setOnClickListener(this);
        ivEditPhoneNumCode.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        llShowOrderDeliveryAddAddress.setOnClickListener(this);
        rlShowOrderDeliveryAddressDetail.setOnClickListener(this);
        btDialogOk.setOnClickListener(this);
        rlDialog.setOnClickListener(this);
        mCouponLayout.setOnClickListener(this);
        hiCardLayout.setOnClickListener(this);
        btReselect.setOnClickListener(this);
        Action<HookResultMessage> callback = new Action<HookResultMessage>() {
            @Override
            public void call(HookResultMessage msg) {
                if (msg != null && msg.resultCode == HookResultMessage.RESPONSE_SUCCEED) {
                    if (TextUtils.isEmpty(orderNo)) {
                        createOrder(true);
                    } else {
                        postWeChatPay2(orderNo, true);
                    }
                }
            }
        };
        eventCenter.register(2, callback);
    }

    /**
     * HookerWebActivity sees every result first; when it handles one, the same resume logic as the
     * eventCenter callback runs and nothing else is checked. Request 3001 returns from the address
     * screens: 3000 carries an address object, 3002 the fields as extras, and 3003 clears the
     * address. Request 3004 returns the person picked for one real-name row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (HookerWebActivity.handleActivityResult(this, requestCode, resultCode, data, new Action<HookResultMessage>() {
            @Override
            public void call(HookResultMessage message) {
                if (message != null && message.resultCode == HookResultMessage.RESPONSE_SUCCEED) {
                    if (TextUtils.isEmpty(orderNo)) {
                        createOrder(true);
                    } else {
                        postWeChatPay2(orderNo, true);
                    }
                }
            }
        })) {
            return;
        } else if (requestCode == 3001 && resultCode == 3000 && data != null) {
            ShowDeliveryAddressInfo address = (ShowDeliveryAddressInfo) data.getSerializableExtra("show_my_delivery_detail_extra");
            if (address != null) {
                addressId = address.id;
                deliveryAddress = address.deliveryAddress;
                receivePerson = address.receiveDeliveryPerson;
                deliveryMobile = address.receiveDeliveryMobile;
                detailAddress = address.detailAddress;
                // The ids are turned into strings with "" + to fit the string fields the order
                // request uses.
                provinceId = "" + address.provinceId;
                cityId = "" + address.cityId;
                districtId = "" + address.districtId;
                refreshDeliveryAddressView();
            }
        } else if (requestCode == 3001 && resultCode == 3002 && data != null) {
            deliveryAddress = data.getStringExtra("deliveryAddress");
            receivePerson = data.getStringExtra("receiveDeliveryPerson");
            deliveryMobile = data.getStringExtra("receiveDeliveryMobile");
            detailAddress = data.getStringExtra("detailAddress");
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            districtId = data.getStringExtra("districtId");
            addressId = data.getStringExtra("addressId");
            refreshDeliveryAddressView();
        } else if (requestCode == 3001 && resultCode == 3003) {
            deliveryAddress = null;
            receivePerson = null;
            deliveryMobile = null;
            detailAddress = null;
            provinceId = null;
            cityId = null;
            districtId = null;
            addressId = null;
            llShowOrderDeliveryAddAddress.setVisibility(View.VISIBLE);
            rlShowOrderDeliveryAddressDetail.setVisibility(View.GONE);
        } else if (requestCode == 3004) {
            try {
                PeopleBean p = (PeopleBean) data.getSerializableExtra("peopleBean");
                if (p != null) {
                    if (p != null) {
                        peopleMap.put(p.chooseId, p);
                        refreshRealNameViews();
                    }
                    // cardIdCounts is rebuilt from scratch: each person's card id maps to how many
                    // rows share it, so rows with ids A, A and B give A 2 and B 1.
                    if (cardIdCounts != null && cardIdCounts.size() > 0) {
                        cardIdCounts.clear();
                    }
                    for (Map.Entry<Integer, PeopleBean> entry : peopleMap.entrySet()) {
                        int count = 0;
                        PeopleBean p1 = null;
                        p1 = entry.getValue();
                        if (p1 != null) {
                            for (Map.Entry<Integer, PeopleBean> entry2 : peopleMap.entrySet()) {
                                PeopleBean p2 = entry2.getValue();
                                if (p2 != null) {
                                    if (p1.getCardId().equals(p2.getCardId())) {
                                        count++;
                                    }
                                }
                            }
                        }
                        cardIdCounts.put(p1.getCardId(), count);
                    }
                    if (p != null) {
                        peopleMap.put(p.chooseId, p);
                        refreshRealNameViews();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back closes an open coupon or card popup first. Only when none is open does the page
     * actually finish. The timer is cancelled only when the page finishes.
     */
    @Override
    public void finish() {
        if (couponListController != null && couponListController.isShowing()) {
            couponListController.dismiss();
        } else if (hiCardController != null && hiCardController.isShowing()) {
            hiCardController.dismiss();
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            super.finish();
        }
    }

    /**
     * Dispatches every click by view id; exceptions are printed rather than rethrown.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.show_order_pay_ment_coupon_layout:
                    if (null != couponListController) {
                        couponListController.show(selectedCouponInfo);
                    }
                    break;
                case R.id.show_order_pay_ment_high_card_layout:
                    // With no cards in bonusList, loadBonuses fetches them and then opens the
                    // popup itself.
                    if (bonusList.size() > 0) {
                        if (hiCardController != null) {
                            hiCardController.show(hiCardSelectedInfo, 8);
                        }
                    } else {
                        loadBonuses(true, true);
                    }
                    break;
                case R.id.iv_edit_phone_num_code:
                    // The clear button empties the code-delivery phone and gives it focus.
                    editPhoneNumCode.setFocusable(true);
                    editPhoneNumCode.requestFocus();
                    editPhoneNumCode.setText("");
                    break;
                case R.id.bt_show_order_code:
                    TCAgent.onEvent(this, ShowReportHelper.LabelId.showPaymentClickDeliveryType, "code");
                    // Clearing first keeps only one delivery button selected; updateDeliveryView
                    // then swaps the panels and recomputes freight and total.
                    clearDeliverySelection();
                    btShowOrderCode.setSelected(true);
                    updateDeliveryView();
                    break;
                case R.id.bt_show_order_delivery:
                    TCAgent.onEvent(this, ShowReportHelper.LabelId.showPaymentClickDeliveryType, "delivery");
                    clearDeliverySelection();
                    btShowOrderDelivery.setSelected(true);
                    updateDeliveryView();
                    break;
                case R.id.bt_show_order_self:
                    TCAgent.onEvent(this, ShowReportHelper.LabelId.showPaymentClickDeliveryType, "self");
                    clearDeliverySelection();
                    btShowOrderSelf.setSelected(true);
                    updateDeliveryView();
                    break;
                case R.id.btn_ok:
                    // The analytics event is recorded before the expiry check, so taps on an
                    // expired order are counted too.
                    try {
                        Map<String, String> params = new HashMap<>();
                        String name = "";
                        if (null != order && !TextUtils.isEmpty(order.itemTitle)) {
                            params.put("itemTitle", order.itemTitle);
                            name = order.itemTitle;
                        }
                        if (null != itemDetail && !TextUtils.isEmpty(itemDetail.itemTypeName)) {
                            params.put("itemTypeName", itemDetail.itemTypeName);
                            name = name + "," + itemDetail.itemTypeName;
                        }
                        StatisticsEventUtils.onEvent(this, ShowReportHelper.LabelId.ticketPayConfirm, name, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!this.timeExpired) {
                        createOrder(false);
                    } else {
                        ToastUtil.showLong(this, R.string.show_order_expired);
                    }
                    break;
                case R.id.tv_show_order_code_cancel:
                    TCAgent.onEvent(this, ShowReportHelper.LabelId.ticketPayBack);
                    finish();
                    break;
                case R.id.rl_show_order_delivery_address_detail:
                    //跳到收货地址列表
                    TCAgent.onEvent(this, ShowReportHelper.LabelId.showPaymentClickChangeAddress);
                    Intent intent = new Intent(ShowOrderPayMentActivity.this, ShowDeliveryAddressActivity.class);
                    intent.putExtra("addressId", addressId);
                    startActivityForResult(intent, 3001);
                    break;
                case R.id.ll_show_order_delivery_add_address:
                    //添加新的收货地址
                    TCAgent.onEvent(this, ShowReportHelper.LabelId.showPaymentClickChangeAddress);
                    Intent intent1 = new Intent(ShowOrderPayMentActivity.this, ShowAddNewDeliveryAddressActivity.class);
                    startActivityForResult(intent1, 3001);
                    break;
                // Opens the order list at tab 0, records a pay-failure event and leaves this page.
                case R.id.bt_dialog_ok:
                    Intent intent2 = new Intent(this, ShowOrderListActivity.class);
                    intent2.putExtra("ACTIVITY_DATA_TAB_INDEX", 0);
                    startActivity(intent2);
                    try {
                        TCAgent.onEvent(this, "ticket_pay_failure");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the countdown so onFinish does not run after the page is gone, and removes the
     * pay-result receiver registered in initData.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        }
        super.onDestroy();
    }

    /**
     * Loads the card list without opening the popup and starts the countdown built in initData, so
     * initData must have run first.
     */
    @Override
    protected void loadData() {
        loadBonuses(false, false);
        countDownTimer.start();
    }

    /**
     * Counts down in one-second steps, showing the minutes and seconds left before the order can
     * no longer be confirmed here.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        /**
         * Forces the display to 00 and 00 and sets timeExpired, which blocks order creation and
         * changes where an unsuccessful payment leads.
         */
        @Override
        public void onFinish() {
            tvCountTime.setText(getString(R.string.STR_show_order_count_down, "00", "00"));
            timeExpired = true;
            ToastUtil.showLong(ShowOrderPayMentActivity.this, R.string.show_order_pay_ment_expire);
        }

        /**
         * 125000 ms left gives 125 s, shown as 02 and 05; minutes have no upper cap, so 100
         * minutes show as 100.
         */
        @Override
        public void onTick(long l) {
            long leftTime = l / 1000;
            String s = "";

            s = leftTime % 60 > 9 ? ("" + leftTime % 60) : ("0" + leftTime % 60);
            String m = "";
            m = leftTime / 60 > 9 ? ("" + leftTime / 60) : ("0" + leftTime / 60);
            tvCountTime.setText(getString(R.string.STR_show_order_count_down, m, s));
        }
    }

    /**
     * Compares the total in whole cents, so 0.004 rounds to 0 and counts as free, as does any
     * negative total.
     */
    public boolean isFreeOrder() {
        boolean isFree = false;
        try {
            isFree = Math.round(totalPrice * 100) <= 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFree;
    }

    /**
     * True for a null selection or for one with no coupons.
     */
    public boolean isSelectionEmpty(BonusListViewController.SelectedCouponInfo selectinoInfo) {
        return (selectinoInfo != null && !MethodUtils.isEmpty(selectinoInfo.selectedCoupons)) ? false : true;
    }

    /**
     * Recomputes the payable figure step by step. It starts from the freight-inclusive total from
     * calculateFreightPrice, subtracts the selected coupon, then subtracts the selected card
     * capped at what is left, and clamps the result at 0 in the finally block. The card list is
     * regenerated from rawBonusList against the freight-inclusive total on every call. Example:
     * 90.0 with a 20 coupon leaves 70.0; a card priced 100 is then shown as 70.0 and the payable
     * becomes 0.
     */
    public void refreshTotalPrice() {
        Float freightPrice = totalPrice;
        try {
            //复位优惠控件
            mCouponTv.setBackgroundResource(com.android.myapi.R.drawable.red_btn_normal_stroke);
            mCouponTv.setTextColor(getResources().getColor(com.android.myapi.R.color.white));
            mhiCardTv.setBackgroundResource(com.android.myapi.R.drawable.red_btn_normal_stroke);
            mhiCardTv.setTextColor(getResources().getColor(com.android.myapi.R.color.white));
            //运费
            freightPrice = calculateFreightPrice();
            // BigDecimal built from Float.toString uses the printed decimal value, so 70.1 is
            // subtracted as 70.1 rather than as its binary expansion.
            BigDecimal exceedPrice = new BigDecimal(Float.toString(freightPrice));
            bonusList.clear();
            //按当前金额重新生成可用的高铁卡列表
            bonusList.addAll(filterBonuses((ArrayList) rawBonusList, freightPrice));
            if (null != selectedCouponInfo && !MethodUtils.isEmpty(selectedCouponInfo.selectedCoupons)) {
                mCouponTv.setVisibility(View.VISIBLE);
                mCouponTv.setText(getResources().getString(R.string.show_order_pay_ment_coupon_number, "" + couponList.size()));
                ICoupon selectCouponInfo = (ICoupon) selectedCouponInfo.selectedCoupons.get(0);
                redPacketValue.setText(getResources().getString(R.string.show_order_pay_ment_coupon_price, selectCouponInfo.getPrice()));
                BigDecimal couponDiscount = new BigDecimal(Float.toString(MethodUtils.parseFloat(selectCouponInfo.getPrice(), 0f)));
                freightPrice = exceedPrice.subtract(couponDiscount).floatValue();
            } else {
                if (MethodUtils.isEmpty(couponList)) {
                    mCouponTv.setVisibility(View.GONE);
                    redPacketValue.setText(getString(R.string.show_order_pay_ment_no_available));
                } else {
                    mCouponTv.setVisibility(View.VISIBLE);
                    mCouponTv.setText(getResources().getString(R.string.show_order_pay_ment_coupon_number, "" + couponList.size()));
                    redPacketValue.setText(getString(R.string.show_order_pay_ment_available));
                }
            }
            if (null != hiCardSelectedInfo && !MethodUtils.isEmpty(hiCardSelectedInfo.selectedCoupons)) {
                mhiCardTv.setVisibility(View.VISIBLE);
                mhiCardTv.setText(getResources().getString(R.string.show_order_pay_ment_coupon_number, "" + bonusList.size()));
                ICoupon selectCouponInfo = (ICoupon) hiCardSelectedInfo.selectedCoupons.get(0);
                for (ShowConfirmationInfo.Bonu bonu :
                        bonusList) {
                    // Matching by hiCardCid keeps the choice across regenerations; the matched
                    // entry's iBonusName is already capped at the new total by filterBonuses.
                    if (bonu.hiCardCid().equals(selectCouponInfo.hiCardCid())) {
                        //更新数据
                        hiCardSelectedInfo.selectedCoupons.clear();
                        hiCardSelectedInfo.selectedCoupons.add(bonu);
                        selectCouponInfo = bonu;
                    }
                }
                String price = selectCouponInfo.getPrice();
                // If the card is worth more than what remains after the coupon, only the remainder
                // is shown and deducted.
                if (MethodUtils.parseFloat(selectCouponInfo.getPrice(), 0f) > freightPrice) {
                    price = freightPrice + "";
                }
                hiCardValue.setText(getResources().getString(R.string.show_order_pay_ment_coupon_price, price));
                BigDecimal hiCard = new BigDecimal(Float.toString(MethodUtils.parseFloat(price, 0f)));
                freightPrice = new BigDecimal(Float.toString(freightPrice)).subtract(hiCard).floatValue();
            } else {
                if (MethodUtils.isEmpty(bonusList)) {
                    mhiCardTv.setVisibility(View.GONE);
                    hiCardValue.setText(getString(R.string.show_order_pay_ment_no_available));
                } else {
                    mhiCardTv.setVisibility(View.VISIBLE);
                    mhiCardTv.setText(getResources().getString(R.string.show_order_pay_ment_coupon_number, "" + bonusList.size()));
                    hiCardValue.setText(getString(R.string.show_order_pay_ment_available));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so the label shows a non-negative figure based on
            // whatever had been computed by then.
            if (freightPrice < 0) {
                freightPrice = (float) 0;
            }
            tvNeedPayInfo.setText(getResources().getString(R.string.show_ticket_alert_price, "" + MethodUtils.formatFloat(freightPrice, null)));
        }
    }

    /**
     * Seat chips are shown only for seated orders without activity text; otherwise a count line is
     * shown, prefixed by the activity text. When nonSeatPrices.bpType is 2, the line puts
     * order.ticketNum divided by nonSeatPrices.ticketNum before the total: 6 and 2 give 3 followed
     * by 6.
     */
    public void refreshTicketInfo() {
        try {
            if (order.seats != null && order.seats.size() > 0 && TextUtils.isEmpty(activityData)) {
                selected_seat_scroll.setVisibility(View.VISIBLE);
                tvShowTicketNumLl.setVisibility(View.GONE);
                selected_seat_ll.removeAllViews();
                for (String seatName : order.seats) {
                    TextView textView = (TextView) View.inflate(this, R.layout.selected_seat_name_item, null);
                    textView.setText(seatName);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.selected_seat_item_rightmargin);
                    selected_seat_ll.addView(textView, layoutParams);
                    // The scroll is posted with a 100 ms delay so it runs after the new chip has
                    // been added, keeping the last seat in view.
                    selected_seat_scroll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selected_seat_scroll.fullScroll(ScrollView.FOCUS_RIGHT);
                        }
                    }, 100);
                }
            } else {
                selected_seat_scroll.setVisibility(View.GONE);
                tvShowTicketNumLl.setVisibility(View.VISIBLE);
                String activityDataString = "";
                if (!TextUtils.isEmpty(activityData)) {
                    activityDataString = activityData + "  ";
                }
                if (null != nonSeatPrices && nonSeatPrices.bpType == 2) {
                    int num = order.ticketNum / nonSeatPrices.ticketNum;
                    tvShowTicketNum.setText(activityDataString + num + AppUtil.getString(this, R.string.show_hot_ticket_unit_bp) + order.ticketNum + AppUtil.getString(this, R.string.show_hot_ticket_unit_total));
                } else {
                    tvShowTicketNum.setText(activityDataString + order.ticketNum + AppUtil.getString(this, R.string.show_hot_ticket_unit));
                }
            }
            ticketPrice.setText(CommonUtil.formatPrice(order.totalAmount) + AppUtil.getString(this, R.string.show_hot_price_unit));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity on the main thread, so the Alipay result posted from the worker
     * thread is handled there.
     */
    Handler aliPayHandler = new AliPayHandler();
    Handler mainHandler = new Handler();

    /**
     * Receives the WeChat result forwarded through the local broadcast registered in initData. An
     * error_code of 0, also the value when the extra is missing, opens the success page. -1 shows
     * a failure toast and closes the page. -2 hides the keyboard and then shows rlDialog, or the
     * order list once time has run out.
     */
    class WXPayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                int err = intent.getIntExtra("error_code", 0);
                if (err == 0) {
                    ToastUtil.showShort(ShowOrderPayMentActivity.this, R.string.show_order_pay_success);
                    Intent intent2 = new Intent(ShowOrderPayMentActivity.this, ShowPayResultSuccessActivity.class);
                    intent2.putExtra("ISCHOOSESEAT", chooseSeat);
                    intent2.putExtra("SHOWNAME", order.itemTitle);
                    intent2.putExtra("ROOMINFO", tvRoomInfo.getText().toString());
                    intent2.putExtra("SHOWTIME", tvShowTime.getText().toString());
                    intent2.putExtra("ORDERNO", orderNo);
                    if (chooseSeat) {
                        String seatShow = "";
                        if (order.seats != null) {
                            String allSeat = "";
                            for (String seat : order.seats) {
                                allSeat += seat;
                                allSeat += "，";
                            }
                            // Seats are joined with a full-width comma, and the trailing comma is
                            // cut off.
                            seatShow = allSeat.substring(0, allSeat.length() - 1);
                        }
                        intent2.putExtra("SEATINFO", seatShow);
                        intent2.putExtra("noSeat", order.noSeat);
                    } else {
                        intent2.putExtra("TICKETNUM", tvShowTicketNum.getText().toString());
                    }
                    startActivity(intent2);
                    try {
                        TCAgent.onEvent(ShowOrderPayMentActivity.this, "ticket_pay_success");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else if (err == -1) {
                    ToastUtil.showShort(ShowOrderPayMentActivity.this, R.string.show_order_pay_failed);
                    finish();
                } else if (err == -2) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(rlDialog.getWindowToken(), 0);
                    }
                    if (timeExpired) {
                        Intent intent2 = new Intent(ShowOrderPayMentActivity.this, ShowOrderListActivity.class);
                        intent2.putExtra("ACTIVITY_DATA_TAB_INDEX", 0);
                        startActivity(intent2);
                        finish();
                    } else {
                        if (rlDialog.getVisibility() == View.GONE) {
                            rlDialog.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles message 1 sent by postAlipay2's worker thread. Any status other than the two named
     * below takes the same path as WeChat's -2 result: the keyboard is hidden, then the order list
     * opens if the timer has expired, else rlDialog is shown. Message 2 shows an error toast with
     * the message object appended.
     */
    class AliPayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        ToastUtil.showShort(ShowOrderPayMentActivity.this, R.string.show_order_pay_success);
                        Intent intent = new Intent(ShowOrderPayMentActivity.this, ShowPayResultSuccessActivity.class);
                        intent.putExtra("ISCHOOSESEAT", chooseSeat);
                        intent.putExtra("SHOWNAME", order.itemTitle);
                        intent.putExtra("ROOMINFO", tvRoomInfo.getText().toString());
                        intent.putExtra("SHOWTIME", tvShowTime.getText().toString());
                        intent.putExtra("ORDERNO", orderNo);
                        if (chooseSeat) {
                            String seatShow = "";
                            if (order.seats != null) {
                                String allSeat = "";
                                for (String seat : order.seats) {
                                    allSeat += seat;
                                    allSeat += "，";
                                }
                                seatShow = allSeat.substring(0, allSeat.length() - 1);
                            }
                            intent.putExtra("SEATINFO", seatShow);
                            intent.putExtra("noSeat", order.noSeat);
                        } else {
                            intent.putExtra("TICKETNUM", tvShowTicketNum.getText().toString());
                        }
                        startActivity(intent);
                        finish();
                        try {
                            TCAgent.onEvent(ShowOrderPayMentActivity.this, "ticket_pay_success");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultInfo, "8000")) {
                            ToastUtil.showShort(ShowOrderPayMentActivity.this, R.string.show_order_pay_wait_confirmed);
                            finish();
                        } else {
                            // 其他值判断为支付失败，包括用户主动取消支付
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(rlDialog.getWindowToken(), 0);
                            }
                            if (timeExpired) {
                                Intent intent2 = new Intent(ShowOrderPayMentActivity.this, ShowOrderListActivity.class);
                                intent2.putExtra("ACTIVITY_DATA_TAB_INDEX", 0);
                                startActivity(intent2);
                                finish();
                            } else {
                                if (rlDialog.getVisibility() == View.GONE) {
                                    rlDialog.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    ToastUtil.showShort(ShowOrderPayMentActivity.this, AppUtil.getString(ShowOrderPayMentActivity.this, R.string.show_order_pay_error) + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Opens the success page with the same extras the two pay-result paths build, seat text for
     * seated orders and otherwise the ticket count line, then closes this page; createOrder calls
     * it when a card covers the whole amount.
     */
    public void jumpToPaySuccess() {
        try {
            ToastUtil.showShort(this, R.string.show_order_pay_success);
            Intent intent = new Intent(this, ShowPayResultSuccessActivity.class);
            intent.putExtra("ISCHOOSESEAT", chooseSeat);
            intent.putExtra("SHOWNAME", order.itemTitle);
            intent.putExtra("ROOMINFO", tvRoomInfo.getText().toString());
            intent.putExtra("SHOWTIME", tvShowTime.getText().toString());
            intent.putExtra("ORDERNO", orderNo);
            if (chooseSeat) {
                String seatShow = "";
                if (order.seats != null) {
                    String allSeat = "";
                    for (String seat : order.seats) {
                        allSeat += seat;
                        allSeat += "，";
                    }
                    seatShow = allSeat.substring(0, allSeat.length() - 1);
                }
                intent.putExtra("SEATINFO", seatShow);
                intent.putExtra("noSeat", order.noSeat);
            } else {
                intent.putExtra("TICKETNUM", tvShowTicketNum.getText().toString());
            }
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
