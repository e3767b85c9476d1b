/*
 * Runs the app's whole UI as one WebView page. onCreate configures the view and then takes one of
 * two paths: it loads a URL passed in the launching intent with a bare client, or it goes through
 * initView, which installs the navigation and chrome clients, the download listener and the
 * permission flow that ends in loadWebView. Navigation requests pass through MyWebViewTestClient,
 * which keeps some in the view, hands others to outside apps or a confirm dialog, and reloads
 * certain pages with an Authorization header. Pages that open new windows get a fresh WebView
 * inside a Dialog, and that view's own client sends app schemes to installed apps or store
 * listings. File inputs are bridged through mFileChooserCallback, which is set in
 * onShowFileChooser and answered in onActivityResult, while currentDialog is shared between
 * onCreateWindow and onCloseWindow.
 */
package kr.ixberen.tdmarket.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings.LOAD_DEFAULT
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.databinding.DataBindingUtil
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import java.net.URISyntaxException
import java.net.URLDecoder
import kr.ixberen.tdmarket.R
import kr.ixberen.tdmarket.databinding.ActivityTestBinding
import kr.ixberen.tdmarket.util.base.BaseActivity
import kr.ixberen.tdmarket.util.`object`.Constant
import kr.ixberen.tdmarket.util.`object`.WebViewUtil

/**
 * Owns the WebView for its whole lifetime, and onDestroy clears and destroys it, so cached pages
 * and history do not outlive the activity.
 */
class MainActivity : BaseActivity() {
    /**
     * Assigned by DataBindingUtil.setContentView at the very start of onCreate, and everything
     * that reads mBinding must run after that.
     */
    private lateinit var mBinding: ActivityTestBinding
    /**
     * Holds the pending file-input callback between onShowFileChooser and onActivityResult. At
     * most one is kept, and it is set back to null once answered so the same callback is never
     * answered twice.
     */
    var mFileChooserCallback: ValueCallback<Array<Uri>>? = null //파일첨부 콜백 처리 위함

    /**
     * Lazy, so CookieManager.getInstance() is first reached from initView or onCreateWindow, both
     * of which run after the WebView has been created.
     */
    private val cookieManager by lazy { CookieManager.getInstance() }

    /**
     * Same view as mBinding.webView, taken out once in onCreate; the handlers below mostly refer
     * to this field rather than to the binding.
     */
    lateinit var mWebView: WebView
    /**
     * Written at each page start by MyWebViewTestClient.onPageStarted.
     */
    private var previousUrl: String? = null
    /**
     * Popup dialog created by onCreateWindow and dismissed by its back-key listener or by
     * onCloseWindow. Only the newest popup is referenced, so opening a second one replaces the
     * reference to the first.
     */
    private var currentDialog: Dialog? = null

    /**
     * Start page that loadWebView loads with the Authorization header; inside onCreate a local
     * named url shadows this field.
     */
    var url: String = "https://www.ixberen.go.kr/tdmarket/index.do"

    private var isBackPressed = false
    private var isTestFlag = false

    /**
     * Request code for the chooser launch in onShowFileChooser, and onActivityResult only handles
     * results that carry this code.
     */
    var FILE_CHOOSE = 111


