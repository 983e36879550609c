// Stand-in for the Tencent video player SDK's error-code table (not available here): the player's
// episode and recommend parsers store its code for an exception. The real table is unknown; every
// exception gets -1, which is not 0 (success), so callers see a failure.
package com.tencent.qqlive.mediaplayer.report;

public class ErrorCodeUtil {

    public static int getErrorCode(Exception e) {
        return -1;
    }
}
