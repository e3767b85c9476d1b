/*
 * Builds MainActivity under Robolectric through MainScreen and reads shadows of the activity and
 * its web view. The tests check what the activity asks for and loads at start, how its web view
 * client handles links, how back presses go through history and then close it, and what teardown
 * clears. Each test opens its own activity. Only the back-press test also touches shared state:
 * the press time kept in Constant.INSTANCE, which the activity reads and writes.
 */
package kr.ixberen.tdmarket.ui.main;

import static kr.ixberen.tdmarket.ui.main.MainScreen.INDEX;
import static kr.ixberen.tdmarket.ui.main.MainScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import java.util.Arrays;
import java.util.Map;
import kr.ixberen.tdmarket.util.object.Constant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void mainPageAsksForMissingPermissionsAndLoadsIndexOnTheAnswer() {
    // Only CAMERA is granted, so the request expected below holds the other four permissions, in
    // this order, and leaves CAMERA out.
    MainActivity main = MainScreen.open(null, Manifest.permission.CAMERA);
    ShadowWebView web = shadowOf(main.mWebView);
    PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
    assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission.ACCESS_NOTIFICATION_POLICY), Arrays.asList(asked.requestedPermissions));
    // Nothing loads while the permission request is open.
    assertNull(web.getLastLoadedUrl());

    // Denying every permission still loads the index, so the page does not wait on a grant.
    int[] denied = new int[asked.requestedPermissions.length];
    Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
    main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
    assertEquals(INDEX, web.getLastLoadedUrl());
    assertEquals(Map.of("Authorization", "nulltoken"), web.getLastAdditionalHttpHeaders());
    // The user agent must end with this suffix, whatever comes before it.
    assertTrue(main.mWebView.getSettings().getUserAgentString().endsWith(" MOBILE_USER_AGENT"));
    assertTrue(main.mWebView.getSettings().supportMultipleWindows());
  }

  @Test
  public void mainPageLoadsAtOnceWhenAllIsGranted() {
    MainActivity main = MainScreen.openMainPage();
    assertNull(shadowOf(main).getLastRequestedPermission());
    assertEquals(INDEX, shadowOf(main.mWebView).getLastLoadedUrl());
  }

  @Test
  public void pushLinkLoadsItsUrlAndFollowsLinksInTheWebView() {
    MainActivity main = MainScreen.open("https://www.ixberen.go.kr/tdmarket/notice.do");
    WebView webView = main.mWebView;
    assertEquals("https://www.ixberen.go.kr/tdmarket/notice.do", shadowOf(webView).getLastLoadedUrl());
    assertNull(shadowOf(main).getLastRequestedPermission());
    assertTrue(webView.getSettings().supportMultipleWindows());

    String link = "https://www.ixberen.go.kr/tdmarket/item.do?id=3";
    // True means the client took the link itself: it loads in the same web view and no activity
    // starts.
    assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(link)));
    assertEquals(link, shadowOf(webView).getLastLoadedUrl());
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void backGoesBackInHistoryThenTwoPressesWithinTwoSecondsClose() {
    // Zeroing the stored press time keeps a time left by an earlier test from counting as a first
    // press.
    Constant.INSTANCE.setBackPressedTime(0);
    MainActivity main = MainScreen.openMainPage();
    ShadowWebView web = shadowOf(main.mWebView);
    web.setCanGoBack(true);
    // With history available, back only goes back a page, with no toast and no finish.
    main.getOnBackPressedDispatcher().onBackPressed();
    assertEquals(1, web.getGoBackInvocations());

    web.setCanGoBack(false);
    // Worked trace: this press stores its time t, and the line after next moves it to t - 2001.
    // The press after that sees a gap over 2000 ms and only restarts the window, and the next one,
    // within 2 s, finishes the activity.
    main.getOnBackPressedDispatcher().onBackPressed();
    assertEquals("한 번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
    // the first press was over 2 s ago: this one only starts again
    Constant.INSTANCE.setBackPressedTime(Constant.INSTANCE.getBackPressedTime() - 2001);
    main.getOnBackPressedDispatcher().onBackPressed();
    assertFalse(main.isFinishing());
    main.getOnBackPressedDispatcher().onBackPressed();
    assertTrue(main.isFinishing());
    assertEquals(1, web.getGoBackInvocations());
  }

  @Test
  public void closingClearsTheWebViewsCacheAndHistory() {
    // setup runs create, start and resume, so the web view exists before teardown.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    ShadowWebView web = shadowOf(controller.get().mWebView);
    controller.pause().stop().destroy();
    assertTrue(web.wasClearCacheCalled());
    assertTrue(web.wasClearHistoryCalled());
  }
}
