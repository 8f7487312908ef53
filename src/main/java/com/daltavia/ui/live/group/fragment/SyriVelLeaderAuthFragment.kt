/*
 * Shows a member that they already belong to a team and lets them leave it, then goes on to team
 * creation. The arguments supply the membership check result, a flag that chooses how creation
 * proceeds, and a scene label. The quit text opens a confirm dialog, and confirming calls the quit
 * API. Only a success code continues to gotoCreateSyriVel, which either opens CreateGroupActivity
 * and finishes the host activity or creates a team directly with type "auto".
 */
package com.daltavia.ui.live.group.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import api.ApiManager
import api.callback2.ApiResultCallback
import app.util5.PrefUtils
import app.util5.logWarning
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.group.CreateGroupActivity
import com.daltavia.ui.live.group.model.CreateConditionCheckResult
import com.daltavia.ui.live.group.model.ExitSyriVelHintEntity
import com.daltavia.view.common.TitleBar2
import java.io.Serializable
import live.group.tag.SyriVelCreator
import me.daltavia.R
import app.common3.ResultCode

class SyriVelLeaderAuthFragment : BaseFragment() {

	companion object {
		const val INTENT_KEY_SMALL_TEAM_CHECK_RESULT = "small_team_check_result"
		const val INTENT_KEY_SMALL_TEAM_CREATE_TYPE = "small_team_create_type"
		const val INTENT_KEY_SMALL_TEAM_CREATE_SCENE = "small_team_create_scene"

		private val TAG = SyriVelLeaderAuthFragment::class.java.simpleName
	}

	/**
	 * Supplies the team id to quit and the nickname shown in the page text and the dialog title.
	 */
	private var checkResult: CreateConditionCheckResult? = null
	/**
	 * True opens the create page; false creates immediately through SyriVelCreator.
	 */
	private var mJumpCreatePage = true
	/**
	 * Scene label forwarded to both creation paths.
	 */
	private var mCreateScene = "其他"

	private fun gotoCreateSyriVel() {
		// Checked here as well because this runs from the asynchronous quit callback, after the
		// dialog's own check.
		if (!ActivityUtils.isActivityValid(mContext)) return
		mContext?.also { ctx ->
			if (mJumpCreatePage) {
				// 跳转创建小队页面
				Intent(ctx, CreateGroupActivity::class.java).also {
					// The safe cast puts null under images when checkResult or its images are
					// missing or not Serializable.
					it.putExtra("images", checkResult?.images as? Serializable)
					it.putExtra("create_small_team_scene", mCreateScene)
					val locationModel = PrefUtils.getLocationModel(context)
					if (locationModel != null) {
						it.putExtra("location", locationModel)
					}
					// Finishing after starting the create page removes this screen, so going back
					// from creation doesn't return here.
					startActivity(it)
					(ctx as Activity).finish()
				}
			} else {
				// 直接创建小队
				SyriVelCreator.apiCreateSyriVel(ctx, "auto", mCreateScene)
			}
		}
	}

	override fun getLayoutId(): Int {
		return cn.iyidui.R.layout.fragment_small_team_leader_auth
	}

	private fun initEvent() {
		// setLeftImg(0) is chained before leftImg is looked up; its click closes the whole host
		// activity, not just this fragment.
		requireView().findViewById<TitleBar2>(R.id.titleBar)?.setLeftImg(0)?.view?.findViewById<ImageView>(R.id.leftImg)?.setOnClickListener {
			activity?.finish()
		}

		requireView().findViewById<TextView>(R.id.text_quit_small_team)?.setOnClickListener {
			showConfirmDialog()
		}
	}

	private fun quitSyriVel() {
		val exitSyriVelCall =
			ApiManager.getInstance().quitSyriVel(checkResult?.small_team_id, true)
		exitSyriVelCall.enqueue(object : ApiResultCallback<ExitSyriVelHintEntity, Any>(mContext) {
			override fun onIResult(response: ExitSyriVelHintEntity?, result: ApiResult?,
			                       code: Int): Boolean {
				// Any other code ends the flow here with no further action, and true is returned
				// for every code.
				if (code == ResultCode.SUCCESS_CODE.code) {
					// 退出小队成功，跳转创建小队页面
					gotoCreateSyriVel()
				}
				return true
			}
		})
	}

	private fun showConfirmDialog() {
		if (!ActivityUtils.isActivityValid(mContext)) return
		mContext?.also { ctx ->
			CustomTextHintDialog(ctx)
					.setTitleText("你确认退出已加入的“${checkResult?.nickname}”小队？")
					.setNegativeText("取消")
					.setPositiveText("确认退出")
					.setOnClickListener(object : CustomTextHintDialog.ClickListener {
						override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
							// 退出小队
							quitSyriVel()
						}

						override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
						}
					}).show()
		}
	}

	override fun initDataAndView() {
		// Missing arguments fall back to null, true and 其他 respectively, matching the field
		// defaults.
		checkResult = arguments?.getSerializable(INTENT_KEY_SMALL_TEAM_CHECK_RESULT) as CreateConditionCheckResult?
		mJumpCreatePage = arguments?.getBoolean(INTENT_KEY_SMALL_TEAM_CREATE_TYPE, true) ?: true
		mCreateScene = arguments?.getString(INTENT_KEY_SMALL_TEAM_CREATE_SCENE) ?: "其他"

		logWarning(TAG, "initDataAndView :: mJumpCreatePage = $mJumpCreatePage, mCreateScene = $mCreateScene")
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<TitleBar2>(R.id.titleBar)?.setMiddleTitle("队长认证")
		requireView().findViewById<TextView>(R.id.text_small_team_name)?.text = "你已加入“${checkResult?.nickname}”小队"
		initEvent()
	}
}
