/*
 * Checks the main page's file chooser. onShowFileChooser must accept the request and start a
 * chooser for an openable GET_CONTENT of any type. The result must then reach the page's callback:
 * the picked Uri on OK and null on cancel. answers collects every callback value in order, so its
 * final size of 2 shows that each chooser answered exactly once.
 */
package kr.ixberen.tdmarket.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {
  private final MainActivity main = MainScreen.openMainPage();
  private final List<Uri[]> answers = new ArrayList<>();

  private Intent choose() {
    WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
      // createIntent returns null and no accept types are given, so the chooser checked below must
      // be built by the app itself.
      @Override public int getMode() { return MODE_OPEN; }
      @Override public String[] getAcceptTypes() { return new String[0]; }
      @Override public boolean isCaptureEnabled() { return false; }
      @Override public CharSequence getTitle() { return null; }
      @Override public String getFilenameHint() { return null; }
      @Override public Intent createIntent() { return null; }
    };
    assertTrue(shadowOf(main.mWebView).getWebChromeClient()
        .onShowFileChooser(main.mWebView, answers::add, params));
    // The intent comes from startActivityForResult; receiveResult uses it later to find the
    // matching request code.
    return shadowOf(main).getNextStartedActivityForResult().intent;
  }

  @Test
  public void pickedFileGoesBackToThePageAndCancelGivesNull() {
    Intent chooser = choose();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
    assertTrue(getContent.hasCategory(Intent.CATEGORY_OPENABLE));
    assertEquals("*/*", getContent.getType());

    Uri picked = Uri.parse("content://media/external/images/1");
    // Delivers the result to onActivityResult as if the chooser had returned the given data Uri.
    shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
    assertArrayEquals(new Uri[] {picked}, answers.get(0));

    shadowOf(main).receiveResult(choose(), Activity.RESULT_CANCELED, null);
    assertNull(answers.get(1));
    assertEquals(2, answers.size());
  }
}
