package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.show.ShowReportHelper;
import com.elrevan.ticket.show.adapter.ShowDeliveryAddressAdapter;
import com.elrevan.ticket.show.model.ShowDeliveryAddressInfo;
import com.elrevan.ticket.show.view.ListEmptyView;
import com.elrevan.ticket.view.MyCPullToRefreshListView;
import com.elrevan.ticket.view.NetLoadingView;
import com.elrevan.ticket.view.WepiaoDialog;
import com.elrevan.ticket.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's delivery addresses. In manage mode, rows offer swipe actions to edit or delete.
 * Otherwise, tapping a row returns that address to the caller.
 */
public class ShowDeliveryAddressActivity extends ShowBaseActivity {

    @InjectView(R.id.ll_delivery_address)
    MyCPullToRefreshListView llDeliveryAddress;

    @InjectView(R.id.btn_add_new)
    Button btnAddNew;

    @InjectView(R.id.ll_guid)
    LinearLayout IDListGuide;

    NetLoadingView loadingView;
    ShowDeliveryAddressAdapter adapter;
    List<ShowDeliveryAddressInfo> addresses;
    private ILoadingLayout loadingLayout;

    private String selectedAddressId;

    private View headerView;
    private ImageView backButton;
    private TextView titleView;

    private boolean manageMode;
    /**
     * While set, the next back press is swallowed and clears this flag instead of leaving the
     * screen.
     */
    private boolean backIntercepted = false;

    /**
     * Shows the loading view and sends the delete request. A null info does nothing. The list
     * changes only when the response reports success.
     */
    void deleteAddress(final ShowDeliveryAddressInfo info) {
        if (info != null) {
            loadingView.showLoading(false);

            Map sign = WYSignConstructor.getDefaultSigner().getSign(null);

            ApiManager.getAPIService().delUserPDA(info.id, sign).enqueue(new ShowDeliveryAddressActivity$5(this, info));
        }
    }

    /**
     * Asks for confirmation before deleting. Only the positive button goes on to deleteAddress.
     */
    void showDeleteDialog(final ShowDeliveryAddressInfo info) {
        WepiaoDialog.Builder builder = new WepiaoDialog.Builder(this);
        builder.setMessage(R.string.show_delivery_address_delete_confirm);
        builder.setNegativeButton(R.string.show_delivery_address_cancel, new ShowDeliveryAddressActivity$8(this));
        builder.setPositiveButton(R.string.show_delivery_address_delete, new ShowDeliveryAddressActivity$9(this, info));
        builder.create().show();
    }

    /**
     * Picks the result for the caller. Manage mode finishes with no result. An empty list returns
     * 3003. A matching selected address returns 3000 with that address. If the selected id matches
     * no row, the screen finishes with no result set.
     */
    private void exitWithResult() {
        if (manageMode) {
            //管理地址直接退出
            finish();
        } else if (backIntercepted) {
            backIntercepted = false;
        } else if (addresses == null || addresses.size() == 0) {
            setResult(3003);
            finish();
        } else {
            ShowDeliveryAddressInfo address = getSelectedAddress();
            if (address == null) {
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("show_my_delivery_detail_extra", address);
                setResult(3000, intent);
                finish();
            }
        }
    }

    /**
     * Matches rows by selectedAddressId. Returns null for an empty list or when nothing matches,
     * including a null id against non-null row ids.
     */
    private ShowDeliveryAddressInfo getSelectedAddress() {
        if (addresses != null && addresses.size() > 0) {
            for (ShowDeliveryAddressInfo address : addresses) {
                if (TextUtils.equals(selectedAddressId, address.id)) {
                    return address;
                }
            }
        }

        return null;
    }

    final void refresh() {
        loadAddressList();
    }

    /**
     * A logged-out user is sent to login and no request is made. Every reload, including retry and
     * pull-down, passes through this check.
     */
    final void loadAddressList() {
        if(!LoginManager.getInstance().isLogin()){
            loginByPhone(this);
            return;
        }
        loadingView.showLoading(false);

        Map sign = WYSignConstructor.getDefaultSigner().getSign(null);

        ApiManager.getAPIService().getUserPADList(sign).enqueue(new ShowDeliveryAddressActivity$7(this));

    }

