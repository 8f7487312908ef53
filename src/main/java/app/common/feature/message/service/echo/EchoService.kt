package app.common.feature.message.service.echo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.message.adapter.YoungUserMatchMainStrategy
import com.daltavia.ui.message.bean.YoungUserMatchMainBean
import com.daltavia.ui.message.bean.YoungUserTypeAndTagsBean
import lib.base.feature.message.style.MatchCardStyles

/**
 * The echo (young-user match) screens' data: the home cards, the topics and their danmaku, a
 * sent echo's match, its replies and the choice of one replier. Results arrive through LiveData.
 */
class EchoService {

    private var listLiveData = MutableLiveData<List<YoungUserMatchMainStrategy.Data>>()
    private val typeAndTags = MutableLiveData<YoungUserTypeAndTagsBean>()
    private val matchResult = MutableLiveData<CustomMsg.EchoBean.Data>()
    private val apiResult = MutableLiveData<ApiResult?>()
    private val replyCode = MutableLiveData<Int>()
    val replyList = MutableLiveData<YoungUserMatchMainBean>()

    /** 1 while the home page shows, 2 once it is hidden. */
    private var pageState = 0

    fun setListLiveData(liveData: MutableLiveData<List<YoungUserMatchMainStrategy.Data>>) {
        listLiveData = liveData
    }

    fun getListLiveData(): LiveData<List<YoungUserMatchMainStrategy.Data>> = listLiveData

    fun setPageState(state: Int) {
        pageState = state
    }

    fun typeAndTags(): LiveData<YoungUserTypeAndTagsBean> = typeAndTags

    fun matchResult(): LiveData<CustomMsg.EchoBean.Data> = matchResult

    fun apiResult(): LiveData<ApiResult?>? = apiResult

    fun getReplyCode(): LiveData<Int> = replyCode

    /** The tree names no endpoint for this. */
    fun loadData() {
        listLiveData.postValue(emptyList())
    }

    /** The tree names no endpoint for this. */
    fun loadTypeAndTags() {
    }

    /** The tree names no endpoint for this. */
    fun sendContent(type: Int, content: String?) {
    }

    /** The tree names no endpoint for this. */
    fun cancelMatch(msgId: String) {
    }

    /** The tree names no endpoint for this. */
    fun loadReplies(msgId: String) {
    }

    /** The tree names no endpoint for this. */
    fun reply(msgId: String, content: String?) {
        replyCode.postValue(0)
    }

    /** The tree names no endpoint for this. */
    fun chooseReplyUser(replyUserId: String?, msgId: String?, content: String?, replyContent: String?) {
    }

    /**
     * A home card for an echo message: the sender's tag, tags, countdown, name and text, styled by
     * its tag type.
     */
    fun toItemData(bean: CustomMsg.EchoBean): YoungUserMatchMainStrategy.Data {
        val echo = bean.data
        val data = YoungUserMatchMainBean.Data().apply {
            msg_id = echo?.msg_id
            member_id = echo?.user_id
            nickname = echo?.nickname
            content = echo?.content
            tag_list = echo?.tag_list
            msg_tag = echo?.msg_tag
            msg_tag_type = echo?.msg_tag_type
            remaining_time = echo?.remaining_time
            reply_id = echo?.reply_msg_id
        }
        return YoungUserMatchMainStrategy.Data(
            data.msg_tag,
            data.tag_list?.joinToString(" "),
            "${data.remaining_time ?: 0}s",
            data.nickname,
            data.content,
            MatchCardStyles.getStyle(data.msg_tag_type ?: 0),
            data
        )
    }
}
