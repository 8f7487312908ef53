/*
 * Holds one invitable user entry: a chat id and the member shown in the list.
 */
package com.daltavia.ui.live.strict.auth.dialog.invite

import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

/*
* 描述：视频认证 - 邀请用户的bean实体类
*/
class AuthInviteUserBean : BaseBean() {

    var chat_id: String? = null
    var user: V2Member? = null
}
