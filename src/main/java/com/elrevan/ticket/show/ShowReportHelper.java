/*
 * Collects the label ids used when reporting user actions in the show and ticket screens, plus a
 * helper that wraps an object as JSON for request parameters. LabelId holds the ids as public
 * static strings: upper-case ids cover show pages, orders and addresses, while lower-case ids
 * cover ticket, seat and payment steps. toJsonParams turns any object into a one-entry map keyed
 * "jsonParams".
 */
package com.elrevan.ticket.show;

import com.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Final and made up only of static members, so it is used through the class name.
 */
public final class ShowReportHelper {
	/**
	 * The fields are static but not final, so they can be reassigned at runtime. The alias fields
	 * copy their source values once during class initialization, so later reassigning seatStage,
	 * ticketSeatStageBack or ticketSeatAreaReselect does not change seatStageAlias,
	 * seatStageBackAlias or seatAreaReselectAlias.
	 */
	public static class LabelId {
		/**
		 * 首页切换场次
		 */
		public static String showHomeClickShowTypeBar = "SHOW_HOME_CLICK_SHOW_TYPE_BAR";
		/**
		 * 首页筛选
		 */
		public static String showHomeClickFilterBar = "SHOW_HOME_CLICK_FILTER_BAR";
		/**
		 * 点击返回
		 */
		public static String showTypeClickBackBar = "SHOW_TYPE_CLICK_BACK_BAR";
		/**
		 * 首页点击项目
		 */
		public static String showHomeClickItem = "SHOW_HOME_CLICK_ITEM";
		/**
		 * 首页加载更多项目
		 */
		public static String showHomeLoadMoreItem = "SHOW_HOME_LOAD_MORE_ITEM";
		/**
		 * 首页点击热门城市
		 */
		public static String showHomeClickHotCity= "SHOW_HOME_CLICK_HOT_CITY";
		/**
		 * 首页点击推荐项目
		 */
		public  static String showHomeClickRecommendItem = "SHOW_HOME_CLICK_RECOMMEND_ITEM";
		/**
		 * 切换站点
		 */
		public static String showTypeClickChangeCity = "SHOW_TYPE_CLICK_CHANGE_CITY";
		/**
		 * 场次页点击搜索项目名称
		 */
		public static String showTypeClickSearchBar = "SHOW_TYPE_CLICK_SEARCH_BAR";
		/**
		 * 切换首页站点-更多show去找
		 */
		public static String showHomeClickMoreShowToFind = "SHOW_HOME_CLICK_MORE_SHOW_TOFIND";

		/** 搜索热点词搜索 */
		public static String showSearchHotWord = "SHOW_SEARCH_HOT_WORD";
		/**
		 * 场次详情页 看座图
		 */
		public static String showDetailClickSeatPic = "SHOW_DETAIL_CLICK_SEAT_PIC";
		/**
		 * 场次详情页 看过
		 */
		public static String showDetailClickSeen = "SHOW_DETAIL_CLICK_SEEN";
		/**
		 * 场次详情页 想看
		 */
		public static String showDetailClickWant = "SHOW_DETAIL_CLICK_WANT";
		/**
		 * 场次详情页 返回
		 */
		public static String showDetailClickBack = "SHOW_DETAIL_CLICK_BACK";
		/**
		 * 下单页领取方式
		 */
		public static String showPaymentClickDeliveryType = "SHOW_PAYMENT_CLICK_DELIVERY_TYPE";
		/**
		 * 下单页切换地址
		 */
		public static String showPaymentClickChangeAddress = "SHOW_PAYMENT_CLICK_CHANGE_ADDRESS";
		/**
		 * 订单列表 点击进支付页面
		 */
		public static String showOrderListClickItem = "SHOW_ORDER_LIST_CLICK_ITEM";
		/**
		 * 点击我的-想看切换Tab
		 */
		public static String showWantClickTab = "SHOW_WANT_CLICK_TAB";
		/**
		 * 点击我的-想看条目
		 */
		public static String showWantClickItem = "SHOW_WANT_CLICK_ITEM";
		/**
		 * 点击我的短跑圈-看过切换Tab
		 */
		public static String showSeenClickTab = "SHOW_SEEN_CLICK_TAB";
		/**
		 * 点击我的短跑圈-看过条目
		 */
		public static String showSeenClickItem = "SHOW_SEEN_CLICK_ITEM";
		/**
		 * 点击我的短跑圈- 新增地址
		 */
		public static String showAddressManageClickAdd = "SHOW_ADDRESS_MANAGE_CLICK_ADD";
		/**
		 * 点击我的短跑圈- 编辑地址
		 */
		public static String showAddressManageClickEdit = "SHOW_ADDRESS_MANAGE_CLICK_EDIT";
		/**
		 * 点击我的短跑圈- 点击列表地址条目
		 */
		public static String showAddressManageClickItem = "SHOW_ADDRESS_MANAGE_CLICK_ITEM";
		/**
		 * 短跑会谈--小G点赛
		 */
		public static String matchPointSkip = "MATCH_POINT_SKIP";
		/**
		 * 短跑会谈页
		 */
		public static String ticketMatchpoint = "ticket_matchpoint";
		/**
		 * 短跑会谈--返回
		 */
		public static String matchPointBack = "MATCH_POINT_BACK";
		/**
		 * 短跑会谈--分享
		 */
		public static String matchPointShare = "MATCH_POINT_SHARE";
		/**
		 * 短跑会谈--分享好友
		 */
		public static String matchPointShareFriend = "MATCH_POINT_SHARE_FRIEND";
		/**
		 * 短跑会谈--分享朋友圈
		 */
		public static String matchPointShareCircle = "MATCH_POINT_SHARE_CIRCLE";
		/**
		 * 短跑会谈--分享取消/下载
		 */
		public static String matchPointShareDownload = "MATCH_POINT_SHARE_DOWNLOAD";
		/**
		 * 短跑会谈--点赛
		 */
		public static String matchPointGoto = "match_point_goto";
		/**
		 * 查看电子票
		 */
		public static String showOrderListClickCode = "SHOW_ORDER_LIST_CLICK_CODE";

