/*
 * Order-entry screen for one item of a project: it shows the project and item passed in the
 * launching intent, fetches that item's custom form fields, lets the user switch items through a
 * bottom popup and choose a delivery address, then submits an order and moves on to payment.
 * initContentView binds views, reads extras, fills the header, builds the popup and requests the
 * form, in that order. FormFieldsTask feeds buildCustomFields; ItemSelectListener swaps itemData
 * and itemId and reloads the form; onActivityResult updates deliveryAddress from the address
 * screen; SubmitOrderTask opens the payment screen and finishes this one. The parity of
 * popupToggleCount is shared between showOptionsPopup and shouldBlockFinish.
 */
package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.utils.JsonParser;
import com.utils.MethodUtils;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.data.beans.ApplyItemBean;
import com.elrevan.ticket.data.beans.CustomItemBean;
import com.elrevan.ticket.data.beans.CustomViewBean;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.show.model.ShowDeliveryAddressInfo;
import com.elrevan.ticket.show.util.AppUtil;
import com.elrevan.ticket.show.util.CommonUtil;
import com.elrevan.ticket.show.view.OptionsPopupWindow;
import com.elrevan.ticket.view.CustomLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.net.BaseDataTask;
import java.io.Serializable;

/**
 * 线上售卖报名页面;
 */
public class ApplySubmitActivity extends MainBaseActivity {
	/**
	 * These views are set by ButterKnife.inject in initContentView and are null until then.
	 */
	@InjectView(R.bool.apply_submit) View submitView;
	@InjectView(R.bool.custom_lin) LinearLayout customLineView;
	@InjectView(R.bool.pro_name) TextView proName;
	@InjectView(R.bool.type_name) TextView typeName;
	@InjectView(R.bool.item_price) TextView itemPrice;
	@InjectView(R.bool.pro_status) TextView proStatus;
	@InjectView(R.bool.pro_address) TextView proAddress;
	@InjectView(R.bool.pro_time) TextView proTime;
	@InjectView(R.bool.tv_show_order_delivery_name) TextView tvShowOrderDeliveryName;
	@InjectView(R.bool.tv_show_order_delivery_phone) TextView tvShowOrderDeliveryPhone;
	@InjectView(R.bool.tv_show_order_delivery_address) TextView tvShowOrderDeliveryAddress;
	@InjectView(R.bool.address_line) LinearLayout addressLine;//配送地址布局
	
	private CustomLinearLayout customFieldsView;//自定义表单填写项数据数据及视图;
	public int popupToggleCount = 0;//奇数表示弹层正在显示;
	private ShowDeliveryAddressInfo deliveryAddress;//配送地址实体
	
