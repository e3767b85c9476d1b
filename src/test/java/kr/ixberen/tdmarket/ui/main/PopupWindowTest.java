/*
 * Tests the windows a page opens from MainActivity. onCreateWindow must hand back a new web view
 * through the message's transport and show it in a dialog. Back or onCloseWindow must dismiss that
 * dialog and destroy the web view, and the new web view's client decides whether app links leave
 * the app. JUnit makes a new instance per test, so the fields give each test a fresh activity with
 * every permission granted.
 */
package kr.ixberen.tdmarket.ui.main;

import static kr.ixberen.tdmarket.ui.main.MainScreen.request;
import static kr.ixberen.tdmarket.ui.main.MainScreen.resolves;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowTest {
  private final MainActivity main = MainScreen.openMainPage();
  private final WebChromeClient chrome = shadowOf(main.mWebView).getWebChromeClient();

  /** The page opens a window: returns the web view handed back through the transport. */
  private WebView openWindow() {
    WebView.WebViewTransport transport = main.mWebView.new WebViewTransport();
    // The transport rides as the message's obj, where a chrome client takes it to set the new web
    // view.
    Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
    assertTrue(chrome.onCreateWindow(main.mWebView, false, true, message));
    // Runs whatever the activity posted to the main looper, such as the result message, before the
    // transport is read.
    ShadowLooper.idleMainLooper();
    return transport.getWebView();
  }

  @Test
  public void windowOpensInADialogThatBackOrCloseWindowCloses() {
    WebView popup = openWindow();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertNotSame(main.mWebView, popup);
    assertSame(dialog.getWindow().getDecorView(), popup.getRootView());

    // A back key ACTION_UP alone is enough to close the dialog.
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertFalse(dialog.isShowing());
    assertTrue(shadowOf(popup).wasDestroyCalled());

    WebView second = openWindow();
    Dialog secondDialog = ShadowDialog.getLatestDialog();
    chrome.onCloseWindow(second);
    assertFalse(secondDialog.isShowing());
    assertTrue(shadowOf(second).wasDestroyCalled());
  }

  @Test
  public void appLinkInAWindowFallsBackToStoreThenWebStoreThenToast() {
    WebView popup = openWindow();
    WebViewClient client = shadowOf(popup).getWebViewClient();
    String link = "kakaotalk://inlink?id=1";

    // Worked order: with nothing resolvable, the link is still taken and a toast shown. Once the
    // web store page resolves, that page opens. Once the market: URL also resolves, it wins. Once
    // the link itself resolves, the app opens. Registrations add up, so each step shows the
    // preference over the ones before.
    assertTrue(client.shouldOverrideUrlLoading(popup, request(link)));
    assertEquals("카카오톡 설치 또는 업데이트가 필요합니다.", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(main).getNextStartedActivity());

    resolves("https://play.google.com/store/apps/details?id=com.kakao.talk");
    assertTrue(client.shouldOverrideUrlLoading(popup, request(link)));
    assertEquals("https://play.google.com/store/apps/details?id=com.kakao.talk",
        shadowOf(main).getNextStartedActivity().getDataString());

    resolves("market://details?id=com.kakao.talk");
    assertTrue(client.shouldOverrideUrlLoading(popup, request(link)));
    assertEquals("market://details?id=com.kakao.talk", shadowOf(main).getNextStartedActivity().getDataString());

    resolves(link);
    assertTrue(client.shouldOverrideUrlLoading(popup, request(link)));
    Intent app = shadowOf(main).getNextStartedActivity();
    assertEquals(link, app.getDataString());
    // Masking checks only that NEW_TASK is set, whatever other flags are.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  @Test
  public void unknownAppLinkOrWebLinkInAWindowIsLeftToTheWebView() {
    WebView popup = openWindow();
    WebViewClient client = shadowOf(popup).getWebViewClient();
    // An unknown scheme with no fallback and a plain web link both return false, so the popup
    // loads them itself.
    assertFalse(client.shouldOverrideUrlLoading(popup, request("unknownapp://open")));
    assertFalse(client.shouldOverrideUrlLoading(popup, request("https://www.ixberen.go.kr/")));
    assertNull(shadowOf(main).getNextStartedActivity());
  }
}
