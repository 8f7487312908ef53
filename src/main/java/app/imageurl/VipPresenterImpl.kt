/*
 * Fetches products and recent visitors through VipDataSource and pushes the results to VipView. A
 * result is dropped if it arrives after a fragment view is detached or its activity is no longer
 * valid. Products are passed on after their automatic entries are flagged. A visitor result is
 * stored in fennoRiaList and then rebuilds all ten banners, so the visitor banner has data only
 * after that load. The member and configuration fields are read once at construction through
 * resolveContext, so a Fragment view must already have a context by then.
 */
package app.imageurl

import com.daltavia.common.utils.ActivityUtils
import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.fragment.app.Fragment
import app.util.CommonModule
import app.util5.PrefUtils
import com.daltavia.model.config.BannerVipBean
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.me.bean.RequestMemberList

class VipPresenterImpl(private val view: VipView, private val model: VipDataSource) : VipPresenter {
    private var requestBanners = true
    private var fennoRiaListLoaded = false
    private var fennoRiaList: List<FennoRiaMember>? = null
    /**
     * Read once here, so a gender change after construction does not change banner images or
     * pronouns.
     */
    private val currentMember: CurrentMember? = ExtCurrentMember.mine(resolveContext())
    private val v3Configuration: V3Configuration? = PrefUtils.getV3Configuration(resolveContext())
    private var requestMemberList: RequestMemberList?= null
    /**
     * Banner order follows this list, not the order of the cases in buildBanner.
     */
    private val bannerIds = arrayListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)

    override fun loadProducts(params: Map<String, String>?) {
        model.loadProducts(params) {
            // This check comes before the next line because resolveContext calls requireContext,
            // which throws for a fragment without a context.
            if (view is Fragment && !view.isAdded) return@loadProducts
            if (!ActivityUtils.isActivityValid(resolveContext())) return@loadProducts
            // A null response or a null auto_products list skips flagging, and the view still
            // receives the response, which may be null. With three auto products, indices 0, 1 and
            // 2 are flagged.
            it?.auto_products?.apply {
                for (i in 0..<size)
                    get(i).isAutoProduct = true
            }
            view.notifyProductsViewWithData(it)
        }
    }

    override fun loadVisitorRecords(enableToast: Boolean) {
        model.loadVisitorRecords {
            if (view is Fragment && !view.isAdded) return@loadVisitorRecords
            if(!ActivityUtils.isActivityValid(resolveContext())) return@loadVisitorRecords
            // Stored even when null; buildBanner treats null as no visitors.
            fennoRiaList = it
            fennoRiaListLoaded = true
            if (requestBanners) {
                refreshBanners(enableToast)
            }
        }
    }

    /**
     * A view that is itself a Context is used directly. A Fragment goes through requireContext, a
     * Dialog through its context, and anything else through CommonModule.
     */
    private fun resolveContext(): Context{
        return when(view){
            is Context -> view
            is Activity -> view
            is Fragment -> view.requireContext()
            is Dialog -> view.context
            else-> CommonModule.getContext()
        }


    }

    /**
     * Treats a missing current member or unset gender as not male; every gendered banner goes through this.
     */
    private fun isMaleViewer(): Boolean= currentMember?.isMale == true

    /**
     * type always carries id; an id outside 0 to 9 gets no title, image or content.
     */
    private fun buildBanner(id: Int): BannerVipBean {
        val bean = BannerVipBean()
        bean.type = id

        when (id) {
            0->{
                bean.title = "谁看过我"
                bean.image_url = if(isMaleViewer()) ImageUrls.MATCHMAKER_BADGE_URL else ImageUrls.MATCHMAKER_BADGE_FEMALE_URL
                bean.list = fennoRiaList
                // Only the first record's recent_count decides the text. A null or empty list, or
                // a count of 10 or less, gives the generic line; a count of 25 gives a line with
                // 25 wrapped in a colored font tag.
                bean.content = if(null == fennoRiaList || fennoRiaList!!.isEmpty() || fennoRiaList!![0].recent_count <= 10) "让你不错过任何一个有缘人" else "有<font color=#F7B500>${fennoRiaList!![0].recent_count}</font>来访问过你！快来解锁认识ta"
            }
            9->{
                bean.title = "关注我的人"
                bean.image_url = if(isMaleViewer()) ImageUrls.VIP_FOLLOW_ME_URL else ImageUrls.VIP_FOLLOW_ME_FEMALE_URL
            }

            1->{
                bean.title = "喜欢我的人"
                bean.image_url = if(isMaleViewer()) ImageUrls.OPEN_LIVE_BADGE_URL else ImageUrls.OPEN_LIVE_BADGE_FEMALE_URL
                val likeCount = requestMemberList?.likes_count ?: 0
                bean.total_count = likeCount
                // At 10 or more likes the count is shown in a colored font tag. At 9, the line
                // instead uses a pronoun chosen by isMaleViewer: 她 for a male viewer, 他 otherwise.
                bean.content = if(likeCount >= 10) "有<font color=#F7B500>${likeCount}</font>来打过招呼！快来解锁认识ta" else " 一个\"足迹\"就能找到${if(isMaleViewer()) "她" else "他"}"
            }
            2->{
                bean.title = "超级曝光"
                bean.image_url = if(isMaleViewer()) ImageUrls.CUPID_TIP_URL else ImageUrls.CUPID_LIMIT_URL
                // Falls back to 2 when the configuration, its svip_config or the value is null.
                bean.content = "让合适的人优先看到你，每周免费${v3Configuration?.svip_config?.vip_friend_request_every_day ?: 2}次"
            }
            3->{
                bean.title = "尊贵标识"
                // From here on, the image does not depend on the viewer's gender.
                bean.image_url = ImageUrls.CUPID_HINT_URL
                bean.content = "帅气！点亮VIP哦"
            }
            4->{
                bean.title = "专属礼物"
                bean.image_url = ImageUrls.CUPID_BANNER_URL
                bean.content = "太炫酷了！我超喜欢~"
            }
            5->{
                bean.title = "语音房间弹幕"
                bean.image_url = ImageUrls.VIP_CARD_URL
                bean.content = "嘉宾好靓~ 我要弹一个~"
            }

            6->{
                bean.title = "消息回执"
                bean.image_url = ImageUrls.CUPID_ENTRY_URL
                bean.content = "消息已读！看到了~"
            }

            7->{
                bean.title = "聊天气泡"
                bean.image_url = ImageUrls.CUPID_ROOM_URL
                bean.content = "超个性，有颜更有趣~"
            }

            8->{
                bean.title = "主页背景"
                bean.image_url = ImageUrls.PRESENTER_CARD_URL
                bean.content = "太秀了，就是与众不同"
            }
        }
        return bean
    }

    /**
     * Builds a new list on every call, and the presenter keeps no reference to the list it hands
     * over.
     */
    private fun refreshBanners(requestMember: Boolean) {

        val list = ArrayList<BannerVipBean>()
        for(id in bannerIds){
            list.add(buildBanner(id))
        }

        view.notifyBannerViewWithData(list)
    }
}
