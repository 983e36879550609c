// Stand-in for the pribero SDK's share targets (QQ, WeChat and Weibo are not available here).
// The callers only pass a destination on; the constants follow the share targets the app's
// SharePlatForm lists.
package com.pribero.sdk.platform.share;

public enum ShareDestination {
    SINA_WEIBO,
    QQ_ZONE,
    QQ,
    WECHAT,
    WECHAT_FRIEND
}
