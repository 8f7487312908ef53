/*
 * Decides whether to open the say hello screen, then opens it through ContainerLauncher as an
 * immersive fragment with the member list under the key memberList. showFemaleSayHello needs a
 * config flag and at least three days since the last showing, and then asks the server for
 * permission. showSayHello runs at most once a day for male members and needs at least six
 * recommended members from the server. Both skip the screen while isInLiveRoom reports that the
 * user is in a live room.
 */
package sayhello

import android.content.Context
import android.os.Bundle
import app.AppUtils
import app.InviteDialogGuard
import app.container.ContainerLauncher
import app.container.ContainerOptions
import app.live.gift.LiveRoomHelper
import app.util5.PrefUtils
import api.ApiManager
import api.callback2.ApiResultCallback
import com.daltavia.common.utils.DateUtil
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.abtest.sayhello.SayHelloFragment as SayHelloFemaleFragment
import com.daltavia.ui.abtest.sayhello.SayHelloFragment
import com.daltavia.ui.live.group.LiveGroupActivity
import com.daltavia.ui.me.bean.V2Member
import app.common3.ResultCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.Serializable

object SayHelloHelper {

    @JvmStatic
    fun showFemaleSayHello(context: Context, memberList: List<V2Member>) {
        // An empty list returns at once, before any config, preference or network work.
        if (memberList.isEmpty()) {
            return
        }
        // 通过配置项 ab_female_hello_agent_control_female 判断是否显示记录的内容
        val configEnable =
            PrefUtils.getV3ModuleConfig(context)?.ab_female_hello_agent_control_female == 1
        // 3天内只显示一次
        val timeStamp =
            PrefUtils.getLongWithDefault(context, "pref_female_say_hello_time", 0L)
        val nowTimeStamp = System.currentTimeMillis()
        // With no stored time the default 0 is used, so a first call finds far more than three
        // days have passed; a null module config makes configEnable false.
        val isOverThreeDays = DateUtil.daysBetween(timeStamp, nowTimeStamp) >= 3
        if (!configEnable || !isOverThreeDays) {
            return
        }

        // The screen can open only when the server's success flag is true on an HTTP success
        // status; failures are ignored and save nothing, so the next call tries again.
        ApiManager.getInstance().sayHelloToast.enqueue(object : Callback<ApiResult> {
            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (response.isSuccessful) {
                    val success = response.body()?.success ?: false
                    if (success) {
                        // If the main activity is not on top, the call returns without saving the
                        // time, so a later call can still show the screen.
                        if (!AppUtils.isMainActivityTop(context)) return
                        // The saved time is when the request began, and it is saved before the
                        // live room check, so a showing skipped because of a live room still
                        // starts a new three day wait.
                        PrefUtils.saveLong("pref_female_say_hello_time", nowTimeStamp)
                        val bundle = Bundle()
                        bundle.putSerializable("memberList", memberList as Serializable)
                        if (!isInLiveRoom()) {
                            val options = ContainerOptions(immersive = true)
                            // SayHelloFemaleFragment is an import alias for the same
                            // SayHelloFragment class that showSayHello opens.
                            ContainerLauncher.startFragment(
                                context,
                                SayHelloFemaleFragment::class.java,
                                bundle,
                                options
                            )
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
            }
        })
    }

    @JvmStatic
    fun showSayHello(context: Context) {
        // Both checks must pass; the day's timestamp is saved before the request, so a failed or
        // too short response still uses up that day's chance.
        if (PrefUtils.isNotToday(context, "say_hello2_timestamp") && ExtCurrentMember.mine(
                context
            ).isMale
        ) {
            PrefUtils.saveLong("say_hello2_timestamp", System.currentTimeMillis())
            ApiManager.getInstance().recommendSysFemale
                .enqueue(object : ApiResultCallback<List<V2Member>?, Any?>(context) {

                    override fun onIResult(
                        members: List<V2Member>?, iResultV2: ApiResult?, code: Int
                    ): Boolean {
                        if (code == ResultCode.SUCCESS_CODE.code) {
                            if (members == null) return false
                            // A null list or fewer than six members opens nothing.
                            if (members.size >= 6) {
                                val bundle = Bundle()
                                bundle.putSerializable("memberList", members as Serializable)
                                if (!isInLiveRoom()) {
                                    val options = ContainerOptions(immersive = true)
                                    ContainerLauncher.startFragment(
                                        context,
                                        SayHelloFragment::class.java,
                                        bundle,
                                        options
                                    )
                                }
                            }
                        }
                        // Returns false on every path, whatever the result code.
                        return false
                    }

                })
        }
    }

    private fun isInLiveRoom(): Boolean {
        // Without a base live room the user counts as not in a room, whatever activities exist.
        if (LiveRoomHelper.getBaseLiveRoom() == null) {
            return false
        }
        // Matching, seven and PK rooms count as being in a room; otherwise only a
        // LiveGroupActivity that exists and is not finishing counts.
        return when {
            LiveRoomHelper.isMatchingRoom() -> {
                true
            }
            LiveRoomHelper.getIsSevensRoom() -> {
                true
            }
            LiveRoomHelper.getIsPkRoom() -> {
                true
            }
            else -> {
                val liveGroupActivity =
                    InviteDialogGuard.findActivity(LiveGroupActivity::class.java) as? LiveGroupActivity
                liveGroupActivity != null && !liveGroupActivity.isFinishing
            }
        }
    }
}
