/*
 * Keeps one PreferenceUtil for the whole process in a companion field and assigns it at the very
 * start of onCreate. Because the field is lateinit, reading prefs before that throws.
 * PreferenceUtil reads and writes two string keys in the private "prefs" file, using apply, which
 * writes in the background.
 */
package kr.ixberen.tdmarket.util.activity

import android.app.Application
import android.content.Context

class MyApplication : Application() {

    companion object {
        lateinit var prefs: PreferenceUtil
    }

    override fun onCreate() {
        prefs = PreferenceUtil(applicationContext)
        super.onCreate()
    }
}

// 푸시 URL 과 토큰을 쉐어드에 보관 (null 이면 지움)
class PreferenceUtil(context: Context) {
    private val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    fun getFcmURL(): String? = prefs.getString("fcm_url", null)

    fun setFcmURL(url: String?) = prefs.edit().putString("fcm_url", url).apply()

    fun setFcmtoken(token: String?) = prefs.edit().putString("fcm_token", token).apply()
}
