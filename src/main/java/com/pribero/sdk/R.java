package com.pribero.sdk;

/** Aapt-generated resource ID fields. */
public final class R {
  public static final class drawable {
    public static final int bg_progress_dialog=0x7f02007e;
    public static final int ic_launcher=0x7f02010a;
    public static final int retry_btn_default=0x7f020280;
    public static final int retry_btn_press=0x7f020281;
    public static final int retry_btn_selector=0x7f020282;
    public static final int share_logo=0x7f0202c2;
    public static final int weibosdk_common_shadow_top=0x7f0202fb;
    public static final int weibosdk_empty_failed=0x7f0202fc;
  }
  public static final class id {
    public static final int dialog_message=0x7f0f03d4;
    public static final int id_stickynavlayout_indicator=0x7f0f000c;
    public static final int id_stickynavlayout_innerscrollview=0x7f0f000d;
    public static final int id_stickynavlayout_topview=0x7f0f000e;
    public static final int id_stickynavlayout_viewpager=0x7f0f000f;
    public static final int item_touch_helper_previous_elevation=0x7f0f0010;
    public static final int load_bar=0x7f0f047b;
    public static final int retry_btn=0x7f0f047e;
    public static final int retry_layout=0x7f0f047c;
    public static final int retry_title=0x7f0f047d;
    public static final int title_layout=0x7f0f032f;
    public static final int title_left_btn=0x7f0f0478;
    public static final int title_text=0x7f0f0479;
    public static final int web_view=0x7f0f047a;
  }
  public static final class layout {
    public static final int my_progress_dialog=0x7f0300fc;
    public static final int webo_web_layout=0x7f030130;
  }
  public static final class string {
    public static final int app_name=0x7f08005c;
    public static final int common_loading=0x7f0800ea;
    public static final int share_app_name_qq=0x7f0803a6;
    public static final int share_app_name_sina=0x7f0803a7;
    public static final int share_app_name_weixin=0x7f0803a8;
    public static final int share_install_app_tip=0x7f0803ac;
    public static final int share_tips_cancel=0x7f0803b6;
    public static final int share_tips_deny=0x7f0803b7;
    public static final int share_tips_error=0x7f0803b8;
    public static final int share_tips_error_later=0x7f0803b9;
    public static final int share_tips_start=0x7f0803bb;
    public static final int share_tips_success=0x7f0803bc;
  }
  public static final class style {
    public static final int AppBaseTheme=0x7f0a000c;
    public static final int AppTheme=0x7f0a00ad;
    public static final int Base_CardView=0x7f0a00b2;
    public static final int CardView=0x7f0a009e;
    public static final int CardView_Dark=0x7f0a00dd;
    public static final int CardView_Light=0x7f0a00de;
    public static final int my_progress_dialog=0x7f0a01d3;
  }
}
