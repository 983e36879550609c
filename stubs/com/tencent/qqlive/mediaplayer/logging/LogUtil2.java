// Stand-in for the Tencent video player SDK's logger (the SDK is not available here; its copies in
// this tree import it from several packages, the built ones from this one). It writes to the
// Android log; the level argument is not interpreted.
package com.tencent.qqlive.mediaplayer.logging;

import android.util.Log;

public class LogUtil2 {

    public static void printLog(String fileName, int unused, int level, String tag, String msg) {
        Log.i(tag, fileName + ": " + msg);
    }
}
