/*
 * Creates a SyriVel and routes the outcome of the check that runs before creation.
 * handleConditionCheckResult switches on the result string. Depending on it, the code opens the
 * creation screen, calls apiCreateSyriVel directly, shows a shortfall screen, opens leader auth,
 * enters an existing SyriVel or starts face authentication. apiCreateSyriVel builds a
 * SyriVelCreate request from a name and a location and posts it; on success with a body it
 * refreshes group lists, opens the SyriVel and fires the callback. Both success and failure are
 * reported to analytics through trackCreateSyriVelEvent.
 */
package live.group.tag

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.iyidui.R
import com.daltavia.base.location.model.LocationModel
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.home.CreateLiveRoomFragment
import com.daltavia.ui.live.group.NotEnoughConditionActivity
import com.daltavia.ui.live.group.fragment.SyriVelLeaderAuthFragment
import com.daltavia.ui.live.group.model.CreateConditionCheckResult
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelCreate
import com.daltavia.ui.live.group.model.SyriVelLocation
import com.daltavia.ui.message.event.EventRefreshGroupList
import api.ApiManager
import api.callback2.ApiResultCallback
import app.analytics2.SensorsTracker
import app.util.ToastUtils
import app.container.ContainerLauncher
import app.container.ContainerOptions
import app.types.AuthMode
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.logDebug
import auth2.AuthLauncher
import cache.CacheStore
import app.common3.ResultCode
import java.io.Serializable

object SyriVelCreator {
    private val tag = SyriVelCreator::class.java.simpleName
    /**
     * Used as the default scene argument, and substituted for an empty scene in
     * handleConditionCheckResult and in tracking.
     */
    private const val DEFAULT_SCENE = "其他"

