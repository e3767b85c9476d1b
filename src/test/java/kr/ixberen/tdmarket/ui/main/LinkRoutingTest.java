/*
 * Routes links through the main web view client's shouldOverrideUrlLoading and checks each
 * outcome: true means the app handled the link itself, false lets the web view load it. Web pages
 * are loaded back into the same web view, and file and content links go to a viewer. intent: links
 * go to the named app, or to its store page when that app is missing. tel: links ask for
 * confirmation and the call permission before placing the call. MainScreen.request wraps each URL
 * for the client.
 */
package kr.ixberen.tdmarket.ui.main;

import static kr.ixberen.tdmarket.ui.main.MainScreen.INDEX;
import static kr.ixberen.tdmarket.ui.main.MainScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.Map;
import kr.ixberen.tdmarket.host.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {
  /**
   * An intent: link whose fragment names a scheme and a package; the tests expect it rebuilt as a
   * link of that scheme aimed at that package.
   */
  private static final String KAKAO_LINK =
      "intent://send?key=1#Intent;scheme=kakaolink;package=com.kakao.talk;end";

  private final MainActivity main = MainScreen.openMainPage();
  private final WebView webView = main.mWebView;
  private final WebViewClient client = shadowOf(webView).getWebViewClient();

  private boolean open(String url) {
    return client.shouldOverrideUrlLoading(webView, request(url));
  }

  @Test
  public void webLinksStayInTheWebView() {
    String postcode = "https://postcode.map.daum.net/search?region=1";
    // Returning true here still loads the page, because the client calls loadUrl on the same web
    // view itself.
    assertTrue(open(postcode));
    assertEquals(postcode, shadowOf(webView).getLastLoadedUrl());

    String index = "https://www.ixberen.go.kr/tdmarket/sub/index.do";
    assertTrue(open(index));
    assertEquals(index, shadowOf(webView).getLastLoadedUrl());
    assertEquals(Map.of("Authorization", "nulltoken"), shadowOf(webView).getLastAdditionalHttpHeaders());

    // Other pages of the same site return false, so the web view loads them on its own. The last
    // URL loaded by code stays the index, and no activity starts.
    assertFalse(open("https://www.ixberen.go.kr/tdmarket/item.do?id=3"));
    assertEquals(index, shadowOf(webView).getLastLoadedUrl());
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void fileAndContentLinksOpenAViewer() {
    // Both schemes start ACTION_VIEW carrying the link unchanged as its data.
    for (String url : new String[] {"file:///sdcard/a.pdf", "content://kr.ixberen.tdmarket.files/a.pdf"}) {
      assertTrue(open(url));
      Intent viewer = shadowOf(main).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, viewer.getAction());
      assertEquals(url, viewer.getDataString());
    }
  }

  @Test
  public void intentLinkOpensKakaoTalkOrItsStorePage() {
    // While the package is not installed, the client returns false, the link itself is the last
    // URL loaded, and a store details intent for that package is started.
    assertFalse(open(KAKAO_LINK));
    assertEquals(KAKAO_LINK, shadowOf(webView).getLastLoadedUrl());
    assertEquals("market://details?id=com.kakao.talk", shadowOf(main).getNextStartedActivity().getDataString());

    PackageInfo kakao = new PackageInfo();
    kakao.packageName = "com.kakao.talk";
    // Installing the package makes it visible to the package manager, which switches the link to
    // the direct path.
    shadowOf(main.getPackageManager()).installPackage(kakao);
    assertTrue(open(KAKAO_LINK));
    Intent app = shadowOf(main).getNextStartedActivity();
    assertEquals("com.kakao.talk", app.getPackage());
    // The fragment's scheme replaces intent:, and the fragment is removed, leaving host and query.
    assertEquals("kakaolink://send?key=1", app.getDataString());

    // This link names both a component and a selector. The started intent must carry neither and
    // must have CATEGORY_BROWSABLE added.
    String aimed = "intent://send#Intent;scheme=kakaolink;package=com.kakao.talk;"
        + "component=com.kakao.talk/.Inner;SEL;component=com.kakao.talk/.Other;end";
    assertTrue(open(aimed));
    Intent browsable = shadowOf(main).getNextStartedActivity();
    assertNull(browsable.getComponent());
    assertNull(browsable.getSelector());
    assertTrue(browsable.hasCategory(Intent.CATEGORY_BROWSABLE));
  }

  /** Confirms a tel: link's call; TedPermission then opens its own screen to check CALL_PHONE. */
  private Activity confirmCall() throws Exception {
    // Providers are created first, as Start does for the app's launch, before the permission-check
    // screen is built.
    Start.installProviders();
    assertTrue(open("tel:0312280000"));
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("전화연결을 하시겠습니까?", shadowOf(confirm).getMessage());
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idling runs the work the click posted, which starts the permission-check screen.
    ShadowLooper.idleMainLooper();
    // The started intent names the check screen's component, which is built through setup the same
    // way Start.open does it.
    Intent check = shadowOf(main).getNextStartedActivity();
    return Robolectric.buildActivity(
        Class.forName(check.getComponent().getClassName()).asSubclass(Activity.class), check).setup().get();
  }

  @Test
  public void telLinkCallsOnceConfirmedAndGranted() throws Exception {
    // The permission is granted in advance, so the check screen finds it already granted and the
    // call follows without any request.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    confirmCall();
    Intent call = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:0312280000", call.getDataString());
  }

  @Test
  public void telLinkWithCallPermissionDeniedTellsTheUser() throws Exception {
    // With no grant given, the check screen asks for CALL_PHONE.
    Activity permission = confirmCall();
    PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
    assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
    permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    ShadowLooper.idleMainLooper();
    // The denial dialog is an appcompat AlertDialog, so it is read through ShadowDialog, not
    // ShadowAlertDialog.
    androidx.appcompat.app.AlertDialog denied = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("취소", denied.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    denied.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("전화걸기 권한을 승인해 주셔야 정상적인 전화 걸기 서비스가 가능합니다.",
        ShadowToast.getTextOfLatestToast());
    // Drains every started intent; none of them may be a call.
    for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
      assertNotEquals(Intent.ACTION_CALL, next.getAction());
    }
  }
}
