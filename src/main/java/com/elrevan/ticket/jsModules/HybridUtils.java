package com.elrevan.ticket.jsModules;

import android.content.Context;
import android.content.Intent;

import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.business.my.RedPacketActivity;
import com.elrevan.ticket.show.activity.ShowDetailActivity;
import com.elrevan.ticket.show.activity.ShowOrderListActivity;
import com.elrevan.ticket.show.activity.ShowSearchActivity;
import com.elrevan.ticket.show.view.MyWebView;

/**
 * State shared with the web pages: the user's "encrypt" login value that web URLs carry; and the
 * app screens web pages open.
 */
public class HybridUtils {
    /**
     * Empty until setLoginInfo is called, so web pages start logged out.
     */
    private static String encrypt = "";

    /**
     * Keeps the encrypt value web pages log the user in with; "" logs them out.
     */
    public static void setLoginInfo(String value) {
        // Null is stored as "", so getEncrypt never returns null.
        encrypt = value == null ? "" : value;
    }

    public static String getEncrypt() {
        return encrypt;
    }

    public static String appendEncrypt(String url) {
        // Uses the value current at call time. URLs built before a login change keep the old
        // value.
        return BaseActivity.addOptionalQueryParam(url, "encrypt", encrypt);
    }

    /**
     * The app's and the user's parameters of a web page (MyWebView's base and common ones).
     */
    public static String appendHybridParams(String url) {
        // Base parameters are added first, then the common ones.
        return MyWebView.appendCommonParams(MyWebView.appendBaseParams(url));
    }

    /**
     * A link that runs script in the page, e.g. buildJsUrl("refreshPage()").
     */
    public static String buildJsUrl(String script) {
        // The script is not escaped; it is sent exactly as written.
        return "javascript:" + script;
    }

    public static void openShowDetail(Context context, String onlineId) {
        Intent intent = new Intent(context, ShowDetailActivity.class);
        intent.putExtra("show_detail_item_online_id", onlineId);
        BaseActivity.startAnimatedActivity(context, intent);
    }

    /**
     * The user's show orders, first tab; callers log in first.
     */
    public static void openOrderList(Context context) {
        Intent intent = new Intent(context, ShowOrderListActivity.class);
        intent.putExtra("ACTIVITY_DATA_TAB_INDEX", 0);
        intent.putExtra("ACTIVITY_DATA_FROMTYPE", 2);
        BaseActivity.startAnimatedActivity(context, intent);
    }

    public static void openMyOrders(Context context) {
        // Opens the same screen as openOrderList, with the same tab and from-type.
        openOrderList(context);
    }

    public static void openRedPacket(Context context) {
        RedPacketActivity.start(context);
    }

    public static void openSearch(Context context) {
        BaseActivity.startAnimatedActivity(context, new Intent(context, ShowSearchActivity.class));
    }
}
