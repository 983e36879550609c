/*
 * Loads a properties asset and derives the player's server URLs from a few host keys, passing each
 * one to a ConfigUrl setter. getProperties reads the file. setAllConfigFromFile turns the
 * VIDEO_HOST, V_HOST and INFO_ZB host values into full URLs. If AD_DOMAIN is non-empty, it then
 * passes that domain to an optional ad class through reflection.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.logging.LogUtil2;

import java.util.Properties;

public class FileConfig
{
  private static final String AD_CHID = "AD_CHID";
  private static final String AD_DOMAIN = "AD_DOMAIN";
  private static final String CHECK_TIME_SUB = "/checktime";
  private static final String DEFAULT_AD_CHID = "";
  private static final String DEFAULT_AD_DOMAIN = "";
  private static final String DEFAULT_INFO_ZB_BK_HOST = "bk.info.zb.example";
  private static final String DEFAULT_INFO_ZB_HOST = "info.zb.example";
  private static final String DEFAULT_SDK_COFIG_HOST_PRE = "http://sdkconfig.";
  private static final String DEFAULT_UPDATE_HOST_PRE = "mcgi.";
  private static final String DEFAULT_VIDEO_BK_HOST_PRE = "http://bkvv.";
  private static final String DEFAULT_VIDEO_HOST = "video.example";
  private static final String DEFAULT_VIDEO_HOST_PRE = "http://vv.";
  private static final String DEFAULT_V_HOST = "v.example";
  private static final String DEFAULT_V_HOST_PRE = "http://mcgi.";
  private static final String FILE_NAME = "FileConfig.java";
  private static final String INFO_ZB_BK_HOST = "INFO_ZB_BK_HOST";
  private static final String INFO_ZB_HOST = "INFO_ZB_HOST";
  private static final String TAG = "MediaPlayerMgr";
  private static final String VIDEO_HOST = "VIDEO_HOST";
  private static final String V_AD_CONFIG_SUB = "/commdatav2?";
  private static final String V_HOST = "V_HOST";
  private static final String V_INFO_SUB = "/getvinfo";
  private static final String V_KEY_SUB = "/getvkey";
  private static final String V_SDK_CONFIG_SUB = "/getmfomat?";

  /**
   * Never returns null. If the asset is missing or unreadable, the returned Properties is empty,
   * so every getProperty call below falls back to its default.
   */
  private static Properties getProperties(Context paramContext)
  {
    Properties localProperties = new Properties();
    try
    {
      localProperties.load(paramContext.getAssets().open("player_sdk_config.ini"));
      return localProperties;
    }
    catch (Exception localException)
    {
      // load may have parsed some entries before failing, and those entries stay in the returned
      // object.
      LogUtil2.printLog("FileConfig.java", 0, 20, "MediaPlayerMgr", "");
    }
    return localProperties;
  }

  public static void setAllConfigFromFile(Context paramContext)
  {
    Properties localProperties = getProperties(paramContext);
    LogUtil2.printLog("FileConfig.java", 0, 40, "MediaPlayerMgr", "[FileConfig] " + localProperties.toString());
    String str1 = localProperties.getProperty("VIDEO_HOST", "video.example");
    String str2 = "http://vv." + str1 + "/checktime?otype=json";
    String str3 = "http://bkvv." + str1 + "/checktime?otype=json";
    ConfigUrl.setCheckTimeServer(str2);
    ConfigUrl.setCheckTimeBKServer(str3);
    String str4 = "http://vv." + str1 + "/getvinfo";
    String str5 = "http://bkvv." + str1 + "/getvinfo";
    ConfigUrl.setVInfoServer(str4);
    ConfigUrl.setVInfoBKServer(str5);
    String str6 = "http://vv." + str1 + "/getvkey";
    String str7 = "http://bkvv." + str1 + "/getvkey";
    ConfigUrl.setVKeyServer(str6);
    ConfigUrl.setVKeyBKServer(str7);
    String str8 = "http://sdkconfig." + str1 + "/getmfomat?";
    ConfigUrl.setSdkConfigServer(str8);
    // V_HOST yields two values: the ad config URL, which has a scheme and a trailing "?", and the
    // update-lib server, which is a bare host such as "mcgi.v.example" with no scheme or path.
    String str9 = localProperties.getProperty("V_HOST", "v.example");
    String str10 = "http://mcgi." + str9 + "/commdatav2?";
    ConfigUrl.setAdConfigServer(str10);
    String str11 = "mcgi." + str9;
    ConfigUrl.setUpdateLibServer(str11);
    String str12 = "http://" + localProperties.getProperty("INFO_ZB_HOST", "info.zb.example") + "/";
    ConfigUrl.setInfoZbServer(str12);
    String str13 = "http://" + localProperties.getProperty("INFO_ZB_BK_HOST", "bk.info.zb.example") + "/";
    ConfigUrl.setInfoZbBkServer(str13);
    String str14 = localProperties.getProperty("AD_DOMAIN", "");
    // The default AD_DOMAIN is empty, so ad setup runs only when the file supplies a non-empty
    // value.
    if (!TextUtils.isEmpty(str14))
    {
      // The ad SDK is optional, so it is reached by reflection
      try
      {
        Class localClass = Class.forName("com.tencent.ads.service.AppAdConfig");
        // getInstance is invoked as a static method with a null receiver, and setDomain(String) is
        // then called on the instance it returns.
        Object localObject1 = localClass.getMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
        Class[] arrayOfClass = new Class[1];
        arrayOfClass[0] = String.class;
        localClass.getMethod("setDomain", arrayOfClass).invoke(localObject1, new Object[] { str14 });
        return;
      }
      catch (Throwable localThrowable)
      {
        // Any Throwable is logged and swallowed here: a missing class, a missing method, or an
        // error inside the invoked call. The URLs already set above stay in place.
        LogUtil2.printLog("FileConfig.java", 0, 20, "MediaPlayerMgr", "reflection:" + localThrowable.toString());
      }
    }
  }
}
