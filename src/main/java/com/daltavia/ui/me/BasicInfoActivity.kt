package com.daltavia.ui.me

import abtest.ABTestHelper
import app.analytics2.SensorsTracker
import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import auth2.AuthLauncher
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.ParseUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.home.EditChatTopicActivity
import com.daltavia.ui.location.event.EventLocationChanged
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.bean.UserInfoItemEntity
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.events.EventUpdateInterestTags
import com.daltavia.ui.me.tags.EditInterestTagsActivity
import com.daltavia.ui.me.view.AvatarView
import com.daltavia.ui.me.view.EditCompanyDialog
import com.daltavia.ui.me.view.PickerViewDialog
import com.daltavia.ui.member_detail.view.BaseFlowLayout
import com.daltavia.view.common.TitleBar2
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import java.io.Serializable
import java.util.Calendar
import records.RecordConsumer
import app.log2.LogTags
import me.daltavia.R
import messaging.Dispatcher
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.properties.PropertyStore
import router.Router
import app.util5.ThreadUtils
import text.TextUtil
import app.common2.ToastUtil
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.isAdult
import app.util5.logWarning
import app.types.AuthMode

/**
 * Uses the inherited member, mLists, mConfiguration, mModuleConfiguration, mPickerViewDialog and
 * the flags mIsShowHideItems, mIsOpenLimit, mIsFirstCome and mIsShowedHintText; this class decides
 * which rows exist, where they sit and how each one is edited.
 */
class BasicInfoActivity : BaseInfoActivity() {

    companion object {
        /**
         * Boolean extras read once in onCreate. When either is true the activity sets the
         * activity_user_info2 layout, and setItemData builds the shortened basic list or the
         * nickname list instead of the full form.
         */
        const val INTENT_KEY_BASIC_INFO = "basic_info"
        const val INTENT_KEY_NICKNAME_INFO = "nickname_info"
    }

    /**
     * Simple class name, used as the log tag and also sent as the upload_avatar_from extra when
     * the avatar uploader is opened.
     */
    private val TAG = BasicInfoActivity::class.java.simpleName
    /**
     * Shared by the monologue editor and the say-hi editor, so results from both arrive in the
     * same onActivityResult branch; onActivityResult acts only on codes 0 and 1.
     */
    private var REQUEST_MAKE_FRIEND_HEART = 0
    private val REQUEST_NICKNAME = 1
    private val REQUEST_UNIVERSITY = 2
    /**
     * Each position field holds its row's index in mLists for the current build, or -1 when the
     * row is absent, and -1 cannot equal a tapped row index. The paired entity objects are reused
     * across rebuilds, so any property set in an earlier pass stays unless the new pass writes it
     * again.
     */
    private var mBasicInfoPosition = -1
    private var mBasicTitleEntity = UserInfoItemEntity()
    private var mNicknamePosition = -1
    private var mNicknameEntity = UserInfoItemEntity()
    private var mSexPosition = -1
    private val mSexEntity = UserInfoItemEntity()
    private var mBirthDayPosition = -1
    var mBirthDayEntity = UserInfoItemEntity()
    private var mSelfHeightPosition = -1
    private val mSelfHeightEntity = UserInfoItemEntity()
    private var mSelfLocationPosition = -1
    private var mSelfLocationEntity = UserInfoItemEntity()
    private var mSelfEducationPosition = -1
    private var mSelfEducationEntity = UserInfoItemEntity()
    private var mSelfUniversityPosition = -1
    private var mSelfUniversityEntity = UserInfoItemEntity()
    private var mSelfProfessionPositon = -1
    private var mSelfProfessionEntity = UserInfoItemEntity()
    private var mSelfCompanyPosition = -1
    private var mSelfCompanyEntity = UserInfoItemEntity()
    private var mSelfHometownPosition = -1
    var mSelfHometownEntity = UserInfoItemEntity()
    private var mIncomesPosition = -1
    private val mIncomesEntity = UserInfoItemEntity()
    private var mMarriagePosition = -1
    private val mMarriageEntity = UserInfoItemEntity()
    private var mHouseStatePosition = -1
    val mHouseStateEntity = UserInfoItemEntity()
    private var mWechatPosition = -1
    private val mWechatEntity = UserInfoItemEntity()

    // 征友条件
    private var mMakeFriendStandardTitlePosition = -1
    private var mMakeFriendStandardTitleEntity = UserInfoItemEntity()
    private var mHopeCityPosition = -1
    private val mHopeCityEntity = UserInfoItemEntity()
    private var mItsAgePosition = -1
    private val mItsAgeEntity = UserInfoItemEntity()
    private var mHopeHeightPosition = -1
    private val mHopeHeightEntity = UserInfoItemEntity()
    private var mLowestEducationPosition = -1  // 最低学历
    private val mLowestEducationEntity = UserInfoItemEntity()
    private var mLowestIncomesPosition = -1  // 最低收入
    private val mLowestIncomesEntity = UserInfoItemEntity()

    /**
     * Footer row, itemType 2, that toggles between collapsed and expanded. It exists only while
     * setAgeLimit has set mIsOpenLimit, and its footerStatus is flipped in itemClick.
     */
    private var mFooterPosition = -1
    private val mFooterEntity = UserInfoItemEntity()

    // 昵称
    private var isNicknameInfo: Boolean = false

    // 是否已正在认证
    var mIsAuthenticating = false

    // 是否为基本信息
    private var isBasicInfo: Boolean = false

    // 交友心声
    private var mMonologueString: String? = null

    // 昵称
    private var mNicknameString: String? = null

    /**
     * Passed as one set to ActivityUtils.hasPermissions in setItemData; when that returns false,
     * the location row shows its blue hint text and underline.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.ACCESS_NETWORK_STATE
    )

    /**
     * Records construction with the monitoring helper; the lifecycle overrides below make the
     * matching recordAtOnCreate, recordAtOnResume, recordAtOnPause and recordAtOnDestroy calls.
     */
    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    /**
     * Always returns false, so every early-return guard in itemClick passes through and the editor
     * for the tapped row always opens.
     */
    private fun isStrictlyAuth(): Boolean {
        return false
    }

    override fun initView() {
        // Sets the default title and wires the back arrow to finish. The mode checks below only
        // replace the title text, and because the nickname check runs last, its title wins when
        // both extras are true.
        findViewById<TitleBar2>(R.id.titleBar)?.setMiddleTitle("填写资料")
            ?.setLeftImg(0)
            ?.leftImg
            ?.setOnClickListener { finish() }

        if (isBasicInfo) {
            findViewById<TitleBar2>(R.id.titleBar)?.setMiddleTitle("基本资料")
        }
        if (isNicknameInfo) {
            findViewById<TitleBar2>(R.id.titleBar)?.setMiddleTitle("个人信息")
        }

        // The tips text is built from the module configuration only when info_score is above 30,
        // so a score of 31 fills it and 30 does not; a null member skips the block entirely.
        member?.let { member ->
            // member 不为 null 时的逻辑
            if (member.info_score > 30) {
                val moduleConfig = PrefUtils.getModuleConfiguration(this@BasicInfoActivity)
                setTipsText(moduleConfig?.me?.profile_info_tips?.getTipsWithUserInfo(this.member)?.result)
            }
        }
        findViewById<AvatarView>(R.id.headImg)?.setView(member)
        findViewById<AvatarView>(R.id.headImg)?.setOnViewClickListener(object : AvatarView.OnViewClickListener {
            override fun onViewClick() {
                // An avatar_status of 1 blocks a new upload and only shows an under-review toast.
                // Any other value, including a null member, opens UploadAvatarActivity2 with the
                // member and TAG as extras. The click is tracked in both cases.
                if (member?.avatar_status != 1) {
                    val intent = Intent(this@BasicInfoActivity, UploadAvatarActivity2::class.java)
                    intent.putExtra("member", member)
                    intent.putExtra("upload_avatar_from", TAG)
                    startActivity(intent)
                } else {
                    ToastUtil.showText("头像审核中")
                }
                SensorsTracker.trackViewWithTitle("我的_资料填写", "更换头像")
            }
        })
        findViewById<StateRelativeLayout>(R.id.rl_monologue)?.setOnClickListener {
            val intent = Intent(this@BasicInfoActivity, EditSingleInfoActivity::class.java)
            // Edit type 2 selects the monologue editor. The example text always goes along as a
            // tip, while the current monologue is passed as default data only when it is
            // non-empty.
            intent.putExtra("single_info_edit_type", 2)
            intent.putExtra("single_info_edit_tip_data", member?.monologue_example)
            if (!StringUtils.isEmptyString(member?.monologue)) {
                intent.putExtra("single_info_default_data", member?.monologue)
            }
            startActivityForResult(intent, REQUEST_MAKE_FRIEND_HEART)

            SensorsTracker.trackViewWithTitle("我的_资料填写", "交友心声")
        }
        findViewById<StateRelativeLayout>(R.id.rl_interest_tag)?.setOnClickListener { gotoEditInterestTags() }
        findViewById<BaseFlowLayout>(R.id.interest_tags)?.setOnClickListener { gotoEditInterestTags() }

        // The say-hi title and row are visible only when custom_say_hi_setting.switchOnEdit is
        // exactly true; a null configuration or a false switch hides both views.
        val customSayHiSettingConfig = mV3Configuration?.custom_say_hi_setting
        val showSayHiInfo = customSayHiSettingConfig?.switchOnEdit == true
        if (showSayHiInfo) {
            findViewById<LinearLayout>(R.id.ll_say_hi_title)?.visibility = View.VISIBLE
            findViewById<StateRelativeLayout>(R.id.rl_say_hi)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_say_hi_title)?.visibility = View.GONE
            findViewById<StateRelativeLayout>(R.id.rl_say_hi)?.visibility = View.GONE
        }

