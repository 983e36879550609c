/*
 * Builds pay request parameters by round-tripping the given PayBean through JSON into a map. This
 * replaces the base class's reflection of its own fields.
 */
package com.elrevan.paysdk.net.request;

import com.elrevan.paysdk.beans.PayBean;
import com.elrevan.paysdk.utils.JsonParser;

import java.util.Map;

public class ElreVanPayRequest extends BasePayRequest {
    private String goodsTag;
    private String body;
    private int moneyBaseFen;
    private String businessId;
    private String businessOrderNo;
    private String timeExpire;
    private String openId;
    private int paymentType = -1;
    private String paymentMode = "APP";
    private PayBean payBean = null;

    public ElreVanPayRequest(PayBean bean){
        if(bean!=null){
            payBean = bean;
        }
    }

    /**
     * The result comes only from payBean and is null when the bean was null. It is rebuilt on
     * every call, and getSign in the base class signs it.
     */
    @Override
    public Map toMap(){
        Map ret = null;
        if(payBean!=null){
            ret = JsonParser.parseMap( JsonParser.toJson(payBean));
        }
        return ret;
    }
}
