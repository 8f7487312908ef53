/*
 * Base screen for editing the current member's profile fields through a list fragment and a
 * single-column picker dialog. On creation it loads the cached configuration and the stored
 * current member, then fetches the member from the network. A successful reply lets the subclass
 * build its views and refill mLists, after which the shared EditInfoFragment is attached or
 * refreshed. Each tap creates a new PickerViewDialog before the subclass's itemClick runs, so
 * helpers such as initCityData and initMapData can fill and show it. The picked value goes to the
 * server through notifyItemInfo, which on success writes the new text into mLists and calls
 * onItemInfoUpdated.
 */
package com.daltavia.ui.me

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.ParseUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshMemberInfo
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.ModuleConfiguration
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.ItemSelectedData
import com.daltavia.ui.me.bean.MemberSmall
import com.daltavia.ui.me.bean.UserInfoItemEntity
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.PickerViewDialog
import com.daltavia.ui.me.view.TipsTextView
import com.daltavia.view.common.Loading
import app.api.member.SayHiDialogHelper
import api.ApiManager
import app.common2.ToastUtil
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.logging.Logger
import app.util5.PrefUtils

abstract class BaseInfoActivity : AppCompatActivity() {
    /**
     * Bundle key holding saved fragment state, removed in onCreate before the layout is set.
     */
    private val BUNDLE_FRAGMENTS_KEY = "android:support:fragments"
    var mPickerViewDialog: PickerViewDialog? = null
    var mConfiguration: ConfigurationModel? = null
    var mV3Configuration: V3Configuration? = null
    var mModuleConfiguration: ModuleConfiguration? = null
    var member: V2Member? = null
    var mCurrentMember: CurrentMember? = null
    var mIsOpenLimit = false
    /**
     * Rows shown by the fragment; notifyItemInfo indexes this list with the entity's position, so
     * each entity's position must equal its index here.
     */
    var mLists = ArrayList<UserInfoItemEntity>()
    var mAgeLimit = 25
    /**
     * Created once by initFragment and reused; later calls only push new data into it.
     */
    private var mEditInfoFragment: EditInfoFragment? = null
    var mIsShowedHintText = false
    var mIsFirstCome = true
    var mIsShowHideItems = false

    abstract fun itemClick(position: Int)

    abstract fun initView()

    abstract fun setItemData()

