/*
 * Maps bottom-tab tags to page indexes and resets per-day preference flags. The five indexes
 * default to 0 through 4; setTabIndexes replaces them all together, and getTabIndex reads whatever
 * values are current. resetDailyFlags and syncSyriVelTime each compare a stored date with
 * DateUtil.today(). They act only when the stored date is not today and then store today, so later
 * runs on the same day skip the reset.
 */
package app.findtab

import android.content.Context
import app.InviteDialogGuard
import app.live.member.PkFreeGiftManager
import app.lyrics.BuyRosePrefs
import app.util5.AppPrefs
import app.util5.MmkvPrefs
import app.util5.PrefUtils
import app.util5.logDebug
import app.util5.logWarning
import cache.CacheStore
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.LiveInviteDialogActivity
import com.daltavia.ui.me.bean.CurrentMember

/**
 * Tab 页码数据
 *
 */
object TabIndexHelper {

    private val TAG: String = TabIndexHelper::class.java.simpleName

    /**
     * The defaults stand until setTabIndexes runs; with them, "msg" maps to 3.
     */
    private var homeTabIndex = 0
    private var liveLoveTabIndex = 1
    private var momentTabIndex = 2
    private var msgTabIndex = 3
    private var meTabIndex = 4

    fun getHomeTabIndex(): Int = homeTabIndex

    fun getLiveLoveTabIndex(): Int = liveLoveTabIndex

    fun getMomentTabIndex(): Int = momentTabIndex

    fun getMsgTabIndex(): Int = msgTabIndex

    fun getMeTabIndex(): Int = meTabIndex

    @JvmStatic
    fun getTabIndex(tabTag: String?): Int {
        // Null and empty tags fall back to the home index, as unknown tags do below.
        if (tabTag == null || StringUtils.isEmptyString(tabTag)) {
            logDebug(TAG, "getTabIndex :: tag is empty, fallback to TAB_INDEX_HOME")
            return homeTabIndex
        }
        // The match is exact and case-sensitive, so "Home" misses and returns the home index
        // through the else branch.
        val tabIndex = when (tabTag) {
            "home" -> homeTabIndex
            "live_love" -> liveLoveTabIndex
            "moment" -> momentTabIndex
            "msg" -> msgTabIndex
            "me" -> meTabIndex
            else -> {
                logDebug(TAG, "getTabIndex :: no match for $tabTag, fallback to TAB_INDEX_HOME")
                return homeTabIndex
            }
        }
        logWarning(TAG, "getTabIndex :: tabTag = $tabTag, tabIndex = $tabIndex")
        return tabIndex
    }

    /**
     * home activity some initial logic
     */
    @JvmStatic
    fun resetDailyFlags(member: CurrentMember?) {
        // These three flags are cleared on every call, unlike the day-gated ones below.
        AppPrefs.putBoolean("show_small_team_type", false)
        AppPrefs.putBoolean("register_status", false)
        AppPrefs.putBoolean("livevideo", false)
        val appContext: Context = InviteDialogGuard.appContext
        // Counts days the app was opened: the counter rises only when the stored date is not
        // today, and the date is stamped right after, so a second call on the same day leaves it
        // alone; e.g. 4 becomes 5 on the first call of a new day, and a missing count starts from
        // 0.
        if (!DateUtil.isToday(MmkvPrefs.getString(appContext, BuyRosePrefs.getDateDaysKey()))) {
            val appContext2: Context = InviteDialogGuard.appContext
            val openAppDays = MmkvPrefs.getIntWithDefault(appContext2, BuyRosePrefs.getOpenAppDaysKey(), 0)
            MmkvPrefs.putInt(BuyRosePrefs.getOpenAppDaysKey(), (openAppDays + 1))
        }
        MmkvPrefs.putString(BuyRosePrefs.getDateDaysKey(), DateUtil.today())
        // Same check-then-stamp order: the block runs at most once per day because
        // clicked_home_like_date is rewritten after it.
        if (!DateUtil.isToday(AppPrefs.getString("clicked_home_like_date"))) {
            AppPrefs.putInt("clicked_home_like_counts", 0)
            // home_activity_reset
            AppPrefs.putBoolean("notification_permission_dialog", false)
            AppPrefs.putBoolean("showed_video_side_anim", false)
            PrefUtils.saveBoolean("show_get_video_card_dialog", false)
            PrefUtils.saveString("pref_key_save_apply_mic_scene", "")
            PrefUtils.saveInt(LiveInviteDialogActivity.RECOMMOND_DIALOG_POPUP_COUNTS, 0)
            CacheStore.cache.put(PkFreeGiftManager.NOTICE_KEY, false)
            PrefUtils.commit()
        }
        AppPrefs.putString("clicked_home_like_date", DateUtil.today())
        AppPrefs.putBoolean("pay_rose_product", false)
    }

    /**
     * 小队标记为未查看
     */
    @JvmStatic
    fun syncSyriVelTime() {
        val today = DateUtil.today()
        // Any stored value other than today's date marks the small team as unread and stamps
        // today, so the reset happens once per day.
        if ((today != AppPrefs.getString("show_samll_team_time"))) {
            AppPrefs.putBoolean("small_team_readed", false)
            AppPrefs.putString("show_samll_team_time", today)
        }
    }

    /**
     * 设置各 tab 的页码
     */
    fun setTabIndexes(
        homeTabIndex: Int,
        liveLoveTabIndex: Int,
        momentTabIndex: Int,
        msgTabIndex: Int,
        meTabIndex: Int,
    ) {
        // Values are stored exactly as given, with no range or uniqueness checks.
        this.homeTabIndex = homeTabIndex
        this.liveLoveTabIndex = liveLoveTabIndex
        this.momentTabIndex = momentTabIndex
        this.msgTabIndex = msgTabIndex
        this.meTabIndex = meTabIndex
    }

}
