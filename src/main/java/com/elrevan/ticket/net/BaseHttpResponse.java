/*
 * Holds the status fields of the older response protocol, which Gson fills from the reply. ret
 * starts as STATUS_ERROR, so a reply without ret counts as a failure. An invalid token is reported
 * only when ret and sub both carry their token codes.
 */
package com.elrevan.ticket.net;

import com.pribero.sdk.build.UnProguardable;

/**
 * 默认响应基类
 */
public  class BaseHttpResponse implements UnProguardable {

    //返回结果code
    public  static final transient int TOKEN_INVALID_RET = -4; //token失效
    public  static final transient int TOKEN_INVALID_SUB = -4444; //token失效
    public  static final transient int STATUS_ERROR = 1;
    public  static final transient int STATUS_SUCCESS = 0;


    public long cacheTime; //缓存时间
    public boolean fromCache =false;
    /**
     * The default means isSucceed is false unless the server explicitly sends 0.
     */
    private int ret= STATUS_ERROR;
    private int sub;
    private String msg;
    public long getCacheTime() {
        return cacheTime;
    }
    public String getMsg() {
        return msg;
    }
    public  int getStatus(){
        return ret;
    }
    public void setStatus(int status){
        this.ret =status ;
    }
    /**
     * 是否获取数据成功
     */
    public boolean isSucceed() {
        return getStatus() == STATUS_SUCCESS;
    }
    /**
     *  token是否失效
     */
    public boolean isTokenInvalid(){
        // Both codes are needed, e.g. ret -4 with sub 0 is not an invalid token.
        return TOKEN_INVALID_RET == ret && TOKEN_INVALID_SUB == sub;
    }
}
