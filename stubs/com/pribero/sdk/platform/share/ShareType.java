// Stand-in for the pribero SDK's kinds of share content (the share SDKs are not available here).
// SHARE_IMGAGE_ONLY keeps the spelling the app's callers use.
package com.pribero.sdk.platform.share;

public enum ShareType {
    /** Title, text, link and a picture. */
    SHARE_IMAGE_CONTENT,
    /** A picture alone. */
    SHARE_IMGAGE_ONLY
}
