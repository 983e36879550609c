/*
 * Shows the success screen after a show ticket is paid. Intent extras supply the show name, hall,
 * time, order number and either seat text or a ticket count, and initViews writes these into the
 * injected views. Once the layout is bound, three asynchronous requests start. The order detail
 * response can rebuild the seat text and list tappable guide rows. One ad request pops up a
 * dialog, and another fills a banner image sized to the screen width. Guide rows open a web page
 * after placeholders in their URL are filled with order, session and app values, and the OK button
 * moves on to the order detail screen.
 */
package com.elrevan.ticket.show.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.impl.MyOnClickListener;
import com.utils.DeviceUtil;
import com.utils.ImageUtils;
import com.utils.MethodUtils;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.business.data.Advertisement;
import com.elrevan.ticket.business.event.EventUrlHandler;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.bean.WYADBannerRequest;
import com.elrevan.ticket.net.bean.WYADBannerResponse;
import com.elrevan.ticket.net.request.OrderDetailResponse;
import com.elrevan.ticket.show.model.ShowOrderInfo;
import com.elrevan.ticket.show.model.ShowTicketInfo;
import com.elrevan.ticket.show.util.ShowImageOptionsUtil;
import com.elrevan.ticket.utils.StatisticsEventUtils;
import com.elrevan.ticket.view.ElrevanAdDialog;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 支付成功页面
 */
public class ShowPayResultSuccessActivity extends MainBaseActivity {


    private Context context;
    @InjectView(R.id.tv_show_name)
    TextView tvShowName;
    @InjectView(R.id.tv_room_name)
    TextView tvRoomName;
    @InjectView(R.id.tv_show_time)
    TextView tvShowTime;
    @InjectView(R.id.tv_seat)
    TextView tvSeat;
    @InjectView(R.id.ll_seat)
    LinearLayout llSeat;
    @InjectView(R.id.tv_ticket_num)
    TextView tvTicketNum;
    @InjectView(R.id.ll_ticket_num)
    LinearLayout llTicketNum;
    @InjectView(R.id.btn_ok)
    Button btnOk;
    @InjectView(R.id.iv_ad)
    ImageView iv_ad;
    /**
     * Holds one inflated row per usable guide link from the order detail; hidden when the order
     * has none.
     */
    @InjectView(R.id.ll_tiaojian_view)
    LinearLayout tjLineView;

    private String showName;
    private String roomName;
    private String showTime;
    private String orderNo;
    /**
     * Decides which of the two exclusive rows is shown: the seat row when true, the ticket-count
     * row when false.
     */
    private boolean chooseSeat;
    private String seatInfo;
    private String ticketNum;
    /**
     * Read only when chooseSeat is true, and defaults to -1 when the extra is missing.
     * updateOrderInfo rebuilds the seat text from the order only when this equals 1.
     */
    private int noSeat;


    /**
     * Shows exactly one of the seat and ticket-count rows and hides the other with GONE. For
     * example, with chooseSeat true the seat row shows seatInfo and the ticket-count row takes no
     * space. A later order detail response may replace this seat text.
     */
    @Override
    protected void initViews() {
        setTitleText(getString(R.string.activity_title_paysuccess));
        tvShowName.setText(showName);
        tvRoomName.setText(roomName);
        tvShowTime.setText(showTime);
        if (chooseSeat) {
            llSeat.setVisibility(View.VISIBLE);
            llTicketNum.setVisibility(View.GONE);
            tvSeat.setText(seatInfo);
        } else {
            llSeat.setVisibility(View.GONE);
            llTicketNum.setVisibility(View.VISIBLE);
            tvTicketNum.setText(ticketNum);
        }

    }

