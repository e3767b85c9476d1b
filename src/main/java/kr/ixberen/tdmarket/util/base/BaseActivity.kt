/*
 * Base screen for the app's activities. It offers helpers to switch window flags, colour the
 * status bar and check for a connected network. It can also show a no-network dialog that cannot
 * be cancelled and whose OK button finishes every activity of the task, and it can start another
 * screen while finishing this one.
 */
package kr.ixberen.tdmarket.util.base

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import kr.ixberen.tdmarket.R

open class BaseActivity : AppCompatActivity() {

    // 윈도우 플래그 켜기/끄기
    fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
        val params = activity.window.attributes
        // For example, with flags 0x5, bits 0x4 and on set to false, the result is 0x5 and ~0x4 =
        // 0x1; with on set to true, 0x5 or 0x4 stays 0x5.
        params.flags = if (on) params.flags or bits else params.flags and bits.inv()
        activity.window.attributes = params
    }

    // 상태바 색상 설정
    fun initStatus() {
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        // statusBarColor takes effect only while FLAG_TRANSLUCENT_STATUS is off.
        window.statusBarColor = getColor(R.color.main_status)
    }

    // 연결된 네트워크가 있는지 확인
    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When no network info exists, the comparison is null == true, which is false, so having
        // no network returns false instead of throwing.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    // 네트워크 없음 안내, 확인 시 앱 종료
    fun networkDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.network_check)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> finishAffinity() }
            .show()
    }

    // 화면 이동 후 현재 화면 종료
    fun moveAndFinishActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
        finish()
    }
}
