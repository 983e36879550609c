// Stand-in for the WeChat OpenSDK's answer base class (WeChat is not available here): the answer's
// code (0 done, -1 failed, -2 cancelled by the user) and its type, one of ConstantsAPI's.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;

    public abstract int getType();
}