    /**
     * Sets things up in a fixed order: binding first, then WebView settings, then the back-press
     * callback, and last one of two load paths chosen by the url extra. Settings must come before
     * any loadUrl so that the first page already runs with them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_test)
        mBinding.activity = this
        mBinding.lifecycleOwner = this
        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT

        //right away pull the webview out of the binder.
        mWebView = mBinding.webView

        // 자바스크립트허용
        mWebView.settings.javaScriptEnabled = true

        // Repeats the setting above. javaScriptCanOpenWindowsAutomatically lets scripts call
        // window.open without a user gesture.
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.cacheMode = LOAD_DEFAULT
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true

        // DOM storage gives pages localStorage and sessionStorage; scripts that depend on them
        // fail without it.
        mWebView.settings.domStorageEnabled = true

        // Together these lay pages out at their own viewport width and zoom out to fit the screen
        // when first shown.
        mWebView.settings.loadWithOverviewMode = true
        mWebView.settings.useWideViewPort = true

        // The flag is static, so it turns off remote inspection through browser developer tools
        // for every WebView in the process, popups included.
        WebView.setWebContentsDebuggingEnabled(false) // 웹뷰 콘솔 로그 감추기

        // 뒤로가기 버튼이 눌렸을 때 실행될 로직을 정의
        val callback = object : OnBackPressedCallback(true) {
            // Runs for each back press while enabled. WebView history is used first, and the
            // double-press exit rule applies only when no history is left.
            override fun handleOnBackPressed() {
                if (mWebView.canGoBack()) {
                    // 웹뷰가 뒤로 갈 수 있다면 웹뷰의 이전 페이지로 이동
                    mWebView.goBack()
                } else {
                    // 웹뷰가 뒤로 갈 수 없는 경우에는 두 번 연속 누르면 앱 종료
                    val currentTime = System.currentTimeMillis()
                    // Constant.backPressedTime keeps the first press time outside this activity.
                    // For example, a press at 10000 ms stores 10000; another at 11500 ms gives
                    // 1500, which is under 2000, so the app exits. A press at 12500 ms instead
                    // gives 2500 and only starts a new window.
                    if (currentTime - Constant.backPressedTime < 2000) {
                        // Disabling comes first on purpose. onBackPressed goes back through the
                        // dispatcher, and with this callback still enabled it would run this
                        // handler again instead of the default handling that finishes the
                        // activity.
                        isEnabled = false // OnBackPressedCallback 종료
                        onBackPressed()
                    } else {
                        // A press outside the 2000 ms window becomes the new first press and shows
                        // the hint toast.
                        Constant.backPressedTime = currentTime
                        Toast.makeText(this@MainActivity, "한 번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // OnBackPressedDispatcher를 통해 콜백을 등록
        onBackPressedDispatcher.addCallback(this, callback)

        initDynamicLink()

        // The url extra picks the path. With no extra or an empty one, the full setup runs. With a
        // value, that page loads in a minimal setup that skips initView, so no download listener,
        // permission request, user-agent marker, chrome client or Authorization header applies.
        val url: String? = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            initStatus()

            initView()
        } else {
            // 팝업창을 위한 필수 설정
            val settings = mWebView.settings
            // Multiple-window support is turned on only in this path, and
            // javaScriptCanOpenWindowsAutomatically repeats the earlier setting.
            settings.javaScriptEnabled = true
            settings.setSupportMultipleWindows(true)
            settings.javaScriptCanOpenWindowsAutomatically = true

            // WebViewClient 설정
            mWebView.webViewClient = object : WebViewClient() {
                // Keeps every link inside this WebView: it loads the link itself and returns true,
                // so in this path no navigation is handed to an outside app.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    view?.loadUrl(request?.url.toString())
                    return true
                }
            }

            // Loads the extra's value, because the local url shadows the field here.
            mWebView.loadUrl(url)
        }
    }

    private fun initDynamicLink() {
        val dynamicLinkData = intent.extras
        if (dynamicLinkData != null) {
            var dataStr = "DynamicLink 수신받은 값\n"
            for (key in dynamicLinkData.keySet()) {
                dataStr += "key: $key / value: ${dynamicLinkData.getString(key)}\n"
            }
        }
    }

    /**
     * Installs the clients, user agent and cookie calls before anything loads. The first page load
     * then happens either right here through loadWebView or later from onRequestPermissionsResult,
     * so the clients are always in place before it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        mWebView.apply {
            // fitsSystemWindows pads the view for the system bars, and
            // dispatchWindowFocusChanged(true) tells the view that its window has focus.
            fitsSystemWindows = true
            webViewClient = MyWebViewTestClient()
            webChromeClient = MyWebChromeClient()
            dispatchWindowFocusChanged(true)

            setScrollbarFadingEnabled(true)
            scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        }

        // Appends a fixed marker to the stock user agent, so every request from this view carries
        // the default string followed by " MOBILE_USER_AGENT" for the server to detect.
        mBinding.webView.settings.userAgentString =
            mBinding.webView.settings.userAgentString + " MOBILE_USER_AGENT"

        cookieManager.apply {
            acceptCookie()
            acceptThirdPartyCookies(mWebView)
        }

        WebViewUtil.setupWebViewFalse(mBinding.webView)

        // 카메라 및 갤러리 권한 체크
        if (!checkCameraPermission() || !checkStoragePermission()) {
            // Only camera and storage decide whether to ask now. With both granted the page loads
            // at once, even if the notification permissions are still missing.
            requestPermissions()
        } else {
            // 권한이 이미 허용된 상태일 때
            loadWebView()
        }

        // 다운로드 리스너 설정
        mWebView.setDownloadListener { url, userAgent, contentDisposition, mimetype,
                                       contentLength ->
        // Content-Disposition 헤더에서 파일 이름 추출
        var fileName = URLDecoder.decode(contentDisposition, "UTF-8")
            .replace("attachment;filename=", "")
            .replace("attachment; filename=", "")
            .trim('"')

            // 확장자 처리 로직 추가
            if (fileName.endsWith(";")) {
                // The header text is URL-decoded, stripped of the attachment prefix in either
                // spacing, and trimmed of quotes. A trailing semicolon survives that trim, so it
                // is cut here and quotes are trimmed again. Example: attachment;
                // filename="report.pdf"; becomes "report.pdf"; and then report.pdf"; after the
                // first trim. Here it becomes report.pdf" and finally report.pdf.
                fileName = fileName.substring(0, fileName.length - 1).trim('"')
            }

            // 경로 구분자를 제외한 파일 이름만 사용
            fileName = fileName.substringAfterLast('/').substringAfterLast('\\')
            // Only the part after the last slash or backslash is kept, so ../x/a.txt becomes
            // a.txt. The bare names . and .. are emptied, and an empty name means no download is
            // queued at all.
            if (fileName == "." || fileName == "..") {
                fileName = ""
            }

            // 파일 이름이 비어 있지 않다면 다운로드 요청 생성
            if (!TextUtils.isEmpty(fileName)) {
                // The MIME type comes from the extension when MimeTypeMap knows it, and otherwise
                // from the server's mimetype. With no dot in the name, substringAfterLast returns
                // the whole name, which falls back unless MimeTypeMap happens to know that text.
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substringAfterLast('.')) ?: mimetype

                // Both builders set the same title, type, header, description and completion
                // notification; only the destination differs. From Android 10 (API 29) the file
                // goes into this app's own external Downloads directory, and below that into the
                // shared public Downloads directory.
                val request = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10 (API level 29) 이상에서는 앱 전용 외부 저장소를 사용
                    DownloadManager.Request(url.toUri())
                        .setTitle(fileName)
                        .setMimeType(mimeType)
                        .addRequestHeader("User-Agent", userAgent)
                        .setDescription("Downloading File")
                        .setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        )
                        .setDestinationInExternalFilesDir(
                            this, Environment.DIRECTORY_DOWNLOADS, fileName
                        )
                } else {
                    // Android 10 미만은 공용 디렉토리 사용
                    DownloadManager.Request(url.toUri())
                        .setTitle(fileName)
                        .setMimeType(mimeType)
                        .addRequestHeader("User-Agent", userAgent)
                        .setDescription("Downloading File")
                        .setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        )
                        .setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, fileName
                        )
                }

                request.addRequestHeader("User-Agent", userAgent)
                // Sends the page now shown as Referer, but only when the view has a URL, so the
                // download request names the same page the user was on.
                mWebView.url?.let {
                    request.addRequestHeader("Referer", it)
                }

                val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                // enqueue hands the request to the system service and returns its id. The watcher
                // thread below uses that id to find this download's row.
                val downloadId = downloadManager.enqueue(request)

                // 백그라운드 스레드에서 다운로드 상태 확인
                Thread {
                    // Polls the download's row on a separate thread so the UI thread never blocks.
                    // The loop ends on success, on failure, or when the row is gone, which the
                    // else branch treats as cancelled or removed. Pending and running states log
                    // and query again with no pause between queries.
                    var isDownloadComplete = false
                    var isDownloadSuccessful = false
                    while (!isDownloadComplete) {
                        val query = DownloadManager.Query().setFilterById(downloadId)
                        val cursor = downloadManager.query(query)
                        if (cursor.moveToFirst()) {
                            // Only STATUS_SUCCESSFUL sets isDownloadSuccessful. A failure logs the
                            // COLUMN_REASON code and ends the loop with no toast.
                            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                            when (status) {
                                DownloadManager.STATUS_SUCCESSFUL -> {
                                    isDownloadComplete = true
                                    isDownloadSuccessful = true
                                }
                                DownloadManager.STATUS_FAILED -> {
                                    isDownloadComplete = true
                                    val reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))
                                    Log.e("ixberen", "다운로드 실패: Reason Code $reason")
                                }

                                else -> Log.d("ixberen", "실패")
                            }
                        } else {
                            // 사용자가 다운로드를 취소하거나 목록에서 지운 경우
                            isDownloadComplete = true
                        }
                        // Closed on every pass, including the pass that ends the loop, since each
                        // pass opens a new cursor.
                        cursor.close() // 커서를 닫아서 리소스를 해제
                    }

                    // 다운로드가 완료되었을 때 사용자에게 알림
                    if (isDownloadSuccessful) {
                        // A Toast has to be shown from the UI thread, so the message is posted
                        // there. Inside these lambdas, this still means the activity.
                        this.runOnUiThread {
                            Toast.makeText(this, "다운로드가 완료되었습니다.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }.start()
            }
        }
    }

    // 카메라 권한이 있는지 확인하는 메소드
    private fun checkCameraPermission(): Boolean {
        // Granted means checkSelfPermission returned PERMISSION_GRANTED; any other result counts
        // as missing.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    // 저장 공간 권한이 있는지 확인하는 메소드
    private fun checkStoragePermission(): Boolean {
        // True only when both read and write are granted, and requestPermissions asks for both
        // together when it is false.
        val readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        val writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        return readPermission && writePermission
    }

    // 알림 권한이 있는지 확인하는 메소드
    private fun alarmPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }

    // 알림 관리 권한이 있는지 확인하는 메소드
    private fun notificationPolicyPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NOTIFICATION_POLICY) == PackageManager.PERMISSION_GRANTED
    }

    // 권한 요청 메소드
    private fun requestPermissions() {
        // Collects only the permissions still missing and asks for all of them in one system
        // dialog with request code 1, which onRequestPermissionsResult accepts.
        val permissionsToRequest = mutableListOf<String>()

        if (!checkCameraPermission()) {
            permissionsToRequest.add(Manifest.permission.CAMERA)
        }
        if (!checkStoragePermission()) {
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (!alarmPermission()) {
            permissionsToRequest.add(Manifest.permission.POST_NOTIFICATIONS)
        }

        if (!notificationPolicyPermission()) {
            permissionsToRequest.add(Manifest.permission.ACCESS_NOTIFICATION_POLICY)
        }

        ActivityCompat.requestPermissions(this, permissionsToRequest.toTypedArray(), 1)
    }

    // 권한 요청 결과 처리
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Codes 1 to 4 are all treated the same, and requestPermissions above uses 1.
        when (requestCode) {
            // Both branches call loadWebView, so the page loads once the dialog closes, whether
            // the user allows or denies.
            1, 2, 3, 4 -> {
                // 권한이 모두 허용되었는지 재확인
                if (checkCameraPermission() && checkStoragePermission() && alarmPermission() && notificationPolicyPermission()) {
                    // 모든 권한이 허용되었으므로 WebView 로드
                    loadWebView()
                } else {
                    // 일부 권한이 거부되었으므로 WebView 로드
                    loadWebView()
                }
            }
        }
    }

    // WebView 로드를 위한 메소드
    private fun loadWebView() {
        // The header map goes with this one request only, because WebView does not add loadUrl
        // headers to later navigations. That is why shouldOverrideUrlLoading attaches the header
        // again for index.do pages.
        val token = "nulltoken"
        val headers = hashMapOf<String, String>().apply {
            put("Authorization", token)
        }
        Log.d("ixberen", "메인 토큰은? -> $headers")
        mWebView.loadUrl(url, headers)
    }

    /**
     * Navigation client for the main view. It records where each load starts and decides, URL by
     * URL, whether the WebView loads it, an outside app takes it, or a dialog asks first.
     */
    inner class MyWebViewTestClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // This writes the activity field. onPageFinished declares a local with the same name
            // that does not touch it.
            previousUrl = url
        }

        /**
         * Branches are checked top to bottom and the first match wins. For example, a file: URL
         * ending in index.do opens through an intent and never gets the header. Returning true
         * means this code handled the URL; false lets the WebView load it as usual.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

            // A null request turns into the text "null", which matches no branch and ends in the
            // else branch.
            val url = request?.url.toString()
            Log.d("ixberen", "현재 URL: $url")

            return when {
                // 우편번호 검색창 체크
                url.startsWith("https://postcode.map.daum.net/search") -> {
                    // The address search page is loaded into this same view by hand and reported
                    // as handled, so no other branch sees it.
                    view?.loadUrl(url)
                    true
                }
                // file이나 content로 시작하는 URL 체크
                url.startsWith("file:") || url.startsWith("content:") -> {
                    // Local file and content URLs go to whatever app views them. If there is none,
                    // startActivity throws and the error is only logged, but true is still
                    // returned, so the WebView never loads these URLs itself.
                    val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        Log.e("ixberen", "Error opening URL: $url", e)
                    }
                    true
                }

                // 다른 URL 로딩 처리
                url.endsWith("index.do") -> {
                    // Any URL ending exactly in index.do is reloaded with the Authorization
                    // header, since loadUrl headers last for one request only. index.do?x=1 does
                    // not end with index.do, so it falls through, normally to the else branch, and
                    // loads without the header.
                    val token = "nulltoken"
                    val headers = hashMapOf<String, String>().apply {
                        put("Authorization", token)
                    }
                    view?.loadUrl(url, headers)
                    true
                }

                // intent 스킴 외부 링크 체크
                request?.url?.scheme == "intent" -> {
                    try {
                        // The intent URI is parsed into an Intent, marked BROWSABLE, and stripped
                        // of component and selector. Any activity that accepts browsable intents
                        // for that data can then receive it, instead of the exact class the page
                        // named.
                        val intent = Intent.parseUri(request.url.toString(), Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        // getPackageInfo throws NameNotFoundException when this fixed package is
                        // not installed. That exception, like a failed startActivity, lands in the
                        // generic catch below.
                        packageManager.getPackageInfo("com.kakao.talk", PackageManager.GET_ACTIVITIES)
                        startActivity(intent)
                        return true
                    } catch (e: URISyntaxException) {
                        Log.e("ixberen", "Invalid intent request", e)
                    } catch (e: Exception) {
                        // On any failure other than a parse error, the original intent URL is
                        // loaded in the view and a market: details link for that package is
                        // opened.
                        mWebView.loadUrl(url)
                        val intentStore = Intent(Intent.ACTION_VIEW)
                        intentStore.addCategory(Intent.CATEGORY_DEFAULT)
                        intentStore.data = Uri.parse("market://details?id=com.kakao.talk")
                        startActivity(intentStore)
                    }

                    // Reached after either catch; false lets the WebView handle the intent URL as
                    // well.
                    false
                }

                // 전화번호 확인 대화상자 표시
                url.startsWith("tel:") -> {
                    // Everything after tel: is taken as the number, so tel:123 gives 123. It is
                    // rebuilt as tel:123 for ACTION_CALL.
                    val phoneNumber = url.substringAfter("tel:")

                    // The call is placed only after two steps. The user first confirms in this
                    // dialog, then TedPermission checks or requests CALL_PHONE. On denial a toast
                    // explains, and TedPermission's own denied dialog offers a button to the
                    // settings.
                    val dlg = AlertDialog.Builder(
                        this@MainActivity,
                        android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
                    )
                    dlg.setTitle("전화연결")
                    dlg.setMessage("전화연결을 하시겠습니까?")
                    dlg.setPositiveButton("확인") { _, _ ->
                        TedPermission.create()
                            .setPermissionListener(object : PermissionListener {
                                override fun onPermissionGranted() {
                                    // 권한이 허용됐을 때 전화 걸기
                                    val intent = Intent(Intent.ACTION_CALL, "tel:$phoneNumber".toUri())
                                    startActivity(intent)
                                }

                            override fun onPermissionDenied(deniedPermissions: List<String>) {
                                Toast.makeText(
                                    this@MainActivity,
                                    "전화걸기 권한을 승인해 주셔야 정상적인 전화 걸기 서비스가 가능합니다.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        })
                        .setDeniedMessage("전화걸기 권한을 승인해 주셔야 정상적인 전화 걸기 서비스가 가능합니다.\n[설정] - [권한]에서 권한을 허용해주세요.")
                        .setGotoSettingButtonText("설정")
                        .setDeniedCloseButtonText("취소")
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .check()
                    }
                    dlg.setNegativeButton("취소") { dialog, _ ->
                        dialog.dismiss()
                    }
                    dlg.show()
                    // Returns true at once, before the user answers, so the WebView never loads
                    // the tel: URL itself.
                    true
                }

                // 그 외의 경우
                else -> false
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            if (isBackPressed) {
                isBackPressed = false
                isTestFlag = true
                if (url == "https://www.suwon.go.kr/web/register/BD_index.do?appid=out-suwon-talk") {
                    val previousUrl = "https://suwon.go.kr:22834/mpropose/index.do"
                    view?.loadUrl(previousUrl)
                }
            }
        }

        /**
         * Shows a dialog naming the certificate problem. SSL_UNTRUSTED, SSL_EXPIRED,
         * SSL_IDMISMATCH and SSL_NOTYETVALID each get their own text; any other code, or a null
         * error, keeps the generic text. The question is appended in every case. Both buttons call
         * handler.cancel(), so the load is cancelled whichever button the user picks.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            val builder = AlertDialog.Builder(this@MainActivity)
            var message = "인증서 오류입니다."

            when (error?.primaryError) {
                SslError.SSL_UNTRUSTED -> message = "인증기관을 신뢰할 수 없습니다."
                SslError.SSL_EXPIRED -> message = "인증서가 만료되었습니다."
                SslError.SSL_IDMISMATCH -> message = "인증서 호스트가 일치하지 않습니다."
                SslError.SSL_NOTYETVALID -> message = "인증서가 유효하지 않습니다."
            }
            message += "계속 하시겠습니까?"

            builder.setTitle("인증서 오류")
            builder.setMessage(message)
            builder.setPositiveButton("계속") { dialog, which ->
                handler?.cancel()
            }
            builder.setNegativeButton("취소") { dialog, which ->
                handler?.cancel()
            }
            val dialog = builder.create()
            dialog.show()
        }

        /**
         * HTTP error responses are only logged with their status code; nothing else reacts to
         * them.
         */
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            Log.d("ixberen", "======== ${errorResponse?.statusCode} ========")
        }
    }

    /**
     * Chrome client used by the main view and by every popup view. It opens popups, handles file
     * inputs and closes popups, all through the activity fields currentDialog and
     * mFileChooserCallback.
     */
    inner class MyWebChromeClient : WebChromeClient() {

        /**
         * Builds a popup WebView, wraps it in a full-width Dialog and hands it back through the
         * WebViewTransport in resultMsg. Returning true tells WebView a window was created, and
         * the popup page starts loading only after sendToTarget.
         */
        @SuppressLint("SetJavaScriptEnabled")
        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message,
        ): Boolean {
            // The popup is created from the opener's context with JavaScript enabled; none of the
            // main view's other settings are copied to it.
            val newWebView = WebView(view.context)
            newWebView.settings.javaScriptEnabled = true

            cookieManager.apply {
                acceptCookie()
                acceptThirdPartyCookies(newWebView)
            }

            // 새 창 전용 WebViewClient: 외부 앱 스킴 처리
            newWebView.webViewClient = object : WebViewClient() {
                // Every URL that is not http or https is taken over here. The generic VIEW intent
                // is tried first, and the scheme blocks below are reached only if nothing resolves
                // it.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    Log.d("ixberen", "현재 URL: $url")
                    val url = request?.url.toString()

                    // Handle specific URLs
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        // FLAG_ACTIVITY_NEW_TASK is set only on this first intent. resolveActivity
                        // returns null when no installed activity claims the URL, and then the
                        // scheme checks below run.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                            return true
                        }

                        // 카카오톡 스킴 예외처리
                        if (url.startsWith("kakaotalk://")) {
                            // Every scheme block uses the same fallback in three steps. It tries
                            // the app itself, then a market: details link for its package, then
                            // the web store page, and shows a toast when nothing resolves. The
                            // first step uses the same action and data as the generic intent
                            // above, which already failed to resolve, so in this position the
                            // store steps are what normally run.
                            try {
                                val kakaoTalkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (kakaoTalkIntent.resolveActivity(packageManager) != null) {
                                    startActivity(kakaoTalkIntent)
                                } else {
                                    // 카카오톡 앱이 설치되어 있지 않은 경우 안드로이드 플레이 스토어로 이동
                                    val storeIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.kakao.talk")
                                    )
                                    if (storeIntent.resolveActivity(packageManager) != null) {
                                        startActivity(storeIntent)
                                    } else {
                                        // 플레이 스토어 앱이 설치되어 있지 않은 경우, 브라우저로 이동
                                        val webStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.kakao.talk"))
                                        if (webStoreIntent.resolveActivity(packageManager) != null) {
                                            startActivity(webStoreIntent)
                                        } else {
                                            Toast.makeText(
                                                baseContext,
                                                "카카오톡 설치 또는 업데이트가 필요합니다.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                // true is returned even when only the toast was shown, so the
                                // popup never tries to load the custom scheme. An exception skips
                                // this return and moves on to the later checks.
                                return true
                            } catch (e: Exception) {
                                Log.e("MainActivity", "Error opening URL: $url", e)
                            }
                        }

                        // 토스 스킴 예외처리
                        if (url.startsWith("supertoss://")) {
                            // Same fallback for this scheme, with its own package id and toast
                            // text.
                            try {
                                val supertossIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (supertossIntent.resolveActivity(packageManager) != null) {
                                    startActivity(supertossIntent)
                                } else {
                                    // 토스 앱이 설치되어 있지 않은 경우 안드로이드 플레이 스토어로 이동
                                    val storeIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=viva.republica.toss")
                                    )
                                    if (storeIntent.resolveActivity(packageManager) != null) {
                                        startActivity(storeIntent)
                                    } else {
                                        // 플레이 스토어 앱이 설치되어 있지 않은 경우, 브라우저로 이동
                                        val webStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=viva.republica.toss"))
                                        if (webStoreIntent.resolveActivity(packageManager) != null) {
                                            startActivity(webStoreIntent)
                                        } else {
                                            Toast.makeText(
                                                baseContext,
                                                "토스 설치 또는 업데이트가 필요합니다.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                return true
                            } catch (e: Exception) {
                                Log.e("MainActivity", "Error opening URL: $url", e)
                            }
                        }

                        // 네이버 앱 스킴 예외처리
                        if (url.startsWith("naversearchapp://")) {
                            // Same pattern; only the scheme prefix, package id and message change.
                            try {
                                val naversearchappIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (naversearchappIntent.resolveActivity(packageManager) != null) {
                                    startActivity(naversearchappIntent)
                                } else {
                                    // 네이버 앱이 설치되어 있지 않은 경우 안드로이드 플레이 스토어로 이동
                                    val storeIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.nhn.android.search")
                                    )
                                    if (storeIntent.resolveActivity(packageManager) != null) {
                                        startActivity(storeIntent)
                                    } else {
                                        // 플레이 스토어 앱이 설치되어 있지 않은 경우, 브라우저로 이동
                                        val webStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.nhn.android.search"))
                                        if (webStoreIntent.resolveActivity(packageManager) != null) {
                                            startActivity(webStoreIntent)
                                        } else {
                                            Toast.makeText(
                                                baseContext,
                                                "네이버 앱 설치 또는 업데이트가 필요합니다.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                return true
                            } catch (e: Exception) {
                                Log.e("MainActivity", "Error opening URL: $url", e)
                            }
                        }

                        // 통신사PASS 스킴 예외처리
                        if (url.startsWith("ktpasslink20://")) {
                            // Same fallback again. A prefix matches only at the very start of the
                            // URL, including the :// part, so the scheme must be written exactly
                            // as checked.
                            try {
                                val ktpasslinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (ktpasslinkIntent.resolveActivity(packageManager) != null) {
                                    startActivity(ktpasslinkIntent)
                                } else {
                                    // 통신사PASS 앱이 설치되어 있지 않은 경우 안드로이드 플레이 스토어로 이동
                                    val storeIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.kt.ktauth")
                                    )
                                    if (storeIntent.resolveActivity(packageManager) != null) {
                                        startActivity(storeIntent)
                                    } else {
                                        // 플레이 스토어 앱이 설치되어 있지 않은 경우, 브라우저로 이동
                                        val webStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.kt.ktauth"))
                                        if (webStoreIntent.resolveActivity(packageManager) != null) {
                                            startActivity(webStoreIntent)
                                        } else {
                                            Toast.makeText(
                                                baseContext,
                                                "통신사PASS 앱 설치 또는 업데이트가 필요합니다.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                return true
                            } catch (e: Exception) {
                                Log.e("MainActivity", "Error opening URL: $url", e)
                            }
                        }

                        // 삼성페이 스킴 예외처리
                        if (url.startsWith("samsungpay://")) {
                            // Same three steps. A store page is opened only when the app itself
                            // does not resolve.
                            try {
                                val samsungpayIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (samsungpayIntent.resolveActivity(packageManager) != null) {
                                    startActivity(samsungpayIntent)
                                } else {
                                    // 삼성페이가 설치되어 있지 않은 경우 안드로이드 플레이 스토어로 이동
                                    val storeIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.samsung.android.spay")
                                    )
                                    if (storeIntent.resolveActivity(packageManager) != null) {
                                        startActivity(storeIntent)
                                    } else {
                                        // 플레이 스토어 앱이 설치되어 있지 않은 경우, 브라우저로 이동
                                        val webStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.samsung.android.spay"))
                                        if (webStoreIntent.resolveActivity(packageManager) != null) {
                                            startActivity(webStoreIntent)
                                        } else {
                                            Toast.makeText(
                                                baseContext,
                                                "삼성페이 앱 설치 또는 업데이트가 필요합니다.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                return true
                            } catch (e: Exception) {
                                // If any launch in this block throws, the error is logged with the
                                // MainActivity tag and checking continues with the later prefixes.
                                // None of them can match, so the final generic attempt runs.
                                Log.e("MainActivity", "Error opening URL: $url", e)
                            }
                        }

                        // payco 스킴 예외처리
                        if (url.startsWith("payco://")) {
                            // Same fallback, with this scheme's package id in both the market:
                            // link and the web store link.
                            try {
                                val paycoIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (paycoIntent.resolveActivity(packageManager) != null) {
                                    startActivity(paycoIntent)
                                } else {
                                    // payco 앱이 설치되어 있지 않은 경우 안드로이드 플레이 스토어로 이동
                                    val storeIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.nhnent.payapp")
                                    )
                                    if (storeIntent.resolveActivity(packageManager) != null) {
                                        startActivity(storeIntent)
                                    } else {
                                        // 플레이 스토어 앱이 설치되어 있지 않은 경우, 브라우저로 이동
                                        val webStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.nhnent.payapp"))
                                        if (webStoreIntent.resolveActivity(packageManager) != null) {
                                            startActivity(webStoreIntent)
                                        } else {
                                            Toast.makeText(
                                                baseContext,
                                                "페이코 앱 설치 또는 업데이트가 필요합니다.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                return true
                            } catch (e: Exception) {
                                Log.e("MainActivity", "Error opening URL: $url", e)
                            }
                        }

                        // banksalad 스킴 예외처리
                        if (url.startsWith("banksalad://")) {
                            // Same pattern. The toast appears only when neither the market: link
                            // nor the web page resolves.
                            try {
                                val banksaladIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (banksaladIntent.resolveActivity(packageManager) != null) {
                                    startActivity(banksaladIntent)
                                } else {
                                    // banksalad 앱이 설치되어 있지 않은 경우 안드로이드 플레이 스토어로 이동
                                    val storeIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.rainist.banksalad2")
                                    )
                                    if (storeIntent.resolveActivity(packageManager) != null) {
                                        startActivity(storeIntent)
                                    } else {
                                        // 플레이 스토어 앱이 설치되어 있지 않은 경우, 브라우저로 이동
                                        val webStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rainist.banksalad2"))
                                        if (webStoreIntent.resolveActivity(packageManager) != null) {
                                            startActivity(webStoreIntent)
                                        } else {
                                            Toast.makeText(
                                                baseContext,
                                                "뱅크샐러드 앱 설치 또는 업데이트가 필요합니다.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                return true
                            } catch (e: Exception) {
                                Log.e("MainActivity", "Error opening URL: $url", e)
                            }
                        }

                        // hanawalletmembers 스킴 예외처리
                        if (url.startsWith("hanawalletmembers://")) {
                            // Same three-step fallback for this prefix.
                            try {
                                val hanawalletmembersIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (hanawalletmembersIntent.resolveActivity(packageManager) != null) {
                                    startActivity(hanawalletmembersIntent)
                                } else {
                                    // hanawalletmembers 앱이 설치되어 있지 않은 경우 안드로이드 플레이 스토어로 이동
                                    val storeIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.kebhana.hanapush")
                                    )
                                    if (storeIntent.resolveActivity(packageManager) != null) {
                                        startActivity(storeIntent)
                                    } else {
                                        // 플레이 스토어 앱이 설치되어 있지 않은 경우, 브라우저로 이동
                                        val webStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.kebhana.hanapush"))
                                        if (webStoreIntent.resolveActivity(packageManager) != null) {
                                            startActivity(webStoreIntent)
                                        } else {
                                            Toast.makeText(
                                                baseContext,
                                                "하나은행 앱 설치 또는 업데이트가 필요합니다.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                return true
                            } catch (e: Exception) {
                                Log.e("MainActivity", "Error opening URL: $url", e)
                            }
                        }

                        // nhallonepayansimclick 스킴 예외처리
                        if (url.startsWith("nhallonepayansimclick://")) {
                            // Same three-step fallback. The package id here differs in form from
                            // the scheme name, so the two are kept as separate strings.
                            try {
                                val nhallonepayansimclickIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (nhallonepayansimclickIntent.resolveActivity(packageManager) != null) {
                                    startActivity(nhallonepayansimclickIntent)
                                } else {
                                    // nhallonepayansimclick 앱이 설치되어 있지 않은 경우 안드로이드 플레이 스토어로 이동
                                    val storeIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=nh.smart.nhallonepay")
                                    )
                                    if (storeIntent.resolveActivity(packageManager) != null) {
                                        startActivity(storeIntent)
                                    } else {
                                        // 플레이 스토어 앱이 설치되어 있지 않은 경우, 브라우저로 이동
                                        val webStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=nh.smart.nhallonepay"))
                                        if (webStoreIntent.resolveActivity(packageManager) != null) {
                                            startActivity(webStoreIntent)
                                        } else {
                                            Toast.makeText(
                                                baseContext,
                                                "농협은행 앱 설치 또는 업데이트가 필요합니다.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                return true
                            } catch (e: Exception) {
                                Log.e("MainActivity", "Error opening URL: $url", e)
                            }
                        }

                        // kbbank 스킴 예외처리
                        if (url.startsWith("kbbank://")) {
                            // Same fallback for this prefix, returning true once any step has been
                            // tried without an exception.
                            try {
                                val kbbankIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (kbbankIntent.resolveActivity(packageManager) != null) {
                                    startActivity(kbbankIntent)
                                } else {
                                    // kbbank 앱이 설치되어 있지 않은 경우 안드로이드 플레이 스토어로 이동
                                    val storeIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.kbstar.kbbank")
                                    )
                                    if (storeIntent.resolveActivity(packageManager) != null) {
                                        startActivity(storeIntent)
                                    } else {
                                        // 플레이 스토어 앱이 설치되어 있지 않은 경우, 브라우저로 이동
                                        val webStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.kbstar.kbbank"))
                                        if (webStoreIntent.resolveActivity(packageManager) != null) {
                                            startActivity(webStoreIntent)
                                        } else {
                                            Toast.makeText(
                                                baseContext,
                                                "국민은행 앱 설치 또는 업데이트가 필요합니다.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                return true
                            } catch (e: Exception) {
                                Log.e("MainActivity", "Error opening URL: $url", e)
                            }
                        }

                        // dreamsecurity 스킴 예외처리
                        if (url.startsWith("dreamsecurity://")) {
                            // Same three-step fallback with its own package id.
                            try {
                                val dreamsecurityIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (dreamsecurityIntent.resolveActivity(packageManager) != null) {
                                    startActivity(dreamsecurityIntent)
                                } else {
                                    // dreamsecurity 앱이 설치되어 있지 않은 경우 안드로이드 플레이 스토어로 이동
                                    val storeIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.dreamsecurity.dreamauth")
                                    )
                                    if (storeIntent.resolveActivity(packageManager) != null) {
                                        startActivity(storeIntent)
                                    } else {
                                        // 플레이 스토어 앱이 설치되어 있지 않은 경우, 브라우저로 이동
                                        val webStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dreamsecurity.dreamauth"))
                                        if (webStoreIntent.resolveActivity(packageManager) != null) {
                                            startActivity(webStoreIntent)
                                        } else {
                                            Toast.makeText(
                                                baseContext,
                                                "드림인증 앱 설치 또는 업데이트가 필요합니다.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                return true
                            } catch (e: Exception) {
                                Log.e("MainActivity", "Error opening URL: $url", e)
                            }
                        }

                        // sbankandnor 스킴 예외처리
                        if (url.startsWith("sbankandnor://")) {
                            // Last scheme block, with the same fallback as the blocks before it.
                            try {
                                val sbankandnorIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (sbankandnorIntent.resolveActivity(packageManager) != null) {
                                    startActivity(sbankandnorIntent)
                                } else {
                                    // sbankandnor 앱이 설치되어 있지 않은 경우 안드로이드 플레이 스토어로 이동
                                    val storeIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.shinhan.sbanking")
                                    )
                                    if (storeIntent.resolveActivity(packageManager) != null) {
                                        startActivity(storeIntent)
                                    } else {
                                        // 플레이 스토어 앱이 설치되어 있지 않은 경우, 브라우저로 이동
                                        val webStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.shinhan.sbanking"))
                                        if (webStoreIntent.resolveActivity(packageManager) != null) {
                                            startActivity(webStoreIntent)
                                        } else {
                                            Toast.makeText(
                                                baseContext,
                                                "신한은행 앱 설치 또는 업데이트가 필요합니다.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                return true
                            } catch (e: Exception) {
                                Log.e("MainActivity", "Error opening URL: $url", e)
                            }
                        }

                        // 그 외 스킴 처리
                        try {
                            // Generic attempt for schemes that no block matched, or whose block
                            // threw. It repeats the opening check, this time without the NEW_TASK
                            // flag.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            if (intent.resolveActivity(packageManager) != null) {
                                startActivity(intent)
                                return true
                            }
                        } catch (e: Exception) {
                            Log.e("MainActivity", "Error opening URL: $url", e)
                        }

                        // false lets the popup WebView try the URL itself when no app took it.
                        return false
                    }

                    // http and https fall to the default, which returns false, so the popup view
                    // loads them itself.
                    return super.shouldOverrideUrlLoading(view, request)
                }

                // Same certificate dialog as the main client. It is built on the activity, because
                // an AlertDialog needs an activity window, and either button cancels the load here
                // too.
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?,
                ) {
                    val builder = AlertDialog.Builder(this@MainActivity) // this가 Context여야 함
                    var message = "인증서 오류입니다."
                    when (error?.primaryError) {
                        SslError.SSL_UNTRUSTED -> message = "인증기관을 신뢰할 수 없습니다."
                        SslError.SSL_EXPIRED -> message = "인증서가 만료되었습니다."
                        SslError.SSL_IDMISMATCH -> message = "인증서 호스트가 일치하지 않습니다."
                        SslError.SSL_NOTYETVALID -> message = "인증서가 유효하지 않습니다."
                    }
                    message += "계속 하시겠습니까?"
                    builder.setTitle("인증서 오류")
                    builder.setMessage(message)
                    builder.setPositiveButton("계속") { _, _ ->
                        handler?.cancel()
                    }
                    builder.setNegativeButton("취소") { _, _ ->
                        handler?.cancel()
                    }
                    val dialog = builder.create()
                    dialog.show()
                }

                override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                    Log.d("ixberen", "======== ${errorResponse?.statusCode} ========")
                }
            }
            // A new MyWebChromeClient lets a popup open further popups. Each one replaces
            // currentDialog, so only the newest can be closed through onCloseWindow.
            newWebView.webChromeClient = MyWebChromeClient()

            // Dialog 생성, newWebView를 Dialog의 내용으로 설정
            currentDialog = Dialog(mWebView.context)
            // The popup view is the Dialog's entire content, with no frame or close button, which
            // leaves the back key and window.close() as the ways out.
            currentDialog!!.setContentView(newWebView)

            // Dialog의 뒤로가기 버튼 처리
            currentDialog!!.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    // Back on key-up closes the popup: the dialog is dismissed, its WebView
                    // destroyed and focus returned to the main view. Other keys, and the key-down
                    // half of back, return false and get the dialog's usual handling.
                    currentDialog!!.dismiss()
                    newWebView.destroy()
                    mWebView.requestFocus()
                    true
                } else false
            }

            // Dialog의 너비와 높이 설정
            val layoutParams = WindowManager.LayoutParams()
            // Copies the window's current attributes, then sets the width to the display's pixel
            // width and the height to MATCH_PARENT. SOFT_INPUT_ADJUST_RESIZE makes the keyboard
            // shrink the popup instead of covering its inputs. The copy must be written back to
            // the window, since editing it alone changes nothing.
            layoutParams.copyFrom(currentDialog!!.window!!.attributes)
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            val displayMetrics = DisplayMetrics()
            val windowManager = view.context.getSystemService(WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val deviceWidth = displayMetrics.widthPixels
            layoutParams.width = deviceWidth
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            currentDialog!!.window!!.attributes = layoutParams

            // Dialog를 보여줌
            currentDialog!!.show()

            // WebView.WebViewTransport를 설정하고 메시지를 전송
            val transport = resultMsg.obj as WebView.WebViewTransport
            // The transport from resultMsg receives the new view, and sendToTarget tells the
            // opener's WebView to load the popup page into it.
            transport.webView = newWebView
            resultMsg.sendToTarget()

            return true
        }

        /**
         * Answers any earlier pending callback with null first, because WebView waits for each
         * callback to be answered exactly once. It then stores the new callback and opens a system
         * chooser. Returning true tells WebView the result will arrive later through the stored
         * callback.
         */
        override fun onShowFileChooser(webView : WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            // Double check that we don't have any existing callbacks
            mFileChooserCallback?.apply {
                onReceiveValue(null)
                mFileChooserCallback = null
            }

            mFileChooserCallback = filePathCallback

            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
            }

            // startActivityForResult is deprecated but still delivers the result to
            // onActivityResult below, with FILE_CHOOSE as the request code.
            startActivityForResult(Intent.createChooser(intent, ""), FILE_CHOOSE)
            return true
        }

        /**
         * Runs when a page calls window.close(). It dismisses the current popup dialog if there is
         * one, returns focus to the main view, and destroys the closed view.
         */
        override fun onCloseWindow(window: WebView) {
            super.onCloseWindow(window)
            currentDialog?.let {
                it.dismiss()
                currentDialog = null
                mWebView.requestFocus()
            }
            window.destroy()
        }
    }

    /**
     * Delivers the chooser result to the page. A picked file becomes a one-element array, while a
     * cancel or a result with no data becomes null, which tells the page nothing was chosen.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSE) {
            if (resultCode == RESULT_OK) {
                // Only data.data is read, giving at most one URI.
                val uri = data?.data
                if (uri != null) {
                    val uris = arrayOf(uri)
                    mFileChooserCallback?.onReceiveValue(uris)
                } else {
                    mFileChooserCallback?.onReceiveValue(null)
                }
            } else {
                mFileChooserCallback?.onReceiveValue(null)
            }
            // Cleared after answering, so a later onShowFileChooser does not send its null answer
            // to a callback that was already used.
            mFileChooserCallback = null
        }
    }

    /**
     * clearCache(true) removes disk files as well as the memory cache, and clearHistory drops the
     * back stack, before the view is destroyed together with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWebView.apply {
            clearCache(true) // 캐시 삭제
            clearHistory() // 방문기록 삭제
            destroy()
            removeAllViews()
        }
    }


}
