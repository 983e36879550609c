/*
 * Shows the user's delivery addresses in a pull-to-refresh list. In choose mode a tapped row is
 * returned to the caller; in manage mode swipe menus edit or delete rows. initData reads the mode
 * and the preselected id from the intent, initViews builds the adapter around the shared addresses
 * list, and loadData attaches that adapter and starts the first load. Loads and deletes are
 * signed, enqueued requests whose callbacks hide the loading view, change addresses in place and
 * notify the adapter. Screens opened from here report back through onActivityResult, which
 * triggers a reload.
 */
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.utils.DeviceUtil;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import android.widget.AdapterView;
import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.net.MyBaseCallback;
import retrofit2.Response;
import retrofit2.Retrofit;
import com.elrevan.ticket.net.request.UserPDAListResponse;
import android.content.DialogInterface;
import com.elrevan.ticket.show.util.ToastUtil;

public class ShowDeliveryAddressActivity extends ShowBaseActivity {

    @InjectView(R.id.ll_delivery_address)
    MyCPullToRefreshListView llDeliveryAddress;

    @InjectView(R.id.btn_add_new)
    Button btnAddNew;

    @InjectView(R.id.ll_guid)
    LinearLayout IDListGuide;

    NetLoadingView loadingView;
    ShowDeliveryAddressAdapter adapter;
    /**
     * Created only in initData and afterwards changed in place (clear, addAll, remove). The
     * adapter is constructed with this same list object, so the field is never reassigned.
     */
    List<ShowDeliveryAddressInfo> addresses;
    private ILoadingLayout loadingLayout;

    /**
     * Taken from the "addressId" intent extra and replaced by the id the add screen returns.
     * Matching uses TextUtils.equals, so a null id here matches an address whose id is also null.
     */
    private String selectedAddressId;

    private View headerView;
    private ImageView backButton;
    private TextView titleView;

    private boolean manageMode;
    /**
     * While true, the next back press (header button or key) only clears the flag and the page
     * stays open.
     */
    private boolean backIntercepted = false;

    /**
     * A null info does nothing. Otherwise the loading view is shown and a signed delete for
     * info.id is enqueued. The row leaves the list only later, in DeleteCallback, when the server
     * answers with code "200".
     */
    void deleteAddress(final ShowDeliveryAddressInfo info) {
        if (info != null) {
            loadingView.showLoading(false);

            Map sign = WYSignConstructor.getDefaultSigner().getSign(null);

            ApiManager.getAPIService().delUserPDA(info.id, sign).enqueue(new DeleteCallback(this, info));
        }
    }

    /**
     * Cancelling only dismisses the dialog; confirming hands this same info to deleteAddress.
     */
    void showDeleteDialog(final ShowDeliveryAddressInfo info) {
        WepiaoDialog.Builder builder = new WepiaoDialog.Builder(this);
        builder.setMessage(R.string.show_delivery_address_delete_confirm);
        builder.setNegativeButton(R.string.show_delivery_address_cancel, new CancelDelete(this));
        builder.setPositiveButton(R.string.show_delivery_address_delete, new ConfirmDelete(this, info));
        builder.create().show();
    }

    /**
     * Decides how the page closes on back. Manage mode finishes with no result. An empty or null
     * list sets 3003. Otherwise the row matching selectedAddressId is returned with 3000. Example:
     * rows with ids "a" and "b" and selectedAddressId "b" return row "b"; with "c" the page
     * finishes and sets no result.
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
     * Linear scan that returns the first address whose id equals selectedAddressId, or null when
     * the list is empty or nothing matches.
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

    /**
     * The first load, pull gestures and returns from the add and detail screens all reload through
     * here.
     */
    final void refresh() {
        loadAddressList();
    }

    /**
     * When not logged in, the phone login is started and the method returns without showing the
     * loading view or sending anything. When logged in, it shows the loading view and enqueues a
     * signed list request, and AddressListCallback then replaces the rows.
     */
    final void loadAddressList() {
        if(!LoginManager.getInstance().isLogin()){
            loginByPhone(this);
            return;
        }
        loadingView.showLoading(false);

        Map sign = WYSignConstructor.getDefaultSigner().getSign(null);

        ApiManager.getAPIService().getUserPADList(sign).enqueue(new AddressListCallback(this));

    }

