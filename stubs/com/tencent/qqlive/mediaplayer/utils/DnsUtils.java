// Stand-in for the Tencent video player SDK's network helper (not available here), with the one
// member the built copies call: extractJson takes the JSON object out of a response that wraps it
// (such as "QZOutputJson={...};"), from the first '{' to the last '}'. Text without braces is
// returned as it is.
package com.tencent.qqlive.mediaplayer.utils;

public class DnsUtils {

    public static String extractJson(String text) {
        int start = text.indexOf('{');
        int end = text.lastIndexOf('}');
        if (start < 0 || end < start) {
            return text;
        }
        return text.substring(start, end + 1);
    }
}
