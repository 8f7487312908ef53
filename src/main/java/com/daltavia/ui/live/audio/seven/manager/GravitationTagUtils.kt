/*
 * Decides whether a gravitation rank badge ImageView is shown for a member and, on the current
 * user's own badge, makes a tap open a web page that carries the rank details. bindRankTag runs
 * fillRankTag before setRankTagClick because the click step reads the visibility that the fill
 * step has just set. Both steps return early on a null view or rank bean, and isSelfMember
 * compares a member id with ExtCurrentMember.uid() for both the visibility rule and the click
 * rule.
 */
package com.daltavia.ui.live.audio.seven.manager

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.audio.seven.bean.AttractionRankBean
import com.daltavia.ui.live.audio.seven.bean.GravitationRankBean
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.webview.DetailWebViewActivity
import app.web.url.H5UrlConfig
import com.daltavia.utils.LogUtils
import app.util5.AppNavigator

class GravitationTagUtils {

    companion object {

        /**
         * Can be called from Java as a static method; the order of the two calls below matters,
         * since a badge that fillRankTag leaves GONE gets no click listener.
         */
        @JvmStatic
        fun bindRankTag(
            ivRankTag: ImageView?,
            context: Context?,
            rankBean: GravitationRankBean?,
            targetMemberBeam: V2Member?
        ) {
            fillRankTag(ivRankTag, rankBean, targetMemberBeam)
            setRankTagClick(ivRankTag, rankBean, context, targetMemberBeam)
        }

        fun fillRankTag(
            ivRankTag: ImageView?,
            rankBean: GravitationRankBean?,
            targetMemberBeam: V2Member?
        ) {
            if (ivRankTag == null || rankBean == null) {
                return
            }

            // The badge shows only for a non-null member whose sex is 0 and who either has a
            // positive rank or is the current user. For example, rank 0 on another member gives
            // GONE, while rank 0 on the user's own profile still gives VISIBLE.
            val showRankTag =
                if (targetMemberBeam != null
                    && targetMemberBeam.sex == 0
                    && (rankBean.rank > 0 || isSelfMember(targetMemberBeam.id))
                ) {
                    true
                } else {
                    false
                }
            if (showRankTag) {
                ivRankTag.visibility = View.VISIBLE
            } else {
                ivRankTag.visibility = View.GONE
            }

            // The image resource is picked from the rank through AttractionRankBean.numToEnum and
            // is set whether or not the badge was just hidden.
            val enum = AttractionRankBean.numToEnum(rankBean.rank)
            ivRankTag.setImageResource(enum.imgResId())

            LogUtils.d(
                "GravitaionPresenter",
                "fillGravitationRankTagData ," +
                        "rank = ${rankBean.rank}, " +
                        "rank_name = ${rankBean.rank_name}, " +
                        "rose_count = ${rankBean.cost_rose_count} ," +
                        "showRankTag = $showRankTag ," +
                        " targetId = ${targetMemberBeam?.id} ," +
                        " targetSex = ${targetMemberBeam?.sex}"
            )
        }

        fun setRankTagClick(
            ivRankTag: View?,
            rankBean: GravitationRankBean?,
            context: Context?, targetMemberBeam: V2Member?
        ) {
            // A null context also skips the click setup here, unlike fillRankTag, which needs no
            // context.
            if (ivRankTag == null || rankBean == null || context == null) return

            // The listener is attached only to the current user's own badge that is visible and
            // whose member has sex 0; in every other case this method sets no listener and only
            // logs.
            if (isSelfMember(targetMemberBeam?.id)
                && ivRankTag.visibility == View.VISIBLE
                && targetMemberBeam?.sex == 0
            ) {
                ivRankTag.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        // The four appendUrlParam calls run innermost first, so the query gets
                        // time, rank, costCount and rankName in that order; time is the current
                        // epoch milliseconds, so each tap builds a different URL.
                        val path = AppNavigator.appendUrlParam(
                            AppNavigator.appendUrlParam(
                                AppNavigator.appendUrlParam(
                                    AppNavigator.appendUrlParam(
                                        H5UrlConfig.gravitationalLiftUrl,
                                        "time", System.currentTimeMillis().toString() + ""
                                    ),
                                    "rank", rankBean.rank.toString() + ""
                                ),
                                "costCount", rankBean.cost_rose_count.toString()
                            ),
                            "rankName", rankBean.rank_name
                        )
                        // The web page activity receives the built URL under the url extra and a
                        // title type of -1.
                        val intent = Intent(context, DetailWebViewActivity::class.java).apply {
                            putExtra("webpage_title_type", -1)
                            putExtra("url", path)
                        }
                        context.startActivity(intent)

                        LogUtils.d(
                            "GravitaionPresenter",
                            "setOnGravitationRankTagClick , setOnClickListener ," +
                                    "rank = ${rankBean.rank}, " +
                                    "rank_name = ${rankBean.rank_name}, " +
                                    "rose_count = ${rankBean.cost_rose_count} , path = $path"
                        )
                    }
                })
            }

            LogUtils.d(
                "GravitaionPresenter",
                "setOnGravitationRankTagClick ," +
                        "rank = ${rankBean.rank}, " +
                        "rank_name = ${rankBean.rank_name}, " +
                        "rose_count = ${rankBean.cost_rose_count}"
            )
        }

        fun isSelfMember(targetId: String?): Boolean {
            val result = ExtCurrentMember.uid() == targetId
            LogUtils.d("GravitaionPresenter", "isSelf , result = $result")
            return result
        }
    }
}
