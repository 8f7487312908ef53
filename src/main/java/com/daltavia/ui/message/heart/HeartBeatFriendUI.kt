/*
 * Shows a list of conversations taken from a HeartBeatListViewModel scoped to the host activity,
 * so any fragment of that activity that asks for it gets the same instance. onCreateView builds
 * the list with the loading view showing, and onViewCreated then observes conversationList; each
 * emission hides the loader and replaces the rows. The binding lives only as long as the view,
 * while the list and adapter live as long as the fragment.
 */
package com.daltavia.ui.message.heart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.daltavia.ui.message.adapter.ConversationAdapter
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiHeartBeatFriendBinding

/**
 * 心动好友列表，数据来自所在页面的 [HeartBeatListViewModel.conversationList]。
 */
class HeartBeatFriendUI : Fragment() {

    private var mBinding: UiHeartBeatFriendBinding? = null
    /**
     * The adapter holds this same list object, so it is changed in place; assigning a new list
     * would leave the adapter showing the old rows.
     */
    private val mData: MutableList<ConversationUIBean> = ArrayList()
    private val recyclerAdapter = ConversationAdapter(mData)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = UiHeartBeatFriendBinding.inflate(inflater, container, false)
        mBinding = binding
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = recyclerAdapter
        binding.closeButton.setOnClickListener { binding.heartBeatHintLayout.visibility = View.GONE }
        binding.loadingView.show()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(requireActivity()).get(HeartBeatListViewModel::class.java)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not get duplicate callbacks.
        viewModel.conversationList.observe(viewLifecycleOwner, Observer { list ->
            mBinding?.loadingView?.hide()
            mData.clear()
            // A null emission leaves the list empty, so the old rows are not kept on screen.
            list?.let { mData.addAll(it) }
            recyclerAdapter.notifyDataSetChanged()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not hold the destroyed views; the observer's safe calls on
        // mBinding then do nothing.
        mBinding = null
    }
}
