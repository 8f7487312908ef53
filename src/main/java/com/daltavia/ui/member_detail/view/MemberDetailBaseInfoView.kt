/*
 * A RelativeLayout that inflates a member profile header and fills it from a V2Member: nickname,
 * matchmaker badge and team count, age and sex chip, location, ID, matched-couple count, tags, and
 * the auth and VIP icons. Both constructors inflate the layout first and then attach the VIP click
 * listener, so the view field is set before any lookup. Callers then pass data through
 * notifyBaseInfo. When the member is the current user, the video-auth icon becomes clickable. Its
 * click may query the member-checking API, which either shows a toast or launches face
 * verification.
 */
package com.daltavia.ui.member_detail.view

import app.analytics2.SensorsTracker
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import api.ApiManager
import app.TrackHelper
import auth2.AuthLauncher
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.business.moment.bean.VideoAuth
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CheckMeStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.BaseInfoView
import app.common2.ToastUtil
import app.util5.AppNavigator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.types.AuthMode
import me.daltavia.R as DaltaviaR

class MemberDetailBaseInfoView : RelativeLayout {
   /**
    * Holds the root returned by View.inflate with this as parent. Every child lookup in
    * initListener and notifyBaseInfo goes through it.
    */
   private var view: View? = null

   constructor(context: Context) : super(context) {
      // init must run before initListener, because the listener lookup goes through view. In the
      // other order the safe call would skip the listener without any error.
      init()
      initListener()
   }

   constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
      init()
      initListener()
   }

   /**
    * Asks the server for the current member's review state. A nonzero avatar value shows a toast
    * and stops there. Zero records a click and starts full authentication in FV_BIO_ONLY mode. The
    * only caller is the own-profile video-auth icon, and only when its status is neither
    * "checking" nor "avaliable".
    */
   private fun checkAvatarStatus() {
      ApiManager.getInstance().getMemberChecking().enqueue(object : Callback<CheckMeStatus?> {
         override fun onFailure(call: Call<CheckMeStatus?>, th: Throwable) {
            // The callback can arrive after the hosting screen has closed, so no error is shown on
            // an invalid context.
            if (!ActivityUtils.activityIsValid(context)) {
               return
            }
            ApiManager.showNetworkError(context, "${"请求失败"}", th)
         }

         override fun onResponse(call: Call<CheckMeStatus?>, response: Response<CheckMeStatus?>) {
            // An unsuccessful HTTP response falls through with no feedback to the user.
            if (response.isSuccessful) {
               val status = response.body() !!
               if (status.avatar != 0) {
                  ToastUtil.showText("头像审核中")
               } else {
                  TrackHelper.trackClick(TrackHelper.AVATAR_CHECK)
                  AuthLauncher.startAuthFull(context, AuthMode.FV_BIO_ONLY, false, 1)
               }
            }
         }
      })
   }

    private fun init() {
        view = View.inflate(getContext(), R.layout.daltavia_view_member_base_info, this)
    }

    private fun initListener() {
        // The listener stays attached for the life of the view. Whether it can be tapped depends
        // on the ivVip visibility that notifyBaseInfo sets.
        view?.findViewById<ImageView>(DaltaviaR.id.ivVip)?.setOnClickListener {
            AppNavigator.gotoBuyVipFromAction(context, null)
            SensorsTracker.instance.trackViewWithTitle(SensorsTracker.instance.currentPageName, "vip标识")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

   /**
    * A null member returns at once and leaves the previous content in place. The single-count row
    * and the matched row are only ever made visible here, never hidden, so rebinding keeps them
    * from an earlier call.
    */
   fun notifyBaseInfo(v2Member: V2Member?) {
      if (v2Member == null) {
         return
      }
      val textView = view !!.findViewById<TextView>(DaltaviaR.id.nickname)
      // An empty nickname is shown as an empty string.
      var nickname = if (StringUtils.isEmptyString(v2Member.nickname)) "" else v2Member.nickname
      textView.text = nickname
      if (v2Member.is_matchmaker) {
         view !!.findViewById<LinearLayout>(DaltaviaR.id.llSingleCount).visibility = View.VISIBLE
         view !!.findViewById<TextView>(DaltaviaR.id.tv_single_team_member_count).text =
            "${v2Member.single_count.toString() + "人"}"
      }
      // The cupid3 icon wins when is_teach or is_trump is set. Otherwise sex 0 picks the male
      // matchmaker icon and any other value picks the female one.
      if (v2Member.is_matchmaker) {
         view !!.findViewById<ImageView>(DaltaviaR.id.ivMatchMaker).visibility = View.VISIBLE
         if (v2Member.is_teach) {
            view !!.findViewById<ImageView>(DaltaviaR.id.ivMatchMaker)
               .setImageResource(R.drawable.icon_dialog_live_member_cupid3)
         } else if (v2Member.is_trump) {
            view !!.findViewById<ImageView>(DaltaviaR.id.ivMatchMaker)
               .setImageResource(R.drawable.icon_dialog_live_member_cupid3)
         } else {
            view !!.findViewById<ImageView>(DaltaviaR.id.ivMatchMaker)
               .setImageResource(if (v2Member.sex == 0) R.drawable.daltavia_icon_matchmaker_male else R.drawable.daltavia_icon_matchmaker_female)
         }
      } else {
         view !!.findViewById<ImageView>(DaltaviaR.id.ivMatchMaker).visibility = View.GONE
      }
      // An age of zero or below leaves the text empty, but the chip still gets its background and
      // icon.
      view !!.findViewById<BaseInfoView>(DaltaviaR.id.info_age)
         .setInfoText(if (v2Member.age > 0) v2Member.age.toString() else "")
      // Only sex 0 gets the blue male style. Every other value gets the pink female style.
      if (v2Member.sex == 0) {
         view !!.findViewById<BaseInfoView>(DaltaviaR.id.info_age)
            .setInfoBackground(R.drawable.daltavia_shape_blue_info_bg)
         view !!.findViewById<BaseInfoView>(DaltaviaR.id.info_age).setInfoIcon(R.drawable.daltavia_icon_sex_male)
      } else {
         view !!.findViewById<BaseInfoView>(DaltaviaR.id.info_age)
            .setInfoBackground(R.drawable.daltavia_shape_pink_info_bg)
         view !!.findViewById<BaseInfoView>(DaltaviaR.id.info_age).setInfoIcon(R.drawable.daltavia_icon_sex_female)
      }
      view !!.findViewById<TextView>(DaltaviaR.id.locationText).text = v2Member.locationWithDistrict
      view !!.findViewById<TextView>(DaltaviaR.id.txtUID).visibility = View.VISIBLE
      view !!.findViewById<TextView>(DaltaviaR.id.txtUID).text =
         context.getString(R.string.daltavia_id, v2Member.getDaltaviaID())
      if (v2Member.partnership_count > 0) {
         view !!.findViewById<LinearLayout>(DaltaviaR.id.ll_matched_root).visibility = View.VISIBLE
         // For a count of 12 the string has 10 characters: 5 before the number, 2 digits, 3 after.
         // The span therefore runs from 5 to 7.
         var str = "已成功撮合" + v2Member.partnership_count + "对情侣"
         var spannableString = SpannableString(str)
         // Bold only the count between the fixed prefix and suffix
         spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            5,
            str.length - 3,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
         )
         view !!.findViewById<TextView>(DaltaviaR.id.tv_matched_number).text = spannableString
      }
      view !!.findViewById<MemberDetailTagsView>(DaltaviaR.id.tagsView).notifyTags(v2Member)
      view !!.findViewById<ImageView>(DaltaviaR.id.authIcon)
         .setVisibility(if (v2Member.video_auth_success) View.VISIBLE else View.GONE)
      // These three drawables are defaults. The own-profile branch may swap i2 and i3 for their
      // alternate images, and all three are applied after both branches.
      var i = if (v2Member.video_auth?.status == "avaliable") R.drawable.daltavia_icon_video_auth else R.drawable.daltavia_icon_video_auth_p
      var i2 = R.drawable.daltavia_icon_real_name_auth
      var i3 = R.drawable.ic_new_vip
      var mine = ExtCurrentMember.mine(context)
      // The member is treated as the current user when the ids match.
      if (v2Member.id == mine.id) {
         view !!.findViewById<ImageView>(DaltaviaR.id.iv_video_authentication).visibility = View.VISIBLE
         // A "checking" status or an "avaliable" status only shows a toast. Any other status,
         // including a null video_auth, calls checkAvatarStatus.
         view !!.findViewById<ImageView>(DaltaviaR.id.iv_video_authentication)
            .setOnClickListener(View.OnClickListener { view ->
               if (v2Member.video_auth?.status == "checking") {
                  ToastUtil.showText("审核中")
               } else if (v2Member.video_auth?.status == "avaliable") {
                  ToastUtil.showText("已认证")
               } else {
                  checkAvatarStatus()
               }
               SensorsDataAutoTrackHelper.trackViewOnClick(view)
            })
         // The real-name icon is hidden on the user's own profile, yet its image is still set
         // further down.
         view !!.findViewById<ImageView>(DaltaviaR.id.iv_real_name_authentication).visibility = View.GONE
         if (v2Member.zhima_auth != V2Member.ZhimaAuth.PASS) {
            i2 = R.drawable.daltavia_icon_real_name_auth_p
         }
         view !!.findViewById<ImageView>(DaltaviaR.id.ivVip).visibility = View.VISIBLE
         if (!v2Member.is_vip) {
            i3 = R.drawable.ic_new_not_vip
         }
      } else {
         // For other members the icon is shown only when the status is "avaliable".
         view !!.findViewById<ImageView>(DaltaviaR.id.iv_video_authentication)
            .setVisibility(if (v2Member.video_auth?.status == "avaliable") View.VISIBLE else View.GONE)
         // A tracking-only listener replaces any listener left by an earlier own-profile bind.
         view !!.findViewById<ImageView>(DaltaviaR.id.iv_video_authentication)
            .setOnClickListener(View.OnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) })
         view !!.findViewById<ImageView>(DaltaviaR.id.ivVip)
            .setVisibility(if (v2Member.is_vip) View.VISIBLE else View.GONE)
      }
      // The images are set after both branches, so they are applied whether or not each icon is
      // visible.
      view !!.findViewById<ImageView>(DaltaviaR.id.iv_video_authentication)
         .setImageResource(i)
      view !!.findViewById<ImageView>(DaltaviaR.id.iv_real_name_authentication)
         .setImageResource(i2)
      view !!.findViewById<ImageView>(DaltaviaR.id.ivVip)
         .setImageResource(i3)
   }
}
