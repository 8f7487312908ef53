/*
 * Drives a moment group's detail page: the model's answers go to the view, and the last loaded
 * detail is kept to answer isJoined and to decide how to join. A private group is sent to the
 * apply page; otherwise a successful join or exit sets the stored joined flag. The exit dialog and
 * applyForAdmin use the uuid kept by the last load or refresh, so one of those must run first.
 */
package lib.common.business.moment.presenter

import android.content.Context
import com.daltavia.business.moment.bean.MomentGroupDetailBean
import com.daltavia.core.uikit.component.UiKitTextHintDialog
import lib.common.business.moment.model.MomentGroupDetailModel
import lib.common.business.moment.view.MomentGroupDetailView

/**
 * Loads one moment group for its detail page and keeps the joined state of the last load; a
 * private group is joined through the apply page.
 */
class MomentGroupDetailPresenter(
    private val view: MomentGroupDetailView,
    private val model: MomentGroupDetailModel
) {
    private var detail: MomentGroupDetailBean? = null
    private var groupUuid: String? = null

    /**
     * False before any load, and false when the flag is null.
     */
    fun isJoined(): Boolean = detail?.data?.is_joined == true

    fun loadGroup(groupUuid: String?) {
        this.groupUuid = groupUuid
        model.getGroupDetail(groupUuid) { bean ->
            detail = bean
            view.notifyView(bean)
            view.setChildFragment(bean?.data?.id)
        }
    }

    fun refreshGroup(groupUuid: String?) {
        this.groupUuid = groupUuid
        model.getGroupDetail(groupUuid) { bean ->
            if (bean != null) {
                detail = bean
            }
            view.notifyView(bean)
        }
    }

    fun loadAdmins(groupUuid: String?) {
        model.getAdmins(groupUuid) { admins ->
            view.setAdminsView(admins.joinToString("、"))
        }
    }

    fun joinGroup(groupUuid: String?) {
        val data = detail?.data
        // An unloaded detail counts as public, so the model is asked to join directly.
        if (data?.is_private == true) {
            view.goToApplyPage(data.id)
            return
        }
        model.joinGroup(groupUuid) { success ->
            if (success) {
                data?.is_joined = true
                view.joinGroupSuccess()
            }
        }
    }

    fun exitGroup(groupUuid: String?) {
        model.exitGroup(groupUuid) { success ->
            if (success) {
                detail?.data?.is_joined = false
                view.exitGroupSuccess()
            }
        }
    }

    fun showExitConfirm() {
        // Only a view that is itself a Context can show the dialog; otherwise nothing happens.
        val context = view as? Context ?: return
        UiKitTextHintDialog(context)
            .setTitleText("退出群组将清空你在该群组的经验值和等级，确认要退出吗？")
            .setPositiveText("确认退出").setNegativeText("取消")
            .setOnClickListener(object : UiKitTextHintDialog.DefaultHintClickListener() {
                override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
                    exitGroup(groupUuid)
                }
            })
            .show()
    }

    fun applyForAdmin() {
        model.applyForAdmin(groupUuid) { }
    }
}