    private void hideGuide() {
        IDListGuide.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        setupPullToRefresh();

        // The list shows this view when the adapter has no rows.
        ListEmptyView emptyView = new ListEmptyView(this, getString(R.string.show_delivery_address_empty), R.drawable.ic_address_empty);
        llDeliveryAddress.setEmptyView(emptyView);
        // Only a pull from the top of the list starts a refresh.
        llDeliveryAddress.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        llDeliveryAddress.setOnRefreshListener(new AddressRefreshListener(this));

        loadingView = new NetLoadingView(this, R.id.delivery_address_root);
        headerView = findViewById(R.id.header);
        backButton = (ImageView) headerView.findViewById(R.id.img_left_back);
        titleView = (TextView) headerView.findViewById(R.id.title);

        // The adapter's third argument is the mode. Manage mode gives rows a two-item swipe menu
        // and no item-click listener. Choose mode gives no swipe menu, and tapping a row returns
        // it at once.
        if (manageMode) {
            titleView.setText(R.string.show_delivery_address_manage_title);
            adapter = new ShowDeliveryAddressAdapter(this, addresses, true);
            adapter.setSelectedAddressId(selectedAddressId);
            //创建滑动后的菜单
            SwipeMenuActions creator = new SwipeMenuActions(this);
            //设置滑动后的菜单
            llDeliveryAddress.setMenuCreator(creator);
            //侧滑菜单的各个选项的点击事件
            llDeliveryAddress.setOnMenuItemClickListener(new SwipeMenuClick(this));
        } else {
            titleView.setText(R.string.show_delivery_address_choose_title);
            adapter = new ShowDeliveryAddressAdapter(this, addresses, false);
            adapter.setSelectedAddressId(selectedAddressId);
            llDeliveryAddress.setOnItemClickListener(new AddressPick(this));

        }
    }

    /**
     * Passes whether addresses is non-empty, together with three string ids, to
     * setLoadingLayoutLabels for the pull-up layout. It reads addresses.size(), so the list must
     * already exist.
     */
    public void updateLoadingLabels() {
        setLoadingLayoutLabels(loadingLayout, addresses.size()!=0, R.string.pull_up_no_more, R.string.pull_up_loading, R.string.pull_up_to_load);
    }