    abstract fun onItemInfoUpdated(index: Int, content: String?)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 清除保存下来的Fragment
        if (savedInstanceState != null) {
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY)
        }
        setContentView(R.layout.activity_user_info)
        // Read from preferences, so the nickname hint state survives restarts.
        mIsShowedHintText = PrefUtils.getBoolean(this, "is_showed_hint_change_nickname")
        initData()
    }

    public override fun onDestroy() {
        // Stops any tips animation still running when the screen goes away.
        findViewById<TipsTextView>(id.tv_tips)?.clearAnimation()
        super.onDestroy()
    }

    /**
     * 显示提示文字
     */
    fun setTipsText(text: String?) {
        // Null or empty text leaves the tips view as it was.
        if (StringUtils.isEmptyString(text)) {
            return
        }
        findViewById<TipsTextView>(id.tv_tips)?.text = text
        // The text is set at once, but show is called 1200 ms later with 500 and a height of 46 dp
        // converted to pixels.
        findViewById<TipsTextView>(id.tv_tips)?.postDelayed({
            findViewById<TipsTextView>(id.tv_tips)?.show(
                500,
                DensityUtils.dip2px(46f)
            )
        }, 1200)
    }

    /**
     * Subclasses overriding this must call super, otherwise no configuration is loaded and the
     * member is never fetched.
     */
    open fun initData() {
        mConfiguration = PrefUtils.getConfigurationModel(this)
        mCurrentMember = ExtCurrentMember.mine(this)
        mModuleConfiguration = PrefUtils.getModuleConfiguration(this)
        mV3Configuration = PrefUtils.getV3Configuration(this)
        getUserDetailInfo()
    }

    /**
     * A successful reply with an empty body changes nothing on screen.
     */
    private fun getUserDetailInfo() {
        SayHiDialogHelper.fetchCurrentMember(this, object : SayHiDialogHelper.MemberCallback {
            override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
                ApiManager.showNetworkError(this@BaseInfoActivity, "请求失败", t)
            }

            override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                if (response != null && response.isSuccessful) {
                    response.body()?.let {
                        member = it
                        // Order matters: views first, then mLists is cleared so setItemData
                        // rebuilds it from scratch, then initFragment, which skips work while the
                        // list is empty.
                        initView()
                        mLists.clear()
                        setItemData()
                        initFragment()
                    }
                } else {
                    ApiManager.handleResponseSimple(
                        this@BaseInfoActivity,
                        response
                    )
                }
            }
        })
    }

    /**
     * Names and location ids are parallel lists, so the picked position indexes both: with
     * provinces A (id 11) and B (id 12), picking position 1 posts 12 under onePostParams and shows
     * B. Returns silently when no provinces are cached.
     */
    fun initCityData(userInfoItemEntity: UserInfoItemEntity) {
        val provinces = mConfiguration?.provinces
        if (provinces == null || provinces.isEmpty()) {
            return
        }
        val namesList = ArrayList<String>()
        val levelsList = ArrayList<Int>()
        provinces.forEach {
            namesList.add(it.name.orEmpty())
            levelsList.add(it.location_id)
        }
        if (StringUtils.isEmptyString(userInfoItemEntity.notSelectText).not()) {
            // Only a non-empty notSelectText from the entity replaces the dialog's own.
            mPickerViewDialog?.notSelectText = userInfoItemEntity.notSelectText!!
        }
        mPickerViewDialog?.setSelectData(userInfoItemEntity.oneDefaultData)
        mPickerViewDialog?.setData(namesList)
        mPickerViewDialog?.show()
        mPickerViewDialog?.setSelectedItemListener(object : PickerViewDialog.SelectedItemListener {
            override fun onItemsSelected(
                oneItem: ItemSelectedData,
                twoItem: ItemSelectedData,
                threeItem: ItemSelectedData
            ) {
                val map = HashMap<String, Int>()
                val selectedContent =
                    if (oneItem.content == mPickerViewDialog?.notSelectText) {
                        map[userInfoItemEntity.onePostParams ?: ""] = 0
                        null
                    } else {
                        map[userInfoItemEntity.onePostParams ?: ""] = levelsList[oneItem.position]
                        namesList[oneItem.position]
                    }
                userInfoItemEntity.oneDefaultData = selectedContent
                notifyItemInfo(
                    userInfoItemEntity.position,
                    selectedContent,
                    map,
                    null
                )
            }
        })

        Logger.d(TAG, "itemClick :: initHeightData -> $namesList")
    }

    /**
     * Map values become picker labels and keys the posted codes, in the map's iteration order;
     * with {"3" to "Doctor"}, picking position 0 posts 3 and shows Doctor. Empty or null maps show
     * nothing.
     */
    fun initMapData(mapData: Map<String, String>?, userInfoItemEntity: UserInfoItemEntity) {
        if (mapData == null || mapData.isEmpty()) {
            return
        }
        val namesList = ArrayList<String>()
        val levelsList = ArrayList<String>()
        mapData.forEach { (k, v) ->
            namesList.add(v)
            levelsList.add(k)
        }
        mPickerViewDialog?.setSelectData(userInfoItemEntity.oneDefaultData)
        mPickerViewDialog?.setData(namesList)
        mPickerViewDialog?.show()
        mPickerViewDialog?.setSelectedItemListener(object : PickerViewDialog.SelectedItemListener {
            override fun onItemsSelected(
                oneItem: ItemSelectedData,
                twoItem: ItemSelectedData,
                threeItem: ItemSelectedData
            ) {
                val paramsMap = HashMap<String, Int>()
                val selectedContent =
                    if (oneItem.content == mPickerViewDialog?.notSelectText) {
                        paramsMap[userInfoItemEntity.onePostParams ?: ""] = 0
                        null
                    } else {
                        // Keys are posted as Int through ParseUtils, so keys must be numeric
                        // strings.
                        paramsMap[userInfoItemEntity.onePostParams ?: ""] =
                            ParseUtils.parseInt(levelsList[oneItem.position])
                        namesList[oneItem.position]
                    }
                userInfoItemEntity.oneDefaultData = selectedContent
                notifyItemInfo(
                    userInfoItemEntity.position,
                    selectedContent,
                    paramsMap,
                    null
                )
            }
        })

        Logger.d(TAG, "itemClick :: initMapData -> $mapData")
    }

    private val TAG: String = BaseInfoActivity::class.java.simpleName

    fun initFragment() {
        // Nothing is attached until setItemData has added rows.
        if (mLists.size <= 0) {
            return
        }
        if (mEditInfoFragment == null) {
            mEditInfoFragment = EditInfoFragment()
            // Allowing state loss lets the commit go through when the network reply arrives after
            // the activity's state was saved.
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fl_fragment,
                    mEditInfoFragment!!,
                    EditInfoFragment::class.java.simpleName
                )
                .commitAllowingStateLoss()
            mEditInfoFragment?.setOnItemClickListener(object : EditInfoFragment.OnItemClickListener {
                override fun itemClick(entity: UserInfoItemEntity?) {
                    // A fresh dialog per tap means listeners from an earlier pick don't carry
                    // over; the picker helpers depend on this field being set first.
                    mPickerViewDialog = PickerViewDialog(this@BaseInfoActivity)
                    // A null entity is treated as position 0.
                    this@BaseInfoActivity.itemClick(entity?.position ?: 0)
                }
            })
        }
        mEditInfoFragment?.setData(mLists)
    }

    /**
     * 设置弹窗 sensorsData
     */
    fun dialogSensorsClick(page_name: String?, title: String?) {
        // Has effect only after a tap has created the dialog.
        mPickerViewDialog?.setClickCallbackListener(PickerClickTracker(page_name, title))
    }

    fun notifyList() {
        mEditInfoFragment?.notifyList()
    }

    /**
     * Null parameter maps are replaced by empty ones; both maps are sent together with the member
     * id and token in one update.
     */
    fun notifyItemInfo(
        index: Int,
        content: String?,
        orderInfoParams: Map<String, Int>?,
        orderInfoStringParams: Map<String, String>?
    ) {
        // The loading view is hidden again in both callbacks.
        findViewById<Loading>(id.loading).show()
        ApiManager.getInstance().updateMemberWithToken(member?.id, mCurrentMember?.token, orderInfoParams ?: HashMap(), orderInfoStringParams ?: HashMap()).enqueue(object : Callback<MemberSmall> {
            override fun onFailure(call: Call<MemberSmall>, t: Throwable) {
                ApiManager.showNetworkError(this@BaseInfoActivity, "请求失败：", t)
                findViewById<Loading>(id.loading).hide()
            }

            override fun onResponse(
                call: Call<MemberSmall>,
                response: Response<MemberSmall>
            ) {
                if (response.isSuccessful) {
                    response.body()?.let { bean ->
                        val intent = Intent()
                        // When the reply carries relationship_proposal, the current member is
                        // updated and saved locally.
                        bean.relationship_proposal?.let {
                            mCurrentMember?.relationshipProposal = it
                            ExtCurrentMember.save(this@BaseInfoActivity, mCurrentMember)
                            intent.putExtra("province", it.location)
                        }
                        ToastUtil.showText(if (StringUtils.isEmptyString(bean.msg)) "设置成功" else bean.msg)
                        // Throws if index is outside mLists, so callers must pass a row position.
                        mLists[index].content = content
                        mEditInfoFragment?.setData(mLists)
                        mPickerViewDialog?.dismiss()
                        onItemInfoUpdated(index, content)
                        // Posted last so other screens reload member info only after local state
                        // is updated.
                        EventBusManager.post(EventRefreshMemberInfo())
                    }
                } else {
                    ApiManager.handleResponseSimple(
                        this@BaseInfoActivity,
                        response
                    )
                }
                // Runs after both successful and error responses.
                findViewById<Loading>(id.loading).hide()
            }
        })
    }
}