		/**
		 * 不锁座场次看台区
		 */
		public static String noseatStage = "noseat_stage";
		/**
		 * 不锁座场次看台区价格区段选取
		 */
		public static String ticketNoseatPrice = "ticket_noseat_price";
		/**
		 * 不锁座场次看台区数量选择
		 */
		public static String ticketNoseatNumber = "ticket_noseat_number";
		/**
		 * 有锁座
		 */
		public static String ticketNoseatNumberCopy = "ticket_noseat_number";
		/**
		 * 不锁座场次看台区结算
		 */
		public static String ticketNoseatNext = "ticket_noseat_next";
		/**
		 * 不锁座场次看台区返回
		 */
		public static String ticketNoseatBack = "ticket_noseat_back";

		/**
		 * 锁座场次看台区
		 */
		public static String seatStage = "seat_stage";
		/**
		 * 锁座场次看台区返回
		 */
		public static String ticketSeatStageBack = "ticket_seat_stage_back";

		/**
		 * 锁座场次看台区选择区域
		 */
		public static String ticketSeatArea = "ticket_seat_area";

		/**
		 * 锁座场次看台区有 返回键
		 */
		public static String ticketSeatAreaReselect = "ticket_seat_area_reselect";

		/**
		 * 座位区选择
		 */
		public static String ticketSeatSeat = "ticket_seat_seat";

		/**
		 * 座位区重新选择
		 */
		public static String ticketSeatReselect = "ticket_seat_reselect";
		/**
		 * 座位区结算
		 */
		public static String ticketSeatSeatNext = "ticket_seat_seat_next";

		/**
		 * 看台区
		 */
		public static String seatStageAlias = seatStage;
		/**
		 * 看台区返回
		 */
		public static String seatStageBackAlias = ticketSeatStageBack;
		/**
		 * 有座位区重新选择
		 */
		public static String seatAreaReselectAlias = ticketSeatAreaReselect;
		/**
		 * 点击返回
		 */
		public static String showSelectSeatClickBack = "SHOW_SELECT_SEAT_CLICK_BACK";

		/**
		 * 微信支付
		 */
		public static String ticketPayWeChatpay = "ticket_pay_WeChatpay";
		/**
		 * 支付宝支付
		 */
		public static String ticketPayAlipay = "ticket_pay_Alipay";
		/**
		 * 确认支付
		 */
		public static String ticketPayConfirm = "ticket_pay_confirm";
		/**
		 * 返回
		 */
		public static String ticketPayBack = "ticket_pay_back";
		/**
		 *  点击我的短跑圈-我的订单切换Tab
		 */
		public static String showMyOrderClickPageBar = "SHOW_MY_ORDER_CLICK_PAGE_BAR";
		/**
		 * 去支付
		 */
		public static String ticketOrderPay = "ticket_order_pay";
		/**
		 * 取消订单
		 */
		public static String ticketOrderCancel = "ticket_order_cancel";
		/**
		 * 我的订单-重新加载
		 */
		public static String showOrderListRetry = "SHOW_ORDER_LIST_RETRY";
	}

	/**
	 * Returns a new map holding one entry, "jsonParams", with the object's JSON text from
	 * JsonParser.toJson. If serialization throws, the error is printed and an empty map is
	 * returned instead of null, so callers get a map in every case.
	 */
	public static Map toJsonParams(Object object) {
		Map params = new HashMap();
		try {
			// The whole object is serialized into a single string value rather than spread over
			// separate keys.
			params.put("jsonParams", JsonParser.toJson(object));
		} catch (Exception e) {
			// Swallowing the exception here is what lets a failed serialization yield an empty
			// map.
			e.printStackTrace();
		}

		return params;
	}
}
