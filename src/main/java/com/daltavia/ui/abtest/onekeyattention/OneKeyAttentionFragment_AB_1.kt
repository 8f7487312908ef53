package com.daltavia.ui.abtest.onekeyattention

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import api.callback2.ApiResultCallback
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.abtest.sayhello.adapter.SayHelloAvatarAdapter
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R

/**
 * Dialog of the members recommended for one-tap following ("memberList"); the button follows all
 * of them in one request, the close button only dismisses.
 */
class OneKeyAttentionFragment_AB_1 : DialogFragment() {

    private var members: ArrayList<V2Member>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_one_key_attention, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        members = arguments?.getSerializable("memberList") as? ArrayList<V2Member>
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_members)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = SayHelloAvatarAdapter(context, members)
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.btn_attention).setOnClickListener {
            followAll()
            dismissAllowingStateLoss()
        }
    }

    private fun followAll() {
        val ids = members?.joinToString(",") { it.id }
        if (ids.isNullOrEmpty()) {
            return
        }
        ApiManager.getInstance().followMultiple(ids, "12", "", 1).enqueue(object : ApiResultCallback<ApiResult, Any?>(context) {
            override fun onIResult(response: ApiResult?, result: ApiResult?, httpCode: Int): Boolean {
                return false
            }
        })
    }
}
