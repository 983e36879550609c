// Stand-in for the WeChat OpenSDK's request base class (WeChat is not available here): what
// IWXAPIEventHandler.onReq is handed. No request from WeChat reaches the app here.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