        findViewById<StateRelativeLayout>(R.id.rl_say_hi)?.setOnClickListener {
            val intent = Intent(this@BasicInfoActivity, EditChatTopicActivity::class.java)
            if (!StringUtils.isEmptyString(member?.hello?.hello_content)) {
                intent.putExtra("single_info_default_data", member?.hello?.hello_content)
            }
            // Passes the current greeting only when it is non-empty, then reuses
            // REQUEST_MAKE_FRIEND_HEART, so onActivityResult reads this editor's result in the
            // same way as the monologue's.
            startActivityForResult(intent, REQUEST_MAKE_FRIEND_HEART)

        }
    }

    /**
     * Appends rows to mLists in display order and stamps each with its index. Each position is the
     * previous row's position plus one, so inserting a row means rebasing the row after it. In
     * full mode with a school row and everything expanded, the indices run: title 0, nickname 1,
     * sex 2, birthday 3, height 4, location 5, education 6, school 7, profession 8, company 9,
     * hometown 10, income 11 to WeChat 14, criteria title 15 to lowest income 20, and a footer,
     * when present, at 21.
     */
    override fun setItemData() {
        // Must run before any row is added, because it sets mIsOpenLimit and mIsShowHideItems,
        // which decide whether the income and criteria block and the footer are built below.
        setAgeLimit()

        // 基本信息
        if (!isBasicInfo && !isNicknameInfo) {
            // The section title, itemType 1, is added only in full mode and takes index 0 there;
            // the basic and nickname modes give their own first row index 0 instead.
            mBasicInfoPosition = 0
            mBasicTitleEntity.itemName = "基本信息"
            mBasicTitleEntity.position = mBasicInfoPosition
            mBasicTitleEntity.itemType = 1
            mLists.add(mBasicTitleEntity)
        }

        // 交友心声
        if (StringUtils.isEmptyString(member?.monologue)) {
            // The monologue and say-hi texts live in their own views outside mLists. They are
            // refreshed on every rebuild and fall back to default string resources when empty.
            findViewById<TextView>(R.id.tv_monologue)?.setText(getString(cn.iyidui.R.string.default_monologue))
        } else {
            findViewById<TextView>(R.id.tv_monologue)?.setText(member?.monologue)
        }

        // Redraws the interest-tag views from member on every rebuild, including in nickname mode,
        // before its early return.
        initInterestTags()

        // 招呼语
        if (StringUtils.isEmptyString(member?.hello?.hello_content)) {
            findViewById<TextView>(R.id.tv_say_hi_content)?.setText(getString(cn.iyidui.R.string.default_say_hi_hint))
        } else {
            findViewById<TextView>(R.id.tv_say_hi_content)?.setText(member?.hello?.hello_content)
        }

        // 如果是昵称信息
        if (isNicknameInfo) {
            // Nickname mode adds only nickname, sex and birthday and then returns, so the later
            // position fields are never assigned in this mode and stay -1; the footer and the
            // hidden-row block are never reached either.
            mNicknamePosition = 0
            mNicknameEntity.itemName = "昵称"
            mNicknameEntity.position = mNicknamePosition
            // The yellow hint stays until the nickname editor has been opened once, because
            // itemClick sets mIsShowedHintText when it launches that editor.
            mNicknameEntity.isShowHintText = !mIsShowedHintText
            mNicknameEntity.hintText = "彰显个性，设置你的昵称"
            mNicknameEntity.hintTextColor = Color.parseColor("#F7B500")
            // mNicknameString holds the nickname returned by the editor and takes precedence over
            // member.nickname whenever it is non-empty.
            mNicknameEntity.content = if (StringUtils.isEmptyString(mNicknameString)) member?.nickname else mNicknameString
            mNicknameEntity.itemLocation = 1
            mNicknameEntity.isKey = true
            mLists.add(mNicknameEntity)

            mSexPosition = mNicknamePosition + 1
            mSexEntity.itemName = "性别"
            mSexEntity.position = mSexPosition
            mSexEntity.contentTextColor = Color.parseColor("#BFBFBF")
            // A sex of 0 maps to 男; any other value, including a null member, maps to 女.
            mSexEntity.content = if (member?.sex == 0) "男" else "女"
            // Here the sex row is drawn read-only with no arrow, but a tap still reaches
            // itemClick, which opens the real-name dialog when zhima_auth is not PASS.
            mSexEntity.isShowArrow = false
            mLists.add(mSexEntity)

            mBirthDayPosition = mSexPosition + 1
            mBirthDayEntity.itemName = "生日"
            mBirthDayEntity.position = mBirthDayPosition
            mBirthDayEntity.isKey = true
            // Birthday is shown as yyyy-MM-dd, or empty when formatting returns null; initDate
            // later splits this same text on '-' to preselect the picker.
            mBirthDayEntity.content = DateUtil.formatDate(member?.birthday, "yyyy-MM-dd") ?: ""
            mBirthDayEntity.onePostParams = "member_info[birthday]"
            mBirthDayEntity.itemLocation = 2
            mLists.add(mBirthDayEntity)
            return
        }

        // Basic mode puts location first at index 0 and height at 1, which is why education below
        // is based on the height position rather than the location one.
        if (isBasicInfo) {
            mSelfLocationPosition = 0
            mSelfLocationEntity.itemName = "所在地"
            mSelfLocationEntity.position = mSelfLocationPosition
            mSelfLocationEntity.contentTextColor = Color.parseColor("#BFBFBF")
            mSelfLocationEntity.content = member?.locationWithProvince ?: ""
            mSelfLocationEntity.isShowArrow = false
            mSelfLocationEntity.hintText = getString(cn.iyidui.R.string.edit_info_location_hint_text)
            mSelfLocationEntity.hintTextColor = Color.parseColor("#32C5FF")
            // Location is read-only, with grey text and no arrow. The hint and underline are shown
            // only when hasPermissions returns false, and this is checked again on every rebuild,
            // so granting permission removes them on the next initData.
            val isEnableLocation = ActivityUtils.hasPermissions(this, locationPermissions)
            mSelfLocationEntity.isShowHintText = !isEnableLocation
            mSelfLocationEntity.isShowHintBottomLine = !isEnableLocation
            mSelfLocationEntity.itemLocation = 1
            mSelfLocationEntity.hintBottomLineColor = Color.parseColor("#32C5FF")
            mLists.add(mSelfLocationEntity)

            mSelfHeightPosition = mSelfLocationPosition + 1
            mSelfHeightEntity.itemName = "身高"
            mSelfHeightEntity.defaultContent = "填写身高"
            mSelfHeightEntity.splicingText = "cm"
            mSelfHeightEntity.position = mSelfHeightPosition
            // Height text and picker default are set only for a positive height; 0 or a null
            // member leaves both empty, so initSelfHeightData then preselects 175.
            mSelfHeightEntity.content = if ((member?.height ?: 0) > 0) "${member?.height}" else ""
            mSelfHeightEntity.oneDefaultData = if ((member?.height ?: 0) > 0) "${member?.height}" else ""
            mSelfHeightEntity.onePostParams = "member_info[height]"
            mSelfHeightEntity.isKey = true
            mLists.add(mSelfHeightEntity)
        } else {
            // Full mode chains every row from the title at 0: nickname 1, sex 2, birthday 3,
            // height 4 and location 5.
            mNicknamePosition = mBasicInfoPosition + 1
            mNicknameEntity.itemName = "昵称"
            mNicknameEntity.position = mNicknamePosition
            mNicknameEntity.isShowHintText = !mIsShowedHintText
            mNicknameEntity.hintText = "彰显个性，设置你的昵称"
            mNicknameEntity.hintTextColor = Color.parseColor("#F7B500")
            mNicknameEntity.content = if (StringUtils.isEmptyString(mNicknameString)) member?.nickname else mNicknameString
            mNicknameEntity.itemLocation = 1
            mNicknameEntity.isKey = true
            mLists.add(mNicknameEntity)

            mSexPosition = mNicknamePosition + 1
            mSexEntity.itemName = "性别"
            mSexEntity.position = mSexPosition
            mSexEntity.contentTextColor = Color.parseColor("#BFBFBF")
            mSexEntity.content = if (member?.sex == 0) "男" else "女"
            // The arrow is hidden once zhima_auth is PASS, in step with itemClick, which offers
            // the real-name dialog only when the status is not PASS.
            mSexEntity.isShowArrow = member?.zhima_auth != V2Member.ZhimaAuth.PASS
            mLists.add(mSexEntity)

            mBirthDayPosition = mSexPosition + 1
            mBirthDayEntity.itemName = "生日"
            mBirthDayEntity.position = mBirthDayPosition
            mBirthDayEntity.isKey = true
            mBirthDayEntity.content = DateUtil.formatDate(member?.birthday, "yyyy-MM-dd") ?: ""
            mBirthDayEntity.onePostParams = "member_info[birthday]"
            mLists.add(mBirthDayEntity)

            mSelfHeightPosition = mBirthDayPosition + 1
            mSelfHeightEntity.itemName = "身高"
            mSelfHeightEntity.defaultContent = "填写身高"
            mSelfHeightEntity.splicingText = "cm"
            mSelfHeightEntity.position = mSelfHeightPosition
            mSelfHeightEntity.content = if ((member?.height ?: 0) > 0) "${member?.height}" else ""
            mSelfHeightEntity.oneDefaultData = if ((member?.height ?: 0) > 0) "${member?.height}" else ""
            mSelfHeightEntity.onePostParams = "member_info[height]"
            mSelfHeightEntity.isKey = true
            mLists.add(mSelfHeightEntity)

            mSelfLocationPosition = mSelfHeightPosition + 1
            mSelfLocationEntity.itemName = "所在地"
            mSelfLocationEntity.position = mSelfLocationPosition
            mSelfLocationEntity.contentTextColor = Color.parseColor("#BFBFBF")
            mSelfLocationEntity.content = member?.locationWithProvince ?: ""
            mSelfLocationEntity.isShowArrow = false
            mSelfLocationEntity.hintText = getString(cn.iyidui.R.string.edit_info_location_hint_text)
            mSelfLocationEntity.hintTextColor = Color.parseColor("#32C5FF")
            val isEnableLocation = ActivityUtils.hasPermissions(this, locationPermissions)
            mSelfLocationEntity.isShowHintText = !isEnableLocation
            mSelfLocationEntity.isShowHintBottomLine = !isEnableLocation
            mSelfLocationEntity.hintBottomLineColor = Color.parseColor("#32C5FF")
            mLists.add(mSelfLocationEntity)
        }

        // Education follows whichever row came last in this mode: height at 1 in basic mode gives
        // 2, and location at 5 in full mode gives 6.
        mSelfEducationPosition = (if (isBasicInfo) mSelfHeightPosition else mSelfLocationPosition) + 1
        mSelfEducationEntity.itemName = "学历"
        mSelfEducationEntity.defaultContent = "填写学历"
        mSelfEducationEntity.isKey = true
        mSelfEducationEntity.position = mSelfEducationPosition
        mSelfEducationEntity.content = member?.detail?.education ?: ""
        mSelfEducationEntity.oneDefaultData = member?.detail?.education ?: ""
        mSelfEducationEntity.onePostParams = "member_detail[education]"
        mLists.add(mSelfEducationEntity)

        // 学校
        var isHaveSchool = false
        // Reset on every pass so that a dropped school row cannot keep catching taps. The row is
        // added only when the education text contains 本科 or 硕士, so for example 本科 adds it and 大专
        // does not.
        mSelfUniversityPosition = -1
        if (member?.detail?.education?.contains("本科") == true || member?.detail?.education?.contains("硕士") == true) {
            isHaveSchool = true
            mSelfUniversityPosition = mSelfEducationPosition + 1
            mSelfUniversityEntity.itemName = "学校"
            mSelfUniversityEntity.defaultContent = "填写大学"
            mSelfUniversityEntity.isKey = true
            mSelfUniversityEntity.position = mSelfUniversityPosition
            // An empty university shows a grey question as placeholder content and seeds the
            // default data with a placeholder text; a filled one is shown in darker grey as
            // entered.
            mSelfUniversityEntity.content = if (StringUtils.isEmptyString(member?.detail?.university)) "你的毕业院校是？" else member?.detail?.university
            mSelfUniversityEntity.contentTextColor = if (StringUtils.isEmptyString(member?.detail?.university)) Color.parseColor("#BFBFBF") else Color.parseColor("#606060")
            mSelfUniversityEntity.oneDefaultData = if (StringUtils.isEmptyString(member?.detail?.university)) "未填写大学" else member?.detail?.university
            mSelfUniversityEntity.onePostParams = "member_detail[university]"
            mLists.add(mSelfUniversityEntity)
        }

        // Profession comes right after the school row when there is one, otherwise right after
        // education: with education at 6 that is 8 or 7. profession_id is kept in id so that
        // initProfession can find and preselect the category.
        mSelfProfessionPositon = (if (isHaveSchool) mSelfUniversityPosition else mSelfEducationPosition) + 1
        mSelfProfessionEntity.itemName = "职业"
        mSelfProfessionEntity.position = mSelfProfessionPositon
        mSelfProfessionEntity.isKey = true
        mSelfProfessionEntity.content = member?.detail?.profession ?: ""
        mSelfProfessionEntity.id = member?.detail?.profession_id ?: ""
        mSelfProfessionEntity.defaultContent = "从事什么工作"
        mSelfProfessionEntity.twoDefaultData = member?.detail?.profession ?: ""
        mSelfProfessionEntity.onePostParams = "member_detail[profession]"
        mLists.add(mSelfProfessionEntity)

        // 公司
        mSelfCompanyPosition = mSelfProfessionPositon + 1
        // Company and every row after it chain by one from profession; initCompany writes the new
        // company back into mLists at this same index.
        mSelfCompanyEntity.itemName = "公司"
        mSelfCompanyEntity.position = mSelfCompanyPosition
        mSelfCompanyEntity.content = member?.detail?.company ?: ""
        mSelfCompanyEntity.defaultContent = "你的公司是什么"
        mSelfCompanyEntity.twoDefaultData = member?.detail?.profession ?: ""
        mSelfCompanyEntity.onePostParams = "member_detail[company]"
        mLists.add(mSelfCompanyEntity)

        mSelfHometownPosition = mSelfCompanyPosition + 1
        mSelfHometownEntity.itemName = "家乡"
        mSelfHometownEntity.position = mSelfHometownPosition
        mSelfHometownEntity.content = member?.hometown ?: ""
        mSelfHometownEntity.isKey = true
        mSelfHometownEntity.defaultContent = "你的家乡在哪里"
        mSelfHometownEntity.oneDefaultData = member?.hometown ?: ""
        // Hometown ends the block that is always present; its picker data comes from
        // createHometownData, which the house-state picker also uses.
        mSelfHometownEntity.onePostParams = "member_info[hometown_id]"
        mSelfHometownEntity.lineType = 1
        mSelfHometownEntity.itemLocation = 2
        mLists.add(mSelfHometownEntity)

        // 其他信息【收入】
        if (mIsShowHideItems) {
            // Income, marriage, house, WeChat and the criteria section exist only while
            // mIsShowHideItems is true, and income takes the next index after hometown, for
            // example 11 in full mode with a school row.
            mIncomesPosition = mSelfHometownPosition + 1
            mIncomesEntity.itemName = "月收入"
            mIncomesEntity.defaultContent = "填写你的月收入"
            mIncomesEntity.position = mIncomesPosition
            mIncomesEntity.isKey = true
            mIncomesEntity.content = member?.detail?.salary ?: ""
            mIncomesEntity.oneDefaultData = member?.detail?.salary ?: ""
            mIncomesEntity.itemLocation = 1
            mIncomesEntity.onePostParams = "member_detail[salary]"
            mLists.add(mIncomesEntity)

            // 婚姻状况
            mMarriagePosition = mIncomesPosition + 1
            mMarriageEntity.itemName = "婚姻状况"
            mMarriageEntity.defaultContent = "填写你的婚姻状况"
            mMarriageEntity.position = mMarriagePosition
            mMarriageEntity.content = member?.detail?.marriage ?: ""
            mMarriageEntity.oneDefaultData = member?.detail?.marriage ?: ""
            mMarriageEntity.onePostParams = "member_detail[marriage]"
            mLists.add(mMarriageEntity)

            // 房产
            mHouseStatePosition = mMarriagePosition + 1
            mHouseStateEntity.itemName = "有无房产"
            mHouseStateEntity.defaultContent = "是否购房"
            mHouseStateEntity.position = mHouseStatePosition
            // House text joins house_city and living_condition with a space when a city is present
            // and is the condition alone otherwise, so a city X with condition Y reads 'X Y'.
            mHouseStateEntity.content = if (!TextUtil.isEmpty(member?.detail?.house_city)) {
                "${member?.detail?.house_city} ${member?.detail?.living_condition ?: ""}"
            } else {
                member?.detail?.living_condition ?: ""
            }
            mHouseStateEntity.onePostParams = "member_detail[living_condition]"
            mLists.add(mHouseStateEntity)

            // 微信
            mWechatPosition = mHouseStatePosition + 1
            mWechatEntity.itemName = "微信"
            mWechatEntity.defaultContent = "填写微信号"
            mWechatEntity.position = mWechatPosition
            mWechatEntity.content = member?.wechat ?: ""
            mWechatEntity.itemLocation = 2
            mLists.add(mWechatEntity)

            // 征友条件
            if (!ABTestHelper.isInGroup("scene_86de8b4b4d", "B")) {
                // The criteria section is added only for users outside group B of this A/B scene;
                // in group B it is skipped and the footer is placed after the WeChat row instead.
                mMakeFriendStandardTitlePosition = mWechatPosition + 1
                mMakeFriendStandardTitleEntity.itemName = "征友条件"
                mMakeFriendStandardTitleEntity.position = mMakeFriendStandardTitlePosition
                mMakeFriendStandardTitleEntity.itemType = 1
                mLists.add(mMakeFriendStandardTitleEntity)

                mHopeCityPosition = mMakeFriendStandardTitlePosition + 1
                mHopeCityEntity.itemName = "所在地"
                mHopeCityEntity.defaultContent = "不限"
                mHopeCityEntity.position = mHopeCityPosition
                mHopeCityEntity.content = member?.relationship_proposal?.location ?: ""
                mHopeCityEntity.oneDefaultData = member?.relationship_proposal?.location ?: ""
                mHopeCityEntity.onePostParams = "member_relation_proposal[location_id]"
                mHopeCityEntity.itemLocation = 1
                mLists.add(mHopeCityEntity)

                mItsAgePosition = mHopeCityPosition + 1
                mItsAgeEntity.itemName = "年龄"
                mItsAgeEntity.defaultContent = "不限"
                mItsAgeEntity.position = mItsAgePosition
                // An age value of 不限 is stored as empty content. The picker defaults 24岁 and 30岁
                // are fixed, and initSectionData reads the start and end back from content shaped
                // like 24-30.
                mItsAgeEntity.content = if (member?.relationship_proposal?.age == "不限") "" else member?.relationship_proposal?.age ?: ""
                mItsAgeEntity.splicingText = "岁"
                mItsAgeEntity.oneDefaultData = "24岁"
                mItsAgeEntity.twoDefaultData = "30岁"
                // The range posts two keys, start_age and end_age, which initSectionData fills
                // from the two picker columns in ascending order.
                mItsAgeEntity.onePostParams = "member_relation_proposal[start_age]"
                mItsAgeEntity.twoPostParams = "member_relation_proposal[end_age]"
                mLists.add(mItsAgeEntity)

                mHopeHeightPosition = mItsAgePosition + 1
                mHopeHeightEntity.itemName = "身高"
                mHopeHeightEntity.defaultContent = "不限"
                mHopeHeightEntity.position = mHopeHeightPosition
                // Height criteria follow the same pattern as age: 不限 becomes empty content, the
                // defaults are 165cm and 175cm, and the two values go to start_height and
                // end_height.
                mHopeHeightEntity.content = if (member?.relationship_proposal?.height == "不限") "" else member?.relationship_proposal?.height ?: ""
                mHopeHeightEntity.splicingText = "cm"
                mHopeHeightEntity.oneDefaultData = "165cm"
                mHopeHeightEntity.twoDefaultData = "175cm"
                mHopeHeightEntity.onePostParams = "member_relation_proposal[start_height]"
                mHopeHeightEntity.twoPostParams = "member_relation_proposal[end_height]"
                mLists.add(mHopeHeightEntity)

                mLowestEducationPosition = mHopeHeightPosition + 1
                mLowestEducationEntity.itemName = "最低学历"
                mLowestEducationEntity.defaultContent = "不限"
                mLowestEducationEntity.position = mLowestEducationPosition
                mLowestEducationEntity.content = member?.relationship_proposal?.education ?: ""
                mLowestEducationEntity.oneDefaultData = member?.relationship_proposal?.education ?: ""
                mLowestEducationEntity.onePostParams = "member_relation_proposal[lowest_education]"
                mLists.add(mLowestEducationEntity)

                mLowestIncomesPosition = mLowestEducationPosition + 1
                mLowestIncomesEntity.itemName = "最低月收入"
                mLowestIncomesEntity.defaultContent = "不限"
                mLowestIncomesEntity.position = mLowestIncomesPosition
                mLowestIncomesEntity.content = member?.relationship_proposal?.salary ?: ""
                mLowestIncomesEntity.oneDefaultData = member?.relationship_proposal?.salary ?: ""
                mLowestIncomesEntity.onePostParams = "member_relation_proposal[lowest_salary]"
                mLowestIncomesEntity.itemLocation = 2
                mLowestIncomesEntity.lineType = 1
                mLists.add(mLowestIncomesEntity)
            }
        } else {
            // Collapsed: every hidden row's position goes back to -1, so a tap cannot be routed to
            // a row that is no longer in mLists.
            mIncomesPosition = -1
            mMarriagePosition = -1
            mHouseStatePosition = -1
            mWechatPosition = -1
            mMakeFriendStandardTitlePosition = -1
            mHopeCityPosition = -1
            mItsAgePosition = -1
            mHopeHeightPosition = -1
            mLowestEducationPosition = -1
            mLowestIncomesPosition = -1
        }

        // 是否需要显示footer
        if (mIsOpenLimit) {
            // With the list expanded but the criteria section skipped by the test,
            // mLowestIncomesPosition is not assigned in this pass, so the footer follows the WeChat row.
            mFooterPosition = (if (!mIsShowHideItems) mSelfHometownPosition else if (ABTestHelper.isInGroup("scene_86de8b4b4d", "B")) mWechatPosition else mLowestIncomesPosition) + 1
            // Collapsed, the footer follows hometown, for example index 11 in full mode with a
            // school row; expanded and outside group B, it follows the lowest-income row, for
            // example 21.
            mFooterEntity.position = mFooterPosition
            mFooterEntity.itemType = 2
            mLists.add(mFooterEntity)
        }
    }

    /**
     * Dispatches a tapped row index by comparing it with each position field in order; the first
     * equal field wins. An index that matches none, such as a section title, does nothing, and
     * fields of absent rows hold -1.
     */
    override fun itemClick(position: Int) {
        when {
            // 点击修改昵称
            position == mNicknamePosition -> {
                // Edit type 1 is the nickname editor. The default is the edited nickname if there
                // is one, else member.nickname, but it is sent only when member.nickname itself is
                // non-empty. Launching the editor sets mIsShowedHintText, so later rebuilds hide
                // the yellow hint.
                val intent = Intent(this@BasicInfoActivity, EditSingleInfoActivity::class.java)
                intent.putExtra("single_info_edit_type", 1)
                if (!StringUtils.isEmptyString(member?.nickname)) {
                    intent.putExtra(
                        "single_info_default_data",
                        (if (StringUtils.isEmptyString(mNicknameString)) member?.nickname else mNicknameString)
                    )
                }
                startActivityForResult(intent, REQUEST_NICKNAME)
                mIsShowedHintText = true
                SensorsTracker.trackViewWithTitle("我的_资料填写", "昵称")
            }

            // 点击修改性别
            position == mSexPosition -> {
                // Sex cannot be changed from this screen: without PASS real-name status a dialog
                // offers authentication, and with PASS the tap does nothing.
                if (member?.zhima_auth != V2Member.ZhimaAuth.PASS) {
                    showRealNameAuthDialog()
                    SensorsTracker.trackCommonPopup("修改性别引导实名弹窗", "center")
                }
            }

            // 点击修改生日
            position == mBirthDayPosition -> {
                if (isStrictlyAuth()) {
                    return
                }
                // Builds and shows the three-column birthday picker from the configured ages and
                // the stored birthday text.
                initDate()
                SensorsTracker.trackViewWithTitle("我的_资料填写", "生日")
                dialogSensorsClick("我的_资料填写", "生日")
            }

            // 点击修改公司
            position == mSelfCompanyPosition -> {
                if (isStrictlyAuth()) {
                    return
                }
                // The company dialog writes its result straight into mLists through its callback,
                // and this branch records no tracking event.
                initCompany()
            }

            // 点击修改家乡
            position == mSelfHometownPosition -> {
                if (isStrictlyAuth()) {
                    return
                }
                initHometownData()
                SensorsTracker.trackViewWithTitle("我的_资料填写", "家乡")
                dialogSensorsClick("我的_资料填写", "家乡")
            }

            // 点击修改学历
            position == mSelfEducationPosition -> {
                if (isStrictlyAuth()) {
                    return
                }
                initEducationData()
                SensorsTracker.trackViewWithTitle("我的_资料填写", "学历")
                dialogSensorsClick("我的_资料填写", "学历")
            }

            // 点击修改大学
            position == mSelfUniversityPosition -> {
                if (isStrictlyAuth()) {
                    return
                }
                val intent = Intent(this@BasicInfoActivity, EditSingleInfoActivity::class.java)
                // Edit type 3 is the university editor; it is started under REQUEST_UNIVERSITY,
                // and the current university is sent only when non-empty.
                intent.putExtra("single_info_edit_type", 3)
                if (!StringUtils.isEmptyString(member?.detail?.university)) {
                    intent.putExtra("single_info_default_data", member?.detail?.university ?: "")
                }
                startActivityForResult(intent, REQUEST_UNIVERSITY)
            }

            // 点击修改职业
            position == mSelfProfessionPositon -> {
                if (isStrictlyAuth()) {
                    return
                }
                initProfession()
                SensorsTracker.trackViewWithTitle("我的_资料填写", "职业")
                dialogSensorsClick("我的_资料填写", "职业")
            }

            // 点击修改身高
            position == mSelfHeightPosition -> {
                if (isStrictlyAuth()) {
                    return
                }
                initSelfHeightData()
                SensorsTracker.trackViewWithTitle("更多资料", "身高")
                dialogSensorsClick("更多资料", "身高")
            }

            // 点击修改收入
            position == mIncomesPosition -> {
                if (isStrictlyAuth()) {
                    return
                }

                initIncomeData()
                SensorsTracker.trackViewWithTitle("更多资料", "收入")
                dialogSensorsClick("更多资料", "收入")
            }

            // 点击婚姻状态
            position == mMarriagePosition -> {
                if (isStrictlyAuth()) {
                    return
                }
                initMarriageStateData()
                SensorsTracker.trackViewWithTitle("更多资料", "婚姻状况")
                dialogSensorsClick("更多资料", "婚姻状况")
            }

            // 点击房产信息
            position == mHouseStatePosition -> {
                if (isStrictlyAuth()) {
                    return
                }
                initHouseStateData()
            }

            // 点击修改微信号
            position == mWechatPosition -> {
                if (isStrictlyAuth()) {
                    return
                }

                // Edit type 0 is the WeChat editor. It is started without a request code, so
                // onActivityResult gets nothing back from it.
                val intent = Intent(this@BasicInfoActivity, EditSingleInfoActivity::class.java)
                intent.putExtra("single_info_edit_type", 0)
                if (!StringUtils.isEmptyString(member?.wechat)) {
                    intent.putExtra("single_info_default_data", member?.wechat)
                }
                startActivity(intent)
                SensorsTracker.trackViewWithTitle("我的_资料填写", "昵称")
            }

            // 征友条件-身高
            position == mHopeHeightPosition -> {
                // Criteria rows skip the isStrictlyAuth guard used by the profile rows above and
                // open their pickers directly.
                initHopeHeightData()
                SensorsTracker.trackViewWithTitle("征友条件", "身高")
                dialogSensorsClick("征友条件", "身高")
            }

            // 征友条件-城市
            position == mHopeCityPosition -> {
                // The city criterion uses the inherited initCityData with the criteria entity, so
                // the chosen city is stored on mHopeCityEntity.
                initCityData(mHopeCityEntity)
                SensorsTracker.trackViewWithTitle("征友条件", "城市")
                dialogSensorsClick("征友条件", "城市")
            }

            // 征友条件-年龄
            position == mItsAgePosition -> {
                initAgeData()
                SensorsTracker.trackViewWithTitle("征友条件", "年龄")
                dialogSensorsClick("征友条件", "年龄")
            }

            // 征友条件-最低学历
            position == mLowestEducationPosition -> {
                initMinEducationData()
                SensorsTracker.trackViewWithTitle("征友条件", "最低学历")
                dialogSensorsClick("征友条件", "最低学历")
            }

            // 征友条件-最低收入
            position == mLowestIncomesPosition -> {
                initMinIncomeData()
                SensorsTracker.trackViewWithTitle("征友条件", "最低收入")
                dialogSensorsClick("征友条件", "最低收入")
            }

            // 展开或者收起
            position == mFooterPosition -> {
                // A footerStatus of 0 means collapsed: a tap sets 1 and shows the hidden rows, and
                // the next tap reverses it. initData then runs again so the list is rebuilt with
                // the new flag and fresh positions.
                if (mFooterEntity.footerStatus == 0) {
                    mFooterEntity.footerStatus = 1
                    mIsShowHideItems = true
                } else {
                    mFooterEntity.footerStatus = 0
                    mIsShowHideItems = false
                }
                initData()
            }
            else -> {
            }
        }
    }

    /**
     * Subscribes to auth_complete on the router. Any event sets mIsAuthenticating, which makes
     * onResume's delayed initData skip. On success an AuthenticationResetCallback is posted after
     * 2000 ms; on failure the flag is cleared at once.
     */
    private fun initListener() {
        Router.subscribe("auth_complete", Dispatcher.IMMEDIATE, object : RecordConsumer {
            override fun accept(record: PropertyStore) {
                logWarning(TAG, "lihua-log :: initListener:: record -> $record")
                mIsAuthenticating = true

                if (record.getBoolean("success", false)) {
                    ThreadUtils.postOrRun(2000L, AuthenticationResetCallback(this@BasicInfoActivity))
                } else {
                    mIsAuthenticating = false
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are read. The nickname stored here is applied by setItemData and
        // itemClick on the next rebuild or tap.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_MAKE_FRIEND_HEART) {
            // 交友信息
            mMonologueString = data?.getStringExtra("monologue")
        } else if (requestCode == REQUEST_NICKNAME) {
            // 昵称
            mNicknameString = data?.getStringExtra("nickname")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The mode extras are read after super.onCreate and before initListener, and the
        // activity_user_info2 layout is set only in basic or nickname mode. Registration with
        // EventBusManager here enables the @Subscribe handlers, and onDestroy unregisters them.
        super.onCreate(savedInstanceState)
        Router.inject(this)
        EventBusManager.register(this)
        isBasicInfo = intent?.getBooleanExtra(INTENT_KEY_BASIC_INFO, false) ?: false
        isNicknameInfo = intent?.getBooleanExtra(INTENT_KEY_NICKNAME_INFO, false) ?: false
        if (isBasicInfo || isNicknameInfo) {
            setContentView(cn.iyidui.R.layout.activity_user_info2)
        }

        initListener()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onItemInfoUpdated(position: Int, content: String?) {
        logWarning(TAG, "更新position:$position,content:${content}")
        // Only a change at the education row rebuilds the list, because in setItemData the
        // presence of the school row and every later position depend on the education text.
        if (position == mSelfEducationPosition) {
            initData()
        }
    }

    override fun onPause() {
        super.onPause()
        // Reports the time spent on screen using the event count kept under the page name that
        // onResume tracks.
        SensorsTracker.trackScreenStayDuration(SensorsTracker.getEventCount("我的_资料填写"))
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        // The rebuild runs 1000 ms later and is skipped while mIsAuthenticating is true, a flag
        // that initListener sets as soon as an auth_complete event arrives.
        ThreadUtils.postOrRun(1000L) {
            if (!mIsAuthenticating) {
                initData()
            }
        }

        SensorsTracker.trackPage("我的_资料填写")
        SensorsTracker.trackEventWithEventName("我的_资料填写")
        AsmActivityHelper.recordAtOnResume(this)
    }

    override fun onStop() {
        super.onStop()
        // Stops the tag-guide animation that setTagGuideSVGA may have started.
        findViewById<CustomSVGAImageView>(R.id.svga_tag_guide)?.stopEffect()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLocationChangedMsg(event: EventLocationChanged?) {
        // A location change rebuilds the whole list on the main thread, so the location row and
        // its permission hint are refreshed; a null event is ignored.
        logWarning(LogTags.APP_TAG, TAG + " -> receiveLocationChangedMsg ::\nevent = " + event)
        if (event == null) {
            return
        }
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInterestTags(event: EventUpdateInterestTags?) {
        // Replaces member's tags with the list from the tag editor and redraws only the tag views
        // without rebuilding mLists; a null member or a null event changes nothing.
        if (member == null || event == null) {
            return
        }
        member?.members_tags = event.list
        initInterestTags()
    }

    private fun initInterestTags() {
        // A null or empty tag list shows the hint, hides the flow layout and its scroll view, and
        // may play the guide animation. Otherwise the flow layout is cleared and one styled
        // TextView per tag is added, so repeated calls never duplicate tags.
        if (member?.members_tags.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_interest_tag_hint)?.visibility = View.VISIBLE
            findViewById<BaseFlowLayout>(R.id.interest_tags)?.visibility = View.GONE
            findViewById<NestedScrollView>(R.id.nestedScrollView)?.visibility = View.GONE

            setTagGuideSVGA()
        } else {
            findViewById<TextView>(R.id.tv_interest_tag_hint)?.visibility = View.GONE
            findViewById<BaseFlowLayout>(R.id.interest_tags)?.visibility = View.VISIBLE
            findViewById<NestedScrollView>(R.id.nestedScrollView)?.visibility = View.VISIBLE
            findViewById<BaseFlowLayout>(R.id.interest_tags)?.removeAllViews()
            member?.members_tags?.forEach { interestTag ->
                val tagView = TextView(this)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                tagView.setPadding(
                    DisplayUtils.dp2px(8f), DisplayUtils.dp2px(2f),
                    DisplayUtils.dp2px(8f), DisplayUtils.dp2px(2f)
                )
                tagView.setBackgroundResource(cn.iyidui.R.drawable.basic_shape_interest_tags)
                tagView.text = interestTag.tag_name
                tagView.setTextColor(ContextCompat.getColor(this, cn.iyidui.R.color.color_303030))
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                params.rightMargin = DisplayUtils.dp2px(6f)
                params.topMargin = DisplayUtils.dp2px(8f)
                tagView.layoutParams = params

                findViewById<BaseFlowLayout>(R.id.interest_tags)?.addView(tagView)
            }
        }
    }

    private fun gotoEditInterestTags() {
        if (member == null) {
            return
        }
        val intent = Intent(this, EditInterestTagsActivity::class.java)
        // Tags are sent as a Serializable extra; if the list is not Serializable, the safe cast
        // gives null and the extra carries null.
        intent.putExtra("interest_tags", member?.members_tags as? Serializable)
        startActivity(intent)
    }

    private fun setTagGuideSVGA() {
        // The preference key ends with DateUtil.today(), so the guide plays at most once for each
        // value it returns. After starting three loops, the flag is saved and committed at once.
        val isShow = PrefUtils.getBoolean(this, "is_show_edit_tag_svga" + DateUtil.today())
        if (!isShow) {
            findViewById<CustomSVGAImageView>(R.id.svga_tag_guide)?.visibility = View.VISIBLE
            findViewById<CustomSVGAImageView>(R.id.svga_tag_guide)?.setmLoops(3)
            findViewById<CustomSVGAImageView>(R.id.svga_tag_guide)?.showEffect("edit_self_tag_hint.svga")
            PrefUtils.saveBoolean("is_show_edit_tag_svga" + DateUtil.today(), true)
            PrefUtils.commit()
        }
    }

    /**
     * 设置是否应该隐藏更多信息
     */
    private fun setAgeLimit() {
        // Decides the collapse state only on the first call; later rebuilds keep whatever the
        // footer has toggled. Outside basic mode, an age at or below mAgeLimit, with a null member
        // counted as 0, collapses the extra rows and turns the footer on. For example, with a
        // limit of 25, age 25 collapses, while age 26 expands everything with no footer.
        if (!mIsFirstCome) {
            return
        }
        if ((member?.age ?: 0) <= mAgeLimit && !isBasicInfo) {
            mIsOpenLimit = true
            mIsShowHideItems = false
        } else {
            mIsOpenLimit = false
            mIsShowHideItems = true
        }
        mIsFirstCome = false
    }

    /**
     * 初始化生日数据
     */
    private fun initDate() {
        // Takes the first configured age as the minimum and the last as the maximum, defaulting to
        // 18 and 75. The years offered run from currentYear - maxAge to currentYear - minAge,
        // which is 58 entries for 18 to 75, so the latest year matches the youngest allowed age.
        val ages: List<Int>? = mConfiguration?.ages
        val minAge = ages?.get(0) ?: 18
        val maxAge = if (ages != null) ages[ages.lastIndex] else 75

        // 选中的年份与月份下标
        var yearIndex = -1
        var monthIndex = -1

        //当前日月年
        val calendar = Calendar.getInstance()
        val currentYear: Int = calendar.get(Calendar.YEAR)
        // 可选的最早与最晚年份
        val minYear = currentYear - maxAge
        val maxYear = currentYear - minAge
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        val currentDay = calendar.get(Calendar.DATE)

        // Without a usable stored birthday, the picker preselects 01月 and 01日 of the latest year.
        var showYear: String? = maxYear.toString() + "年"
        var showMonth: String? = "01月"
        var showDay: String? = "01日"

        calendar[maxYear, Calendar.FEBRUARY] = 0
        calendar.getActualMaximum(Calendar.DATE)

        val years = ArrayList<String>()
        val months = ArrayList<String>()
        val day = ArrayList<String>()
        val notifyDayList = ArrayList<String>()
        val notifyMonthList = ArrayList<String>()

        for (i in minYear..maxYear) {
            years.add(i.toString() + "年")
        }

        val maxMonthIndex: Int
        var maxDayIndex: Int

        // 已经选择日期时会回显当前数据
        val content = mBirthDayEntity.content
        // Stored content in yyyy-MM-dd form is split on '-'. An empty value, a value with no dash
        // or one with fewer than three parts falls back to the defaults in the else branch.
        val values: List<String>? =
            if (!StringUtils.isEmptyString(content) && content != null && content.contains("-")) content.split("-") else null
        if (values != null && values.size >= 3) {
            // When isAdult returns true for the stored birthday, its own year is preselected;
            // otherwise the year before maxYear is used.
            val currentMaxYear: Int = if (isAdult(mBirthDayEntity.content)) {
                ParseUtils.parseInt(values[0])
            } else {
                maxYear - 1
            }

            showYear = currentMaxYear.toString() + "年"
            showMonth = values[1] + "月"
            showDay = values[2] + "日"
            // Calendar months are 0-based, so passing the 1-based stored month with day 0 lands on
            // the last day of that month; a stored month of 05 therefore yields 31 from
            // getActualMaximum.
            calendar[currentMaxYear, ParseUtils.parseInt(values[1])] = 0

            maxDayIndex = calendar.getActualMaximum(Calendar.DATE)
            // 当选择的是最晚年份时，月份与日期都不能超过今天
            if (maxYear.toString() + "年" == showYear) {
                maxMonthIndex = if (currentMonth < 12) currentMonth else 12
                if (ParseUtils.parseInt(values[1]) == currentMonth) {
                    maxDayIndex = currentDay
                }
            } else {
                maxMonthIndex = 12
            }

            // Indices the listeners keep working with: yearIndex counts from minYear and
            // monthIndex is the 0-based month, so a stored month of 05 gives 4.
            yearIndex = currentMaxYear - minYear
            monthIndex = ParseUtils.parseInt(values[1]) - 1
        } else {
            yearIndex = maxYear - minYear
            monthIndex = 0
            // With no stored date the latest year is shown, so months are capped at currentMonth;
            // since currentMonth is 1 to 12, this is always currentMonth. Day 0 of February gives
            // January's 31 days, which matches the preselected 01月.
            maxMonthIndex = if (currentMonth < 12) currentMonth else 12

            calendar[maxYear, Calendar.FEBRUARY] = 0
            maxDayIndex = calendar.getActualMaximum(Calendar.DATE)
        }

        //设置月份
        for (j in 1..maxMonthIndex) {
            // Month labels are padded to two digits, 01月 to 12月, which matches the MM part taken
            // from the stored birthday when it is passed to setSelectData.
            val builder = StringBuilder()
            if (j <= 9) {
                builder.append('0')
            }
            months.add(builder.append(j).append('月').toString())
        }

        //日 依赖年与月
        for (l in 1..maxDayIndex) {
            day.add(if (l <= 9) "0$l" + "日" else l.toString() + "日")
        }

        // 处理无“不选”项
        mPickerViewDialog?.setIsAddNotSelect(false)

        // The three-column data is set with no 不选 entry, so every column holds real values only.
        mPickerViewDialog?.setData(years, months, day)
        // The listeners keep yearIndex, monthIndex and the show strings up to date and rebuild the
        // month and day columns in place through the shared lists built above.
        mPickerViewDialog?.setThreeSelectListener(object : PickerViewDialog.ThreeSelectListener {
            // 选择年
            override fun onOneSelected(option: String?, position: Int) {
                logWarning(TAG, "setThreeSelectListener :: oneSelect -> $option  $position")

                // A new year resets the month to January and rebuilds both columns: the latest
                // year caps months at currentMonth, while any other year gets all 12 back.
                showYear = option
                yearIndex = position
                var maxMonth = -1
                var maxDay = -1

                // 当前选择的年份 如果为最晚年份 则不可选当前月份之后的月
                if ((maxYear.toString() + "年") == showYear) {
                    maxMonth = currentMonth
                    // Checked against January, the month selected after the reset below.
                    if (maxMonth == 1) {
                        maxDay = currentDay
                    }
                }

                // 年份改变时重置“所选月份”至一月
                monthIndex = 0

                notifyMonthsList(months, notifyMonthList, maxMonth)
                notifyDaysList(day, notifyDayList, yearIndex, monthIndex, minYear, maxDay)
            }

            // 选择月
            override fun onTwoSelected(option: String, position: Int) {
                logWarning(TAG, "setThreeSelectListener :: twoSelect -> $option  $position")
                showMonth = option
                monthIndex = position
                // Days are capped at today only when the latest year and the current month are
                // both selected; -1 lets notifyDaysList use the full length of the month.
                val maxDay = if ((maxYear.toString() + "年") == showYear && monthIndex + 1 == currentMonth) currentDay else -1
                notifyDaysList(day, notifyDayList, yearIndex, monthIndex, minYear, maxDay)
            }

            // 选择日
            override fun onThreeSelected(option: String, position: Int) {
                logWarning(TAG, "setThreeSelectListener :: threeSelect -> $option  $position")
                showDay = option
            }
        })

        // The confirmed selection goes to BirthdayPickerListener, which is given minYear and this
        // activity.
        mPickerViewDialog?.setSelectedItemListener(BirthdayPickerListener(minYear, this))

        mPickerViewDialog?.setSelectData(showYear, showMonth, showDay)
        mPickerViewDialog?.show()
        mPickerViewDialog?.setTipsText("* 对外仅显示年龄")
    }

    /**
     * 刷新日期列表，maxDay 无效时取当月最大天数
     */
    private fun notifyDaysList(
        list: ArrayList<String>,
        list1: ArrayList<String>,
        yearIndex: Int,
        monthIndex: Int,
        firstYear: Int,
        maxDay: Int = -1
    ) {
        val calendar = Calendar.getInstance()
        // Day 0 of month monthIndex + 1 in year firstYear + yearIndex resolves to the last day of
        // the selected month, so a monthIndex of 1, which is February, gives 28 or 29 days
        // depending on the year.
        calendar.set(yearIndex + firstYear, monthIndex + 1, 0)
        var lastDay = maxDay
        // maxDay is used only when it lies between 1 and the month's length; -1, 0 or anything
        // past the month's end falls back to the full length, so a cap of 31 in a 30-day month
        // gives 30.
        if (lastDay == -1 || lastDay <= 0 || lastDay > calendar.getActualMaximum(Calendar.DATE)) {
            lastDay = calendar.getActualMaximum(Calendar.DATE)
        }
        list.clear()
        for (i in 1..lastDay) {
            val builder = StringBuilder()
            if (i <= 9) {
                builder.append('0')
            }
            list.add(builder.append(i).append('日').toString())
        }
        // The day list passed in is cleared and refilled in place, and list1 receives a fresh copy
        // of it that is pushed to column 2 of the dialog.
        list1.clear()
        list1.addAll(list)
        mPickerViewDialog?.notifyItem(2, list1)
    }

    /**
     * 刷新月份列表，maxMonth 无效时取12个月
     */
    private fun notifyMonthsList(list: ArrayList<String>, list1: ArrayList<String>, maxMonth: Int = -1) {
        // Column 1 is the month column; a maxMonth of -1 or below 1 restores all 12 months, and a
        // cap of 3 leaves 01月 to 03月.
        var lastMonth = maxMonth
        if (lastMonth == -1 || lastMonth <= 0) {
            lastMonth = 12
        }
        list.clear()
        for (i in 1..lastMonth) {
            val builder = StringBuilder()
            if (i <= 9) {
                builder.append('0')
            }
            list.add(builder.append(i).append('月').toString())
        }
        list1.clear()
        list1.addAll(list)
        mPickerViewDialog?.notifyItem(1, list1)
    }

    /**
     * 初始化家乡数据
     */
    private fun initHometownData() {
        // Two columns: provinces first, then the cities of the first province; the data is not set
        // when that province has no city list. HometownProvinceListener gets the city map for
        // province changes, and HometownPickListener also gets the name-to-id map for the final
        // pick. Both are attached after show.
        createHometownData { provinceList: ArrayList<String>, provinceKeyMap: HashMap<String, String>,
                             cityListMap: HashMap<String, ArrayList<String>> ->

            if (provinceList.isNotEmpty()) {
                // 构建第二个选择器的数据
                val cityList: ArrayList<String>? = cityListMap[provinceList[0]]
                cityList?.let { mPickerViewDialog?.setData(provinceList, it) }
            }
            mPickerViewDialog?.show()
            mPickerViewDialog?.setOneSelectListener(HometownProvinceListener(this, cityListMap))
            mPickerViewDialog?.setSelectedItemListener(HometownPickListener(this, provinceList, cityListMap, provinceKeyMap))
        }
    }

    /**
     * 创建家乡数据
     */
    private fun createHometownData(callback: (provinceList: ArrayList<String>, provinceKeyMap: HashMap<String, String>, cityListMap: HashMap<String, ArrayList<String>>) -> Unit) {
        // 名称与id的对应关系
        val provinceKeyMap = HashMap<String, String>()
        //市级分类
        val citysMap = HashMap<String, ArrayList<String>>()
        // 省份
        val countryList = ArrayList<String>()
        // Walks the configured regions. Every province and city name is mapped to its id in one
        // shared map, so a later entry with the same name overwrites an earlier one. Each
        // province's city list ends with the dialog's not-select text, or 不选 when the dialog is
        // null.
        mModuleConfiguration?.me?.region?.forEach {
            it.name?.let { name -> countryList.add(name) }
            it.name?.let { name -> it.id?.let { id -> provinceKeyMap[name] = id } }
            // 创建二级节点map
            if (it.childen != null) {
                // 城市
                val cityList = ArrayList<String>()
                it.childen?.forEach { city ->
                    city.name?.let { name -> cityList.add(name) }
                    city.name?.let { name -> city.id?.let { id -> provinceKeyMap[name] = id } }
                }
                cityList.add(mPickerViewDialog?.notSelectText ?: "不选")
                // 填充二级市级属性集合
                it.name?.let { name -> citysMap[name] = cityList }
            }

            // 对于无次地区项数据
            if (it.childen.isNullOrEmpty()) {
                // A province without cities gets its own name as its only city, followed by the
                // not-select entry, so a region X yields [X, 不选]. For a non-null but empty child
                // list, this replaces the list built just above.
                val cityList = ArrayList<String>().apply {
                    it.name?.let { name -> add(name) }
                    add(mPickerViewDialog?.notSelectText ?: "不选")
                }
                // 填充二级市级属性集合
                it.name?.let { name -> citysMap[name] = cityList }
                it.name?.let { name -> it.id?.let { id -> provinceKeyMap[name] = id } }
            }
        }

        // The callback runs synchronously with the lists just built; both the hometown picker and
        // the house-state picker consume it.
        callback.invoke(countryList, provinceKeyMap, citysMap)
    }

    /**
     * 修改公司信息
     */
    private fun initCompany() {
        // Opens EditCompanyDialog with the current company under company_name. On success the
        // entity at mSelfCompanyPosition in mLists gets the new name and notifyList refreshes the
        // list, which relies on that position being the row's real index in mLists.
        val bundle = Bundle()
        bundle.putString("company_name", mSelfCompanyEntity.content)
        val editCompanyDialog = EditCompanyDialog()
        editCompanyDialog.show(supportFragmentManager, "EditCompanyDialog")
        editCompanyDialog.arguments = bundle
        editCompanyDialog.onUpdateCompanySuccess = { company: String ->
            val companyInfoEntity: UserInfoItemEntity = mLists[mSelfCompanyPosition]
            companyInfoEntity.content = company
            mLists[mSelfCompanyPosition] = companyInfoEntity
            notifyList()
        }
    }

    /**
     * 身高数据
     */
    private fun initSelfHeightData() {
        val height: MutableList<Int>? = mConfiguration?.height
        // No picker opens when the configured height list is null or empty.
        if (height.isNullOrEmpty()) {
            return
        }

        // 构建第一个选择器的数据
        val heightStringList = ArrayList<String>()
        if (height != null) {
            for (h in height) {
                heightStringList.add(h.toString())
            }
        }

        mPickerViewDialog?.setData(heightStringList)
        // Preselects the stored height, or 175 when none is stored.
        mPickerViewDialog?.setSelectData(if (!StringUtils.isEmptyString(mSelfHeightEntity.oneDefaultData)) mSelfHeightEntity.oneDefaultData else "175")
        mPickerViewDialog?.show()
        mPickerViewDialog?.setSelectedItemListener(object : PickerViewDialog.SelectedItemListener {
            override fun onItemsSelected(oneItem: ItemSelectedData, twoItem: ItemSelectedData, threeItem: ItemSelectedData) {
                val map = HashMap<String, Int>()
                var content: String? = null
                // 不限时，将数据置空
                if (oneItem.content == mPickerViewDialog?.notSelectText) {
                    map[mSelfHeightEntity.onePostParams ?: ""] = 0
                } else {
                    map[mSelfHeightEntity.onePostParams ?: ""] = height[oneItem.position]
                    content = heightStringList[oneItem.position]
                }
                mSelfHeightEntity.oneDefaultData = content
                notifyItemInfo(mSelfHeightPosition, content, map, null)
            }
        })
    }

    /**
     * 区间选择数据
     */
    private fun initSectionData(list: List<Int>?, entity: UserInfoItemEntity) {
        // Both columns show the same list with the entity's suffix, so ages 18 and 19 with 岁
        // become 18岁 and 19岁. Existing content such as 24-30 is split to preselect 24岁 and 30岁;
        // content without a dash leaves both empty.
        if (list.isNullOrEmpty()) {
            return
        }
        val splicingText = entity.splicingText
        val dataList = ArrayList<String>()
        for (value in list) {
            dataList.add("$value$splicingText")
        }

        // 回显已选的区间
        val content = entity.content
        var start: String? = null
        var end: String? = null
        if (!StringUtils.isEmptyString(content) && content != null && content.contains("-")) {
            val values = content.split("-")
            if (values.size >= 2) {
                start = values[0]
                end = values[1]
            }
        }
        val startText = if (!StringUtils.isEmptyString(start)) start + splicingText else ""
        val endText = if (!StringUtils.isEmptyString(end)) end + splicingText else ""

        // Sets the dialog's not-select label to 不限 before the columns are filled, which is also
        // the text the listener below compares against.
        mPickerViewDialog?.notSelectText = "不限"
        mPickerViewDialog?.setData(dataList, dataList)
        mPickerViewDialog?.setSelectData(startText, endText)
        mPickerViewDialog?.setSelectedItemListener(object : PickerViewDialog.SelectedItemListener {
            override fun onItemsSelected(oneItem: ItemSelectedData, twoItem: ItemSelectedData, threeItem: ItemSelectedData) {
                val map = HashMap<String, Int>()
                // 不限 in the first column posts 0 for both keys and shows 不限, whatever the second
                // column holds.
                if (oneItem.content == mPickerViewDialog?.notSelectText) {
                    map[entity.onePostParams ?: ""] = 0
                    map[entity.twoPostParams ?: ""] = 0
                    notifyItemInfo(entity.position, mPickerViewDialog?.notSelectText, map, null)
                    return
                }
                var min = list[oneItem.position]
                var max = list[twoItem.position]
                // 保证小值在前
                if (max < min) {
                    val temp = max
                    max = min
                    min = temp
                }
                val section = "$min-$max"
                map[entity.onePostParams ?: ""] = min
                map[entity.twoPostParams ?: ""] = max
                entity.content = section
                mPickerViewDialog?.setSelectData(section)
                notifyItemInfo(entity.position, section, map, null)
            }
        })
        mPickerViewDialog?.show()
    }

    /**
     * 征友年龄数据
     */
    private fun initAgeData() {
        initSectionData(mConfiguration?.ages, mItsAgeEntity)
    }

    /**
     * 征友身高数据
     */
    private fun initHopeHeightData() {
        initSectionData(mConfiguration?.height, mHopeHeightEntity)
    }

    /**
     * 学历数据
     */
    private fun initEducationData() {
        // Education, income, minimum education, minimum income and marriage all use the inherited
        // initMapData with a configuration map. Both education pickers read the education map, and
        // both income pickers read the salary map.
        val education: Map<String, String>? = mConfiguration?.attrs?.education
        initMapData(education, mSelfEducationEntity)
    }

    /**
     * 收入数据
     */
    private fun initIncomeData() {
        val education: Map<String, String>? = mConfiguration?.attrs?.salary
        initMapData(education, mIncomesEntity)
    }

    /**
     * 最低学历数据
     */
    private fun initMinEducationData() {
        val education: Map<String, String>? = mConfiguration?.attrs?.education
        initMapData(education, mLowestEducationEntity)
    }

    /**
     * 最低月收入
     */
    private fun initMinIncomeData() {
        val education: Map<String, String>? = mConfiguration?.attrs?.salary
        initMapData(education, mLowestIncomesEntity)
    }

    /**
     * 婚姻状态
     */
    private fun initMarriageStateData() {
        val marriage: Map<String, String>? = mConfiguration?.attrs?.marriage
        initMapData(marriage, mMarriageEntity)
    }

    /**
     * 房产信息
     */
    private fun initHouseStateData() {
        // Three columns: living-condition labels, then provinces, then the first province's
        // cities, which are set only when that province has a city list. Keys and labels are
        // copied from the same map in the same iteration order; the keys go to
        // HouseStatePickListener along with the name-to-id map, and HouseStateListener receives
        // the province and city data for the second column.
        createHometownData { provinceList: ArrayList<String>, provinceKeyMap: HashMap<String, String>, cityListMap: HashMap<String, ArrayList<String>> ->
            // 构建第一个选择器的数据
            mConfiguration?.attrs?.living_condition?.let { livingCondition ->
                // 选中的值
                val keyStringList = ArrayList<String>().apply { addAll(livingCondition.keys.toList()) }
                // 配置值
                val valueStringList = ArrayList<String>().apply { addAll(livingCondition.values.toList()) }

                mPickerViewDialog?.setSelectData(mHouseStateEntity.oneDefaultData)
                if (provinceList.isNotEmpty()) {
                    val cityList: ArrayList<String>? = cityListMap[provinceList[0]]
                    if (cityList != null) {
                        mPickerViewDialog?.setData(valueStringList, provinceList, cityList)
                    }
                }
                mPickerViewDialog?.show()

                mPickerViewDialog?.setTwoSelectListener(HouseStateListener(this@BasicInfoActivity, provinceList, cityListMap))
                mPickerViewDialog?.setSelectedItemListener(HouseStatePickListener(this@BasicInfoActivity, keyStringList, provinceKeyMap))
            }
        }
    }

    /**
     * 职业数据
     */
    @Suppress("UNCHECKED_CAST")
    private fun initProfession() {
        // The configuration maps each category name to a list of entries holding an id and a name;
        // no picker opens when it is missing or empty.
        val profession: Map<String, List<Map<String, Any?>>>? = mConfiguration?.profession
        if (profession.isNullOrEmpty()) {
            return
        }
        logWarning(TAG, "itemClick ：： profession -> $profession")
        // 构造职业数据值
        val b = HashMap<String, ArrayList<String>>()
        val e = HashMap<String, String>()

        // 选择器的第一排数据
        val d = ArrayList<String>()
        var id = ""

        for ((key, value) in profession) {
            val professionDataList = ArrayList<String>()
            for (boolean in value.indices) {
                for (boolean1 in value[boolean].entries) {
                    // The id is remembered and paired with the next name entry, so e is right only
                    // when id is iterated before name in each map. While no category is
                    // preselected, the stored profession id is compared with the id text cut at
                    // the dot, so 12.0 becomes 12, and a match preselects that category.
                    if (boolean1.key == "id") {
                        id = "${boolean1.value}"
                        if (StringUtils.isEmptyString(mSelfProfessionEntity.oneDefaultData)) {
                            if (mSelfProfessionEntity.id == boolean1.value?.toString()?.substringBefore(".")?.toInt().toString()) {
                                mSelfProfessionEntity.oneDefaultData = key
                            }
                        }
                    }
                    if (boolean1.key == "name") {
                        professionDataList.add("${boolean1.value}")
                        e[id] = "${boolean1.value}"
                    }
                }
            }
            b[key] = professionDataList
            logWarning(TAG, "itemClick ：：profession：： key -> $key   value -> $value")
            d.add(key)
        }

        // The second column starts with the names of the preselected category, or of the first
        // category when none is set; if that key has no entry in b, setData is skipped.
        b[if (!(StringUtils.isEmptyString(mSelfProfessionEntity.oneDefaultData))) mSelfProfessionEntity.oneDefaultData
                ?: "" else d[0]]?.let { mPickerViewDialog?.setData(d, it) }

        // 设置默认数据
        mPickerViewDialog?.setSelectData(mSelfProfessionEntity.oneDefaultData, mSelfProfessionEntity.twoDefaultData)
        mPickerViewDialog?.show()
        mPickerViewDialog?.setOneSelectListener(object : PickerViewDialog.OneSelectListener {
            // 选择第一个数据
            override fun onItemSelected(option: String?, selectedItemIndex: Int) {
                // Changing the category swaps column 1 to that category's names; an option not in
                // b passes null.
                mPickerViewDialog?.notifyItem(1, b[option])
            }
        })
        // 选择器的监听
        mPickerViewDialog?.setSelectedItemListener(object : PickerViewDialog.SelectedItemListener {
            override fun onItemsSelected(oneItem: ItemSelectedData, twoItem: ItemSelectedData, threeItem: ItemSelectedData) {
                val map = HashMap<String, Int>()
                var content: String?
                if (oneItem.content == mPickerViewDialog?.notSelectText) {
                    // Choosing not-select posts 0 and clears the shown text.
                    map[mSelfProfessionEntity.onePostParams ?: ""] = 0
                    notifyItemInfo(mSelfProfessionEntity.position, null, map, null)
                } else {
                    // 选择器第一项的position小于原排中数据的size值时方能继续往下执行
                    if (oneItem.position < d.size && twoItem.position < (b[d[oneItem.position]]?.size ?: 0)) {
                        val professionName = b[d[oneItem.position]]?.get(twoItem.position)
                        content = "${d[oneItem.position]}/${professionName ?: ""}"
                        mSelfProfessionEntity.oneDefaultData = oneItem.content
                        mSelfProfessionEntity.twoDefaultData = twoItem.content
                        // 需要传递给后端的是id值
                        profession[oneItem.content]?.apply {
                            for (value1 in this) {
                                if (value1["name"] == twoItem.content) {
                                    value1["id"]?.let {
                                        val id = it.toString()
                                        map[mSelfProfessionEntity.onePostParams ?: ""] = ParseUtils.parseDoubleOrDefault(id).toInt()
                                    }
                                    notifyItemInfo(mSelfProfessionEntity.position, content, map, null)
                                    return
                                }
                            }
                        }
                        // 未找到时，根据名称从 e 中查找对应的id
                        e.filterValues { it == professionName }.forEach { (key, _) ->
                            map[mSelfProfessionEntity.onePostParams ?: ""] = ParseUtils.parseDoubleOrDefault(key).toInt()
                            notifyItemInfo(mSelfProfessionEntity.position, content, map, null)
                        }
                    }
                }
            }
        })
    }

    private fun goToRealNameAuth() {
        // The face flag comes from realname_face in the global config, and is true when the config
        // is missing or that field is null; it is passed to AuthLauncher together with
        // RP_BIO_ONLY.
        val config = GlobalConfigHolder.getConfig()?.realname_face ?: true
        AuthLauncher.startAuthFull(this, AuthMode.RP_BIO_ONLY, config)
    }

    private fun showRealNameAuthDialog() {
        // Opened from the sex row. Both buttons record a click event, and only 前往 starts real-name
        // authentication.
        CustomTextHintDialog(this)
                .setTitleText("完成实名认证后即可修改性别")
                .setPositiveText("前往")
                .setNegativeText("取消")
                .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                        SensorsTracker.trackClickEvent("修改性别引导实名弹窗", "center", "取消")
                    }

                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        goToRealNameAuth()
                        SensorsTracker.trackClickEvent("修改性别引导实名弹窗", "center", "前往")
                    }
                }).show()
    }
}