    public void setupPullToRefresh() {
        try {
            initPullToRefreshList(llDeliveryAddress);
            // The arguments (false, true) ask for the proxy of the end, pull-up, loading layout
            // only.
            loadingLayout = llDeliveryAddress.getLoadingLayoutProxy(false, true);
            updateLoadingLabels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before initViews, which reads manageMode, addresses and selectedAddressId. A
     * missing "addressId" leaves the selection null, and a missing flag means choose mode.
     */
    @Override
    protected void initData() {
        addresses = new ArrayList<ShowDeliveryAddressInfo>();
        selectedAddressId = getIntent().getStringExtra("addressId");
        manageMode = getIntent().getBooleanExtra("show_delivery_is_manage_flag", false);
    }

    @Override
    protected void initListeners() {
        // backButton and loadingView are created in initViews, so this must run after it.
        backButton.setOnClickListener(this);
        btnAddNew.setOnClickListener(this);

        loadingView.setOnRetryListener(new RetryClick(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The add screen (request 5001) answering 3002 makes the returned id the selection and
        // reloads; without data nothing changes. The detail screen (request 5002) answering 5003
        // only reloads. Any other pair is ignored.
        if (requestCode == 5001 && resultCode == 3002) {
            if (data != null) {
                String newId = data.getStringExtra("addressId");
                // A missing extra sets the selection to null.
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

    /**
     * The back and add buttons are wired in initListeners, and the guide view's clicks arrive
     * through the injector's listener. The add button records a TCAgent event and opens the add
     * screen with request 5001.
     */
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
        // Injection needs the views from setContentView, so it must come after it.
        ButterKnife.inject(this);
        initPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the flag is set, so the activity is not closed.
        if (keyCode == KeyEvent.KEYCODE_BACK && backIntercepted) {
            backIntercepted = false;
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void loadData() {
        // The adapter is attached before the first refresh so that the callback's
        // notifyDataSetChanged reaches a list that displays it.
        llDeliveryAddress.setAdapter(adapter);
        refresh();
    }

    /**
     * A pull down reloads and then collapses the header 100 ms later, whether or not the request
     * has finished. A pull up collapses at once, reloads, and collapses again after 100 ms.
     * Exceptions are printed and dropped.
     */
    static class AddressRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        final ShowDeliveryAddressActivity activity;

        AddressRefreshListener(ShowDeliveryAddressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            try {
                this.activity.refresh();
                this.activity.llDeliveryAddress.postDelayed(new PullDownComplete(this), 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            try {
                this.activity.llDeliveryAddress.onRefreshComplete();
                this.activity.refresh();
                this.activity.llDeliveryAddress.postDelayed(new PullUpComplete(this), 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class PullDownComplete implements java.lang.Runnable {
        final AddressRefreshListener listener;

        PullDownComplete(AddressRefreshListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            this.listener.activity.llDeliveryAddress.onRefreshComplete();
        }
    }

    static class PullUpComplete implements java.lang.Runnable {
        final AddressRefreshListener listener;

        PullUpComplete(AddressRefreshListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            this.listener.activity.llDeliveryAddress.onRefreshComplete();
        }
    }

    /**
     * Each row gets two items 80 dp wide: grey "修改" (edit) added first, at index 0, and red "删除"
     * (delete) at index 1. SwipeMenuClick relies on this order.
     */
    static class SwipeMenuActions implements SwipeMenuCreator {
        final ShowDeliveryAddressActivity activity;

        SwipeMenuActions(ShowDeliveryAddressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(this.activity);
            openItem.setBackground(new ColorDrawable(Color.rgb(188, 188, 188)));
            openItem.setWidth(DeviceUtil.dip2px(this.activity, 80.0f));
            openItem.setTitle("修改");
            openItem.setTitleSize(18);
            openItem.setTitleColor(Color.WHITE);
            SwipeMenuItem deleteItem = new SwipeMenuItem(this.activity);
            deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 65, 48)));
            deleteItem.setWidth(DeviceUtil.dip2px(this.activity, 80.0f));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(openItem);
            menu.addMenuItem(deleteItem);
        }
    }

    static class SwipeMenuClick implements SwipeMenuListView.OnMenuItemClickListener {
        final ShowDeliveryAddressActivity activity;

        SwipeMenuClick(ShowDeliveryAddressActivity activity) {
            this.activity = activity;
        }

        /**
         * Index 0 opens the detail screen with that address under request 5002; any other index
         * asks to confirm a delete. The position is used on addresses without any offset.
         */
        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            if (index == 0) {
                TCAgent.onEvent(this.activity, ShowReportHelper.LabelId.showAddressManageClickItem);
                Intent intent1 = new Intent(this.activity, ShowMyDeliveryDetailActivity.class);
                intent1.putExtra("show_my_delivery_detail_extra", this.activity.addresses.get(position));
                this.activity.startActivityForResult(intent1, 5002);
            } else {
                this.activity.showDeleteDialog(this.activity.addresses.get(position));
            }
        }
    }

    static class AddressPick implements AdapterView.OnItemClickListener {
        final ShowDeliveryAddressActivity activity;

        AddressPick(ShowDeliveryAddressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
            Intent intent = new Intent();
            // Subtracts one from the list position, so position 1 returns addresses.get(0). The
            // result code 3000 and the extra key are the same as in exitWithResult.
            intent.putExtra("show_my_delivery_detail_extra", this.activity.addresses.get(position - 1));
            this.activity.setResult(3000, intent);
            TCAgent.onEvent(this.activity, ShowReportHelper.LabelId.showAddressManageClickItem);
            this.activity.finish();
        }
    }

    /**
     * The call counts as a success only when the body is non-null and its code is the string
     * "200". Then info is removed from addresses. Any other code, or a failure, hides the loading
     * view, leaves the list as it was and shows no message.
     */
    static class DeleteCallback extends MyBaseCallback<BaseShowResponse> {
        final ShowDeliveryAddressActivity activity;
        final ShowDeliveryAddressInfo info;

        DeleteCallback(ShowDeliveryAddressActivity activity, ShowDeliveryAddressInfo showDeliveryAddressInfo) {
            this.activity = activity;
            this.info = showDeliveryAddressInfo;
        }

        @Override
        public void onResponse(Response<BaseShowResponse> response, Retrofit retrofit) {
            this.activity.loadingView.hide();
            BaseShowResponse baseShowResponse = response.body();
            if (baseShowResponse != null && "200".equals(baseShowResponse.getCode())) {
                this.activity.addresses.remove(this.info);
                this.activity.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Throwable t) {
            this.activity.loadingView.hide();
        }
    }

    static class RetryClick implements View.OnClickListener {
        final ShowDeliveryAddressActivity activity;

        RetryClick(ShowDeliveryAddressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.loadAddressList();
        }
    }

    static class AddressListCallback extends MyBaseCallback<UserPDAListResponse> {
        final ShowDeliveryAddressActivity activity;

        AddressListCallback(ShowDeliveryAddressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Response<UserPDAListResponse> response, Retrofit retrofit) {
            this.activity.loadingView.hide();
            UserPDAListResponse rsp = response.body();
            // A missing body or missing data is shown as a server error. The rows
            // already shown stay as they were.
            if (rsp == null || rsp.getData() == null || rsp.getData().passportDeliveryAddresss == null) {
                this.activity.loadingView.showError(NetLoadingView.ErrorType.SERVER_ERROR);
                return;
            }
            // Clearing and refilling keeps the list object the adapter was built with, so the full
            // server list replaces the old rows.
            this.activity.addresses.clear();
            this.activity.addresses.addAll(rsp.getData().passportDeliveryAddresss);
            this.activity.adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Throwable t) {
            // Unlike onResponse, this does not hide the loading view first; it switches it to the
            // network-error state, whose retry listener calls loadAddressList.
            this.activity.loadingView.showError(NetLoadingView.ErrorType.NET_ERROR);
        }
    }

    static class CancelDelete implements DialogInterface.OnClickListener {
        final ShowDeliveryAddressActivity activity;

        CancelDelete(ShowDeliveryAddressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static class ConfirmDelete implements DialogInterface.OnClickListener {
        final ShowDeliveryAddressActivity activity;
        final ShowDeliveryAddressInfo info;

        ConfirmDelete(ShowDeliveryAddressActivity showDeliveryAddressActivity, ShowDeliveryAddressInfo showDeliveryAddressInfo) {
            this.activity = showDeliveryAddressActivity;
            this.info = showDeliveryAddressInfo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only an exception thrown while starting the request shows the "删除失败" (delete failed)
            // toast. A failed network call ends in DeleteCallback.onFailure instead. The dialog is
            // dismissed either way.
            try {
                this.activity.deleteAddress(this.info);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(this.activity, "删除失败");
            }
            dialog.dismiss();
        }
    }
}
