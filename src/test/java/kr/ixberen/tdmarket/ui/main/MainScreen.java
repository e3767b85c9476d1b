/*
 * Shared helpers for the MainActivity tests. open builds the activity from an intent after
 * granting the chosen permissions. resolves registers a package-manager match for a URI so that an
 * intent to it can start. request fakes the WebResourceRequest that the web view clients are fed.
 */
package kr.ixberen.tdmarket.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens MainActivity as the splash hands over to it, and feeds its web view clients. */
final class MainScreen {
  /**
   * The URL expected when the activity opens with no url extra.
   */
  static final String INDEX = "https://www.ixberen.go.kr/tdmarket/index.do";

  private MainScreen() {}

  static MainActivity open(String urlExtra, String... granted) {
    Application app = RuntimeEnvironment.getApplication();
    // Grants go in before the activity is built, since it checks permissions during setup.
    shadowOf(app).grantPermissions(granted);
    Intent intent = new Intent(app, MainActivity.class);
    // A null urlExtra leaves the extra absent rather than present with a null value.
    if (urlExtra != null) intent.putExtra("url", urlExtra);
    return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
  }

  /** The main page with every permission already granted, so it loads at once. */
  static MainActivity openMainPage() {
    return open(null, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission.ACCESS_NOTIFICATION_POLICY);
  }

  /** Lets Robolectric resolve an ACTION_VIEW of uri, as an installed app would. */
  static void resolves(String uri) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = "some.app";
    info.activityInfo.name = "some.app.Main";
    // The match is keyed to this exact ACTION_VIEW intent, so only that URI resolves;
    // registrations add up within a test.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
  }

  static WebResourceRequest request(String url) {
    // Only the URL varies; every request is a main-frame GET with a user gesture and no headers.
    return new WebResourceRequest() {
      @Override public Uri getUrl() { return Uri.parse(url); }
      @Override public boolean isForMainFrame() { return true; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return true; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
    };
  }
}
