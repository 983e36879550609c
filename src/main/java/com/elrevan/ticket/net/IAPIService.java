/*
 * Declares the ticketing backend's HTTP endpoints as a Retrofit interface, together with a block
 * of integer task keys and a debug flag. Retrofit turns each abstract method into a Call. The
 * annotation picks the verb and relative path, @Path fills placeholders, @Query and @QueryMap
 * entries go into the URL, and @FieldMap or @PartMap entries form the body of form-encoded or
 * multipart requests. Most methods also take a second map named headers; because it is annotated
 * @QueryMap, its entries travel as URL query parameters, not HTTP headers. Calls are lazy, and
 * nothing is sent until execute or enqueue runs on the returned Call.
 */
package com.elrevan.ticket.net;

import com.elrevan.ticket.net.bean.OauthResponse;
import com.elrevan.ticket.net.bean.WYADBannerResponse;
import com.elrevan.ticket.net.request.DelUserOrderResponse;
import com.elrevan.ticket.net.request.MobileStatusResponse;
import com.elrevan.ticket.net.request.MyVideoButtonResponse;
import com.elrevan.ticket.net.request.OrderDetailResponse;
import com.elrevan.ticket.net.request.OrderListResponse;
import com.elrevan.ticket.net.request.RegisterResponse;
import com.elrevan.ticket.net.request.SavePDAResponse;
import com.elrevan.ticket.net.request.ShowItemsResponse;
import com.elrevan.ticket.net.request.UserPDAListResponse;
import com.elrevan.ticket.net.request.UserSeatsCarResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IAPIService {

    /**
     * Interface fields are implicitly public static final, so this true is a compile-time constant
     * that reading classes inline; a change takes effect only in classes recompiled against the
     * new value.
     */
    public final static boolean isDebug = true;

    /**
     * Integer task keys, each with the call it labels noted beside it. All values in this list are
     * distinct, so a new key needs a value not already used here if keys are to stay
     * distinguishable; like isDebug, they are constants inlined into reading code.
     */
    int TaskKey_Search_HotWords =  1200;//搜索接口（热词，历史记录，搜索查询）

    int TaskKey_RecordOutstock =   1201;//用户缺货登记接口
    /**
     * Declared out of numeric order, between 1201 and 1203; the order has no effect because each
     * constant is read by its name.
     */
    int TASKKEY_UNITE_LOGIN =   1204;//统一登录接口

    int TaskKey_BonusList =   1203;//用户卡券列表
    int TaskKey_ShowHomeType =   1205;//首页分类
    int TaskKey_HotRecommend = 1206;  //热门推荐
    int TaskKeu_HiCardList = 1207; //HI卡卡券列表
    int TaskKeu_HiCardRecordList = 1208;  //HI卡消费明细
    int TaskKeu_HiCardDetail = 1209; //HI卡详情

    int TaskKey_Login =  1001;// 登录接口
    int TaskKey_MatchPoint = 1101;//比赛日历
    int TaskKey_Ticket_AutoSeatAndAddCart =   1302;//自动选座接口

    int TaskKey_Ticket_LIST =   1401;//获取票档列表
    int TaskKey_Order_Cancel =  1501; //取消订单

    int TaskKey_Order_FriendTicket =  1601; //赠送好友票
    int TaskKey_Order_CancelFriendTicket =  1602; //撤销赠送票

    int TASKKEY_APPPUSH_ACCOUT = 3004;
    int TaskKey_Advertisement_Click = 7001;
    int TaskKey_Advertisement_View = 7002;
    int TaskKey_Advertisement_Detail = 7003;

    int TaskKey_Login_Search = 6001;
    int TaskKey_Login_Bing = 6002; //登录绑定
    int TaskKey_Userpage_Video = 8001; //个人页视频按钮

    //活动报名
    int TaskKey_City_HomeList = 40001;//免费活动报名列表
    int TaskKey_City_Location = 4002;//根据城市的经纬度位置，转换时得到城市信息
    int TaskKey_AppPust_Arrival = 3012;//消息送达
    int TaskKey_AppPust_Open = 3013;//点击通知

    int TaskKey_ApplyOrder_Info = 2007; //报名活动订单详情
    int TaskKey_ApplyGetPayInfo = 2008; //报名活动支付
    int TaskKey_ApplyOrderList = 2004;  //订单列表

    /**
     * The 30xx keys are not contiguous (3002, 3004, 3006, 3008, 3010, 3012, 3013, 3020, 3030), so
     * a new key can take any free value in between.
     */
    int TaskKey_Check_Version = 3010;
    int TaskKey_GetAppConfig = 3002;
    int TaskKey_Hooker_Submit = 3006;
    int TaskKey_Hooker_For_Java = 3008;
    int TaskKey_WebView_DownLoad = 3020;
    int TaskKey_EncryptUser = 3030;

    @FormUrlEncoded
    @POST("v2/apppush/account")
    Call<Object> appPushAccount(@FieldMap Map<String, String> params, @QueryMap Map<String, String> headers);

    @POST("v2/Order/Order/sendFriendTicket")
    Call<Object> getFriendTicket(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * Same shape as the call above. When a key appears in both params and headers, the URL carries
     * it twice, first from params and then from headers, following parameter order.
     */
    @POST("v2/Order/Order/cannelFriendTicket")
    Call<Object> cannelFriendTicket(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 广告点击统计
     */
    @GET("v2/mp/ad/click")
    Call<Object> advertisementClick(@QueryMap Map<String, Object> params, @QueryMap Map<String, Object> headers);

    /**
     * 广告展示统计
     */
    @FormUrlEncoded
    @POST("v2/mp/ad/view")
    Call<Object> advertisementView(@FieldMap Map<String, Object> params, @QueryMap Map<String, Object> headers);


    /**
     * 搜索热词
     */
    @GET("v2/show/item/hotwords")
    Call<Object> getHotWords(@QueryMap Map<String, String> params);

    /**
     * HI卡列表
     */
    @GET("v2/user/getUseCard")
    Call<Object> getHiCardList(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);
    /**
     * Hi卡消费记录列表
     */
    @GET("v2/order/getCardConsumption")
    Call<Object> getHiCardRecordList(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);
    /**
     * Hi卡详情
     */
    @GET("v2/user/getCardDetail")
    Call<Object> getHiCardDetail(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);


    /**
     * oauth2鉴权认证
     */
    @Headers("AppSafeHeaderIgnoreKey:elrevan")
    @POST("auth")
    @FormUrlEncoded
    Call<OauthResponse> postOauthToken(@Header("Authorization") String anthorization,
                                       @FieldMap Map<String, String> params);

    /**
     * 统一登录接口
     */
    @POST("v2/elrevan/app/user/login")
    Call<Object> postUserLogin(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 获取H5加密公钥
     */
    @GET("v2/wesai/app/user/getPublicKeyForUrlLogin")
    Call<Object> webPublickey(@QueryMap Map<String, String> params);

    /**
     * 查询手机用户注册状态
     */
    @GET("v2/elrevan/app/user/check/mobile/{mobile}")
    Call<MobileStatusResponse> getMobileStatus(@Path("mobile") String mobile, @QueryMap Map<String, String> headers);

    /**
     * 注册用户
     */
    @POST("v2/elrevan/app/user/register")
    Call<RegisterResponse> postUserRegister(@QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 重置用户密码
     */
    @PUT("v2/elrevan/app/user/reset/password")
    Call<BaseShowResponse> resetUserPwd(@QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 更改用户密码
     */
    @PUT("v2/elrevan/app/user/password")
    Call<BaseShowResponse> updateUserPwd(@QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 获取名人堂和任务按钮显示状态
     */
    @GET("v2/matchpoint/get_button_status")
    Call<Object> getAppConfig(@QueryMap Map<String, Object> params);

    /**
     * 比赛日历
     */
    @GET("v2/matchpoint/daliyMatchPointImg")
    Call<Object> getMatchPoint(@QueryMap Map<String, Object> params);

    /**
     * 获取动态加载数据
     */
    @GET("op/topics/cms/getAppVer")
    Call<Object> getIndexWebViewData(@QueryMap Map<String, Object> params);


    /**
     * 活动列表
     */
    @FormUrlEncoded
    @POST("v2/lbs/city_contest_by_cityid.json")
    Call<Object> getApplyByCityId(@FieldMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 活动城市列表
     */
    @GET("v2/lbs/citylist.json")
    Call<Object> getApplyCityList(@QueryMap Map<String, String> params);

    /**
     * 搜索
     */
    @GET("v2/contest/search.json")
    Call<Object> applyList(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 活动详情
     */
    @GET("v2/contest/get.json")
    Call<Object> applyInfo(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);


    /**
     * 列表详情
     */
    @GET("v2/contest/items_list.json")
    Call<Object> applyItemList(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);


    /**
     * 提交订单
     */
    @FormUrlEncoded
    @POST("v2/order/add.json")
    Call<Object> submitApplyOrder(@FieldMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 支付
     */
    @GET("v2/order/get_payment_params.json")
    Call<Object> getApplyOrderPayInfo(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 获取订单详情
     */
    @GET("v2/order/get.json")
    Call<Object> getApplyOrderInfo(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);


    /**
     * 订单列表
     */
    @GET("v2/order/mylist.json")
    Call<Object> myApplyOrderList(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);


    /**
     * 通知接口
     */
    @GET("v2/notice")
    Call<Object> checkInfos(@QueryMap Map<String, String> params, @QueryMap Map<String,String> headers);


    /**
     * 用户加密
     */
    @FormUrlEncoded
    @POST("v2/elrevan/user/encrypt")
    Call<Object> encryptUser(@FieldMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 定位接口
     */
    @GET("v2/com/location/geo")
    Call<Object> getCityLocation(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * GET whose result is converted into MyVideoButtonResponse rather than left as Object. A body
     * that cannot be converted to that type reaches the caller as a failure in the callback
     * instead of as an untyped value.
     */
    @GET("v2/video/menu")
    Call<MyVideoButtonResponse> getMyVideoButtonInfo(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 用户信息（使用手机号换取userid）
     */
    @GET("v2/user/get_by_mobile.json")
    Call<Object> getUserinfoByPhone(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 上传接口
     */
    @GET("v2/res/pre_upload.json")
    Call<Object> filePreUpload(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 文件信息
     */
    @GET("v2/res/get_by_fileid.json")
    Call<Object> getFileInfo(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 表单配置
     */
    @GET("v2/form/get_by_itemid.json")
    Call<Object> getItemSubmitInfo(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 获取首页Banner接口
     */
    @FormUrlEncoded
    @POST("v2/mp/ad/list")
    Call<WYADBannerResponse> getAdBanner(@FieldMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 活动详情页广告
     */
    @GET("v2/mp/item/ad")
    Call<Object> getAdDetail(@QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);


    /**
     * 文件上传
     */
    @Headers("AppSafeHeaderIgnoreKey:elrevan")
    @Multipart
    @POST("v2/res/do_upload.json")
    Call<Object> fileDoUpload(@PartMap Map<String, RequestBody> partMap, @QueryMap Map<String, String> headers);


    /**
     * Form POST with String-valued fields. Because encoded is not set, Retrofit URL-encodes each
     * name and value, so callers pass raw text rather than pre-encoded text.
     */
    @FormUrlEncoded
    @POST("v2/hooker/doHooker")
    Call<Object> submitHooker(@FieldMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * GET counterpart of the form call above: the same kind of String map is sent in the URL query
     * instead of a form body, followed by the headers map.
     */
    @GET("v2/hooker/doHookerForJava")
    Call<Object> doHookerForJava(@QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 场次列表接口
     */
    @GET("v2/show/item/{onlineId}/shows")
    Call<Object> getItemSection(@Path("onlineId") String ItemId, @QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 票档列表接口
     */
    @GET("v2/show/item/{onlineId}/details")
    Call<Object> getCartAreaSeats(@Path("onlineId") String onlineId, @QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 活动详情页
     */
    @GET("v2/show/item/{itemId}")
    Call<Object> getItemDeatilInfo(@Path("itemId") String onlineId, @QueryMap Map<String, String> headers);

    /**
     * 选座活动详情页-- 推荐活动列表接口
     */
    @GET("v2/item/show/getRecommendList")
    Call<Object> getHotRecommend(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 首页分类
     */
    @GET("v2/show/item/categories")
    Call<Object> getShowHomeType(@QueryMap Map<String, String> params);

    /**
     * 演出列表
     */
    @FormUrlEncoded
    @POST("v2/show/item/intra/list")
    Call<ShowItemsResponse> getShowItems(@FieldMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 获取验证码
     */
    @GET("v2/elrevan/user/sms/code")
    Call<BaseShowResponse> getSmsCode(@Query("mobile") String mobile, @QueryMap Map<String, String> headers);

    /**
     * 获取票档优惠信息
     */
    @GET("v2/wesai/cart/ticketsDiscount")
    Call<Object> getTicketsDiscount(@QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 自动选座
     */
    @FormUrlEncoded
    @POST("v2/item/seat/autoSeatAndAddCart")
    Call<Object> autoSeatAndAddCart(@FieldMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 获取购物车初始化信息
     */
    @GET("v2/elrevan/cart/confirmation")
    Call<Object> getCartConfirmation(@QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 添加已选场次的座位票档
     */
    @POST("v2/wesai/cart/mtSeatTicket")
    Call<Object> getCartAddSeatTicket(@QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 获取非选活动场次票档
     */
    @POST("v2/wesai/cart/noSeatTickets")
    Call<Object> postNoSeatTickets(@QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);


    /**
     * 获取非选活动场次及票价
     */
    @POST("v2/show/item/intra/screeningandprices")
    Call<Object> postNonSeatEventTime(@QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 创建订单
     */
    @POST("v2/elrevan/user/order")
    @FormUrlEncoded
    Call<Object> postCreateOrdar(@QueryMap Map<String, String> params, @FieldMap Map<String, String> seats, @QueryMap Map<String, String> headers);

    /**
     * 取消订单
     */
    @POST("v2/wesai/order/cancelOrderCurl")
    @FormUrlEncoded
    Call<Object> postCancelOrdar(@FieldMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 支付宝支付创建订单返回信息
     */
    @FormUrlEncoded
    @POST("v2/elrevan/payment/app/{orderNo}")
    Call<Object> postAlipay(@Path("orderNo") String no, @FieldMap Map<String, String> stringStringMap, @QueryMap Map<String, String> headers);

    /**
     * 微信支付创建订单返回信息
     */
    @FormUrlEncoded
    @POST("v2/elrevan/payment/wechat/app/{orderNo}")
    Call<Object> postWeChatPay(@Path("orderNo") String orderNo, @FieldMap Map<String, String> stringStringMap, @QueryMap Map<String, String> headers);


    /**
     * 用户订单列表
     */
    @GET("v2/elrevan/user/order/list")
    Call<OrderListResponse> getOrderList(@QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 删除用户订单
     */
    @DELETE("v2/elrevan/user/order/{orderNo}")
    Call<DelUserOrderResponse> delUserOrder(@Path("orderNo") String orderNo, @QueryMap Map<String, String> headers);


    /**
     * 用户卡券
     */
    @GET("v2/bonus/getUserBonusByPage")
    Call<Object> getUserBonusByPage(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * 获取用户订单详情
     */
    @GET("v2/elrevan/user/order/{orderNo}/detail")
    Call<OrderDetailResponse> getOrderDetail(@Path("orderNo") String orderNo, @QueryMap Map<String, String> headers);

    /**
     * 保存用户PDA地址
     */
    @FormUrlEncoded
    @POST("v2/elrevan/user/pda")
    Call<SavePDAResponse> postUserPDA(@FieldMap Map<String, String> params, @QueryMap Map<String, String> headers);

    /**
     * 更新用户PDA地址
     */
    @FormUrlEncoded
    @PUT("v2/elrevan/user/pda")
    Call<BaseShowResponse> updateUserPDA(@FieldMap Map<String, String> params, @QueryMap Map<String, String> headers);


    /**
     * 删除用户PDA地址
     */
    @DELETE("v2/elrevan/user/pda/{id}")
    Call<BaseShowResponse> delUserPDA(@Path("id") String id, @QueryMap Map<String, String> headers);


    /**
     * 获取用户PDA地址
     */
    @GET("v2/elrevan/user/pda/list")
    Call<UserPDAListResponse> getUserPADList(@QueryMap Map<String, String> params);

    /**
     * 获取省市三级联动
     */
    @GET("v2/com/location/getCitiesList")
    Call<Object> getHomeCityList(@QueryMap Map<String, String> params);

    /**
     * 获取座位图
     */
    @GET("v2/elrevan/user/seats")
    Call<UserSeatsCarResponse> getUserSeats(@QueryMap Map<String, String> params, @QueryMap Map<String, String> headers);


    /**
     * 三方登录(微信为例)
     */
    @FormUrlEncoded
    @POST("v2/wesai/app/user/checkUnionId")
    Call<Object> otherLogin(@FieldMap Map<String, Object> params, @QueryMap Map<String, String> headers);

    /**
     * DELETE on the item's interest entry. itemId fills the path placeholder and is
     * percent-encoded, so a slash inside it becomes %2F instead of adding a path segment. A null
     * itemId is rejected by Retrofit, while a null unionId makes Retrofit leave that query
     * parameter out.
     */
    @DELETE("v2/show/item/{itemId}/user/interest")
    Call<BaseShowResponse> delWishCollectStatus(@Path("itemId") String itemId, @Query("unionId") String unionId, @QueryMap Map<String, String> headers);


    /**
     * 缺货登记
     */
    @FormUrlEncoded
    @POST("v2/item/recordOutstock")
    Call<Object> recordOutstock(@FieldMap Map<String, Object> body, @QueryMap Map<String, String> headers);

    /**
     * Form POST with Object-valued fields, which Retrofit writes in their string form; the body
     * map fills the form and the headers map fills the URL.
     */
    @FormUrlEncoded
    @POST("v2/message/arrival")
    Call<Object> arrivalMessage(@FieldMap Map<String, Object> body, @QueryMap Map<String, String> headers);

    /**
     * Same request shape as the arrival call above; only the endpoint path differs.
     */
    @FormUrlEncoded
    @POST("v2/message/click")
    Call<Object> openMessage(@FieldMap Map<String, Object> body, @QueryMap Map<String, String> headers);

    /**
     * Form POST whose result type is Call<Object>, so the caller receives an untyped value and
     * must check its fields itself.
     */
    @FormUrlEncoded
    @POST("v2/wesai/app/user/bindWechatUserMobile")
    Call<Object> bingUser(@FieldMap Map<String, Object> body, @QueryMap Map<String, String> headers);


}
