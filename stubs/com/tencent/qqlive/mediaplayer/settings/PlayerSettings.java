// Stand-in for the Tencent video player SDK's settings (not available here), with the one member
// uicontroller.Utils calls: the id of the player configuration the SDK fetched from its server.
// None is fetched here, so it is "0", the value the SDK's reports take for a missing id.
package com.tencent.qqlive.mediaplayer.settings;

public class PlayerSettings {

    public static String getConfigId() {
        return "0";
    }
}
