/*
 * Shows the splash layout and records a push URL and a token in MyApplication.prefs. After a
 * network check it opens MainActivity following a 3500 ms delay and finishes. onCreate runs
 * initView, which may store the "Url" extra and then starts the network check, before inStatusBar
 * and getToken run. When no connection is available, networkDialog is called instead of scheduling
 * MainActivity.
 */
package kr.ixberen.tdmarket.ui.splash

import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil

import kr.ixberen.tdmarket.R
import kr.ixberen.tdmarket.databinding.ActivitySplashBinding
import kr.ixberen.tdmarket.ui.main.MainActivity
import kr.ixberen.tdmarket.util.activity.ActivityControlManager
import kr.ixberen.tdmarket.util.activity.MyApplication
import kr.ixberen.tdmarket.util.base.BaseActivity

class SplashActivity : BaseActivity() {

    private lateinit var mBinding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this@SplashActivity, R.layout.activity_splash)
        // The layout receives this activity and a lifecycle owner, letting its bindings reference
        // the activity and observe LiveData.
        mBinding.activity = this
        mBinding.lifecycleOwner = this

        initView()
        inStatusBar()
        getToken()
    }

    private fun initView() {
        val intentData = intent.extras
        var url: String? = null
        // The keys differ by case: "Url" is read from the extras bundle here, and "url" is read
        // below as a string extra.
        if(intentData != null) url = intentData.getString("Url")
        // url 따로 빼서 쉐어드에 저장
        val url_pref = intent.getStringExtra("url")

        // Without a "url" extra, the stored URL is overwritten with the "Url" value, which may be
        // null. With one, the earlier stored value is kept, and checkData later reads that.
        if(url_pref == null || url_pref.isEmpty()){
            MyApplication.prefs.setFcmURL(url)
            checkNetwork()
        }else{
            checkNetwork()
        }

    }

    private fun inStatusBar(){
        initStatus()
    }

    // 고정 토큰 값 저장
    private fun getToken(){
        MyApplication.prefs.setFcmtoken("nulltoken")
    }


    private fun checkNetwork() {
        if(isInternetAvailable(this@SplashActivity)) { checkData() }
        else { networkDialog() }
    }

    private fun checkData() {
        // Reads the value initView may have just written, so which branch runs depends on that
        // write.
        val getPushData = MyApplication.prefs.getFcmURL()

        // Both branches pass a 3500 ms delay and open MainActivity. A stored URL goes with it as
        // the "url" extra, which MainActivity loads in place of the main page.
        if(getPushData == null || getPushData.isEmpty() ){

            ActivityControlManager.delayRun({
                moveAndFinishActivity(MainActivity::class.java)
            }, 3500)

        }else{
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("url", getPushData)
            ActivityControlManager.delayRun({
                startActivity(intent)
                finish()
            }, 3500)
        }
    }

}
