/*
 * Decides whether a profile-reminder red dot should show for a member, based on avatar status,
 * channel, real-name auth, phone validation and profile score. needShowRedDot picks one of the
 * specific checks. Each check limits prompts with a start timestamp and a prompt counter stored in
 * preferences. Once a time window has passed, the dot shows only when the configured profile tips
 * return a non-empty result for the member. needShowRedDotWithRealAuth and needShowRedDotFallback
 * both end in needShowRedDotWithPerfectInfos.
 */
package app.home

import android.content.Context
import app.channel.ChannelManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.V2Member
import app.util5.PrefUtils
import app.util5.logWarning

class RedDotChecker(private val context: Context) {

    private val tag = RedDotChecker::class.java.simpleName

    /**
     * True only when the channel equals the literal compared below; an empty channel gives false.
     */
    fun isQqMarketChannel(): Boolean {
        val channel = ChannelManager.getInstance().getChannel()
        logWarning(tag, "isSpecificChannel :: channel = $channel")
        return !StringUtils.isEmptyString(channel) && "market_QQ" == channel
    }

    /**
     * An avatar_status of 0 or 1 goes through the channel, phone and profile checks in that order;
     * any other value uses the avatar check. Example: status 1, a non-matching channel and
     * phone_validate false lead to needShowRedDotFallback.
     */
    fun needShowRedDot(member: V2Member?): Boolean {
        logWarning(tag, "needShowRedDotWithAuth ::\nmember = $member")
        if (member == null) return false
        return when (member.avatar_status) {
            0, 1 -> {
                when {
                    isQqMarketChannel() && member.zhima_auth != V2Member.ZhimaAuth.PASS -> {
                        needShowRedDotWithRealAuth(member)
                    }
                    !member.phone_validate -> {
                        needShowRedDotFallback(member)
                    }
                    else -> {
                        needShowRedDotWithPerfectInfos(member)
                    }
                }
            }
            else -> needShowRedDotWithAvatarAuth(member)
        }
    }

    fun needShowRedDotWithAvatarAuth(member: V2Member?): Boolean {
        if (member == null) {
            return false
        }

        // With no stored start time the default of 0 makes the interval equal to the current epoch
        // time, far more than 7 days, so the tips check decides.
        val sp = PrefUtils.getLongWithDefault(context, "upload_avatar_start_period", 0L)
        val currentTimeMillis = System.currentTimeMillis()
        logWarning(
            tag,
            "needShowRedDotWithAvatarAuth :: uploadAvatarStartPeriod = $sp, currentTime = $currentTimeMillis"
        )
        val interval = currentTimeMillis - sp
        // 7 days is 604,800,000 ms; once that has passed, the prompt count is ignored.
        if (interval > 7 * 24 * 60 * 60 * 1000L/*7 天*/) {
            return !StringUtils.isEmptyString(
                PrefUtils.getModuleConfiguration(context)?.me?.profile_info_tips?.getTipsWithUserInfo(
                    member
                )?.result
            )
        }

        val currentPromptCount =
            PrefUtils.getIntWithDefault(context, "upload_avatar_prompt_count", 0)
        logWarning(tag, "needShowRedDotWithAvatarAuth :: currentPromptCount = $currentPromptCount")
        // After two prompts within the week, the dot can show only through the real-auth path, for
        // the matching channel when auth has not passed; in every other case the result is false.
        if (currentPromptCount >= 2) {
            if (isQqMarketChannel() && member.zhima_auth != V2Member.ZhimaAuth.PASS) {
                return needShowRedDotWithRealAuth(member)
            }
        } else {
            // With fewer than two prompts, the dot needs more than 86,400,000 ms (1 day) since the
            // start. For example, a start 30 hours ago with count 1 gives 108,000,000 ms, so the
            // tips decide.
            if (interval > 24 * 60 * 60 * 1000L/*1 天*/) {
                return !StringUtils.isEmptyString(
                    PrefUtils.getModuleConfiguration(context)?.me?.profile_info_tips?.getTipsWithUserInfo(
                        member
                    )?.result
                )
            }
        }
        return false
    }

    fun needShowRedDotWithPerfectInfos(member: V2Member?): Boolean {
        if (member == null) return false
        logWarning(tag, "needShowRedDotWithPerfectInfos :: infoScore = ${member.info_score}")
        if (!ActivityUtils.isContextValid(context)) return false
        // A score of 100 or more never shows the dot, and this is checked before any time window.
        if (member.info_score >= 100) return false
        val sp = PrefUtils.getLongWithDefault(context, "perfect_infos_start_period", 0L)
        val currentTimeMillis = System.currentTimeMillis()
        logWarning(
            tag,
            "needShowRedDotWithPerfectInfos :: perfectInfosStartPeriod = $sp, currentTime = $currentTimeMillis"
        )
        val interval = currentTimeMillis - sp
        if (interval > 7 * 24 * 60 * 60 * 1000L/*7 天*/) {
            return !StringUtils.isEmptyString(
                PrefUtils.getModuleConfiguration(context)?.me?.profile_info_tips?.getTipsWithUserInfo(
                    member
                )?.result
            )
        }

        val currentPromptCount =
            PrefUtils.getIntWithDefault(context, "perfect_infos_prompt_count", 0)
        logWarning(
            tag,
            "needShowRedDotWithPerfectInfos :: currentPromptCount = $currentPromptCount"
        )
        // Unlike the avatar check, two or more prompts within the week always give false here.
        if (currentPromptCount < 2) {
            if (interval > 24 * 60 * 60 * 1000L/*1 天*/) {
                return !StringUtils.isEmptyString(
                    PrefUtils.getModuleConfiguration(context)?.me?.profile_info_tips?.getTipsWithUserInfo(
                        member
                    )?.result
                )
            }
        }
        return false
    }

    /**
     * Gives the same result as needShowRedDotWithPerfectInfos; needShowRedDot uses it for members
     * whose phone_validate is false.
     */
    fun needShowRedDotFallback(member: V2Member?): Boolean {
        if (member == null) return false
        return needShowRedDotWithPerfectInfos(member)
    }

    /**
     * Uses its own start time and counter, but once the 7-day or 1-day window allows a prompt,
     * needShowRedDotWithPerfectInfos gives the answer, so a member with info_score of 100 or more
     * never gets the dot here.
     */
    fun needShowRedDotWithRealAuth(member: V2Member?): Boolean {
        if (member == null) return false
        val sp = PrefUtils.getLongWithDefault(context, "real_auth_start_period", 0L)
        val currentTimeMillis = System.currentTimeMillis()
        logWarning(
            tag,
            "needShowRedDotWithRealAuth :: realAuthStartPeriod = $sp, currentTime = $currentTimeMillis"
        )
        val interval = currentTimeMillis - sp
        if (interval > 7 * 24 * 60 * 60 * 1000L/*7 天*/) {
            return needShowRedDotWithPerfectInfos(member)
        }
        val currentPromptCount = PrefUtils.getIntWithDefault(context, "real_auth_prompt_count", 0)
        logWarning(tag, "needShowRedDotWithRealAuth :: currentPromptCount = $currentPromptCount")
        if (currentPromptCount < 2) {
            if (interval > 24 * 60 * 60 * 1000L/*1 天*/) {
                return needShowRedDotWithPerfectInfos(member)
            }
        }
        return false
    }
}
