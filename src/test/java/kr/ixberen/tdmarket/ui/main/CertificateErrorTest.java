/*
 * Drives the SSL error handling of the main page's web view client and of a popup window's client.
 * Each is fed a built certificate error, and the test reads the dialog that appears. The answer
 * field records which SslErrorHandler method ran, so the tests can show that both dialog buttons
 * end in cancel. error() checks the dialog title every time and returns the dialog so its message
 * can be checked and its buttons pressed.
 */
package kr.ixberen.tdmarket.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CertificateErrorTest {
  private final MainActivity main = MainScreen.openMainPage();
  private String answer;

  @SuppressWarnings("deprecation")
  private AlertDialog error(WebViewClient client, WebView view, int primaryError) {
    SslCertificate certificate = new SslCertificate("www.ixberen.go.kr", "CA", "2020-01-01", "2030-01-01");
    // This handler only records which of its methods the client calls.
    client.onReceivedSslError(view, new SslErrorHandler() {
      @Override public void proceed() { answer = "proceed"; }
      @Override public void cancel() { answer = "cancel"; }
    }, new SslError(primaryError, certificate, "https://www.ixberen.go.kr/"));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("인증서 오류", shadowOf(dialog).getTitle().toString());
    return dialog;
  }

  private void press(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void mainPageNamesTheErrorAndNeverLoadsOverIt() {
    WebViewClient client = shadowOf(main.mWebView).getWebViewClient();
    int[] errors = {SslError.SSL_UNTRUSTED, SslError.SSL_EXPIRED, SslError.SSL_IDMISMATCH,
        SslError.SSL_NOTYETVALID, SslError.SSL_INVALID};
    String[] messages = {"인증기관을 신뢰할 수 없습니다.", "인증서가 만료되었습니다.",
        "인증서 호스트가 일치하지 않습니다.", "인증서가 유효하지 않습니다.", "인증서 오류입니다."};
    for (int i = 0; i < errors.length; i++) {
      AlertDialog dialog = error(client, main.mWebView, errors[i]);
      // Each message is the reason for that code followed directly by the fixed question, with no
      // space between them. The five codes map in order to the five reasons, and SSL_INVALID gets
      // the general one.
      assertEquals(messages[i] + "계속 하시겠습니까?", shadowOf(dialog).getMessage().toString());
    }
    // Even the positive button leads to cancel, so the page does not go on loading after a
    // certificate error, whichever button is pressed.
    press(error(client, main.mWebView, SslError.SSL_EXPIRED), AlertDialog.BUTTON_POSITIVE);
    assertEquals("cancel", answer);
    // Answer is reset so the next assertion shows that the negative press set it on its own.
    answer = null;
    press(error(client, main.mWebView, SslError.SSL_EXPIRED), AlertDialog.BUTTON_NEGATIVE);
    assertEquals("cancel", answer);
  }

  @Test
  public void popupWindowNeverLoadsOverACertificateErrorEither() {
    // The transport travels inside the message passed to onCreateWindow, with isDialog false and
    // isUserGesture true. The chrome client is expected to put the new popup web view into it, and
    // getWebView reads that web view back.
    WebView.WebViewTransport transport = main.mWebView.new WebViewTransport();
    shadowOf(main.mWebView).getWebChromeClient().onCreateWindow(main.mWebView, false, true,
        Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
    WebView popup = transport.getWebView();
    WebViewClient client = shadowOf(popup).getWebViewClient();

    AlertDialog dialog = error(client, popup, SslError.SSL_UNTRUSTED);
    assertEquals("인증기관을 신뢰할 수 없습니다.계속 하시겠습니까?", shadowOf(dialog).getMessage().toString());
    press(dialog, AlertDialog.BUTTON_POSITIVE);
    assertEquals("cancel", answer);
    answer = null;
    press(error(client, popup, SslError.SSL_UNTRUSTED), AlertDialog.BUTTON_NEGATIVE);
    assertEquals("cancel", answer);
  }
}
