/*
 * Handles callbacks from the XG push SDK and turns them into local message records, log lines and
 * report requests to the app's server. When a notification is shown, it is stored as an unread
 * MessageBean in the local SQLite store, a local "MESSAGE_ACTION" broadcast is sent, its "mid" is
 * reported through request 3012 and the current time is saved in shared preferences. When a
 * notification is opened, the stored record's status is set to 1, and for any clicked or cleared
 * notification the mid is reported through request 3013. The registration, tag, unregister and
 * text-message callbacks build a status text and pass it to Log.d and logMessage.
 */
package com.elrevan.ticket.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.utils.DateUtils;
import com.utils.SharedPreferencesHelper;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.data.beans.MessageBean;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.elrevan.ticket.utils.SqLite_DB_Utile;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyXGPushBaseReceiver extends XGPushBaseReceiver {
    private Intent updateListIntent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
    /**
     * Stays null until a notification is shown; it is fetched again from the context on each shown
     * notification.
     */
    private LocalBroadcastManager localBroadcastManager = null;

    public MyXGPushBaseReceiver() {
    }

    /**
     * Sends request 3012 for a shown message only when both the mid and the device's current push
     * token are non-empty; otherwise no request is made.
     */
    public void bindMessageId(final String messageId, String errorMsg, Context context) {
        final String token = XGPushConfig.getToken(context);
        if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(token)) {
            WYUserInfo tmpUserInfo = BaseActivity.getLoginUser();
            // With no logged-in user, the account is sent as an empty string rather than skipping
            // the request.
            String mobileNo = tmpUserInfo != null ? tmpUserInfo.getMobileNo() : "";
            final String account = mobileNo;
            ApiManager.getInstance().executeRequest(new BaseDataTask(3012) {
                public void onResultResonse(Map resultMap) {
                }

                // Runs super.putParams() first, then nests the four values captured from the
                // enclosing method into one map under "paramKey1".
                public void putParams() {
                    super.putParams();
                    HashMap tmpMap = new HashMap();
                    tmpMap.put("dev_os", "android");
                    tmpMap.put("dev_token", token);
                    tmpMap.put("mid", messageId);
                    tmpMap.put("account", account);
                    this.putParam("paramKey1", tmpMap);
                }
            });
        }

    }

    /**
     * Same checks and parameter layout as bindMessageId, but sent as request 3013;
     * onNotifactionClickedResult calls it for clicked and cleared notifications.
     */
    public void unbindMessageId(final String messageId, String errorMsg, Context context) {
        final String token = XGPushConfig.getToken(context);
        if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(token)) {
            WYUserInfo tmpUserInfo = BaseActivity.getLoginUser();
            String mobileNo = tmpUserInfo != null ? tmpUserInfo.getMobileNo() : "";
            final String account = mobileNo;
            ApiManager.getInstance().executeRequest(new BaseDataTask(3013) {
                public void onResultResonse(Map resultMap) {
                }

                public void putParams() {
                    super.putParams();
                    HashMap tmpMap = new HashMap();
                    tmpMap.put("dev_os", "android");
                    tmpMap.put("dev_token", token);
                    tmpMap.put("mid", messageId);
                    tmpMap.put("account", account);
                    this.putParam("paramKey1", tmpMap);
                }
            });
        }

    }

    /**
     * Error code 0 means the tag was removed; any other code is put into the log text. A null
     * context skips logging entirely.
     */
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context != null) {
            String text = "";
            if (errorCode == 0) {
                text = "\"" + tagName + "\"删除成功";
            } else {
                text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
            }

            Log.d("TPushReceiver", text);
            this.logMessage(context, text);
        }

    }

    /**
     * Action type 0 (opened) loads the stored message by its msgId and sets status 1, replacing
     * the 0 written when it was shown. Type 2 (cleared) only changes the log text, and any other
     * type leaves it empty.
     */
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        try {
            if (context != null && message != null) {
                String show = "";
                if (message.getActionType() == 0L) {
                    show = "通知被打开" + " :" + message;
                    // Ids are stored as strings, so the numeric msgId is converted with "" + the
                    // same way onNotifactionShowedResult does when inserting.
                    MessageBean msg = SqLite_DB_Utile.getInstance(context).queryMessage("" + message.getMsgId());
                    msg.setStatus(1);
                    SqLite_DB_Utile.getInstance(context).updateMessage(msg);
                } else if (message.getActionType() == 2L) {
                    show = "通知被清除" + " :" + message;
                }
                // mid stays empty when the custom content is missing, not valid JSON or lacks a
                // "mid" key, and unbindMessageId then sends nothing because it needs a non-empty
                // mid.
                String mid = "";
                String customContent = message.getCustomContent();
                if (customContent != null && customContent.length() != 0) {
                    try {
                        JSONObject obj = new JSONObject(customContent);
                        if (obj != null && obj.has("mid")) {
                            mid = obj.getString("mid");
                        }
                    } catch (Exception jsonError) {
                        jsonError.printStackTrace();
                    }
                }

                Log.d("TPushReceiver", show);
                this.logMessage(context, show);
                this.unbindMessageId(mid, "", context);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    /**
     * Builds an unread message from the shown notification, stores it, notifies local listeners,
     * reports the mid and records when a push was last received. Nothing happens when the context
     * or message is null.
     */
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        if (context != null && message != null) {
            LogUtil.debug("TPushReceiver", "您有1条新消息, 通知被展示 ， " + message.toString());

            try {
                MessageBean msg = new MessageBean();
                msg.setContent(message.getContent());
                msg.setId("" + message.getMsgId());
                msg.setTitle(message.getTitle());
                msg.setStatus(0);
                // The pattern gives year, month and day with unit characters, two spaces, then
                // 24-hour hours and minutes.
                msg.setTime(DateUtils.formatDate(new Date(), "yyyy年MM月dd日  HH:mm"));
                String mid = "";
                // A malformed or missing custom content only skips the remarks and mid; the
                // message is still stored and broadcast.
                try {
                    String customContent = message.getCustomContent();
                    LogUtil.info("push",customContent);
                    JSONObject customJson = new JSONObject(customContent);
                    // The "jump_schema" value is kept in the message's remarks field.
                    if (customJson != null && customJson.has("jump_schema")) {
                        msg.setRemarks(customJson.getString("jump_schema"));
                    }

                    if (customJson != null && customJson.has("mid")) {
                        mid = customJson.getString("mid");
                    }
                } catch (Exception jsonError) {
                    jsonError.printStackTrace();
                }
                WYUserInfo mUserInfo = LoginManager.getInstance().getUserInfo();
                // An empty user id is stored when no user is logged in or the id is empty, so the
                // row never gets a null user id.
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserId())) {
                    msg.setUserId(mUserInfo.getUserId());
                } else {
                    msg.setUserId("");
                }
                // The row is inserted before the broadcast, so a listener that reloads on
                // MESSAGE_ACTION already finds it.
                SqLite_DB_Utile.getInstance(context).insertMessage(msg);
                this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
                Intent intent = new Intent("MESSAGE_ACTION");
                this.localBroadcastManager.sendBroadcast(intent);
                this.bindMessageId(mid, "", context);
                // Stored as milliseconds since the epoch from System.currentTimeMillis().
                SharedPreferencesHelper.getInstance(context).put(
                        "PREFERENCES_CHECK_PUSH_TIME", System.currentTimeMillis());
            } catch (Exception error) {
                error.printStackTrace();
            }

        }

    }

    /**
     * Error code 0 means registration succeeded; otherwise the code is added to the log text.
     */
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context != null && message != null) {
            String text = "";
            if (errorCode == 0) {
                text = message + "注册成功";
                // 在这里拿token
                message.getToken();
            } else {
                text = message + "注册失败，错误码：" + errorCode;
            }
            Log.d("TPushReceiver", text);
            this.logMessage(context, text);
        }

    }

    /**
     * Error code 0 means the tag was set; any other code is put into the log text.
     */
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context != null) {
            String text = "";
            if (errorCode == 0) {
                text = "\"" + tagName + "\"设置成功";
            } else {
                text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
            }

            Log.d("TPushReceiver", text);
            this.logMessage(context, text);
        }

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        try {
            String text = "收到消息:" + message.toString();
            JSONObject json = null;
            message.getContent();
            String content = message.getContent();
            if (content != null && content.length() != 0) {
                try {
                    json = new JSONObject(content);
                    // isNull is true both when "key" is absent and when it holds JSON null, so
                    // neither case reaches getString.
                    if (!json.isNull("key")) {
                        String customValue = json.getString("key");
                        Log.d("TPushReceiver", "get custom value:" + customValue);
                    }
                } catch (JSONException jsonError) {
                    jsonError.printStackTrace();
                }
            }

            Log.d("TPushReceiver", text);
            this.logMessage(context, text);
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    /**
     * Error code 0 means unregistration succeeded; otherwise the code is appended to the log text.
     */
    public void onUnregisterResult(Context context, int errorCode) {
        if (context != null) {
            String text = "";
            if (errorCode == 0) {
                text = "反注册成功";
            } else {
                text = "反注册失败" + errorCode;
            }

            Log.d("TPushReceiver", text);
            this.logMessage(context, text);
        }

    }

    private void logMessage(Context context, String msg) {
    }
}
