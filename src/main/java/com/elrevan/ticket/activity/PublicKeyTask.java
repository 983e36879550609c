/*
 * Requests the public key with no parameters and hands the extracted key text to HttpBack. The
 * finally block always calls the callback, passing null when dealFail rejects the reply or no data
 * map is present.
 */
package com.elrevan.ticket.activity;

import android.content.Context;
import android.text.TextUtils;

import com.utils.MethodUtils;
import com.elrevan.ticket.net.BaseDataTask;

import java.util.Map;

final class PublicKeyTask extends BaseDataTask {
    final Context context;
    final BaseActivity.HttpBack callback;

    PublicKeyTask(int i, Context context1,
            BaseActivity.HttpBack  httpBack) {
        super(i);
        context = context1;
        callback = httpBack;

    }

    @Override
    public void onResultResonse(Map map) {

        String lastStr = null;

        try {
            if (!dealFail(map, context, false)) {
                return;
            }
            Object dataOb = map.get("data");
            if (!(dataOb instanceof  Map)) {
                return;
            }
            // lastStr starts as the raw key; without any line break the substring call throws, the
            // catch prints it, and the callback gets the untrimmed key.
            String pubKey = MethodUtils.getString((Map)dataOb, "publicKey", "");
            lastStr = pubKey;
            if (!TextUtils.isEmpty(pubKey)) {
                int index = pubKey.indexOf("\n");
                if (pubKey.endsWith("\n")) {
                    lastStr = pubKey.substring(0,pubKey.length() - 2);
                }
                // keep the part between the first and the last line break
                lastStr = lastStr.substring(index, lastStr.lastIndexOf("\n"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (callback != null) {
                callback.onResult(lastStr);
            }
        }

    }

    @Override
    public void putParams() {

    }

}
