/*
 * A full-screen dialog that walks the user through three steps: pick a gender, pick an age on a
 * wheel picker, then choose how to upload an avatar. Construction starts a configuration request
 * whose age values fill ageList in the background, and the picker reads that list only when it is
 * shown. Submitting the gender calls the gender listener and opens the picker. The picker's submit
 * calls the age listener and swaps the dialog's content to the upload panel. Each listener is
 * optional and is called only if it was set before the user reaches its step.
 */
package com.daltavia.ui.me.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.iyidui.R
import me.daltavia.R.id as ViewIds
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.daltavia.common.utils.ParseUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import api.ApiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PerfectInformationDialog(context: Context) : Dialog(context, R.style.AlertDialog) {
    private val mContentView: View = layoutInflater.inflate(R.layout.daltavia_choose_gender_dialog, null)
    /**
     * 1 means the woman icon was chosen and 0 the man icon. The submit button stays disabled until
     * one icon is tapped, so this default is never sent without a tap.
     */
    private var gender = 0
    /**
     * The value DateUtil.getBirthday gives for 26. It is reported as is when the picker's
     * selection yields no number.
     */
    private var age: String = DateUtil.getBirthday(26)
    private val currentMember: CurrentMember? = ExtCurrentMember.mine(context)
    private var genderInterface: GenderSelectListener? = null
    private var ageInterface: AgeSelectListener? = null
    private var upLoadCallBack: UploadCallback? = null

    /**
     * The request runs asynchronously. On success each configured age value is appended as
     * "<value>岁", so 18 becomes "18岁", which showAgeDialog later parses back to digits. On an
     * unsuccessful response or a failure, ApiManager handles the error display.
     */
    private fun apiGetConfigurations() {
        var configuration: ConfigurationModel? = null
        ApiManager.getInstance().getConfigurationModel().enqueue(object : Callback<ConfigurationModel> {
            override fun onResponse(call: Call<ConfigurationModel>, response: Response<ConfigurationModel>) {
                if (response.isSuccessful) {
                    configuration = response.body()!!
                    configuration!!.age?.forEach { ob ->
                        ageList?.add("${ob.value}岁")
                    }
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }

            override fun onFailure(call: Call<ConfigurationModel>, t: Throwable) {
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    /**
     * The request is started before the layout is set. The window attributes are then resized to
     * the display's full width and height and centred.
     */
    init {
        apiGetConfigurations()
        var lp: WindowManager.LayoutParams? = null
        setContentView(mContentView)
        window?.run {
            lp = attributes
        }
        val dm = context.resources.displayMetrics
        lp?.width = dm.widthPixels
        lp?.height = dm.heightPixels
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
        initView()
    }

    private fun initView() {
        // 弹窗内容区域
        findViewById<RelativeLayout>(ViewIds.layout).setOnClickListener { }

        // 选择女性
        findViewById<ImageView>(ViewIds.woman_icon).setOnClickListener {
            // The two icons mirror each other: the tapped one shows its check mark and becomes
            // selected, and the other is cleared.
            findViewById<ImageView>(ViewIds.woman_select).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.man_select).visibility = View.GONE
            findViewById<ImageView>(ViewIds.woman_icon).isSelected = true
            findViewById<ImageView>(ViewIds.man_icon).isSelected = false
            findViewById<TextView>(ViewIds.submit).isEnabled = true

            gender = 1
        }

        findViewById<ImageView>(ViewIds.man_icon).setOnClickListener {
            findViewById<ImageView>(ViewIds.man_select).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.woman_select).visibility = View.GONE
            findViewById<ImageView>(ViewIds.woman_icon).isSelected = false
            findViewById<ImageView>(ViewIds.man_icon).isSelected = true

            findViewById<TextView>(ViewIds.submit).isEnabled = true

            gender = 0
        }

        // Submit begins disabled, and only an icon tap enables it.
        findViewById<TextView>(ViewIds.submit).isEnabled = false
        // 提交性别
        findViewById<TextView>(ViewIds.submit).setOnClickListener {
            // The listener receives 1 or 0 as set by the last icon tapped.
            genderInterface?.onGenderSelected(gender)
            showAgeDialog()
        }
    }

    private fun showAgeDialog() {
        var pvOptions: OptionsPickerView<String>? = null
        // The selection callback takes the chosen index and extracts the first run of digits from
        // that entry, so "30岁" gives "30". It then converts that number into a birthday string
        // stored in age. An empty list or an empty entry leaves age unchanged.
        pvOptions = OptionsPickerBuilder(context,
                { options1, _, _, _ ->
                    if (ageList?.size!! > 0) {
                        if (!TextUtils.isEmpty(ageList!!.get(options1))) {
                            val pattern = Regex("""[0-9]+""")
                            val match = pattern.find(ageList!!.get(options1))
                            val tempAge = match!!.value
                            age = DateUtil.getBirthday(ParseUtils.parseInt(tempAge))
                        }
                    }
                })
                .setCancelText(" ").setSubmitText(" ").setTitleText(" ").setTitleBgColor(Color.WHITE).setContentTextSize(20)
                .setItemVisibleCount(8).setLineSpacingMultiplier(3.0f).setSelectOptions(3).setCyclic(false).setOutSideCancelable(false).setDividerColor(context.resources.getColor(R.color.login_line_gray))
                .setLayoutRes(R.layout.daltavia_age_picker_view, { v ->
                    v.findViewById<TextView>(R.id.submit).setOnClickListener {
                        // returnData runs the selection callback given to the builder, so age is
                        // updated before it is reported to ageInterface.
                        pvOptions?.returnData()
                        ageInterface?.onAgeSelected(age)
                        pvOptions?.dismiss()
                        showUploadAvatarDialog()
                    }
                })
                .isDialog(true)
                .build()
        // The picker gets ageList as it stands at this moment. If the configuration request has
        // not finished, the list may still be empty.
        pvOptions!!.setPicker(ageList)
        // update Dialog width
        pvOptions?.dialog?.run {
            // The picker's container is set to wrap its content and is centred, replacing its
            // default layout.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            pvOptions!!.dialogContainerLayout.layoutParams = params
            window?.run {
                setWindowAnimations(R.style.in_out_dialog_no_anim)
                setGravity(Gravity.CENTER)
            }
        }
        pvOptions!!.show()
    }

    private fun showUploadAvatarDialog() {
        // The gender panel is hidden, and the upload panel is shown in the same dialog with a
        // background that matches the chosen gender.
        findViewById<RelativeLayout>(ViewIds.layout).visibility = View.GONE
        if (gender == 1) {
            // Context.getDrawable needs API 21, so older versions use Resources.getDrawable.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                findViewById<RelativeLayout>(ViewIds.upload_avatar_layout)
                        .background = context.getDrawable(R.drawable.daltavia_img_woman_upload_avatar_bg)
            } else {
                findViewById<RelativeLayout>(ViewIds.upload_avatar_layout)
                        .background = context.resources.getDrawable(R.drawable.daltavia_img_woman_upload_avatar_bg)
            }
        } else if (gender == 0) {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                findViewById<RelativeLayout>(ViewIds.upload_avatar_layout)
                        .background = context.getDrawable(R.drawable.daltavia_img_man_upload_avatar_bg)
            } else {
                findViewById<RelativeLayout>(ViewIds.upload_avatar_layout)
                        .background = context.resources.getDrawable(R.drawable.daltavia_img_man_upload_avatar_bg)
            }
        }
        findViewById<RelativeLayout>(ViewIds.upload_avatar_layout).visibility = View.VISIBLE

        // Close is the only control on this panel that dismisses the dialog.
        findViewById<TextView>(ViewIds.close).setOnClickListener {
            dismiss()
        }

        // Choosing camera or photo only notifies the callback with the matching constant, and the
        // dialog stays open.
        findViewById<TextView>(ViewIds.camera).setOnClickListener {
            upLoadCallBack?.onUploadWaySelected(UPLOADWAY_CAMERA)
        }

        findViewById<TextView>(ViewIds.photo).setOnClickListener {
            upLoadCallBack?.onUploadWaySelected(UPLOADWAY_PHOTO)
        }
    }

    fun setAgeInterface(ageInterface: AgeSelectListener) {
        this.ageInterface = ageInterface
    }

    fun setCallBack(upLoadCallBack: UploadCallback) {
        this.upLoadCallBack = upLoadCallBack
    }

    fun setGenderInterface(genderInterface: GenderSelectListener) {
        this.genderInterface = genderInterface
    }

    /**
     * Fills and reveals the layout's own title text view instead of setting the window title.
     */
    fun setTitle(titleRes: String) {
        val tv = mContentView.findViewById<TextView>(R.id.title_text)
        tv.visibility = View.VISIBLE
        tv.text = titleRes
    }

    /**
     * Returns false without calling the superclass, so Dialog's default key handling is skipped
     * here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    interface GenderSelectListener {
        fun onGenderSelected(gender: Int)
    }

    interface AgeSelectListener {
        fun onAgeSelected(age: String)
    }

    interface UploadCallback {
        fun onUploadWaySelected(way: String)
    }

    companion object {
        /**
         * These strings are the values passed to UploadCallback.onUploadWaySelected.
         */
        const val UPLOADWAY_CAMERA = "Camera"
        const val UPLOADWAY_PHOTO = "Photo"
    }

    /**
     * The configuration callback writes to this list, and the age picker reads it.
     */
    internal val ageList = ArrayList<String>()
}
