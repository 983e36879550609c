/*
 * Loads the DLNA manager class by name through reflection and returns its static getInstance
 * result, or null if lookup, invocation or the cast fails.
 */
package com.tencent.qqlive.mediaplayer.api;

import com.tencent.qqlive.mediaplayer.utils.LogUtil2;

import java.lang.reflect.Method;

/*获取dlna相关类*/
public class TVK_DlnaFactory {
    private static String TAG = "DLNA";
    public static TVK_IDlnaMgr getDlnaInstance() {
        TVK_IDlnaMgr ins = null;
        try {
            Class<?> classType = Class
                    .forName("com.tencent.qqlive.mediaplayer.dlna.DlnaManager");
            Method method = classType.getMethod("getInstance");
            // The null receiver works because getInstance is called as a static method.
            ins = (TVK_IDlnaMgr) method.invoke(null);
        } catch (Throwable ex) {
            ex.printStackTrace();
            LogUtil2.printLog("", 0, 20, TAG,
                    "AppkeyManager: " + ex.toString());
        }

        return ins;
    }

}
