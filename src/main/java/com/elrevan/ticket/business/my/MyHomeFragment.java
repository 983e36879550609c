package com.elrevan.ticket.business.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.myapi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.utils.ImageUtils;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.show.ShowReportHelper;
import com.elrevan.ticket.show.activity.ShowOrderListActivity;
import com.elrevan.ticket.show.fragment.ShowBaseFragment;
import com.elrevan.ticket.utils.SqLite_DB_Utile;

/**
 * Profile tab: shows the signed-in user's nickname and avatar and a badge for unread messages, and
 * sends taps to orders, red packets, the Hi card, settings and the hotline.
 */
public class MyHomeFragment extends ShowBaseFragment implements View.OnClickListener {

    /**
     * Records which entry point asked for a login, so loginReceiver can open that screen once
     * login succeeds. It is set before startLogin and never reset to FROM_NORMAL afterwards.
     */
    LoginFrom loginFrom = LoginFrom.FROM_NORMAL;
    private LocalBroadcastManager messageBroadcastManager;
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMessageBadge();
        }
    };
    private LocalBroadcastManager loginBroadcastManager;
    /**
     * If login succeeds after an order, red packet or Hi card tap, this continues to that screen.
     * A login started from the avatar or nickname (FROM_NORMAL) does not navigate anywhere.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (loginFrom){
                case FROM_NORMAL:
                    break;
                case FROM_ORDER:
                    // getActivity() may be null if the fragment has been detached when the
                    // broadcast arrives.
                    ShowOrderListActivity.start(getActivity(), 0);
                    break;
                case FROM_RED_PACKET:
                    RedPacketActivity.start(getActivity());
                    break;
                case FROM_HI_CARD:
                    HiCardActivity.start(getActivity());
                    break;
            }
        }
    };
    private View messageIcon, messageBadge;


    /**
     * Where the pending login started. It decides the screen loginReceiver opens.
     */
    enum LoginFrom {
        FROM_NORMAL, FROM_ORDER, FROM_RED_PACKET,FROM_HI_CARD

    }

    /**
     * Binds the views in the inflated layout. It must run before setClickListeners and
     * refreshUserInfo, which use these fields without checking for null.
     */
    private void initViews(View contentView) {
        orderLayout = (LinearLayout) contentView.findViewById(R.id.ll_my_myTickect);
        callView = contentView.findViewById(R.id.wesia_call_layout);
        // The hotline text is title1, a space, then title2. Only the first title1.length()
        // characters are grey: if title1 has 4 characters, the span covers 0 to 4 and the space
        // and title2 keep the default colour.
        SpannableStringBuilder style = new SpannableStringBuilder(getContext().getResources().getString(R.string.elrevan_customer_call_layout_title1) + " " + getContext().getResources().getString(R.string.elrevan_customer_call_layout_title2));
        style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gray_qu22)), 0, getContext()
                .getResources().getString(R.string.elrevan_customer_call_layout_title1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) contentView.findViewById(R.id.tv_hot_line)).setText(style);
        settingsLayout = (LinearLayout) contentView.findViewById(R.id.ll_my_accountsetting);
        topMenuLayout = (LinearLayout) contentView.findViewById(R.id.ll_my_topmenu);
        bottomMenuLayout = (LinearLayout) contentView.findViewById(R.id.ll_my_bottommenu);
        View vipLayout = contentView.findViewById(R.id.vip_layout);
        vipLayout.setOnClickListener(this);
        nicknameView = (TextView)contentView.findViewById(R.id.tv_my_nickname);
        avatarView = (ImageView)contentView.findViewById(R.id.iv_my_icon_head);
        // The casts to ImageView only check the view's type. The fields are declared as View.
        messageIcon = (ImageView) contentView.findViewById(R.id.iv_my_action_message);
        messageBadge = (ImageView) contentView.findViewById(R.id.iv_msgnotice_badge);
        loginBadge = (ImageView) contentView.findViewById(R.id.iv_my_icon_head_bg);
        redPacketLayout = (LinearLayout) contentView.findViewById(R.id.red_packet_layout);
        refreshMessageBadge();
    }

    private LinearLayout orderLayout;
    private LinearLayout settingsLayout;
    private LinearLayout topMenuLayout;
    private LinearLayout bottomMenuLayout;
    private TextView nicknameView;
    private ImageView avatarView;
    private View loginBadge;
    private View redPacketLayout;
    private View callView;

    private void setClickListeners() {
        orderLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        topMenuLayout.setOnClickListener(this);
        bottomMenuLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        callView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);
    }

    /**
     * Shows the signed-in or signed-out state. The avatar tag holds the URL last loaded, so the
     * same image is not loaded again on every resume. An empty tag means no remote image is shown.
     */
    private void refreshUserInfo(){
        WYUserInfo userInfo = LoginManager.getInstance().init(MemoryCacheManager.getInstance().getAppContext()).getUserInfo();
        if (userInfo == null){
            // Signed out: placeholder text, background and avatar. The tag is cleared so the next
            // login always loads its avatar.
            nicknameView.setText(getString(R.string.elrevan_my_account_set_nologin));
            nicknameView.setBackgroundResource(R.drawable.elrevan_no_login_bg);
            avatarView.setImageResource(R.drawable.elrevan_my_icon_head_bg_nologin);
            avatarView.setTag("");
            loginBadge.setVisibility(View.GONE);
        }else{
            loginBadge.setVisibility(View.VISIBLE);
            nicknameView.setBackgroundDrawable(null);
            // An empty nickname keeps the text already shown, which may still be the signed-out
            // prompt.
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                nicknameView.setText(userInfo.getNickName());
            }
            if (!TextUtils.isEmpty(userInfo.getHeadImgUrl())){
                // Load only when the URL differs from the tag, because this method runs in
                // onResume, onResumeCallBack and refreshData.
                if(!userInfo.getHeadImgUrl().equals(avatarView.getTag())){
                    avatarView.setTag(userInfo.getHeadImgUrl());
                    ImageUtils.loadImage(userInfo.getHeadImgUrl(),avatarView,R.drawable.elrevan_my_icon_head_default,false);
                }
            }else{
                avatarView.setImageResource(R.drawable.elrevan_my_icon_head_default);
                avatarView.setTag("");
            }
        }
    }

    /**
     * Shows the badge only when the local database has unread messages. Any exception is logged,
     * so a database failure leaves the badge as it was.
     */
    final void refreshMessageBadge() {
        try {
            SqLite_DB_Utile sqLite_db_utile = SqLite_DB_Utile.getInstance(getSafeContext());
            if (sqLite_db_utile.hasUnreadMessage()) {
                messageBadge.setVisibility(View.VISIBLE);
            } else {
                messageBadge.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResumeCallBack() {
        try {
            super.onResumeCallBack();
            LogUtil.i("onResumeCallBack", "my:onResumeCallBack");
            refreshUserInfo();
            refreshMessageBadge();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void registerReceivers() {
        messageBroadcastManager = LocalBroadcastManager.getInstance(getSafeContext());
        messageBroadcastManager.registerReceiver(messageReceiver, new IntentFilter("MESSAGE_ACTION"));

        loginBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        loginBroadcastManager.registerReceiver(loginReceiver, new IntentFilter("com.weisai.ticket.LOGIN_SUCCESS_ACTION"));
    }

    @Override
    public void refreshData() {
        refreshUserInfo();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the tap to the analytics SDK before the tap is handled.
        VdsAgent.onClick(this, v);
        try {
            switch (v.getId()) {
                case R.id.ll_my_myTickect: {
                    loginFrom = LoginFrom.FROM_ORDER;
                    TCAgent.onEvent(getSafeContext(), "ticket_mine_ticket_order");
                    if (LoginManager.getInstance().isLogin()) {
                        ShowOrderListActivity.start(getActivity(), 0);
                        TCAgent.onEvent(getSafeContext(), ShowReportHelper.LabelId.MY_ORDER_LIST);
                    } else {
                        // loginFrom was set above, so loginReceiver opens the order list after the
                        // login succeeds.
                        startLogin(v);
                    }
                }
                break;
                case R.id.iv_my_icon_head:
                case R.id.tv_my_nickname: {
                    loginFrom = LoginFrom.FROM_NORMAL;
                    if (LoginManager.getInstance().isLogin()) {
                        MyAccountSettingActivity.start(getActivity());
                        TCAgent.onEvent(getSafeContext(), "ticket_mine_site");
                    } else {
                        startLogin(v);
                        // This event is logged whether or not the user is signed in.
                        TCAgent.onEvent(getSafeContext(), "ticket_mine_site");
                    }
                }
                break;
                case R.id.ll_my_accountsetting: {
                    MySettingActivity.start(getActivity());
                    TCAgent.onEvent(getSafeContext(), "ticket_mine_systemsettings");
                }
                break;
                case R.id.wesia_call_layout: {
                    TCAgent.onEvent(getSafeContext(), "TICKET_MINE_CALL");
                        // ACTION_DIAL opens the dialer with the number filled in. It does not
                        // place the call, so no call permission is used.
                        Uri uri = Uri.parse("tel:400-555-0100");
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                }
                break;
                case R.id.iv_my_action_message : {
                    MessageListActivity.start(getActivity());
                    TCAgent.onEvent(getSafeContext(), "message");
                }
                break;
                case R.id.red_packet_layout : {
                    loginFrom = LoginFrom.FROM_RED_PACKET;
                    // These two branches check the login state with BaseActivity.isLoggedIn(),
                    // while the order and account branches use LoginManager.
                    if (BaseActivity.isLoggedIn()) {
                        RedPacketActivity.start(getActivity());
                    } else {
                        startLogin(v);
                    }
                    break;
                }
                case R.id.vip_layout: {
                    loginFrom = LoginFrom.FROM_HI_CARD;
                    if (BaseActivity.isLoggedIn()) {
                        HiCardActivity.start(getActivity());
                    } else {
                        startLogin(v);
                    }
                }
                break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: receivers first, then views, listeners and data. initViews calls
        // refreshMessageBadge, which needs messageBadge to be bound.
        View view = inflater.inflate(R.layout.elrevan_sport_main_myaccount, container, false);
        registerReceivers();
        initViews(view);
        setClickListeners();
        refreshData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageBroadcastManager != null) {
            messageBroadcastManager.unregisterReceiver(messageReceiver);
        }
        if (loginBroadcastManager != null) {
            loginBroadcastManager.unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            refreshUserInfo();
            refreshMessageBadge();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
