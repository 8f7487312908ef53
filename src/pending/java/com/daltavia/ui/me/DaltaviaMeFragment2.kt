package com.daltavia.ui.me

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.HeadImageView
import com.daltavia.ui.me.widget.FragMeLineItem
import com.daltavia.ui.message.view.MaskGuideView
import manager.MeManager
import me.daltavia.R
import callback.ApiCallback

/**
 * Listener and callback classes hold the fragment explicitly instead of being inner lambdas.
 */
class DaltaviaMeFragment2 : Fragment() {

    private var manager: MeManager? = null
    var onclickWreath: OnclickWreath? = null
    var mCheckedAuth: Boolean = false
    var mView: View? = null

   /**
    * After a successful auth call, member info is reloaded; the argument is true when auth has not
    * yet been checked.
    */
   class  AuthResultCallback(private val  fragment:DaltaviaMeFragment2):ApiCallback<Any>{
       override fun onSuccess(result: Any?) {
           // The manager field may be null, in which case nothing reloads.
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

            fun onInvisibleChanged(isInvisible: Boolean) {
                // The context is null when the fragment is detached; startActivity is then
                // skipped, while openCashier still gets null.
                val context = fragment.context
                if (isInvisible) {
                    context?.startActivity(
                        Intent(
                            context,
                            InvisibleUserListActivity::class.java
                        )
                    )
                } else {
                    AppNavigator.instance.openCashier(context)
                }
                SensorsTracker.instance.trackViewWithTitle(
                    "我的",
                    "单点隐身"
                )
            }

        }
        class WreathClickListener(private val  fragment:DaltaviaMeFragment2,private val member: V2Member):HeadImageView.OnWreathClickListener{
            override fun onWreathClick() {
                // Passes the member bound at construction, not one looked up at click time.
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
                // Hides the guide only; an outside click does not toggle invisibility.
                fragment.mView?.findViewById<MaskGuideView>(R.id.maskGuideView)
                    ?.let { it.setVisibility(View.GONE) }
            }

            /**
             * Hides the guide, then clicks the invisible item as if the user tapped it, so the
             * same handler runs.
             */
            override fun onEraserClick() {
                fragment.mView?.findViewById<MaskGuideView>(R.id.maskGuideView)?.setVisibility(View.GONE)
                val invisibleSwitch: FragMeLineItem? = fragment.mView?.findViewById<FragMeLineItem>(R.id.invisible_item)
                 invisibleSwitch?.performClick()
            }
        }

    }

}
