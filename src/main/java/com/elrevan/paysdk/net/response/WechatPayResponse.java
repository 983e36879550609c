/*
 * Response carrying the parameters for a WeChat app payment; packageStr starts as "Sign=WXPay"
 * before any deserialized value is applied.
 */
package com.elrevan.paysdk.net.response;

public class WechatPayResponse extends BaseResponse {

    public static class WxParams{
        public String appid;
        public String noncestr;
        public String packageStr = "Sign=WXPay";
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
    public WxParams data = null;
}
