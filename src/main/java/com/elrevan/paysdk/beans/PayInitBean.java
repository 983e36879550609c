/*
 * Public fields start empty, so any value the caller never sets reads as an empty string, not
 * null.
 */
package com.elrevan.paysdk.beans;

/**
 * Description: 包含sdk初始化所需要字段
 */

public class PayInitBean {

    /**
     * wsGatewayAppId:网关APPID
     * wsGatewayAppSecret:网关秘钥
     * wxAppId:微信开放平台-APPID
     */
    public String wsGatewayAppId = "";
    public String wsGatewayAppSecret = "";
    public String wxAppId = "";

}
