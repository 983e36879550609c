package com.elrevan.ticket.show.activity;

import com.elrevan.ticket.net.BaseDataTask;

import java.util.Map;

class ApplySubmitActivity$3 extends BaseDataTask {
    final ApplySubmitActivity activity;

    ApplySubmitActivity$3(ApplySubmitActivity activity, int taskId) {
        super(taskId);
        this.activity = activity;
    }

    @Override
    public void onResultResonse(Map dataMap) {
        this.activity.loadingView.hide();
        // A success whose result is not a map leaves the form empty and shows no error.
        if (dealNewFail(dataMap, this.activity.getApplicationContext())) {
            Object resultObject = dataMap.get("result");
            if (resultObject instanceof Map) {
                this.activity.buildCustomFields((Map) resultObject);
                return;
            }
            return;
        }
        this.activity.loadingView.showError();
    }

    @Override
    public void putParams() {
        putParam("paramKey1", this.activity.itemId);
    }
}
