package reception

import com.daltavia.ui.login.bean.SayHelloMemberBean

/**
 * 打招呼功能回调接口
 */
interface SayHelloCallback {

    /**
     * 加载打招呼列表回调
     *
     * @param membersBeanList 推荐用户列表数据
     */
    fun loadSayHelloList(membersBeanList: ArrayList<SayHelloMemberBean>?)

    /**
     * 一键打招呼
     */
    fun likeAll()

    /**
     * 单个打招呼
     *
     * @param memberID 被打招呼的成员 ID
     * @param sessionId 会话 ID
     */
    fun likeOne(memberID: String?, sessionId: String?)
}
