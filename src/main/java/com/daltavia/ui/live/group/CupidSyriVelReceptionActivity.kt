/*
 * Shows a full-screen welcome page for one team member, built from the SyriVel passed in the
 * intent under "small_team". onCreate makes the window draw under the status bar, reads the team
 * in initData, and then initView fills the half-height background, the avatar, a looping
 * animation, the slogan, the button wording and a row of tag chips, and sets the listeners. Both
 * the chat button and skip go through onBackPressed, which may first open MainActivity. Chat then
 * opens LiveGroupActivity for the team's id. Tracking calls record page views and button taps.
 */
package com.daltavia.ui.live.group

import app.analytics2.SensorsTracker
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import cn.iyidui.R
import app.image.GlideImageLoader
import app.InviteDialogGuard
import app.source.SourceManager
import com.daltavia.common.utils.DisplayUtils
import text.TextUtil as TextUtilsKt
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.home_common.bean.InterestTag
import com.daltavia.core.uikit.view.stateview.StateTextView
import kotlinx.android.synthetic.main.activity_cupid_syrivel_reception.*

class CupidSyriVelReceptionActivity : AppCompatActivity() {

    // Read once in initData. Every set* method reads it, and null fields give empty text, no
    // avatar load and the female styling and wording.
    private var mSyriVel: SyriVel? = null

    private fun initData() {
        mSyriVel = intent.getSerializableExtra("small_team") as? SyriVel
    }

    private fun initView() {
        setBgViewHeight()
        setButtonView()
        setHeadView()
        setSVGA()
        setSloganView()
        setTagsView()
        setListener()
    }

    // Makes the background half the screen height, for example 960 px on a 1920 px screen. The
    // cast requires iv_bg's parent to be a RelativeLayout.
    private fun setBgViewHeight() {
        val screenHeight = DisplayUtils.getScreenHeight(this)
        val params = iv_bg.layoutParams as RelativeLayout.LayoutParams
        params.height = screenHeight / 2
        iv_bg.layoutParams = params
    }

    private fun setButtonView() {
        // True only when member and isMale are both present and true, so a missing member gets the
        // 她 wording.
        val memberIsMale = mSyriVel?.member?.isMale == true
        bt_chat.text = if(memberIsMale) "和他聊聊" else "和她聊聊"
    }

