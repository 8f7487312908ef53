/*
 * Shows a list of hot-topic strings and hands the tapped one to onHotTopicLister. onCreateView
 * inflates and fills the view once and later returns the cached view. Every onResume records a
 * popup exposure event with SensorsTracker.
 */
package com.daltavia.ui.message.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.config.HotTopicBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.adapter.ChatMessageHelloAdapter
import app.analytics2.SensorsTracker

class ChatTopicFragment : DaltaviaBaseFragment() {

    /**
     * Cached root view. initView and the adapter work only with this first inflated view.
     */
    private var mView: View? = null //视图
    private var currentMember: CurrentMember? = null
    var onHotTopicLister: OnHotTopicListener? = null
    /**
     * The adapter holds this same list, so it is refilled in place with clear and addAll rather
     * than replaced.
     */
    var list: ArrayList<String> = ArrayList()
    private var mAdapter: ChatMessageHelloAdapter? = null

    private fun initView() {
        currentMember = ExtCurrentMember.mine(context)
        mView?.findViewById<RecyclerView>(me.daltavia.R.id.recycler_view)?.layoutManager = LinearLayoutManager(context)
        // Taps are dropped when no listener is set.
        mAdapter = ChatMessageHelloAdapter(requireContext(), list) {
            onHotTopicLister?.onTopicSelected(it)
        }
        mView?.findViewById<RecyclerView>(me.daltavia.R.id.recycler_view)?.adapter = mAdapter
        // A null result leaves the list unchanged.
        HotTopicBean.hotTopicData(context, currentMember)?.apply {
            list.clear()
            list.addAll(this)
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initView runs only on the first inflation, so the topics load once per instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_chat_topic_item, container, false)
            initView()
        }
        // Detach the reused view from any earlier parent, because a View may have only one parent.
        val parent = mView?.parent as? ViewGroup
        parent?.removeView(mView)
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    override fun getDataWithRefresh() {

    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, so each return to this fragment counts as another exposure.
        SensorsTracker.trackEvent("common_popup_expose",
                SensorsModel.build().common_popup_position("center")
                        .common_popup_type("\u70ed\u804a\u8bdd\u9898")
                        .common_popup_expose_refer_event(SensorsTracker.getReferEvent())
                        .title(SensorsTracker.pageTitle))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnHotTopicListener {
        fun onTopicSelected(topic: String?)
    }
}
