/*
 * Checks that PopupActivity loads its url extra into the web view inside webview_frame. Also
 * checks that ActivityPopupBinding, built here on the databinding stubs, finds the same views
 * whether it inflates the layout or binds an inflated one.
 */
package kr.ixberen.tdmarket.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import kr.ixberen.tdmarket.R;
import kr.ixberen.tdmarket.databinding.ActivityPopupBinding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

  @Test
  public void showsThePageOfItsUrlExtra() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class)
        .putExtra("url", "https://www.ixberen.go.kr/tdmarket/popup.do?id=2");
    PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
    WebView webView = popup.findViewById(R.id.webView);
    assertEquals("https://www.ixberen.go.kr/tdmarket/popup.do?id=2", shadowOf(webView).getLastLoadedUrl());
    // The web view must sit directly in the frame.
    assertEquals(R.id.webview_frame, ((View) webView.getParent()).getId());
  }

  @Test
  public void popupBindingInflatesAndBindsItsLayoutsViews() {
    LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    ActivityPopupBinding binding = ActivityPopupBinding.inflate(inflater);
    assertSame(binding.webviewFrame, binding.webView.getParent());
    assertSame(binding.webviewFrame, binding.getRoot().findViewById(R.id.webview_frame));

    // Inflated with no parent, then bound separately: bind must map the same view that inflation
    // found.
    View root = inflater.inflate(R.layout.activity_popup, null);
    assertSame(root.findViewById(R.id.webView), ActivityPopupBinding.bind(root).webView);
  }
}
