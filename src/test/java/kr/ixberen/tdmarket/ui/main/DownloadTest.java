/*
 * Feeds the main web view's download listener a fixed file address and checks what the app asks
 * DownloadManager for. The request should carry a title and destination taken from the
 * Content-Disposition file name, plus the user agent and referer headers. A toast should follow
 * once the request reports success, and none when the request fails or is removed. start() detects
 * a new request by the change in the shadow's request count; download() also marks that request
 * successful.
 */
package kr.ixberen.tdmarket.ui.main;

import static kr.ixberen.tdmarket.ui.main.MainScreen.INDEX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.os.Looper;
import android.util.Pair;
import android.webkit.DownloadListener;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
  private static final String FILE = "https://www.ixberen.go.kr/tdmarket/file/download.do?id=9";

  private final MainActivity main = MainScreen.openMainPage();
  private final DownloadListener listener = shadowOf(main.mWebView).getDownloadListener();
  private final ShadowDownloadManager downloads =
      shadowOf(main.getSystemService(DownloadManager.class));

  /** Starts a download; returns its request, still pending, or null when none was made. */
  private ShadowRequest start(String contentDisposition) {
    int before = downloads.getRequestCount();
    listener.onDownloadStart(FILE, "agent/1.0", contentDisposition, "application/pdf", 100);
    // When the count has not changed, the listener made no request, which is what happens when the
    // file name is rejected.
    if (downloads.getRequestCount() == before) return null;
    // The newest request is the last one, at index count − 1.
    return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1));
  }

  private ShadowRequest download(String contentDisposition) {
    ShadowRequest request = start(contentDisposition);
    if (request != null) request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    return request;
  }

  @Test
  public void downloadIsRequestedWithItsHeadersAndToastedWhenFinished() throws Exception {
    ShadowRequest request = download("attachment; filename=\"report.pdf\"");
    assertEquals("report.pdf", request.getTitle().toString());
    assertEquals(FILE, request.getUri().toString());
    assertTrue(request.getDestination().getPath().endsWith("/Download/report.pdf"));
    List<Pair<String, String>> headers = request.getRequestHeaders();
    assertTrue(headers.contains(Pair.create("User-Agent", "agent/1.0")));
    // The referer is MainScreen.INDEX, the page that openMainPage left loaded.
    assertTrue(headers.contains(Pair.create("Referer", INDEX)));

    // Completion is noticed asynchronously, so the loop polls up to 500 times. Each pass sleeps 10
    // ms and drains the main looper, giving about 5 s in all for a toast to appear.
    for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("다운로드가 완료되었습니다.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void failedOrRemovedDownloadEndsItsWatchWithNoFinishedToast() throws Exception {
    // Runs once with a failed status and once with the request removed, using a fresh request each
    // time.
    for (boolean removed : new boolean[] {false, true}) {
      ShadowRequest request = start("attachment; filename=\"report.pdf\"");
      if (removed) {
        main.getSystemService(DownloadManager.class).remove(downloads.getRequestCount() - 1);
      } else {
        request.setStatus(DownloadManager.STATUS_FAILED);
      }
      // Every live thread whose stack mentions MainActivity is treated as the watch on the
      // download. Each must end within 5 s, which shows the watch stops after a failure or a
      // removal.
      for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
        if (!Arrays.toString(thread.getValue()).contains(MainActivity.class.getName())) continue;
        thread.getKey().join(5000);
        assertFalse(thread.getKey().isAlive());
      }
      shadowOf(Looper.getMainLooper()).idle();
      assertNull(ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void fileNameDropsPrefixQuotesTrailingSemicolonAndPath() {
    // The filename= prefix, the quotes and a trailing semicolon are dropped, and only the part
    // after the last / or \ is kept, so ../../etc/c.txt gives c.txt. A percent-encoded name comes
    // back decoded. A name that ends up empty, "." or ".." produces no request at all.
    assertEquals("a.pdf", download("attachment;filename=a.pdf").getTitle().toString());
    assertEquals("b c.pdf", download("attachment; filename=\"b c.pdf\";").getTitle().toString());
    assertEquals("c.txt", download("attachment; filename=../../etc/c.txt").getTitle().toString());
    assertEquals("d.txt", download("attachment; filename=dir\\d.txt").getTitle().toString());
    assertEquals("목록.hwp", download("attachment; filename=%EB%AA%A9%EB%A1%9D.hwp").getTitle().toString());
    assertNull(download("attachment; filename=.."));
    assertNull(download("attachment; filename=\"./.\""));
    assertNull(download("attachment; filename="));
  }
}
