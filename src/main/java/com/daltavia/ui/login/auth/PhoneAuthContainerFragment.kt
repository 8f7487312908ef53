/*
 * Hosts the phone-binding screen: it fills its container with one child fragment chosen by the
 * KEY_PHONE_AUTH_TYPE argument and sets the top bar from the KEY_PHONE_AUTH_FROM argument. The
 * child gets this fragment's own arguments bundle, so it sees the same entry value. The back
 * button, the skip text and any EventPush delivered on the main thread all close the hosting
 * activity through finish().
 */
package com.daltavia.ui.login.auth

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.base.BaseFragment
import event.EventPush
import kotlinx.android.synthetic.main.daltavia_fragment_phone_auth_container.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 绑定手机界面
 */
class PhoneAuthContainerFragment : BaseFragment() {
    companion object {
        //one_key
        const val PHONE_AUTH_TYPE_ONE_KEY = "one_key"
        //默认为default
        const val PHONE_AUTH_TYPE_DEFAULT = "default"
        //埋点字段 页面入口
        const val KEY_PHONE_AUTH_FROM = "key_phone_auth_from"
        //主页面
        const val MAIN_PAGE = "main_page"
        //其它
        const val OTHER_PAGE = "other_page"
        //绑定方式，决定展示的子页面
        const val KEY_PHONE_AUTH_TYPE = "key_phone_auth_type"
    }

    override fun getLayoutId(): Int {
        return R.layout.daltavia_fragment_phone_auth_container
    }

    override fun isUseEventBus(): Boolean {
        return true
    }

    private fun initTopUI(){
        // With arguments present but the key absent, the default MAIN_PAGE applies and the
        // main-page layout shows (skip visible, back hidden). With arguments null the comparison
        // is null == MAIN_PAGE, which is false, so the other-page layout shows.
        if(arguments?.getString(KEY_PHONE_AUTH_FROM, MAIN_PAGE) == MAIN_PAGE){
            image_tip_ab.visibility = View.VISIBLE
            image_tip_default.visibility = View.INVISIBLE
            image_back.visibility = View.INVISIBLE
            text_skip.visibility = View.VISIBLE
        } else {
            image_tip_ab.visibility = View.INVISIBLE
            image_tip_default.visibility = View.VISIBLE
            image_back.visibility = View.VISIBLE
            text_skip.visibility = View.INVISIBLE
        }
    }

    override fun initDataAndView() {

        showFragment(arguments?.getString(KEY_PHONE_AUTH_TYPE))
    }

    private fun showFragment(fragmentType:String?){
        var fragment : Fragment
        // Only the exact value PHONE_AUTH_TYPE_ONE_KEY picks the one-key child; null, an empty
        // string or any other value falls back to the default child.
        if(fragmentType == PHONE_AUTH_TYPE_ONE_KEY){
            fragment = PhoneAuthOneKeyFragment()
            // The same bundle is handed down so the child can read KEY_PHONE_AUTH_FROM; the
            // default child uses it to build its tracking page title.
            fragment.arguments = arguments
            // replace removes any child already in fragment_container, so calling this again swaps
            // the child instead of stacking a second one.
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        } else {
            fragment = PhoneAuthDefaultFragment()
            fragment.arguments = arguments
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()

        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTopUI()
        image_back.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        text_skip.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }


    /**
     * Runs on the main thread for every EventPush delivered, whatever its content, and closes the
     * hosting activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeCurrentPage(eventPre: EventPush){
        finish()
    }

    /**
     * Does nothing when mContext is null; otherwise casts it to Activity and finishes that
     * activity.
     */
    fun finish(){
        mContext?.apply {
            (this as Activity).finish()
        }
    }

}
