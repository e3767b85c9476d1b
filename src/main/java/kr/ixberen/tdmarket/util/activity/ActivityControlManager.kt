/*
 * Posts an action to a main-looper handler so that it runs on that thread after the given delay.
 */
package kr.ixberen.tdmarket.util.activity

import android.os.Handler
import android.os.Looper

object ActivityControlManager {

    // millis 후 메인 스레드에서 실행
    fun delayRun(action: () -> Unit, millis: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ action() }, millis)
    }
}
