package com.elrevan.ticket.net;

import java.util.Map;

/**
 * A task whose answer's data goes to onApiSuccess when the answer's code is 200; a failed answer
 * gives null.
 */
public abstract class ShowApiManagerRequest<T> extends BaseDataTask {

    public ShowApiManagerRequest(int taskKey) {
        super(taskKey);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResultResonse(Map map) {
        T data = null;
        // Only code 200 passes. A null map, any other code or missing data all reach onApiSuccess
        // as null, so onApiSuccess must handle null.
        if (map != null && isOkCode(String.valueOf(map.get("code")))) {
            data = (T) map.get("data");
        }
        onApiSuccess(data);
    }

    public abstract void onApiSuccess(T result);
}