    /**
     * Injection must come before any use of the view fields. loadOrderDetail needs orderNo to have
     * been read from the intent already. All three network calls are only enqueued here, so their
     * results arrive after this method returns and in no fixed order.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_paysuccess);
        ButterKnife.inject(this);
        context = this;
        initPage();
        loadOrderDetail(orderNo);
        requestAdBanner();
        requestPromoBanner();
    }

    /**
     * Clears old rows before adding new ones, so a repeated call does not duplicate them. A plugin
     * is skipped when its URL is empty or equals the fixed image URL. The container is made
     * visible only when a row is added, so if every plugin is skipped its visibility stays as it
     * was.
     */
    public void updateOrderInfo(ShowOrderInfo data) {
        if (data == null || MethodUtils.isEmpty(data.itemPlugin)) {
            tjLineView.setVisibility(View.GONE);
        } else {
            BaseActivity.refreshPublicKey(ShowPayResultSuccessActivity.this);
            tjLineView.removeAllViews();
            for (final ShowOrderInfo.ItemPlugin plugin : data.itemPlugin) {
                if (!TextUtils.isEmpty(plugin.url) && !"https://static.ticketing.example/ticketv2-product_static/app/h5/img/no-data.jpg".equals(plugin.url)) {
                    tjLineView.setVisibility(View.VISIBLE);
                    View item = View.inflate(ShowPayResultSuccessActivity.this, R.layout.item_tiaojian, null);
                    TextView tjTitleTextView = (TextView) item.findViewById(R.id.trigger_tiaojian_textview);
                    ImageView arrowImageView = (ImageView) item.findViewById(R.id.trigger_arrow_iv);
                    TextView tjContextTextView = (TextView) item.findViewById(R.id.context_tiaojian_textview);
                    // A URL that contains all four words orderNo, color, token and uid is shown as
                    // plain content text with no title or arrow. Any other URL is shown as a title
                    // with an arrow. The name is applied only when it is non-empty, otherwise the
                    // row keeps its layout text.
                    if(plugin.url.contains("orderNo")&&plugin.url.contains("color")&&plugin.url.contains("token")&&plugin.url.contains("uid")) {
                        tjTitleTextView.setVisibility(View.GONE);
                        arrowImageView.setVisibility(View.GONE);
                        tjContextTextView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(plugin.name)){
                            tjContextTextView.setText(plugin.name);
                        }
                    } else{
                        tjTitleTextView.setVisibility(View.VISIBLE);
                        arrowImageView.setVisibility(View.VISIBLE);
                        tjContextTextView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(plugin.name)){
                            tjTitleTextView.setText(plugin.name);
                        }
                    }
                    tjTitleTextView.setTag(plugin.url);
                    tjLineView.addView(item);
                    // The click first offers the URL to EventUrlHandler, and a web page is opened
                    // only when handleUrl returns false. Before the URL is passed on, its
                    // placeholders are filled and appendSignedParams is applied. The statistics
                    // event is sent only after the web page is started. Any exception is printed
                    // and swallowed, so the user stays on this page.
                    item.setOnClickListener(new MyOnClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            try {
                                if (!TextUtils.isEmpty(plugin.url) && !EventUrlHandler.handleUrl(ShowPayResultSuccessActivity.this, plugin.url)) {
                                    Intent intent = new Intent(ShowPayResultSuccessActivity.this, CommonWebViewActivity.class);
                                    intent.putExtra("WebTitleKey", plugin.name);
                                    String shareUrl = plugin.url;
                                    shareUrl = fillUrlPlaceholders(shareUrl);
                                    shareUrl = appendSignedParams(ShowPayResultSuccessActivity.this, shareUrl);
                                    intent.putExtra("WebUrlKey", shareUrl);
                                    startActivity(intent);
                                   //埋点
                                    StatisticsEventUtils.onEvent(ShowPayResultSuccessActivity.this,"ticket_success_guide");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }
        }

        // Rebuilt seat text replaces the intent's seat text only in seat mode with noSeat equal to
        // 1, and only when the order yields non-empty text. In every other case the row chosen by
        // initViews is left unchanged.
        if (data!=null){
            if (chooseSeat && 1 == noSeat){
                String seat=buildSeatText(data);
                if(!TextUtils.isEmpty(seat)){
                    llSeat.setVisibility(View.VISIBLE);
                    llTicketNum.setVisibility(View.GONE);
                    tvSeat.setText(seat);
                }

            }
        }



    }


    // 拼接座位信息
    private String buildSeatText(ShowOrderInfo orderInfo) {
        // For each ticket, appends the order's area name, the seat name and a full-width comma,
        // then drops the trailing comma. For example, area "Stalls" with seats "R1S2" and "R1S3"
        // gives "StallsR1S2，StallsR1S3". Null or empty tickets give an empty string. A null
        // areaName or seatName is appended as the text "null" by string concatenation.
        String msg="";
        if (orderInfo.tickets!=null&&orderInfo.tickets.size()>0){
            for (ShowTicketInfo ticket:orderInfo.tickets){
                msg=msg+orderInfo.areaName+ticket.seatName+"，";
            }
        }
        if(!TextUtils.isEmpty(msg)){
            msg=msg.substring(0,msg.length()-1);
        }
        return msg;
    }

    // 获取订单详细信息
    private void loadOrderDetail(String orderNo) {
        // The progress view is hidden on both success and failure. updateOrderInfo runs only when
        // the body, its data and the order are all non-null. Otherwise the guide container and
        // seat row stay as they were, and exceptions thrown while handling the response are
        // printed.
        loadingView.showProgress(true);
        Map signature = WYSignConstructor.getDefaultSigner().getSign(null);
        ApiManager.getAPIService().getOrderDetail(orderNo, signature).enqueue(new MyBaseCallback<OrderDetailResponse>() {
            @Override
            public void onResponse(Response<OrderDetailResponse> response, Retrofit retrofit) {
                try {
                    loadingView.hide();
                    OrderDetailResponse orderDetailResponse = response.body();
                    if (orderDetailResponse != null && orderDetailResponse.data != null && orderDetailResponse.data.order != null) {
                        ShowOrderInfo order = orderDetailResponse.data.order;
                        updateOrderInfo(order);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loadingView.hide();
            }
        });
    }

    // 请求广告
    private void requestAdBanner() {
        // Sends a banner request with a fixed position id and region. Only the first advertisement
        // is used, shown in a dialog together with the response's advertising id. Failures do
        // nothing, and exceptions are printed, so no ad simply means no dialog.
        try {
            WYADBannerRequest request = new WYADBannerRequest("603849430", "-1", "全国", MemoryCacheManager.getInstance().getToken(), getLoginUserId());
            ApiManager.getAPIService().getAdBanner(request.toMap(), request.getSign()).enqueue(new MyBaseCallback<WYADBannerResponse>() {
                @Override
                public void onResponse(Response<WYADBannerResponse> response, Retrofit retrofit) {
                    try {
                        if (response.body() != null && response.body().advertising != null
                                && response.body().advertising.advertisements != null) {
                            List<Advertisement> advertisements = response.body().advertising.getAdvertisements();
                            if (advertisements != null && advertisements.size() > 0) {
                                Advertisement ad = advertisements.get(0);
                                if (ad != null) {
                                    ElrevanAdDialog dialog = new ElrevanAdDialog(ShowPayResultSuccessActivity.this, ad, response.body().advertisingId);
                                    dialog.show();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same request shape as requestAdBanner but a different position id. The first
     * advertisement fills iv_ad inline instead of a dialog.
     */
    private void requestPromoBanner() {
        try {
            WYADBannerRequest request = new WYADBannerRequest("218548802", "-1", "全国", MemoryCacheManager.getInstance().getToken(), getLoginUserId());
            ApiManager.getAPIService().getAdBanner(request.toMap(), request.getSign()).enqueue(new MyBaseCallback<WYADBannerResponse>() {
                @Override
                public void onResponse(final Response<WYADBannerResponse> response, Retrofit retrofit) {
                    try {
                        if (response.body() != null && response.body().advertising != null
                                && response.body().advertising.advertisements != null) {
                            List<Advertisement> advertisements = response.body().advertising.getAdvertisements();
                            if (advertisements != null && advertisements.size() > 0) {
                                final Advertisement ad = advertisements.get(0);
                                if (ad != null) {
                                    final String imgurl = ad.getImgUrl();
                                    int originalWidth = -1;
                                    int originalHeight = -1;
                                    Uri uri = Uri.parse(imgurl);
                                    String stringWidth = uri.getQueryParameter("width");
                                    String stringHeight = uri.getQueryParameter("height");
                                    // 图片地址没有宽高参数时按原样显示
                                    if (!TextUtils.isEmpty(stringWidth) && !TextUtils.isEmpty(stringHeight)
                                            && TextUtils.isDigitsOnly(stringWidth) && TextUtils.isDigitsOnly(stringHeight)) {
                                        originalWidth = Integer.parseInt(stringWidth);
                                        originalHeight = Integer.parseInt(stringHeight);
                                    }
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_ad.getLayoutParams();
                                    int width = DeviceUtil.getScreenWidth(ShowPayResultSuccessActivity.this);
                                    if (originalWidth > 0 && originalHeight > 0) {
                                        params.width = width;
                                        params.height = (width * originalHeight) / originalWidth;
                                    }
                                    iv_ad.setVisibility(View.VISIBLE);
                                    ImageUtils.displayImage(imgurl, iv_ad, ShowImageOptionsUtil.getSecondaryOptions());
                                    final String url = ad.getUrl();
                                    iv_ad.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The click is reported before the URL is handled. A
                                            // web page with an empty title is opened only when
                                            // EventUrlHandler does not take the URL and the URL is
                                            // non-empty.
                                            reportAdvertisement(ad, response.body().advertisingId);
                                            if (!EventUrlHandler.handleUrl(ShowPayResultSuccessActivity.this, url)) {
                                                if (!TextUtils.isEmpty(url)) {
                                                    Intent intent = new Intent(ShowPayResultSuccessActivity.this, CommonWebViewActivity.class);
                                                    intent.putExtra("WebTitleKey", "");
                                                    intent.putExtra("WebUrlKey", url);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                    // The load is reported once per successful response, after the
                                    // image and click listener are set.
                                    reportAdvertisementLoad(ad, response.body().advertisingId);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 替换url中的标识
    public String fillUrlPlaceholders(String url) {
        // Replaces the known placeholders one after another. Any placeholder whose value is empty
        // or null is left as it is. For example, "?no=<orderNo>&t=<token>" with orderNo "123" and
        // an empty token becomes "?no=123&t=<token>". An empty or null url is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            url = replaceIfPresent(url, "<orderNo>", orderNo);
            String colorWithoutHash = "D12F38";
            url = replaceIfPresent(url, "<color>", colorWithoutHash);
            String token = MemoryCacheManager.getInstance().getToken();
            url = replaceIfPresent(url, "<token>", token);
            String version = DeviceUtil.getVersionName(this);
            url = replaceIfPresent(url, "<wappVer>", version);
            url = replaceIfPresent(url, "<wappType>", "android");
            url = replaceIfPresent(url, "<uid>", BaseActivity.getLoginUserId());
        }
        return url;
    }

    // 存在标识时替换
    public String replaceIfPresent(String url, String subString, String toString) {
        // Replaces every occurrence of subString. Nothing changes when any of the three arguments
        // is empty or null, which is why unfilled placeholders stay in the URL.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(subString) && !TextUtils.isEmpty(toString)) {
            if (url.indexOf(subString) != -1) {
                url = url.replace(subString, toString);
            }
        }
        return url;
    }

    /**
     * Reads seatInfo and noSeat only in seat mode, and ticketNum only otherwise, so the unused
     * ones keep their defaults of null or 0. noSeat defaults to -1 here, so the seat rebuild needs
     * an explicit 1 from the caller.
     */
    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        chooseSeat = intent.getBooleanExtra("ISCHOOSESEAT", false);
        showName = intent.getStringExtra("SHOWNAME");
        roomName = intent.getStringExtra("ROOMINFO");
        showTime = intent.getStringExtra("SHOWTIME");
        orderNo = intent.getStringExtra("ORDERNO");
        if (chooseSeat) {
            seatInfo = intent.getStringExtra("SEATINFO");
            noSeat=intent.getIntExtra("noSeat",-1);
        } else {
            ticketNum = intent.getStringExtra("TICKETNUM");
        }
    }


    @Override
    protected void initListeners() {
        // The activity itself is the click listener, and onClick acts only on the OK button's id.
        btnOk.setOnClickListener(this);
    }

    /**
     * Opens the order detail for this order with the order-list flag set, logs the event, and then
     * finishes. Because this screen is finished, going back from the order detail does not return
     * to it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                Intent intent=new Intent(ShowPayResultSuccessActivity.this, ShowOrderDetailActivity.class);
                intent.putExtra("orderno",orderNo);
                intent.putExtra("is_show_orderlist",true);
                startActivity(intent);
                StatisticsEventUtils.onEvent(this,"ticket_success_vieworder");
                finish();
                break;
        }
    }
}
