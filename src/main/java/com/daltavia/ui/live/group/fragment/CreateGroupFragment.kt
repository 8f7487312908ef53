/*
 * Screen for naming and creating a small team. initArgumentData reads the location and scene from
 * the arguments, and initDataAndView then prefills the name from the cache, wires the build button
 * and shows the location label. The build button checks that the trimmed name is not empty, then
 * enqueues the conditions check with a CreateConditionCallback, which reads mLocation and the view
 * from this fragment.
 */
package com.daltavia.ui.live.group.fragment

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import api.ApiManager
import cache.CacheStore
import cn.iyidui.R
import com.daltavia.base.location.model.LocationModel
import com.daltavia.ui.base.BaseFragment
import moment3.MomentPublishManager
import text.isNullOrBlankLiteral
import app.common2.ToastUtil

class CreateGroupFragment : BaseFragment() {
    var mLocation: LocationModel? = null
    private val TAG = CreateGroupFragment::class.java.simpleName
    private var mCreateScene: String = "其他"

    override fun getLayoutId(): Int {
        return R.layout.fragment_create_group
    }

    override fun initArgumentData(bundle: Bundle?) {
        mLocation = bundle?.getParcelable("location")
        // Falls back to "其他" when the arguments are null or lack the key.
        mCreateScene = bundle?.getString("create_small_team_scene") ?: "其他"

        MomentPublishManager.logger.i(
            TAG,
            "initArgumentData :: mLocation -> $mLocation mCreateScene -> $mCreateScene"
        )
    }

    override fun initDataAndView() {
        initEditText()
        initListener()
        initLocation()
    }

    // 设置设定的之前的文本内容
    private fun initEditText() {
        // The field stays empty when isNullOrBlankLiteral rejects the cached value.
        val nickName = CacheStore.cache.getString("store_syrivel_create_info")
        if (!nickName.isNullOrBlankLiteral()) {
            mView?.findViewById<EditText>(me.daltavia.R.id.editText)?.setText(nickName)
        }
    }

    private fun initListener() {
        mView?.findViewById<TextView>(me.daltavia.R.id.tv_build_team)?.setOnClickListener {
            val editText = mView?.findViewById<EditText>(me.daltavia.R.id.editText)
            val groupName = editText?.text?.trim().toString()

            // Whitespace-only input trims to empty, so it also gets the toast.
            if (TextUtils.isEmpty(groupName)) {
                ToastUtil.showResId(R.string.create_live_toast_no_group_name)
                return@setOnClickListener
            }

            ApiManager.getInstance().checkSyriVelConditions()
                .enqueue(
                    CreateConditionCallback(
                        this@CreateGroupFragment,
                        groupName,
                        mContext
                    )
                )

        }
    }

    private fun initLocation() {
        // With no district, the label is the city, or "全国" if there is none. With a district the
        // city still wins, and only a null city gives a label such as "全国·Y" for district Y.
        val location = if (mLocation?.district == null) {
            mLocation?.city ?: "全国"
        } else {
            mLocation?.city ?: "全国·${mLocation?.district}"
        }
        mView?.findViewById<TextView>(me.daltavia.R.id.tvLocation)?.text = "小队地点：$location"
    }

}
