/*
 * Shows an app update prompt built from an AppVersions model. From it the user can start an APK
 * download through ApkDownloadPresenter or close the prompt, and the dialog reports exposure,
 * close and download actions to UpdateTracker. Whether the update is forced is fixed when the
 * dialog is constructed. A forced prompt hides the close button and ignores the back key. The
 * optional UpdateCallback is told when the view initializes, when close is tapped, and when
 * close() dismisses the dialog. The presenter is created in initDataAndView, so the button
 * handlers depend on that method having run.
 */
package com.daltavia.ui.update

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.util.CommonModule
import app.update.ApkDownloadPresenter
import app.update.DownloadCallback
import app.update.UpdateTracker
import app.update.UpdateView
import cn.iyidui.R
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.AppVersions
import com.daltavia.ui.base.view.BaseDialog
import app.track.UpdateAction
import app.track.UpdateScene
import java.lang.ref.WeakReference

/**
 * APP 更新提示信息框
 */
class AppUpdateDialog(
    private var scene: UpdateScene,
    activity: Activity,
    private val versionModel: AppVersions,
    notForce: Boolean = false,
    private var callback: UpdateCallback? = null
) : BaseDialog(activity), UpdateView {
    companion object {
        private val TAG: String = "AppUpdateDialog"
    }

    /**
     * 开启升级提示弹窗后回调
     */
    interface UpdateCallback {
        /** 弹窗初始化完成 */
        fun onViewInit()

        /** 用户点击了关闭按钮 */
        fun onCloseClicked()

        /** 用户关闭了弹窗 */
        fun onClosed()
    }

    /* 获取 Activity */
    private val activityRef = WeakReference(activity)

    /**
     * Null until initDataAndView creates the presenter, which is why it is reached through safe
     * calls.
     */
    private var mPresenter: DownloadCallback? = null

    /* 获取升级模型 */
    override val updateModel: AppVersions
        get() = versionModel
    /**
     * The update is forced only when notForce is false, status is nonzero and the network is
     * connected at construction time. For example, status 1 while offline gives false, so the user
     * can still close the prompt.
     */
    private val forceUpdate: Boolean =
        !notForce && versionModel.status != 0 && ConnectivityUtils.isNetworkConnected(context)

    override fun setUiBeforShow() {
        setDialogSize(280, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_app_update
    }

    override fun initDataAndView() {
        callback?.onViewInit()
        mPresenter = ApkDownloadPresenter(this)

        // 主标题
        findViewById<TextView>(me.daltavia.R.id.dialogTitleTv).text =
            if (StringUtils.isEmptyString(versionModel.name)) "抢先体验新功能" else versionModel.name

        // 副标题
        findViewById<TextView>(me.daltavia.R.id.dialogDescriptionTitleTv).text =
            if (StringUtils.isEmptyString(versionModel.title)) CommonModule.getAppName() + "APP V${versionModel.version_num}新特性：" else versionModel.title

        // 描述
        findViewById<TextView>(me.daltavia.R.id.dialogDescriptionTv).text =
            if (StringUtils.isEmptyString(versionModel.desc)) "暂无更多信息" else versionModel.desc

        // 关闭按钮
        findViewById<ImageView>(me.daltavia.R.id.dialogCloseBtn).apply {
            // INVISIBLE rather than GONE keeps the button's space in the layout while it is
            // hidden.
            visibility = if (forceUpdate) View.INVISIBLE else View.VISIBLE
            setOnClickListener {
                callback?.onCloseClicked()
                // Cancels the presenter's download before the close action is reported.
                mPresenter?.cancel()
                UpdateTracker.reportAction(
                    UpdateAction.CLOSE,
                    versionModel.version_num,
                    versionModel.status != 0
                )
            }
        }

        // 立刻升级按键
        findViewById<Button>(me.daltavia.R.id.dialogUpdateBtn).setOnClickListener {
            mPresenter?.startDownload(versionModel.url)
            UpdateTracker.reportAction(
                UpdateAction.DOWNLOAD,
                versionModel.version_num,
                versionModel.status != 0
            )
        }
        // Outside touches never cancel the prompt, whether or not the update is forced.
        setCanceledOnTouchOutside(false)
        // The forced flag sent to the tracker comes from status alone, not from forceUpdate, so it
        // can be true even when the network was offline at construction.
        UpdateTracker.reportExpose(scene, versionModel.version_num, versionModel.status != 0)
    }

    override fun onBackPressed() {
        if (!forceUpdate) {
            super.onBackPressed()
        }
    }

    /**
     * This UpdateView hook calls onClosed on the callback before dismissing.
     */
    override fun close() {
        callback?.onClosed()
        dismiss()
    }
}
