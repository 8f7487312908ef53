/*
 * A BaseComponent subclass that carries a liked member and position.
 */
package app.message.bean

import app.eventbus.BaseComponent
import com.daltavia.ui.me.bean.FennoRiaMember

class LikedMemberState : BaseComponent(){
    /**
     * Null until a sender sets it; readers must handle null.
     */
    var likedMember : FennoRiaMember? = null
    /**
     * Nullable so that "no position" can be told from zero.
     */
    var position : Int? = null
}
