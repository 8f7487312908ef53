/*
 * A confirmation dialog for choosing a seat in a video room or a seven-seat room, which then
 * returns the user id of whoever sits there. The room type is fixed once, when the dialog is
 * built, by checking which room AppUtils returns. The scene it finds then sets the dialog height,
 * which button rows are shown and how a seat number becomes a user id. Tapping a seat view stores
 * its index in selectSeat and re-styles all seat views. On commit, a non-empty user id goes to
 * onSelected, then the dialog closes and a click event is tracked. An empty or null id shows a
 * toast instead.
 */
package com.daltavia.ui.live.video.ktv.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.BaseDialog
import app.AppUtils
import app.common2.ToastUtil
import app.analytics2.SensorsTracker
import live.LiveKeys
import me.daltavia.R.id

class KtvSelectSingerDialog(val mContext: Context, val onSelected: (userId: String?, dialog: BaseDialog) -> Unit) : BaseDialog(mContext){
    /**
     * Stays an empty string when neither room is present; every scene check then falls to its else
     * branch, giving height 220 and a commit that only toasts.
     */
    var scene: String? = ""
    /**
     * Defaults to 0, so committing without tapping a seat resolves the seat 0 user.
     */
    private var selectSeat: Int = 0
    /**
     * Keys are seat indices 0 to 6, each mapped to its text_seat view; the click handlers and
     * setBtnBg both read them.
     */
    var textMap: HashMap<Int, TextView> = HashMap()

    companion object{
        private const val TAG = "KtvSelectSingerDialog"
    }

    init {
        if (AppUtils.getVideoRoom(mContext) != null) {
            scene = LiveKeys.videoRoomScene()
        }

        // Checked after the video room, so when both rooms are present the seven-room scene wins.
        if (AppUtils.getSevenRoom(mContext) != null) {
            scene = LiveKeys.sevenRoomScene()
        }
    }

    private fun setBtnBg(){
        textMap.entries.forEach {
            val index = it.key
            val view = it.value
            // Only the entry whose key equals selectSeat gets the highlighted drawable and dark
            // text; every other entry is reset to the plain style.
            if (index == selectSeat){
                view.setBackgroundResource(R.drawable.daltavia_selector_large_btn)
                view.setTextColor(ContextCompat.getColor(context, R.color.color_303030))
            }else{
                view.setBackgroundResource(R.drawable.dialog_ktv_select_singer_btn)
                view.setTextColor(ContextCompat.getColor(context, R.color.grey_989898))
            }
        }
    }

    override fun setUiBeforShow() {
        // Width is 288 in every case; the height depends on the scene.
        setDialogSize(288, when(scene){
            LiveKeys.videoRoomScene() -> 220
            LiveKeys.sevenRoomScene() -> 330
            else -> 220
        })
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ktv_select_singer
    }

    override fun initDataAndView() {
        // The video scene hides the second and third button rows; the seven-room scene shows them
        // and relabels seats 0 to 2.
        if (scene == LiveKeys.videoRoomScene()){
            findViewById<LinearLayout>(id.layout_btn2)?.visibility = View.GONE
            findViewById<LinearLayout>(id.layout_btn3)?.visibility = View.GONE
        }else if (scene == LiveKeys.sevenRoomScene()){
            findViewById<LinearLayout>(id.layout_btn2)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(id.layout_btn3)?.visibility = View.VISIBLE
            findViewById<TextView>(id.text_seat0).text = "主持人"
            findViewById<TextView>(id.text_seat1).text = "1麦"
            findViewById<TextView>(id.text_seat2).text = "2麦"
        }

        // All seven views are registered in every scene, including the hidden ones.
        textMap[0] = findViewById(id.text_seat0)
        textMap[1] = findViewById(id.text_seat1)
        textMap[2] = findViewById(id.text_seat2)
        textMap[3] = findViewById(id.text_seat3)
        textMap[4] = findViewById(id.text_seat4)
        textMap[5] = findViewById(id.text_seat5)
        textMap[6] = findViewById(id.text_seat6)

        textMap.entries.forEach {
            val index = it.key
            val view = it.value
            // Each listener captures its own map key, so a tap records that seat and redraws every
            // button.
            view.setOnClickListener {
                selectSeat = index
                setBtnBg()
            }
        }

        findViewById<ImageView>(id.image_close)?.setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(id.text_commit)?.setOnClickListener {
            var userId: String? = ""
            if (scene == LiveKeys.videoRoomScene()){
                // Seat 0 maps to the presenter, 1 to maleId and 2 to femaleId; seat 3 gives "" and
                // leads to the toast.
                userId = when(selectSeat) {
                    0 -> AppUtils.getVideoRoom(context).presenterId
                    1 -> AppUtils.getVideoRoom(context).maleId
                    2 -> AppUtils.getVideoRoom(context).femaleId
                    else -> ""
                }
            }else if (scene == LiveKeys.sevenRoomScene()){
                val sevenRoom = AppUtils.getSevenRoom(context)
                // Seat 0 is the presenter; any other seat is looked up in living_members by its
                // number as a string key, so seat 4 uses "4". A missing entry gives null.
                userId = if (selectSeat == 0) {
                    sevenRoom.presenter?.id
                }else{
                    sevenRoom.living_members?.get("$selectSeat")?.member?.id
                }
            }

            if (!StringUtils.isEmptyString(userId)){
                // The callback runs before the dismiss, and the tracking event records the chosen
                // userId.
                onSelected(userId, this)
                dismiss()
                SensorsTracker.trackClickWithTarget(
                    "K歌模式切歌",
                    "center",
                    "确定",
                    userId
                )
            }else{
                // The dialog stays open, so the user can choose another seat.
                ToastUtil.showToast("请选择麦上用户")
            }
        }
    }
}