    /**
     * Creates a SyriVel named name. When name is empty, the name is formatted from the current
     * member's nickname. The request is asynchronous, and callback fires only on a success code
     * with a non-null body.
     */
    @JvmStatic
    fun apiCreateSyriVel(
        context: Context?,
        type: String? = "manual",
        scene: String? = DEFAULT_SCENE,
        name: String? = null,
        notify: Boolean = true,
        model: LocationModel? = null,
        callback: CreateSyriVelCallback? = null
    ) {
        logDebug(tag, "apiCreateSyriVel :: type = $type, scene = $scene, name = $name")
        // Example: name null and nickname set gives the create_live_small_team_name string
        // formatted with that nickname. Name null with an empty nickname, or a null context, gives
        // null, which triggers the toast and early return below.
        val safeControl = if (StringUtils.isEmptyString(name)) {
            val mine = ExtCurrentMember.mine(context)
            val nickname = mine.nickname
            if (StringUtils.isEmptyString(nickname)) null else context?.getString(R.string.create_live_small_team_name, nickname)
        } else {
            name
        }

        if (StringUtils.isEmptyString(safeControl)) {
            ToastUtils.showResId(R.string.create_live_toast_no_group_name)
            return
        }

        // An explicit model wins over the stored location. If both are null, the location object
        // is still sent, with null province, city and district.
        val locationModel = model ?: PrefUtils.getLocationModel(context)

        val createModel = SyriVelCreate()
        val syriVel = SyriVel()
        syriVel.nickname = safeControl
        createModel.small_team = syriVel
        // The request carries the notification flag as 1 or 0 rather than a boolean.
        createModel.is_notification = if (notify) 1 else 0
        createModel.location = SyriVelLocation().apply {
            province = locationModel?.province
            city = locationModel?.city
            district = locationModel?.district
        }

        logDebug(tag, "apiCreateSyriVel ::\ncreateModel = $createModel")
        ApiManager.getInstance().createSyriVel(createModel)
            .enqueue(object : ApiResultCallback<SyriVel?, Any>(context) {
                override fun onIResult(body: SyriVel?, result: ApiResult?, code: Int): Boolean {
                    logDebug(tag, "apiCreateSyriVel :: onIResult :: code = $code\nresult = $result\nbody = $body")
                    // A success code with a null body neither navigates nor tracks anything. Only
                    // a non-success code records a failed creation.
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        if (body != null) {
                            EventBusManager.post(EventRefreshGroupList(true))
                            LiveRoomHelper.startSyriVel(context, body.small_team_id, null)
                            callback?.onSuccess()
                            trackCreateSyriVelEvent(true, type, scene)
                        }
                    } else {
                        trackCreateSyriVelEvent(false, type, scene)
                    }

                    return true
                }
            })
    }

    /**
     * Dispatches on result?.result after a creation condition check. On "success", createType true
     * opens the creation screen, while false creates at once through apiCreateSyriVel with type
     * "auto". When finishActivity is set and context is an Activity, the activity is finished
     * after any branch, including unknown results.
     */
    @JvmStatic
    fun handleConditionCheckResult(
        context: Context?,
        result: CreateConditionCheckResult?,
        apiResult: ApiResult?,
        finishActivity: Boolean,
        scene: String? = DEFAULT_SCENE,
        createType: Boolean = true,
        name: String? = null,
        notify: Boolean = true,
        model: LocationModel? = null,
        callback: CreateSyriVelCallback? = null,
    ) {
        logDebug(tag, "createSyriVel :: result = ${result?.result}\napiResult = $apiResult")
        // An invalid context stops everything, including the finish at the end.
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }

        // Only this value reaches the new screens and the auto creation; an empty scene becomes
        // DEFAULT_SCENE.
        val safeScene = if (StringUtils.isEmptyString(scene)) DEFAULT_SCENE else scene
        // A null result falls into else, which only toasts the apiResult error when that error is
        // non-empty.
        when (result?.result) {
            "checking" -> {
                ToastUtils.showText("已提交认证，审核中")
            }
            "success" -> {
                if (createType) {
                    val bundle = Bundle()
                    // images is stored only if it is Serializable; otherwise null is put under the
                    // key.
                    bundle.putSerializable("images", result.images as? Serializable)
                    bundle.putString("create_small_team_scene", safeScene)
                    val locationModel = PrefUtils.getLocationModel(context)
                    locationModel?.let {
                        bundle.putParcelable("location", it)
                    }
                    val options = ContainerOptions(immersive = true)
                    ContainerLauncher.startFragment(context, CreateLiveRoomFragment::class.java, bundle, options)
                } else {
                    apiCreateSyriVel(context, "auto", safeScene, name, notify, model, callback)
                }
                // name is cached under this key on the success path whatever createType is, and
                // again in the enter branch.
                CacheStore.cache.putString("store_syrivel_create_info", name)
            }
            "fail" -> {
                val intent = Intent(context, NotEnoughConditionActivity::class.java)
                // desc is passed only if it is an ArrayList; the safe cast yields null for other
                // list types.
                intent.putStringArrayListExtra("desc", result.desc as? ArrayList<String>)
                context?.startActivity(intent)
            }
            "leader_auth" -> {
                val bundle = Bundle()
                // The whole check result travels together with createType and the scene, so the
                // leader auth screen receives the same inputs this method had.
                bundle.putSerializable("small_team_check_result", result)
                bundle.putBoolean("small_team_create_type", createType)
                bundle.putString("small_team_create_scene", safeScene)
                ContainerLauncher.startFragment(context, SyriVelLeaderAuthFragment::class.java, bundle)
            }
            "enter" -> {
                val syriVelId = result.small_team_id
                // An empty id or "0" means nothing is opened and callback does not fire, but name
                // is still cached below.
                if (!StringUtils.isEmptyString(syriVelId) && syriVelId != "0") {
                    LiveRoomHelper.startSyriVelSimple(context, syriVelId, false, null, null, null)
                    callback?.onSuccess()
                }
                CacheStore.cache.putString("store_syrivel_create_info", name)
            }
            "need_face" -> {
                // realname_face defaults to true when no configuration model or value is stored.
                val realnameFace = PrefUtils.getConfigurationModel(context)?.realname_face ?: true
                if (context != null) {
                    AuthLauncher.startAuthFull(
                        context,
                        AuthMode.RP_BIO_ONLY,
                        realnameFace,
                        authTip = "*创建小队前，需完成实名认证",
                    )
                }
            }
            else -> {
                val errorMsg = apiResult?.error
                if (!StringUtils.isEmptyString(errorMsg)) {
                    ToastUtils.showText(errorMsg)
                }
            }
        }

        if (finishActivity && context is Activity) {
            context.finish()
        }
    }

    /**
     * Reports one small_team_created event. An empty type becomes "manual" and an empty scene
     * becomes DEFAULT_SCENE before sending.
     */
    private fun trackCreateSyriVelEvent(isSuccess: Boolean, type: String?, scene: String?) {
        logDebug(tag, "trackCreateSyriVelEvent :: isSuccess = $isSuccess, type = $type, scene = $scene")
        val safeType = if (StringUtils.isEmptyString(type)) "manual" else type
        var sceneControl = scene
        if (StringUtils.isEmptyString(scene)) {
            sceneControl = DEFAULT_SCENE
        }
        SensorsTracker.trackJsonEvent(
            "small_team_created",
            SensorsJsonObject.build()
                .put("success", isSuccess)
                .put("type", safeType)
                .put("scene", sceneControl)
        )
    }

    /**
     * Fired after a SyriVel is created successfully, or after an existing one is entered with a
     * valid id.
     */
    interface CreateSyriVelCallback {
        fun onSuccess()
    }
}
