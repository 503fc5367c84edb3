package com.landara.controller.sdk;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int fullscreenBackgroundColor = 0x7f030094;

    public static int fullscreenTextColor = 0x7f030095;
  }

  public static final class color {
    private color() {}

    public static int black_overlay = 0x7f050021;

    public static int light_blue_600 = 0x7f050034;

    public static int light_blue_900 = 0x7f050035;

    public static int light_blue_A200 = 0x7f050036;

    public static int light_blue_A400 = 0x7f050037;
  }

  public static final class drawable {
    private drawable() {}

    public static int privacy_button_bg = 0x7f070066;

    public static int privacy_policy_dialog_bg = 0x7f070067;
  }

  public static final class id {
    private id() {}

    public static int agreeBtn = 0x7f08003b;

    public static int buttons = 0x7f080045;

    public static int content = 0x7f08004c;

    public static int contentPrivacy = 0x7f08004e;

    public static int dailogRejectBtn = 0x7f080051;

    public static int dialogAgreeBtn = 0x7f080054;

    public static int dialogContent = 0x7f080055;

    public static int dialog_title = 0x7f080057;

    public static int dummy_button = 0x7f08005b;

    public static int fullscreen_content = 0x7f080062;

    public static int fullscreen_content_controls = 0x7f080063;

    public static int rejectBtn = 0x7f080086;

    public static int tv_privacy_policy_dialog_content = 0x7f0800c1;

    public static int tv_privacy_policy_dialog_title = 0x7f0800c2;

    public static int unitySurfaceView = 0x7f0800c5;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 0x7f0b001c;

    public static int dialog_layout = 0x7f0b001e;

    public static int fragment_splash = 0x7f0b0020;

    public static int fragment_unity = 0x7f0b0021;

    public static int privacy_layout = 0x7f0b0028;
  }

  public static final class string {
    private string() {}

    public static int FreeformWindowOrientation_landscape = 0x7f0e0000;

    public static int FreeformWindowOrientation_portrait = 0x7f0e0001;

    public static int FreeformWindowSize_maximize = 0x7f0e0002;

    public static int FreeformWindowSize_phone = 0x7f0e0003;

    public static int FreeformWindowSize_tablet = 0x7f0e0004;

    public static int dummy_button = 0x7f0e0959;

    public static int dummy_content = 0x7f0e095a;
  }

  public static final class style {
    private style() {}

    public static int ThemeOverlay_AdSdkLab_FullscreenContainer = 0x7f0f010b;

    public static int Widget_Theme_AdSdkLab_ButtonBar_Fullscreen = 0x7f0f0162;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] FullscreenAttrs = { 0x7f030094, 0x7f030095 };

    public static int FullscreenAttrs_fullscreenBackgroundColor = 0;

    public static int FullscreenAttrs_fullscreenTextColor = 1;
  }
}
