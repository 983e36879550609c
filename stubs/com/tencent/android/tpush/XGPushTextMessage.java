// Stand-in for XG push's in-app text message (not available here): a plain value class.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String content;

    public XGPushTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage{content=" + content + "}";
    }
}
