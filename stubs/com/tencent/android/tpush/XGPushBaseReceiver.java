// Stand-in for the Tencent XG push receiver base class (not available here). There is no push
// service; a push comes as the service delivers it, a broadcast to the app's receiver, and
// onReceive turns its extras into the callbacks, as the service's SDK does:
// - action "com.tencent.android.tpush.action.PUSH_MESSAGE", a text message: string extra
//   "content" -> onTextMessage;
// - action "com.tencent.android.tpush.action.FEEDBACK", a notification's fate, by the string extra
//   "type": "showed" (long "msgId", strings "title", "content", "custom_content") ->
//   onNotifactionShowedResult; "clicked" (long "msgId", long "action_type": 0 opened, 2 cleared,
//   string "custom_content") -> onNotifactionClickedResult.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    /**
     * Never calls the register or tag callbacks, unlike XG, which reports those results to this
     * receiver as well.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.tencent.android.tpush.action.PUSH_MESSAGE".equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("content")));
        } else if ("com.tencent.android.tpush.action.FEEDBACK".equals(intent.getAction())) {
            long msgId = intent.getLongExtra("msgId", 0);
            String customContent = intent.getStringExtra("custom_content");
            if ("showed".equals(intent.getStringExtra("type"))) {
                onNotifactionShowedResult(context, new XGPushShowedResult(msgId, intent.getStringExtra("title"),
                        intent.getStringExtra("content"), customContent));
            } else if ("clicked".equals(intent.getStringExtra("type"))) {
                onNotifactionClickedResult(context, new XGPushClickedResult(msgId,
                        intent.getLongExtra("action_type", 0), customContent));
            }
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}
