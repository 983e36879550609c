package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.utils.MethodUtils;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.net.BaseDataTask;

import java.io.Serializable;
import java.util.Map;

class ApplySubmitActivity$2 extends BaseDataTask {
    final ApplySubmitActivity activity;
    final Map requestMap;

    ApplySubmitActivity$2(ApplySubmitActivity activity, int taskId, Map requestMap) {
        super(taskId);
        this.activity = activity;
        this.requestMap = requestMap;
    }

    @Override
    public void onResultResonse(Map dataMap) {
        this.activity.loadingView.hide();
        if (dealNewFail(dataMap, this.activity.getApplicationContext())) {
            Object resultObject = dataMap.get("result");
            if (resultObject instanceof Map) {
                String orderId = MethodUtils.getValue((Map) resultObject, "orderid", "");
                // Success without an order id does nothing more; the page stays open with loading
                // hidden.
                if (!TextUtils.isEmpty(orderId)) {
                    Intent it = new Intent(this.activity, ApplyPayActivity.class);
                    it.putExtra("ACTIVITY_DATA_KEY_MAP_PROJECT", (Serializable) this.activity.projectData);
                    it.putExtra("ACTIVITY_DATA_KEY_MAP_ITEM", (Serializable) this.activity.itemData);
                    it.putExtra("show_detail_item_online_id", orderId);
                    BaseActivity.startAnimatedActivity(this.activity, it);
                    // Finishes after opening payment so back does not return to a submitted form.
                    this.activity.finish();
                }
            }
            return;
        }
        this.activity.loadingView.showError();
        this.activity.showToast(MethodUtils.getValue(dataMap, "info", ""));
    }

    @Override
    public void putParams() {
        putParam("paramKey1", this.requestMap);
    }
}
