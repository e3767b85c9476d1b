/*
 * The start command's host, standing in for a device: runs the app under Robolectric. It launches
 * the launcher activity that the manifest names with the extras given, lets the splash run its
 * course, answers the permission request as a user who allows it, and prints each screen and the
 * page that its web view loaded, with its headers.
 *
 * Arguments: Url=<push URL> and url=<URL> (extras of the launch intent), offline (no network).
 */
package kr.ixberen.tdmarket.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import java.util.Arrays;
import kr.ixberen.tdmarket.R;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Start {

  public static void main(String[] args) {
    // Robolectric loads this class again in its sandbox: the arguments go there as a property.
    System.setProperty("start.args", String.join(" ", args));
    org.junit.runner.Result result = new JUnitCore().run(Start.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() throws Exception {
    installProviders();
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    boolean offline = false;
    for (String arg : System.getProperty("start.args", "").split(" ")) {
      if (arg.equals("offline")) {
        offline = true;
      } else if (arg.contains("=")) {
        launch.putExtra(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
      }
    }
    if (offline) {
      shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }
    Activity splash = open(launch);
    if (offline) {
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      System.out.println("dialog: " + shadowOf(dialog).getMessage());
      System.out.println("pressing " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      ShadowLooper.idleMainLooper();
      System.out.println(splash.getClass().getSimpleName() + " finishing: " + splash.isFinishing());
      return;
    }
    System.out.println("waiting 3.5 s");
    ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
    System.out.println(splash.getClass().getSimpleName() + " finishing: " + splash.isFinishing());
    Intent next = shadowOf(app).getNextStartedActivity();
    Activity main = open(next);
    PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    if (request != null) {
      System.out.println("asks for " + Arrays.toString(request.requestedPermissions) + ": allowing");
      shadowOf(app).grantPermissions(request.requestedPermissions);
      int[] granted = new int[request.requestedPermissions.length];
      Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
      main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }
    WebView webView = main.findViewById(R.id.webView);
    System.out.println("web view loaded: " + shadowOf(webView).getLastLoadedUrl());
    System.out.println("headers: " + shadowOf(webView).getLastAdditionalHttpHeaders());
    System.out.println("user agent: " + webView.getSettings().getUserAgentString());
  }

  /** Creates the content providers that the manifest declares, as a device does at the app's start. */
  public static void installProviders() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo info = app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
    for (ProviderInfo provider : info.providers) {
      Robolectric.setupContentProvider(
          Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
    }
  }

  private static Activity open(Intent intent) throws ClassNotFoundException {
    System.out.println("screen: " + intent.getComponent().getClassName()
        + (intent.getExtras() == null ? "" : " extras " + intent.getExtras()));
    Class<? extends Activity> screen =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(screen, intent).setup().get();
  }
}
