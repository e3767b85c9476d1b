package kr.ixberen.tdmarket;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 0x7f060021;
    public static int black_trans = 0x7f060022;
    public static int borderGray = 0x7f060023;
    public static int colorupdate = 0x7f060035;
    public static int gray1 = 0x7f06007c;
    public static int gray2 = 0x7f06007d;
    public static int gray3 = 0x7f06007e;
    public static int gray4 = 0x7f06007f;
    public static int gray5 = 0x7f060080;
    public static int gray6 = 0x7f060081;
    public static int gray7 = 0x7f060082;
    public static int gray8 = 0x7f060083;
    public static int main_color = 0x7f0601c2;
    public static int main_status = 0x7f0601c3;
    public static int main_status_test = 0x7f0601c4;
    public static int noti_header = 0x7f060269;
    public static int purple_200 = 0x7f060275;
    public static int purple_500 = 0x7f060276;
    public static int purple_700 = 0x7f060277;
    public static int semi_black = 0x7f06027f;
    public static int semi_black2 = 0x7f060280;
    public static int teal_200 = 0x7f060287;
    public static int teal_700 = 0x7f060288;
    public static int text_black = 0x7f06028c;
    public static int transparent = 0x7f06028f;
    public static int white = 0x7f060290;

    private color() {}
  }

  public static final class drawable {
    public static int alum = 0x7f080056;
    public static int app_header_back = 0x7f080057;
    public static int call = 0x7f080062;
    public static int color_common_btn = 0x7f080063;
    public static int header = 0x7f080069;
    public static int ic_launcher_background = 0x7f08006d;
    public static int ic_launcher_foreground = 0x7f08006e;
    public static int ic_splash = 0x7f080076;
    public static int ic_suwon_icon_background = 0x7f080077;
    public static int intro_permission_icon_bg = 0x7f080078;
    public static int stroge = 0x7f0800c2;

    private drawable() {}
  }

  public static final class id {
    public static int btn_close = 0x7f090069;
    public static int closeButton = 0x7f090086;
    public static int constraintLayout = 0x7f09008c;
    public static int dialogWebView = 0x7f0900a7;
    public static int popup_webview = 0x7f090172;
    public static int webView = 0x7f090214;
    public static int webview_frame = 0x7f090215;

    private id() {}
  }

  public static final class layout {
    public static int activity_main = 0x7f0c001c;
    public static int activity_popup = 0x7f0c001d;
    public static int activity_splash = 0x7f0c001e;
    public static int activity_test = 0x7f0c0020;
    public static int custom_dialog_layout = 0x7f0c0024;
    public static int popup_webview = 0x7f0c007e;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0d0000;
    public static int ic_launcher_round = 0x7f0d0001;
    public static int ic_suwon_icon = 0x7f0d0002;
    public static int ic_suwon_icon_foreground = 0x7f0d0003;
    public static int ic_suwon_icon_round = 0x7f0d0004;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f100022;
    public static int cancel = 0x7f100026;
    public static int exit = 0x7f100035;
    public static int kakao_link = 0x7f100042;
    public static int kakao_scheme = 0x7f100043;
    public static int network_check = 0x7f100099;
    public static int ok = 0x7f10009d;
    public static int permission_alarm = 0x7f1000a3;
    public static int permission_alarm_desc = 0x7f1000a4;
    public static int permission_call = 0x7f1000a5;
    public static int permission_call_desc = 0x7f1000a6;
    public static int permission_necessary = 0x7f1000a7;
    public static int permission_select = 0x7f1000a8;
    public static int permission_storage = 0x7f1000a9;
    public static int permission_storage_desc = 0x7f1000aa;
    public static int permission_title = 0x7f1000ab;
    public static int update = 0x7f1000bd;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme_ixberen_android = 0x7f110073;
    public static int CommonButtonCardStyle = 0x7f110116;
    public static int CommonButtonStyle = 0x7f110117;
    public static int Theme_ixberen_android = 0x7f110267;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f130000;
    public static int data_extraction_rules = 0x7f130001;
    public static int network_config = 0x7f130003;
    public static int provider_paths = 0x7f130004;

    private xml() {}
  }
}
