// Stand-in for the user profile a third-party sign-in hands back (not available here): a plain
// value class that converts itself into the app's WYUserInfo. The stand-in OtherLoginManager
// never signs in, so only a test makes one.
package com.pribero.sdk.platform.otherlogin.bean;

import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.OtherPlatform;

public class AuthUser {

    private final OtherPlatform platform;
    private final String openId;
    private final String unionId;
    private final String nickName;
    private final String sex;
    private final String photo;

    /** sex uses WYUserInfo's SEX_* codes; photo is the avatar URL. */
    public AuthUser(OtherPlatform platform, String openId, String unionId, String nickName, String sex,
            String photo) {
        this.platform = platform;
        this.openId = openId;
        this.unionId = unionId;
        this.nickName = nickName;
        this.sex = sex;
        this.photo = photo;
    }

    /** The app's user for this profile, with the platform id WYUserInfo uses for the platform. */
    public WYUserInfo toOurUserInfo() {
        WYUserInfo info = new WYUserInfo();
        switch (platform) {
            case OTHER_PLAT_SINA_WEIBO:
                info.setPlatId(WYUserInfo.PLAT_ID_SINA);
                break;
            case OTHER_PLAT_QQ:
                info.setPlatId(WYUserInfo.PLAT_ID_QQ);
                break;
            default:
                info.setPlatId(WYUserInfo.PLAT_ID_WEIXIN);
                break;
        }
        info.setOpenId(openId);
        info.setUnionId(unionId);
        info.setNickName(nickName);
        info.setSex(sex);
        info.setPhoto(photo);
        return info;
    }
}