	private OptionsPopupWindow optionsPopup;//参演项目下的项目场次分类弹层;
	public String itemId;//传入场次 ID;
	/**
	 * Project details from the launching intent; read for the header, the deliver_gear switch and
	 * the pk_contest id sent with the order.
	 */
	public Map projectData;
	/**
	 * Currently selected item; starts from the intent, is replaced when a different item is picked
	 * in the popup, and is forwarded to the payment screen.
	 */
	public Map itemData;
	/**
	 * All items passed in; only read by initOptionsPopup to build the popup list.
	 */
	List itemList;
	/**
	 * Reads the three extras under the keys the caller used; itemId comes from the item map's
	 * pk_contest_items, and without that key it takes the empty default, which makes
	 * requestCustomForm show the error view.
	 */
	@SuppressWarnings("unchecked")
	private void readIntentExtras(){
		projectData = (Map) this.getIntent().getSerializableExtra("ACTIVITY_DATA_KEY_MAP_PROJECT");
		itemData = (Map) this.getIntent().getSerializableExtra("ACTIVITY_DATA_KEY_MAP_ITEM");
		itemList =(List) this.getIntent().getSerializableExtra("ACTIVITY_DATA_KEY_LIST");
		itemId = MethodUtils.getValue(itemData, "pk_contest_items", "");
	}
	/**
	 * Needs a non-empty itemId; without one the error view is shown and no request goes out, and
	 * onRetry comes back here. FormFieldsTask.putParams reads itemId itself, so the value current
	 * at send time is used.
	 */
	private void requestCustomForm(){
		if(TextUtils.isEmpty(itemId)){
			loadingView.showError();
			return ;
		}
		loadingView.showLoading(false);
		ApiManager.getInstance().executeRequest(new FormFieldsTask(this, 2005));
	}
	/**
	 * Replaces the custom-form container with a fresh, empty CustomLinearLayout, so fields built
	 * for a previous item are discarded before the next form arrives; then fills the header texts
	 * from projectData and itemData.
	 */
	private void bindContestInfo(){
		customLineView.removeAllViews();
		customFieldsView = new CustomLinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		customLineView.addView(customFieldsView, params);
		proName.setText(MethodUtils.getValue(projectData, "name", ""));
		proAddress.setText(MethodUtils.getValue(projectData, "location", ""));
		proTime.setText(MethodUtils.getValue(projectData, "sdate", ""));
		proStatus.setText(MethodUtils.getValue(projectData, "status", ""));
		typeName.setText(MethodUtils.getValue(itemData, "name", ""));
		itemPrice.setText(formatPrice(MethodUtils.getValue(itemData, "fee", ""))+"元");
		// Delivery applies only when deliver_gear is exactly "1"; then deliveryAddress is reset to
		// the default on every call, including after an item switch, replacing any address picked
		// earlier.
		if("1".equals(MethodUtils.getValue(projectData, "deliver_gear", ""))){
			addressLine.setVisibility(View.VISIBLE);
			deliveryAddress = getDefaultDeliveryAddress();
			showDeliveryInfo();
		}else{
			addressLine.setVisibility(View.GONE);
		}
	}
	/**
	 * Order matters: views must be injected before any is touched, extras must be read before the
	 * header and popup use them, and the form request comes last so customFieldsView already
	 * exists for buildCustomFields.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.show_apply_activity);
		ButterKnife.inject(this);
		initTitleBar();
		readIntentExtras();
		bindContestInfo();//绑定参演项目场次信息;
		initOptionsPopup();//初始化门票分类选项弹层;
		requestCustomForm();//请求自定义表单字段数据;
	}
	/**
	 * Turns the form description under "form" into CustomViewBeans and rebuilds the form view. The
	 * form may arrive as a Map or as a JSON string to parse; a null parse or no _collections_ list
	 * leaves the fresh form empty. Any failure outside the per-entry loop is swallowed and nothing
	 * is rebuilt.
	 */
	public void buildCustomFields(Map dataMap) {
		try{
			Map formData = null;
			Object formObject = dataMap.get("form");
			if(formObject instanceof Map){
				formData = (Map<String, Object>)formObject;
			}else{
				// A null "form" makes toString throw here, which the outer catch absorbs.
				formData = JsonParser.parseMap(formObject.toString());
			}
			
			if(formData==null){
				return;
			}
			List items = (List) formData.get("_collections_");
			if(items==null){
				return ;
			}
			
			ArrayList<CustomViewBean> beans = new ArrayList<CustomViewBean>();
			// Each entry needs _realize_._base_ as its name; entries without it are skipped, and
			// an entry that throws (a non-map entry, or a missing _override_ on which get is
			// called) is dropped alone while the rest are kept.
			for(Object obj:items){
				try {
					Map<String, Object> subMap = (Map<String, Object>) obj;
					Map dataBaseMap = (Map) subMap.get("_realize_");
					String name = MethodUtils.getValue(dataBaseMap, "_base_", "");
					if(TextUtils.isEmpty(name)){
						continue;
					}
					
					// Title, field name, hints, validation and options all come from _override_,
					// while _type_ is read from the entry itself.
					Map dataOverrideMap = (Map) dataBaseMap.get("_override_");//数据覆盖部分;
					String title = MethodUtils.getValue(dataOverrideMap, "_title_", "");
					String subField = MethodUtils.getValue(dataOverrideMap, "_name_", "");
					
					CustomViewBean customBean = new CustomViewBean(name, title, subField);
					customBean.intro = MethodUtils.getValue(dataOverrideMap, "_intro_", "");
					customBean.regExp = MethodUtils.getValue(dataOverrideMap, "_regExp_", "");
					customBean.errormsg = MethodUtils.getValue(dataOverrideMap, "_errortip_", "");
					customBean.maxlength = MethodUtils.getValue(dataOverrideMap, "_maxlength_", "-1");
					customBean.required = MethodUtils.getValue(dataOverrideMap, "_required_", "");
					customBean._type_ = MethodUtils.getValue(subMap, "_type_", "");
					// Options come from _options_ when it is a List, otherwise from _values_; if
					// neither is a List the bean gets no items. Each option contributes its txt
					// and val.
					Object valueObject = dataOverrideMap.get("_options_");
					List<Map> listItems = null;
					if(valueObject instanceof List){
						listItems = (List)valueObject;
					}else{
						Object itemObject = dataOverrideMap.get("_values_");
						if(itemObject instanceof List){
							listItems = (List)itemObject;
						}
					}
					
					if(listItems!=null){
						ArrayList<CustomItemBean> itemsData = new ArrayList<CustomItemBean>();
						for(Map itemData:listItems){
							CustomItemBean itemBean = new CustomItemBean();
							itemBean.txt = MethodUtils.getValue(itemData, "txt", "");
							itemBean.val = MethodUtils.getValue(itemData, "val", "");
							itemsData.add(itemBean);
						}
						customBean.setItems(itemsData);
					}
					beans.add(customBean);
				} catch (Exception e1) {
				}
			}
			customFieldsView.setData(beans);
			customFieldsView.rebuildViews();
		}catch(Exception e){
		}
	}
	/**
	 * When the popup is counted as showing (odd count), dismisses it, resets the count to 0 and
	 * returns true; otherwise the base class decides.
	 */
	@Override
	public boolean shouldBlockFinish() {
		if(popupToggleCount%2==1){
			optionsPopup.dismiss();
			popupToggleCount=0;
			return true;
		}else{
			return super.shouldBlockFinish();
		}
	}
	
