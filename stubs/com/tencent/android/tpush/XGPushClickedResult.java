// Stand-in for XG push's "notification clicked" result (not available here): a plain value
// class. The action type is 0 for an opened notification and 2 for a cleared one.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final long msgId;
    private final long actionType;
    private final String customContent;

    public XGPushClickedResult(long msgId, long actionType, String customContent) {
        this.msgId = msgId;
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{msgId=" + msgId + ", actionType=" + actionType
                + ", customContent=" + customContent + "}";
    }
}