    private void hideGuide() {
        IDListGuide.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        setupPullToRefresh();

        // The empty view appears whenever the adapter has no rows.
        ListEmptyView emptyView = new ListEmptyView(this, getString(R.string.show_delivery_address_empty), R.drawable.ic_address_empty);
        llDeliveryAddress.setEmptyView(emptyView);
        llDeliveryAddress.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        llDeliveryAddress.setOnRefreshListener(new ShowDeliveryAddressActivity$1(this));

        loadingView = new NetLoadingView(this, R.id.delivery_address_root);
        headerView = findViewById(R.id.header);
        backButton = (ImageView) headerView.findViewById(R.id.img_left_back);
        titleView = (TextView) headerView.findViewById(R.id.title);

        // The mode decides which listener is attached. Manage mode gets swipe menus, and selection
        // mode gets a plain item click that returns the row.
        if (manageMode) {
            titleView.setText(R.string.show_delivery_address_manage_title);
            adapter = new ShowDeliveryAddressAdapter(this, addresses, true);
            adapter.setSelectedAddressId(selectedAddressId);
            //创建滑动后的菜单
            ShowDeliveryAddressActivity$2 creator = new ShowDeliveryAddressActivity$2(this);
            //设置滑动后的菜单
            llDeliveryAddress.setMenuCreator(creator);
            //侧滑菜单的各个选项的点击事件
            llDeliveryAddress.setOnMenuItemClickListener(new ShowDeliveryAddressActivity$3(this));
        } else {
            titleView.setText(R.string.show_delivery_address_choose_title);
            adapter = new ShowDeliveryAddressAdapter(this, addresses, false);
            adapter.setSelectedAddressId(selectedAddressId);
            llDeliveryAddress.setOnItemClickListener(new ShowDeliveryAddressActivity$4(this));

        }
    }

    public void updateLoadingLabels() {
        // The label set depends on whether the list currently has entries.
        setLoadingLayoutLabels(loadingLayout, addresses.size()!=0, R.string.pull_up_no_more, R.string.pull_up_loading, R.string.pull_up_to_load);
    }


    public void setupPullToRefresh() {
        try {
            initPullToRefreshList(llDeliveryAddress);
            loadingLayout = llDeliveryAddress.getLoadingLayoutProxy(false, true);
            updateLoadingLabels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        addresses = new ArrayList<ShowDeliveryAddressInfo>();
        // Preselects the row whose id the caller passed. The id may be absent, and then no row
        // matches.
        selectedAddressId = getIntent().getStringExtra("addressId");
        manageMode = getIntent().getBooleanExtra("show_delivery_is_manage_flag", false);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        btnAddNew.setOnClickListener(this);

        loadingView.setOnRetryListener(new ShowDeliveryAddressActivity$6(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5001 is the add-address screen. Its 3002 result carries the new id, which becomes the
        // selection before the reload.
        if (requestCode == 5001 && resultCode == 3002) {
            if (data != null) {
                String newId = data.getStringExtra("addressId");
                selectedAddressId = newId;
                adapter.setSelectedAddressId(selectedAddressId);
                adapter.setManageMode(manageMode);
                refresh();
            }
        } else if (requestCode == 5002 && resultCode == 5003) {
            adapter.setManageMode(manageMode);
            refresh();
        }
    }

    @Override
    @OnClick(R.id.ll_guid)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_back:
                exitWithResult();
                break;

            case R.id.btn_add_new:
                TCAgent.onEvent(this, ShowReportHelper.LabelId.showAddressManageClickAdd);
                startActivityForResult(new Intent(this, ShowAddNewDeliveryAddressActivity.class), 5001);
                break;
            case R.id.ll_guid:
                hideGuide();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_delivery_address);
        ButterKnife.inject(this);
        initPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and only once per setting of the flag.
        if (keyCode == KeyEvent.KEYCODE_BACK && backIntercepted) {
            backIntercepted = false;
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void loadData() {
        // The adapter is attached before the first load so the callback's notifyDataSetChanged
        // reaches the list.
        llDeliveryAddress.setAdapter(adapter);
        refresh();
    }
}
