/*
 * Screen that binds the popup layout to itself and loads the url extra into its web view; when
 * that extra is missing, nothing is loaded. Setting lifecycleOwner lets the binding follow this
 * screen's lifecycle.
 */
package kr.ixberen.tdmarket.util.dialog

import android.os.Bundle

import androidx.databinding.DataBindingUtil

import kr.ixberen.tdmarket.R
import kr.ixberen.tdmarket.databinding.ActivityPopupBinding
import kr.ixberen.tdmarket.util.base.BaseActivity

class PopupActivity : BaseActivity() {

    private lateinit var mBinding: ActivityPopupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_popup)
        mBinding.activity = this
        mBinding.lifecycleOwner = this

        intent.getStringExtra("url")?.let { mBinding.webView.loadUrl(it) }
    }
}
