/*
 * Settings screen callbacks, one for a finished mode switch and one for the fetched member
 * profile.
 */
package app.welvomex.contract

import app.welvomex2.WelvoMexView
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.me.bean.V2Member

interface WelvoMexSettingView : WelvoMexView {
    fun onOpenSuccess(result: ApiResult?)

    fun getMineInfoSuccess(member: V2Member?)
}
