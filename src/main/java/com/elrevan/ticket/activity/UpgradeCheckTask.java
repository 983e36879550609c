/*
 * Runs the upgrade check and passes the reply map to HttpBack, or null when dealFail rejects it or
 * handling throws. The finally block calls the callback either way. Parameters are sent only when
 * isUpgrade is true.
 */
package com.elrevan.ticket.activity;

import android.content.Context;

import com.elrevan.ticket.net.BaseDataTask;

import java.util.HashMap;
import java.util.Map;

final class UpgradeCheckTask extends BaseDataTask {
    final boolean isUpgrade;
    final Context context;
    final BaseActivity.HttpBack callback;

    UpgradeCheckTask(int i, boolean flag, Context context1,
            BaseActivity.HttpBack  httpBack) {
        super(i);
        isUpgrade = flag;
        context = context1;
        callback = httpBack;

    }

    @Override
    public void onResultResonse(Map map) {
        try {
            if (!dealFail(map, context, false))
                map = null;
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        } finally {
            if (callback != null) {
                callback.onResult(map);
            }
        }
    }

    @Override
    public void putParams() {
        // With isUpgrade false no parameter is put at all; otherwise a=upgrade travels nested
        // under paramKey1.
        if (isUpgrade ) {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("a", "upgrade");
            putParam("paramKey1", paramMap);
        }
    }

}
