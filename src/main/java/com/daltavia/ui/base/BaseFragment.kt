/*
 * Base fragment whose subclasses supply getLayoutId and initDataAndView. onCreateView inflates
 * only once, optionally registers with EventBus, records fragment_type as mPageType and view tag,
 * then calls initArgumentData and initDataAndView in that order. Later calls detach the cached
 * view from its old parent and return it. onResume runs lazyLoadDataAndView once when lazy loading
 * is on, and onDestroy clears that flag and unregisters. It also offers empty-data view helpers, a
 * request throttle, activity navigation, a back-press hook and Sensors Data tracking calls.
 */
package com.daltavia.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.view.common.EmptyDataView
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment() {

    /**
     * Passed to setView each time the empty-data view is shown.
     */
    var mEmptyDataViewListener: EmptyDataView.OnClickViewListener? = null
    /**
     * Returns mEmptyDataView unless a subclass overrides it.
     */
    open val emptyDataView: EmptyDataView?
        get() = mEmptyDataView
    /**
     * Updated on every onCreateView, including the calls that reuse the cached view.
     */
    var savedInstanceState: Bundle? = null
    var mContext: Context? = null
    var mView: View? = null
    var mIsDownScroll = false
    /**
     * Stays -1 until the first onCreateView; then the fragment_type argument, or 0 when there are
     * no arguments or no such key.
     */
    var mPageType = -1

    // 0.8秒
    private var mStoreLastRequestTime: Long = 0
    /**
     * Subclasses set this before onResume to have lazyLoadDataAndView called.
     */
    var mIsOpenLazyLoad = false
    private var mIsLoaded = false
    var mEmptyDataView: EmptyDataView? = null
    private var mOnBackCallback: (() -> Unit)? = null
    /**
     * Created enabled but only registered in setOnBackListener; once registered, it takes back
     * presses and runs mOnBackCallback.
     */
    private val mOnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            mOnBackCallback?.invoke()
        }
    }

    /**
     * Creates the view only once, so later calls ignore a different container or margin; the
     * params are RelativeLayout's.
     */
    open fun addEmptyDataView(parentContainer: ViewGroup?, marginTop: Int) {
        if (mEmptyDataView == null) {
            mEmptyDataView = EmptyDataView(mContext)
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            params.setMargins(0, marginTop, 0, 0)
            mEmptyDataView?.layoutParams = params
            parentContainer?.addView(mEmptyDataView)
        }
    }

    open fun isValidInterval(): Boolean {
        // The stamp is updated on every call, rejected ones too: with calls at 1000 and 1500 ms,
        // the second gives 500, not over 800, so false, and taps under 800 ms apart keep being
        // rejected.
        val result = System.currentTimeMillis() - mStoreLastRequestTime > 800
        mStoreLastRequestTime = System.currentTimeMillis()
        return result
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.savedInstanceState = savedInstanceState
        if (mView == null) {
            // getLayoutId is consulted only on this first inflation.
            mView = inflater.inflate(getLayoutId(), container, false)
            if (isUseEventBus()) {
                // The isRegistered check stops a second registration of the same instance.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
            }
            mPageType = arguments?.getInt("fragment_type") ?: 0
            mView?.tag = mPageType
            // initArgumentData runs before initDataAndView, and both run after mPageType is set.
            initArgumentData(arguments)
            initDataAndView()
        } else {
            // Removing the cached view from its previous parent lets the new container add it
            // again.
            if (mView?.parent != null) {
                (mView?.parent as ViewGroup).removeView(mView)
            }
        }
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the flag lets lazy loading run again if this instance is reused.
        mIsLoaded = false
        // 解除注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        //只有是支持懒加载的才走这个逻辑
        if (mIsOpenLazyLoad && !mIsLoaded) {
            lazyLoadDataAndView()
            mIsLoaded = true
            ///设置成已加载 下次不然执行懒加载
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    override fun onStart() {
        super.onStart()
    }

    open fun initArgumentData(bundle: Bundle?) {}
    open fun getDataWithRefresh() {}
    abstract fun getLayoutId(): Int
    abstract fun initDataAndView()
    open fun isUseEventBus(): Boolean = false
    
    open fun lazyLoadDataAndView() {}

    fun replaceFragment(paramId: Int, paramFragment: BaseFragment?) {
        paramFragment?.let {
            // A null fragment is ignored; commit schedules the replacement rather than running it
            // at once.
            childFragmentManager.beginTransaction().replace(paramId, paramFragment).commit()
        }
    }

    open fun setOnBackListener(callback: () -> Unit) {
        mOnBackCallback = callback
        requireActivity().onBackPressedDispatcher.addCallback(this, mOnBackPressedCallback)
    }

    open fun showEmptyDataView(isShow: Boolean, message: String?) {
        mEmptyDataView?.run {
            if (isShow) {
                // An empty message gives NO_DATA, the timeout or network-break string gives
                // NETWORK_ERROR, and any other message gives REQUEST_ERROR.
                var model = EmptyDataView.Model.NO_DATA
                if (!StringUtils.isEmptyString(message)) {
                    model = if (mContext?.getString(R.string.daltavia_toast_network_timeout) == message || mContext?.getString(R.string.daltavia_toast_network_break) == message) {
                        EmptyDataView.Model.NETWORK_ERROR
                    } else {
                        EmptyDataView.Model.REQUEST_ERROR
                    }
                }
                mEmptyDataView?.setView(model, mEmptyDataViewListener)
            } else {
                // Only the hide branch sets visibility here; the show branch leaves it to setView.
                mEmptyDataView?.visibility = View.GONE
            }
        }
    }

    open fun toClass(context: Context, clz: Class<out Activity?>?) {
        toClass(context, clz, null)
    }

    /**
     * With a null bundle the intent carries no extras.
     */
    open fun toClass(context: Context, clz: Class<out Activity?>?, bundle: Bundle?) {
        val by = Intent(context, clz)
        if (null != bundle) {
            by.putExtras(bundle)
        }
        context.startActivity(by)
    }

    open fun toClass(context: Context?, clz: Class<out Activity?>?, bundle: Bundle?, requestCode: Int) {
        val by = Intent(context, clz)
        if (null != bundle) {
            by.putExtras(bundle)
        }
        // Started from the host activity, so the result goes to the activity's onActivityResult;
        // nothing starts when the fragment has no activity.
        activity?.startActivityForResult(by, requestCode)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // These overrides forward each lifecycle or visibility change to FragmentTrackHelper after
        // the superclass call.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
