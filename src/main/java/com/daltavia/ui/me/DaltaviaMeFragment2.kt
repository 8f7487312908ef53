/*
 * Builds the profile tab screen. onCreateView inflates the layout, creates the MeManager with this
 * fragment as its ProfileNotifier, wires the invisible item and the mask guide, then requests data
 * through setRefreshView. When MeManager calls notifyViewWithDataChanged, the head image is
 * rebound with the current member and a wreath listener that forwards clicks to onclickWreath. The
 * nested helper classes keep only a reference to the fragment and read its mView, manager,
 * onclickWreath and mCheckedAuth fields, so they act only after onCreateView has set mView and
 * manager.
 */
package com.daltavia.ui.me

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.HeadImageView
import com.daltavia.ui.me.widget.FragMeLineItem
import com.daltavia.ui.message.view.MaskGuideView
import app.me.MeTabPresenter as MeManager
import profile.ui.ProfileNotifier
import me.daltavia.R
import callback.ApiCallback

class DaltaviaMeFragment2 : Fragment(), ProfileNotifier {

    /**
     * Null until onCreateView runs, so every call made through it before then is skipped by the
     * safe calls.
     */
    private var manager: MeManager? = null
    /**
     * Receives the member when the wreath is clicked; while null, a wreath click only sends the
     * tracking event.
     */
    var onclickWreath: WreathListener? = null
    /**
     * Set to true after the first setRefreshView, so later loads, including those from
     * AuthResultCallback, pass false to getMyInfos.
     */
    var mCheckedAuth: Boolean = false
    var mView: View? = null

    interface WreathListener {
        fun onMemberChange(member: V2Member)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.daltavia_fragment_me, container, false)
        manager = MeManager(requireContext(), this)
        mView?.findViewById<FragMeLineItem>(R.id.invisible_item)?.setOnClickListener {
            // A missing data object or member counts as false here, so the click then takes the
            // cashier branch.
            InvisibleSwitchCallback(this).invoke(manager?.getData()?.member?.is_noble_stealth == true)
        }
        // This listener hides the guide on either click; an eraser click also replays a tap on
        // invisible_item.
        mView?.findViewById<MaskGuideView>(R.id.maskGuideView)?.listener = MaskGuideListener(this)
        // Must run after manager is assigned, or getMyInfos would be skipped by the null check.
        setRefreshView()
        return mView
    }

    fun setOnclickWreathLister(listener: WreathListener?) {
        onclickWreath = listener
    }

    /**
     * Reloads the member, checking the avatar's auth the first time.
     */
    fun setRefreshView() {
        manager?.getMyInfos(!mCheckedAuth)
        mCheckedAuth = true
    }

    override fun notifyViewWithDataChanged() {
        // Returns without touching the view until a member has been loaded.
        val member = manager?.getData()?.member ?: return
        // A new WreathClickListener is built on each update, so a click reports the member from
        // the latest update.
        mView?.findViewById<HeadImageView>(R.id.headImageView)?.setView(member, false, WreathClickListener(this, member))
    }

    override fun notifyMyScore(score: Int) {
    }

    override fun notifyTipsWithStatusChanged() {
    }

    override fun notifyBannerWithDataGot() {
    }

    override fun showUploadAvatarPromptBubble() {
    }

    override fun showPerfectInfosPromptBubble() {
    }

   /**
    * Reads mCheckedAuth when the call succeeds, so after setRefreshView has run once it reloads
    * with false.
    */
   class  AuthResultCallback(private val  fragment:DaltaviaMeFragment2):ApiCallback<Any>{
       override fun onSuccess(result: Any?) {
           val manager = fragment.manager
           manager?.getMyInfos(!fragment.mCheckedAuth)
       }

       override fun onError(error: String?) {

       }

       override fun onFinish() {

       }

       override fun onStart() {


       }
   }
    companion object{
        /**
         *  单点隐身的开关逻辑
         */
        class InvisibleSwitchCallback(private val  fragment:DaltaviaMeFragment2):Function1<Boolean,Unit>{
            override fun invoke(isInvisible: Boolean) {
                this.onInvisibleChanged(isInvisible)
            }

            /**
             * True opens InvisibleUserListActivity and false opens the cashier; the tracking event
             * is sent in both cases.
             */
            fun onInvisibleChanged(isInvisible: Boolean) {
                val context = fragment.context
                if (isInvisible) {
                    context?.startActivity(
                        Intent(
                            context,
                            InvisibleUserListActivity::class.java
                        )
                    )
                } else {
                    AppNavigator.openCashier(context)
                }
                SensorsTracker.instance.trackViewWithTitle(
                    "我的",
                    "单点隐身"
                )
            }

        }
        /**
         * Holds the member captured when the head image was bound, not the manager's current one.
         */
        class WreathClickListener(private val  fragment:DaltaviaMeFragment2,private val member: V2Member):HeadImageView.OnWreathClickListener{
            override fun onWreathClick() {
                fragment.onclickWreath?.onMemberChange(member)
                SensorsTracker.instance.trackLiveSpecificElementExpose(
                    "礼物面板_花环",
                    null,
                    null,
                    "礼物面板_花环"
                )
            }
        }
        class MaskGuideListener(private val fragment: DaltaviaMeFragment2):MaskGuideView.EraserListener{
            override fun onOutsideClick() {
                fragment.mView?.findViewById<MaskGuideView>(R.id.maskGuideView)
                    ?.let { it.setVisibility(View.GONE) }
            }

            override fun onEraserClick() {
                fragment.mView?.findViewById<MaskGuideView>(R.id.maskGuideView)?.setVisibility(View.GONE)
                // performClick runs the same handler as a real tap on invisible_item, so the
                // stealth check in InvisibleSwitchCallback decides where to go.
                val invisibleSwitch: FragMeLineItem? = fragment.mView?.findViewById<FragMeLineItem>(R.id.invisible_item)
                 invisibleSwitch?.performClick()
            }
        }

    }

}