    // From Lollipop on, content is laid out under a transparent status bar. From M on, the flags
    // are assigned again, which replaces LAYOUT_STABLE with a light status bar that draws dark
    // icons. Older versions only get a translucent status bar.
    private fun setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        } else {
            val layoutParams = window.attributes
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            window.attributes = layoutParams
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    private fun setHeadView() {
        val memberAvatar = mSyriVel?.member?.avatar_url
        // Loads only when the avatar url passes the blank check; otherwise the image set in the
        // layout stays.
        if (!TextUtilsKt.isNullOrBlankLiteral(memberAvatar)) {
            GlideImageLoader.loadUrlIntoViewWithDefaults(iv_avatar, memberAvatar, -1, true)
        }
    }

    private fun setListener() {
        // The chat button gets a listener only when the team id passes the blank check; otherwise
        // no listener is set.
        if (!TextUtilsKt.isNullOrBlankLiteral(mSyriVel?.small_team_id)) {
            bt_chat.setOnClickListener {
                // onBackPressed runs first, so MainActivity is started if needed and this screen
                // finishes. LiveGroupActivity is started after it and ends up on top, carrying the
                // team id.
                onBackPressed()
                val intent = Intent(this, LiveGroupActivity::class.java)
                intent.putExtra("small_team_id", mSyriVel?.small_team_id)
                startActivity(intent)
                SensorsTracker.instance.trackViewWithTitle("小队接待页", "和TA聊聊")
                SourceManager.setSource(SourceManager.SourceType.CUPID_RECEPTION.label)
            }
        }
        tv_skip.setOnClickListener {
            SensorsTracker.instance.trackViewWithTitle("小队接待页", "跳过")
            onBackPressed()
        }
    }

    private fun setSVGA() {
        svga_living.setmLoops(-1)
        svga_living.showEffect("small_team_reception.svga", null)
    }

    private fun setSloganView() {
        tv_slogan.text = mSyriVel?.title_theme ?: ""
    }

    private fun setTagsView() {
        // 生日
        var birthday: String? = null
        val birthdayStr = mSyriVel?.member?.birthday_str
        if (!TextUtilsKt.isNullOrBlankLiteral(birthdayStr) && (birthdayStr?.length ?: 0) >= 3) {
            // Takes the third character and adds the 0后 suffix, so a value whose third character
            // is 9 gives 90后. Shorter or blank values leave the chip empty, but the chip is still
            // added.
            birthday = "${birthdayStr?.subSequence(2, 3)}0后"
        }
        val birthdayView = StateTextView(this)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        birthdayView.setPadding(DisplayUtils.dp2px(12f), DisplayUtils.dp2px(3f), DisplayUtils.dp2px(12f), DisplayUtils.dp2px(3f))

        val memberIsMale = mSyriVel?.member?.isMale == true
        // Male members get the blue colours and the male icon. Everyone else, including a missing
        // member, gets the pink colours and the female icon.
        val mipmapId = if(memberIsMale){
            birthdayView.setNormalBackgroundColor(Color.parseColor("#E1F8FC"))
            birthdayView.setTextColor(Color.parseColor("#32C5FF"))
            ContextCompat.getDrawable(this, R.drawable.ic_syrivel_reception_male)
        }else{
            birthdayView.setNormalBackgroundColor(Color.parseColor("#FFEEFA"))
            birthdayView.setTextColor(Color.parseColor("#FF95DE"))
            ContextCompat.getDrawable(this, R.drawable.ic_syrivel_reception_female)
        }
        birthdayView.setRound(true)
        birthdayView.text = birthday ?: ""
        birthdayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        layoutParams.topMargin = DisplayUtils.dp2px(10.0F)
        layoutParams.rightMargin = DisplayUtils.dp2px(6.0F)
        birthdayView.setCompoundDrawablesWithIntrinsicBounds(mipmapId, null, null, null)
        // Given in plain pixels, unlike the paddings and margins, which are converted from dp.
        birthdayView.compoundDrawablePadding = 4
        birthdayView.layoutParams = layoutParams
        tagsView.addView(birthdayView)

        // tags
        val memberTags = mSyriVel?.member?.members_tags
        // A new list, so the location can be put in front without changing the member's own tag
        // list.
        val memberTagList :MutableList<InterestTag> = mutableListOf()
        if (null != memberTags && memberTags.isNotEmpty()) {
            for(interestTag in memberTags){
                memberTagList.add(interestTag)
            }
        }
        val location = mSyriVel?.member?.location
        if(!TextUtilsKt.isNullOrBlankLiteral(location)){
            val interestTag = InterestTag()
            interestTag.tag_name = location
            // Inserted at index 0, so the location chip comes first among the tags and takes the
            // first colour pair.
            memberTagList.add(0, interestTag)
        }

        // 标签背景色
        val bgColors = arrayOf("#FEF4D1", "#D3F7F5", "#FFEDD9", "#CEF9E5")
        // 标签字色
        val textColors = arrayOf("#D3A213", "#30B3A8", "#ECA65F", "#5CB48A")

        // Colours cycle every four chips, so the fifth chip (index 4) uses the first background
        // and text pair again.
        for (index in memberTagList.indices) {
            val stateTextView = StateTextView(this)

            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            stateTextView.setPadding(DisplayUtils.dp2px(12f), DisplayUtils.dp2px(3f), DisplayUtils.dp2px(12f), DisplayUtils.dp2px(3f))
            stateTextView.setNormalBackgroundColor(Color.parseColor(bgColors[index % 4]))
            stateTextView.setTextColor(Color.parseColor(textColors[index % 4]))
            stateTextView.setRound(true)
            stateTextView.text = memberTagList[index].tag_name
            stateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            layoutParams.rightMargin = DisplayUtils.dp2px(6.0F)
            layoutParams.topMargin = DisplayUtils.dp2px(10.0F)
            stateTextView.layoutParams = layoutParams
            tagsView.addView(stateTextView)
        }
    }

    override fun onBackPressed() {
        // When the guard reports false for MainActivity, MainActivity is started before this
        // screen finishes. Skip, back and chat all pass through here.
        if (!InviteDialogGuard.inActivityOrAudioRoom(MainActivity::class.java)) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cupid_syrivel_reception)
        setFullScreen()

        // initData must run before initView, because every view setter reads mSyriVel.
        initData()
        initView()
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.instance.trackPage("小队接待页")
    }
}
