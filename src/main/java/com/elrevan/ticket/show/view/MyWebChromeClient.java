package com.elrevan.ticket.show.view;

import com.elrevan.ticket.business.utils.LogUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * The chrome client of the app's web pages: the X5 defaults (script dialogs, progress), with the
 * pages' console messages in the app's log.
 */
public class MyWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        // Logs every console line with its source and line number. The super call keeps the X5
        // default result.
        LogUtil.debug("MyWebChromeClient", message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")");
        return super.onConsoleMessage(message);
    }
}
