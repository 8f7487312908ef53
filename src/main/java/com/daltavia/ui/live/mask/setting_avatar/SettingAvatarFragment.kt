/*
 * Lets the user cycle through offered avatars and nicknames from a GetAvatarResponseBody, one of
 * each shown at a time, and confirm a pair. newInstance builds the fragment only when both lists
 * have entries; it passes the body through arguments and the listener through a setter. On the
 * first onCreateView, initView reads the body back, shows the first avatar and nickname, and wires
 * the buttons. Each change button advances its own index with wraparound, and confirm hands the
 * pair on screen to the listener.
 */
package com.daltavia.ui.live.mask.setting_avatar

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.mask.bean.GetAvatarResponseBody
import com.daltavia.utils.LogUtils
import app.image.GlideImageLoader as ImageLoader
import base.app.live.room.mask.avatar.listener.SettingAvatarListener
import me.daltavia.databinding.LiveMaskSettingAvatarFragmentBinding

/**
 * 设置头像和昵称的弹窗
 */
class SettingAvatarFragment : Fragment() {

    private var mBinding: LiveMaskSettingAvatarFragmentBinding? = null

    private var mSettingAvatarData: GetAvatarResponseBody? = null

    /**
     * Index of the next avatar to show, not the current one. It advances after each display and
     * wraps to 0 at the end of the list.
     */
    private var mAvatarIndex: Int = 0
    /**
     * The avatar on screen, which confirm passes to the listener.
     */
    private var mAvatarInfo: GetAvatarResponseBody.AvatarInfo? = null

    /**
     * Nickname counterpart of mAvatarIndex, kept separate so the two lists cycle independently.
     */
    private var mNicknameIndex: Int = 0
    private var mNicknameInfo: GetAvatarResponseBody.NicknameInfo? = null

    /**
     * Set only through newInstance; a fragment created any other way has no listener, and its
     * buttons report nothing.
     */
    private var mListener: SettingAvatarListener? = null

    companion object {

        private val TAG: String = SettingAvatarFragment::class.java.simpleName

        fun newInstance(
                body: GetAvatarResponseBody?,
                listener: SettingAvatarListener?
        ): SettingAvatarFragment? {
            var fragment: SettingAvatarFragment? = null

            // 字段为空或者没值都不会打开弹窗
            if (body?.avatar_list.isNullOrEmpty() || body?.nickname_list.isNullOrEmpty()) {
                // Returns null, so callers must handle a missing fragment.
                return fragment
            }

            fragment = SettingAvatarFragment()
            body?.let {
                val bundle = Bundle()
                // Stored under setting_avatar_data, the same key initView reads back.
                bundle.putSerializable("setting_avatar_data", body)
                fragment.arguments = bundle
            }
            fragment.setSettingAvatarFragmentListener(listener)

            return fragment
        }

    }

    /**
     * 获取头像的数据并设置
     */
    fun getAvatarDataAndSet() {
        val avatarList = mSettingAvatarData?.avatar_list ?: return
        if (avatarList.isEmpty()) {
            return
        }

        // Wraparound example: with 3 avatars, successive calls show indices 0, 1, 2, 0, and the
        // index moves on by one after each call.
        if (mAvatarIndex >= avatarList.size) {
            mAvatarIndex = 0
        }

        mAvatarInfo = avatarList[mAvatarIndex]
        mAvatarInfo?.avatar_url.let {
            LogUtils.e(TAG, "getAvatarDataAndSet :: avatar = $it")
            mBinding?.avatarIv?.let { iv ->
                ImageLoader.loadImage(iv, it, -1, true)
            }
        }
        mAvatarIndex++
    }

    /**
     * 获取昵称的数据并设置
     */
    fun getNicknameDataAndSet() {
        val nicknameList = mSettingAvatarData?.nickname_list ?: return
        if (nicknameList.isEmpty()) {
            return
        }

        // Same wraparound as the avatar index; with 2 nicknames, calls show 0, 1, 0.
        if (mNicknameIndex >= nicknameList.size) {
            mNicknameIndex = 0
        }

        mNicknameInfo = nicknameList[mNicknameIndex]
        mNicknameInfo?.nickname.let {
            LogUtils.e(TAG, "getNicknameDataAndSet :: nickname = $it")
            mBinding?.nicknameTv?.let { tv ->
                tv.text = it
            }
        }
        mNicknameIndex++
    }

    private fun initAvatarChangeButton() {
        // 切换按钮图标着色
        mBinding?.changeAvatarIcon?.let { iv ->
            iv.setColorFilter(Color.parseColor("#303030"))
        }
    }

    /**
     * 各种按钮和界面 ui 的响应
     */
    private fun initListener() {
        mBinding?.let { binding ->
            // 关闭
            binding.closeBtn.setOnClickListener {
                mListener?.onCancel()
            }

            // 切换头像
            binding.changeAvatarBtn.setOnClickListener(object : NoDoubleClickListener(200) {
                override fun onNoDoubleClick(v: View?) {
                    getAvatarDataAndSet()
                }
            })

            // 切换昵称
            binding.changeNicknameBtn.setOnClickListener(object : NoDoubleClickListener(200) {
                override fun onNoDoubleClick(v: View?) {
                    getNicknameDataAndSet()
                }
            })

            // 去设置
            binding.confirmBtn.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // Sends the last avatar and nickname each getter showed; either can be null if
                    // its getter never got past its early return.
                    mListener?.onAvatarSelected(mAvatarInfo, mNicknameInfo)
                }
            })
        }
    }

    /**
     * 界面布局
     */
    private fun initView() {
        // Without arguments the data stays null, so both getters return early and the views stay
        // unfilled.
        arguments?.let {
            mSettingAvatarData = it.getSerializable("setting_avatar_data") as? GetAvatarResponseBody
        }

        initAvatarChangeButton()
        // These first calls show index 0 of each list and leave both indices at 1.
        getAvatarDataAndSet()
        getNicknameDataAndSet()
        initListener()
    }

    private fun setSettingAvatarFragmentListener(listener: SettingAvatarListener?) {
        this.mListener = listener
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        AsmActivityHelper.recordFragmentInflateStart()
        // Setup runs once per instance. A later onCreateView reuses the existing binding and keeps
        // the current choice instead of starting over.
        if (mBinding == null) {
            mBinding = LiveMaskSettingAvatarFragmentBinding.inflate(inflater, container, false)
            initView()
        }

        val rootView = mBinding?.root
        AsmActivityHelper.recordFragmentInflateEnd(SettingAvatarFragment::class.java.name)
        return rootView
    }

}