	/**
	 * Request 3001 is the address screen opened from onClick; its three result codes replace,
	 * patch or clear deliveryAddress, and every other result, including 3001 with another code or
	 * with no data, goes to customFieldsView when it exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null serialized address keeps the current one, but the display is refreshed either
		// way.
		if (requestCode == 3001 && resultCode == 3000 && data!= null) {
			ShowDeliveryAddressInfo address = (ShowDeliveryAddressInfo)data.getSerializableExtra("show_my_delivery_detail_extra");
			if (address!=null) {
				deliveryAddress = address ;
			}
			showDeliveryInfo();
		}else if(requestCode == 3001 && resultCode == 3002 && data!= null){
			if (deliveryAddress == null) {
				deliveryAddress = new ShowDeliveryAddressInfo() ;
			}
			deliveryAddress.deliveryAddress = data.getStringExtra("deliveryAddress");
			deliveryAddress.receiveDeliveryPerson = data.getStringExtra("receiveDeliveryPerson");
			deliveryAddress.receiveDeliveryMobile = data.getStringExtra("receiveDeliveryMobile") ;
			deliveryAddress.detailAddress = data.getStringExtra("detailAddress");
			deliveryAddress.provinceId = data.getStringExtra("provinceId");
			deliveryAddress.cityId = data.getStringExtra("cityId");
			deliveryAddress.districtId = data.getStringExtra("districtId");
			deliveryAddress.id = data.getStringExtra("addressId");
			showDeliveryInfo();
		}else if(requestCode == 3001 && resultCode == 3003){
			deliveryAddress = null ;
			showDeliveryInfo();
		}else if(customFieldsView!=null){
			customFieldsView.onActivityResult(requestCode, resultCode, data);
		}
	}
		
	/**
	 * With an address, shows person, phone and detail address; without one, hides the phone,
	 * labels the name with the stored buyUserMobile (empty when none is saved) and shows the
	 * no-delivery text.
	 */
	private void showDeliveryInfo(){
		if (deliveryAddress!=null) {
			setDeliveryAddress(deliveryAddress);
			tvShowOrderDeliveryName.setText(AppUtil.getString(this, R.string.show_deliver_name)+deliveryAddress.receiveDeliveryPerson);
			tvShowOrderDeliveryPhone.setText(deliveryAddress.receiveDeliveryMobile);
			tvShowOrderDeliveryPhone.setVisibility(View.VISIBLE);
			tvShowOrderDeliveryAddress.setText(deliveryAddress.detailAddress);
		}else{
			tvShowOrderDeliveryPhone.setVisibility(View.GONE);
			String userMobile = CommonUtil.getSharedValue(getApplicationContext(), "buyUserMobile");
			userMobile = TextUtils.isEmpty(userMobile) ? "" :userMobile;
			tvShowOrderDeliveryName.setText(AppUtil.getString(this, R.string.new_buyer)+userMobile);
			tvShowOrderDeliveryAddress.setText(R.string.show_no_deliver_info);
		}
	}
	/**
	 * The back event is recorded after super.onBackPressed; a failing tracking call is ignored.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try{
			TCAgent.onEvent(this, "contest_table_back");
		}catch(Exception e){}
	}
	/**
	 * Bound to three views; the injector attaches debouncing listeners that call this method, and
	 * the switch dispatches on the clicked view's id.
	 */
	@OnClick({R.bool.apply_submit, R.bool.select_type, R.bool.tv_show_order_delivery_address})
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.bool.apply_submit:
				try{
					TCAgent.onEvent(this, "contest_table_next");
				}catch(Exception e){}
				submitOrder();
				break;
			// Opens the item popup; see showOptionsPopup for how repeat clicks are counted.
			case R.bool.select_type:
				showOptionsPopup();
				try{
					TCAgent.onEvent(this, "contest_table_reselect");
				}catch(Exception e){}
				break;
			case R.bool.tv_show_order_delivery_address:
				// The current address id is passed only when an address is set; the result returns
				// through onActivityResult with request 3001.
				Intent intent = new Intent(this,ShowDeliveryAddressActivity.class);
				if (deliveryAddress!=null) {
					intent.putExtra("addressId", deliveryAddress.id);
				}
				startActivityForResult(intent, 3001);
				break;
			default:
				break;
		}
	}
	
	//点击时候，显示选择场次以及分类信息的弹层;
	private void initOptionsPopup() {
		// Builds the popup list from itemList, keeping an item when has_quota is "0" or otherwise
		// when maxplayer is above 0: has_quota "1" with maxplayer 5 is kept, with maxplayer 0 it
		// is dropped. A null or empty itemList gives an empty popup.
		optionsPopup = new OptionsPopupWindow(this);
		ArrayList<ApplyItemBean> itemsData = new ArrayList<ApplyItemBean>();
		if(itemList!=null&&itemList.size()>0){
			for(Object obj : itemList){
				Map dataMap = (Map) obj;
				if("0".equals(MethodUtils.getValue(dataMap, "has_quota", ""))){
					//当前表示可以售卖;
					itemsData.add(new ApplyItemBean(dataMap));
				}else{
					if(MethodUtils.getValue(dataMap, "maxplayer", 0)>0){
						itemsData.add(new ApplyItemBean(dataMap));
					}
				}
			}
		}

		optionsPopup.setItems(itemsData);
		// The listener picks by popup position from the items shown.
		optionsPopup.setOnOptionsSelectListener(new ItemSelectListener(this, itemsData));
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Retrying only re-requests the form; the header and popup are not rebuilt.
	 */
	@Override
	public void onRetry(){
		this.requestCustomForm();
	}
	
	//显示场次分类选择弹层;
	public void showOptionsPopup() {
		// Shows the popup only when the count is even, but increments on every call: from 0 it
		// shows and becomes 1, which shouldBlockFinish reads as showing; a call at 1 shows nothing
		// and moves to 2.
		if(popupToggleCount%2==0){
			View anchor = findViewById(R.id.main_content);
			// Real PopupWindow instances go through VdsAgent.showAtLocation; any other popup type
			// is shown directly.
			if (!(optionsPopup instanceof PopupWindow)) {
				optionsPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
			} else {
				VdsAgent.showAtLocation((PopupWindow) optionsPopup, anchor, Gravity.BOTTOM, 0, 0);
			}
		}
		popupToggleCount++;
	}
	
	/**
	 * Returns the address as JSON with name, mobile, addr and zipcode, or an empty string when no
	 * address is set (after a toast) or serialisation throws; submitOrder treats empty as abort.
	 */
	public String buildDeliveryJson(){
		String result = "";
		try{
			if (deliveryAddress==null) {
				showToast("请选择收货信息");
				return "";
			}else {
				Map<String, Object> addressMap = new HashMap<String, Object>();   //传的json格式收货地址;
				addressMap.put("name", deliveryAddress.receiveDeliveryPerson);   //姓名
				addressMap.put("mobile", deliveryAddress.receiveDeliveryMobile);  //手机
				addressMap.put("addr", deliveryAddress.detailAddress);//地址
				addressMap.put("zipcode", deliveryAddress.postCode);//邮编
				result = JsonParser.toJson(addressMap);
			}
		}catch(Exception e){}
		return result;
	}
	/**
	 * Collects the form data and item fee, builds the order map and sends it as task 2006; it
	 * stops without a request when required fields are unfilled, the fee is empty, or a needed
	 * delivery address is missing.
	 */
	public void submitOrder() {//执行提交操作;
		 HashMap customData = customFieldsView.getFormData() ;//获取自定义表单字段;
		 // With required fields present, a null or empty form map returns silently here.
		 if(customFieldsView.hasRequiredField){
			 if(customData==null||customData.size()<=0){//说明没有填写;
				 return ;
			 }
		 }
		 Map requestMap = new HashMap();
		 String feeValue = MethodUtils.getValue(itemData, "fee", "");
		 if(TextUtils.isEmpty(feeValue)){
			 showToast("价格不能为空");
			 return ;
		 }
		 requestMap.put("uid", getLoginUserId());
		 requestMap.put("cid", MethodUtils.getValue(projectData, "pk_contest", ""));
		 requestMap.put("itemid", itemId);
		 // amount is the fee as an int, with 0 as the fallback given to MethodUtils.parseInt.
		 requestMap.put("amount", MethodUtils.parseInt(feeValue, 0));
		 requestMap.put("ip", getIpAddress());
		 // The custom form values travel as one JSON string under info.
		 requestMap.put("info", JsonParser.toJson(customData));
		 requestMap.put("order_source", "2");
		 requestMap.put("order_device", "1");

		//配送地址
		if("1".equals(MethodUtils.getValue(projectData, "deliver_gear", ""))){
			// Same deliver_gear check as bindContestInfo, so an address is required exactly when
			// the address line was shown.
			String deliveryAddressJson = buildDeliveryJson();//配送地址参数;
			if(TextUtils.isEmpty(deliveryAddressJson)){
				return ;
			}
			requestMap.put("shipping_addr", deliveryAddressJson);
		}
		// Loading is shown only after every check has passed; SubmitOrderTask hides it.
		loadingView.showLoading(false);
		ApiManager.getInstance().executeRequest(new SubmitOrderTask(this, 2006, requestMap));
	}
	
	//刷新已经选择的订单信息。请求自定义表单，类型等内容;
	public void refreshSelectedItem(){
		// Runs after itemData and itemId have been swapped; bindContestInfo then resets the form
		// container, header and default address before the new item's form is requested.
		typeName.setText(MethodUtils.getValue(itemData, "name", ""));
		itemPrice.setText(formatPrice(MethodUtils.getValue(itemData, "fee", ""))+"元");
		bindContestInfo();
		requestCustomForm();//重新获取新的自定义表单来进行填写;
	}
	public void initTitleBar(){
		titleBar.setCenterText(getResources().getString(R.string.enter_order));
	}

	/**
	 * Handles a choice in the popup by index into the list it was built with; only the first
	 * option index is used.
	 */
	static class ItemSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
		final ApplySubmitActivity activity;
		/** The items the popup shows, in its order. */
		final List<ApplyItemBean> shownItems;

		ItemSelectListener(ApplySubmitActivity activity, List<ApplyItemBean> shownItems) {
			this.activity = activity;
			this.shownItems = shownItems;
		}

		@Override
		public void onOptionsSelect(int position, int option2, int options3) {
			try {
				Map mapValue = this.shownItems.get(position).itemMap;
				// Switches only to an item with a non-empty pk_contest_items that differs from the
				// current itemId, so picking the current item changes nothing. A bad position or
				// any other exception is swallowed, leaving the selection as it was.
				if (mapValue != null && !TextUtils.isEmpty(MethodUtils.getValue(mapValue, "pk_contest_items", "")) && !this.activity.itemId.equals(MethodUtils.getValue(mapValue, "pk_contest_items", ""))) {
					this.activity.itemData = mapValue;
					this.activity.itemId = MethodUtils.getValue(mapValue, "pk_contest_items", "");
					this.activity.refreshSelectedItem();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Carries the order map to the server and handles the reply.
	 */
	static class SubmitOrderTask extends BaseDataTask {
		final ApplySubmitActivity activity;
		final Map requestMap;

		SubmitOrderTask(ApplySubmitActivity activity, int taskId, Map requestMap) {
			super(taskId);
			this.activity = activity;
			this.requestMap = requestMap;
		}

		@Override
		public void onResultResonse(Map dataMap) {
			this.activity.loadingView.hide();
			// A true result from dealNewFail is taken as success: a result map with a non-empty
			// orderid opens ApplyPayActivity with the project, item and order id and finishes this
			// screen, while success without an orderid just returns with loading hidden. Otherwise
			// the error view and the reply's info message are shown.
			if (dealNewFail(dataMap, this.activity.getApplicationContext())) {
				Object resultObject = dataMap.get("result");
				if (resultObject instanceof Map) {
					String orderId = MethodUtils.getValue((Map) resultObject, "orderid", "");
					if (!TextUtils.isEmpty(orderId)) {
						Intent it = new Intent(this.activity, ApplyPayActivity.class);
						it.putExtra("ACTIVITY_DATA_KEY_MAP_PROJECT", (Serializable) this.activity.projectData);
						it.putExtra("ACTIVITY_DATA_KEY_MAP_ITEM", (Serializable) this.activity.itemData);
						it.putExtra("show_detail_item_online_id", orderId);
						BaseActivity.startAnimatedActivity(this.activity, it);
						this.activity.finish();
					}
				}
				return;
			}
			this.activity.loadingView.showError();
			this.activity.showToast(MethodUtils.getValue(dataMap, "info", ""));
		}

		@Override
		public void putParams() {
			// The whole order map goes as one parameter.
			putParam("paramKey1", this.requestMap);
		}
	}

	/**
	 * Requests the custom form for the current item.
	 */
	static class FormFieldsTask extends BaseDataTask {
		final ApplySubmitActivity activity;

		FormFieldsTask(ApplySubmitActivity activity, int taskId) {
			super(taskId);
			this.activity = activity;
		}

		@Override
		public void onResultResonse(Map dataMap) {
			this.activity.loadingView.hide();
			// On success a result map goes to buildCustomFields; success without one leaves the
			// empty form, and a failure shows the error view, from which onRetry can re-request.
			if (dealNewFail(dataMap, this.activity.getApplicationContext())) {
				Object resultObject = dataMap.get("result");
				if (resultObject instanceof Map) {
					this.activity.buildCustomFields((Map) resultObject);
					return;
				}
				return;
			}
			this.activity.loadingView.showError();
		}

		@Override
		public void putParams() {
			// itemId is read when putParams runs, not when the task was created.
			putParam("paramKey1", this.activity.itemId);
		}
	}
}
