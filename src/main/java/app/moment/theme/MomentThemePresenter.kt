/*
 * Drives the screen of moment themes. It loads the themes, appends a create-theme placeholder
 * while custom themes are under the limit, then fetches each theme's moments one request at a
 * time. Navigation methods record the chosen theme in selectedTheme, and the result handlers use
 * it to apply returned moments, new themes or a published moment. themeList and momentMap are the
 * state passed to the view on each showList call.
 */
package app.moment.theme

import android.app.Activity.RESULT_OK
import android.content.Intent
import app.moment.MomentService
import app.moment.core.EventTracker.LOGGER
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.addtheme.MomentAddThemeActivity
import com.daltavia.business.moment.ui.fragment.MemberMomentFragment
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.MomentTheme
import route.RouteExtra as RouteOptions
import router.Router
import text.isNullOrBlankLiteral
import com.daltavia.common.utils.ActivityUtils
import json.JsonUtils

class MomentThemePresenter(
    private val view: MomentThemeView,
    private val repository: MomentService
) {

    private val tag = MomentThemePresenter::class.java.simpleName
    /**
     * Theme the user last navigated from; the result handlers key their updates on its id before
     * resetting it to null.
     */
    private var selectedTheme: MomentTheme? = null
    /**
     * Display order of themes; when present, the placeholder from createCustomThemeItem sits last.
     */
    private val themeList = mutableListOf<MomentTheme>()
    /**
     * Moments per theme id, with a null id stored under the empty string; it is never cleared, so
     * reloads keep earlier entries.
     */
    private val momentMap = hashMapOf<String, List<Moment>>()
    /**
     * Only type 0 themes count toward the limit: 4 of them gives true, 5 gives false, and an empty
     * list always gives false.
     */
    private val isCreateThemeAvailable: Boolean
        get() {
            LOGGER.i(tag, "canAddCreateTheme:: list size =${themeList.size}")
            if (themeList.isEmpty()) {
                return false
            }
            val customThemeSize = themeList.filter { theme -> theme.type == 0 }.size
            return customThemeSize < 5
        }

    fun openThemeMoments(theme: MomentTheme, position: Int) {
        // Recorded so a list returned under RC_THEME_MOMENT_LIST is stored against this theme.
        selectedTheme = theme
        Router.build2("/moment/member_moment")
            .addParameter(MOMENT_THEME, theme)
            .addParameter(MOMENT_TYPE, MemberMomentFragment.getThemeMomentType())
            .addParameter(DETELE_COMMENT_FROM_PAGE, "主题动态页")
            .setExtra(RouteOptions(activity = view.getActivity(), requestCode = RC_THEME_MOMENT_LIST))
            .execute()
    }

    fun openPublishWithTheme(theme: MomentTheme, position: Int) {
        // Recorded so onCreateMoment can check that a published moment belongs to this theme.
        selectedTheme = theme
        Router.build2("/moment/publish")
            .addParameter(CREATE_MOMENT_REFER_PAGE, "theme_moment")
            .addParameter("open_pictures", "true")
            .addParameter(MOMENT_THEME, theme)
            .setExtra(RouteOptions(activity = view.getActivity(), requestCode = RC_PUBLISH_WITH_THEME))
            .execute()
    }

    fun openAddTheme() {
        val intent = Intent(view.getActivity(), MomentAddThemeActivity::class.java)
        // With no activity nothing is started; a created theme comes back through onActivityResult
        // under RC_ADD_THEME.
        view.getActivity()?.startActivityForResult(intent, RC_ADD_THEME)
    }

    private fun createCustomThemeItem(): MomentTheme = MomentTheme().apply {
        title = "新建主题"
        desc = "没有合适的主题？那自己创建一个吧"
        imgRes = R.drawable.moment_theme_icon_custom
        // Type -1 marks the placeholder, which loadMomentsFrom skips and onCreateTheme removes.
        type = -1
    }

    /**
     * The next index is requested only inside the callback, so [A, B, placeholder] loads A, then
     * B, skips the placeholder and stops at index 3.
     */
    private fun loadMomentsFrom(index: Int) {
        if (index < themeList.size) {
            val it = themeList[index]
            if (it.type < 0 || it.id.isNullOrBlankLiteral()) {
                loadMomentsFrom(index + 1)
            } else {
                repository.loadMomentsByTheme(it.id) { success, list ->
                    LOGGER.i(tag, "getMomentListWithQueue:: index=$index success=$success, size=${list?.size}")
                    // A failed or empty result leaves the map unchanged, but the walk still
                    // continues.
                    if (!success || list.isNullOrEmpty()) {
                    } else {
                        momentMap[it.id ?: ""] = list
                        view.showList(themeList, momentMap)
                    }
                    loadMomentsFrom(index + 1)
                }
            }
        }
    }

    fun loadThemes() {
        view.showLoading()
        repository.loadMomentThemes { success, list, message ->
            when (success) {
                true -> {
                    themeList.clear()
                    themeList.addAll(list?.toList() ?: emptyList())
                    if (isCreateThemeAvailable) {
                        themeList.add(createCustomThemeItem())
                    }
                    view.showList(themeList, momentMap)
                    // Started after the first showList, so themes appear before any moments load.
                    loadMomentsFrom(0)

                    view.showEmptyDataView(false, message)
                }
                else -> view.showEmptyDataView(true, message)
            }
            view.hideLoading()
        }

    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LOGGER.i(tag, "onActivityResult:: requestCode=$requestCode, resultCode=$resultCode")
        // Only an OK result carrying data is dispatched by request code.
        if (resultCode == RESULT_OK) {
            when {
                data == null -> {
                }
                requestCode == RC_THEME_MOMENT_LIST -> onMomentListResult(data)
                requestCode == RC_ADD_THEME -> onCreateTheme(data.getSerializableExtra(MOMENT_THEME) as? MomentTheme)
            }
        }
        selectedTheme = null
    }

    fun onCreateMoment(momentJson: String?) {
        LOGGER.i(tag, "onCreateMoment:: moment=$momentJson")
        // An inactive activity or blank JSON returns early and leaves selectedTheme set.
        if (!ActivityUtils.isActive(view.getActivity()) || momentJson.isNullOrBlankLiteral()) {
            return
        }
        val moment = JsonUtils.fromJson(momentJson, Moment::class.java)
        selectedTheme?.let { theme ->
            if (moment == null) {
            } else {
                if (theme.id == moment.subject?.id) {
                    themeList.remove(theme)
                    themeList.add(0, theme)
                    // A new list is built with the moment first, because stored lists are
                    // read-only.
                    val momentList = mutableListOf<Moment>()
                    momentMap[theme.id ?: ""]?.let { momentList.addAll(it) }
                    momentList.add(0, moment)
                    momentMap[theme.id ?: ""] = momentList
                    view.showList(themeList, momentMap)
                }
            }
        }
        selectedTheme = null
    }

    private fun onCreateTheme(theme: MomentTheme?) {
        LOGGER.i(tag, "onCreateTheme:: ")
        if (theme != null) {
            // Drops a trailing placeholder before appending. With 4 custom themes plus the
            // placeholder, adding a fifth type 0 theme leaves no placeholder.
            themeList.lastOrNull()?.let { t -> if (t.type == -1) themeList.remove(t) }
            themeList.add(theme)
            if (isCreateThemeAvailable) {
                themeList.add(createCustomThemeItem())
            }
            view.showList(themeList, momentMap)
        }
    }

    private fun onMomentListResult(data: Intent) {
        val list = data.getSerializableExtra(MOMENT_LIST) as? ArrayList<Moment>
        selectedTheme?.let {
            // 返回的列表可能为 null，同样写入
            (momentMap as MutableMap<String, List<Moment>?>)[it.id ?: ""] = list
            view.refreshList()
        }
    }

    /**
     * Request codes 17 to 19 tell results apart; the string keys name extras shared with the
     * opened pages.
     */
    companion object {
        private const val RC_THEME_MOMENT_LIST = 17
        private const val RC_PUBLISH_WITH_THEME = 18
        private const val RC_ADD_THEME = 19
        private const val MOMENT_THEME = "moment_theme"
        private const val MOMENT_TYPE = "moment_type"
        private const val DETELE_COMMENT_FROM_PAGE = "delete_comment_from_page"
        private const val CREATE_MOMENT_REFER_PAGE = "creat_moment_refer_page"
        private const val MOMENT_LIST = "moment_list"
    }
}
