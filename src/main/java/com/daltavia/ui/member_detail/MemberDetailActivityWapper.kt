package com.daltavia.ui.member_detail

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R
import router.Router

/**
 * The member detail page: takes the launch parameters and shows them in [MemberDetailInnerFragmentB].
 */
class MemberDetailActivityWapper : AppCompatActivity() {
    var targetId: String? = null
    var comeFrom: String? = null
    var recomid: String? = null
    var exp_id: String? = null
    var ignoreVisitor: Boolean = false
    var teamId: String? = null
    var unreal: Int = 0
    var videoRoomId: String? = null
    var sourceId: String? = null
    var fromSingle: Boolean = false
    var cupid: String? = null
    var memberInfo: V2Member? = null
    var liveRoomId: String? = null
    var actionFrom: String? = null
    var relationship: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_detail_wapper)
        Router.inject(this)
        if (savedInstanceState == null) {
            val fragment = MemberDetailInnerFragmentB()
            fragment.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_member_detail_container, fragment)
                .commit()
        }
    }
}
