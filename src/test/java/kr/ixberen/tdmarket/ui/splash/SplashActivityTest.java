/*
 * Launches SplashActivity as the launcher would, optionally with one string extra, then advances
 * the main looper's clock to see when MainActivity starts and with what. Covers the status bar
 * colour, the token and push URL kept in shared preferences, the 3.5 s handoff, and the dialog
 * shown when offline.
 */
package kr.ixberen.tdmarket.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import java.util.concurrent.TimeUnit;
import kr.ixberen.tdmarket.R;
import kr.ixberen.tdmarket.ui.main.MainActivity;
import kr.ixberen.tdmarket.util.activity.MyApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * key lets a test choose the extra's name, since the tests use both "Url" and "url".
   */
  private SplashActivity launch(String key, String value) {
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (key != null) intent.putExtra(key, value);
    return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
  }

  private Intent afterSplash() {
    // Nothing has started at 3.4 s, and MainActivity has started after 100 ms more, which pins the
    // handoff between 3.4 and 3.5 s.
    ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS);
    assertNull(shadowOf(app).peekNextStartedActivity());
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void pushLinkIsStoredAndHandedToMainAfterThreeAndAHalfSeconds() {
    SplashActivity splash = launch("Url", "https://www.ixberen.go.kr/tdmarket/notice.do");
    assertEquals(app.getColor(R.color.main_status), splash.getWindow().getStatusBarColor());
    SharedPreferences prefs = app.getSharedPreferences("prefs", 0);
    // The token is written to the "prefs" file under "fcm_token" during launch.
    assertEquals("nulltoken", prefs.getString("fcm_token", null));

    Intent next = afterSplash();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("https://www.ixberen.go.kr/tdmarket/notice.do", next.getStringExtra("url"));
    assertTrue(splash.isFinishing());
  }

  @Test
  public void pushUrlIsReplacedOnlyWithoutUrlExtra() {
    // Trace: with a stored URL and a lowercase "url" extra, MainActivity gets the stored URL. A
    // later launch with no extra leaves the stored URL null and passes no url extra.
    MyApplication.Companion.getPrefs().setFcmURL("https://stored");
    launch("url", "https://given");
    assertEquals("https://stored", afterSplash().getStringExtra("url"));

    launch(null, null);
    assertNull(MyApplication.Companion.getPrefs().getFcmURL());
    assertFalse(afterSplash().hasExtra("url"));
  }

  @Test
  public void offlineShowsNetworkDialogWhoseButtonClosesTheApp() {
    // A null active network makes the splash see no connection.
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    SplashActivity splash = launch(null, null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(app.getString(R.string.network_check), shadowOf(dialog).getMessage());

    // Five seconds, well past the 3.5 s handoff, show that nothing starts while offline and that
    // the splash stays until the button is pressed.
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    assertNull(shadowOf(app).getNextStartedActivity());
    assertFalse(splash.isFinishing());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(splash.isFinishing());
  }
}
