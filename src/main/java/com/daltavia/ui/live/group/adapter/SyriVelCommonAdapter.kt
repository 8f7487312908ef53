/*
 * Binds team list cards. Each card shows a background image, a status badge that is either an SVGA
 * animation or a KTV icon, the tag, title, online count, the leader's avatar and name, a
 * horizontal strip of member avatars, and an optional label image. isFilteredItem treats a new
 * item as filtered when its room_id is already present in the list. trackItemExposure reports a
 * card exposure event, but only after trackEnabled has been set true.
 */
package com.daltavia.ui.live.group.adapter

import com.daltavia.ui.live.group.model.SimpleMemberBean
import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics2.SensorsTracker
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.group.model.SyriVelListBean
import app.util5.ImageLoader
import kotlinx.android.synthetic.main.item_small_team_common.view.*
import live.group.tag.TeamTagCache

class SyriVelCommonAdapter(context: Context, list: List<SyriVelListBean>?) :
        BaseRecyclerAdapter<SyriVelListBean?>(context, list?.toMutableList()) {

    /**
     * Off by default, so trackItemExposure sends nothing until a caller enables it.
     */
    var trackEnabled = false

    override fun getLayoutId(): Int {
        return R.layout.item_small_team_common
    }

    /**
     * This compares room_id against every current entry. A null item, a null entry or a null
     * room_id all compare as null, so they match each other. When there is no match, the decision
     * goes to the base adapter.
     */
    override fun isFilteredItem(item: SyriVelListBean?): Boolean {
        if (getList()?.any { it?.room_id == item?.room_id } == true) {
            return true
        }
        return super.isFilteredItem(item)
    }

    override fun bindItem(holder: BaseViewHolder, bean: SyriVelListBean?) {
        with(holder.itemView) {
            with(ImageLoader.getInstance()) {
                loadPlaceholder(context, image_small_team_bg, bean?.backend_url, R.drawable.small_team_list_bg_placeholder)
            }

            // tag_id goes through toString, so a missing bean or tag_id is passed as the text
            // "null". A KTV tag hides the animated status badge and shows the KTV icon instead.
            if (TeamTagCache.isKtvTagId(context, bean?.tag_id.toString())) {
                small_team_status.visibility = View.GONE
                image_small_team_ktv.visibility = View.VISIBLE
            } else {
                small_team_status.visibility = View.VISIBLE
                small_team_status.setSvg("live_status_white.svga")
                image_small_team_ktv.visibility = View.GONE
            }

            text_small_team_tag.text = bean?.tag_name ?: ""
            text_small_team_title.text = bean?.title_theme ?: ""
            text_small_team_online_count.text = "${bean?.current_count}人在聊"

            ImageLoader.getInstance().loadCircle(
                context, image_team_leader_avatar, bean?.avatar,
                R.drawable.daltavia_img_avatar_bg_home
            )

            text_team_leader_name.text = bean?.nickname ?: ""

            // The nested avatar RecyclerView gets its layout manager and adapter only once per
            // item view. Later binds on a recycled view reuse that AvatarListAdapter and just swap
            // in the new member list, which is why the cast below holds.
            if (rv_small_team_avatars.adapter == null) {
                rv_small_team_avatars.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                rv_small_team_avatars.adapter = AvatarListAdapter(context, bean?.simple_members?.toMutableList<SimpleMemberBean?>())
            } else {
                (rv_small_team_avatars.adapter as AvatarListAdapter).setDataList(bean?.simple_members?.toMutableList<SimpleMemberBean?>())
            }
            //ktv小队的标识
            iv_ktv_team_tag.isVisible = bean?.ksong_apply == 1
            //添加小队的标签  条件是后台返回标签url是否为空
            if (StringUtils.isEmptyString(bean?.label_url)) {
                // The label image is hidden whenever label_url is empty. Otherwise it is made
                // visible and loaded from that URL.
                iv_list?.visibility = View.GONE
            } else {
                iv_list?.visibility = View.VISIBLE
                ImageLoader.getInstance().loadUrl(context, iv_list, bean?.label_url)
            }
        }
    }

    /**
     * The member count is sent as text, so a missing simple_members list arrives as "null". The
     * fourth, sixth and seventh arguments are fixed as "", 0 and "". The singing-entry label is
     * sent only when ksong_apply is 1, and null otherwise.
     */
    fun trackItemExposure(bean: SyriVelListBean?, trackSource: String?) {
        if (trackEnabled) {
            SensorsTracker.instance.trackSyriVelLiveCard(
                    trackSource,
                    bean?.sensorsTitle,
                    bean?.member_id,
                    bean?.simple_members?.size.toString(),
                    "",
                    bean?.small_team_id,
                    0,
                    "",
                    if (bean?.ksong_apply == 1) "唱歌参赛" else null
            )
        }
    }
}
