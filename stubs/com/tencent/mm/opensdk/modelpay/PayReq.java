// Stand-in for the WeChat OpenSDK's payment request (WeChat is not available here): the plain
// fields the app fills in before handing it to IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
