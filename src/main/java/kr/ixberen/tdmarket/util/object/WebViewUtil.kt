/*
 * Applies shared web view settings. Allowing multiple windows makes the web view hand new windows
 * to its chrome client's onCreateWindow.
 */
package kr.ixberen.tdmarket.util.`object`

import android.webkit.WebView

object WebViewUtil {

    // 메인 웹뷰 공통 설정: 새 창(팝업) 허용, 줌 컨트롤 끔
    fun setupWebViewFalse(webView: WebView) {
        webView.settings.apply {
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
            builtInZoomControls = false
            displayZoomControls = false
        }
    }
}
