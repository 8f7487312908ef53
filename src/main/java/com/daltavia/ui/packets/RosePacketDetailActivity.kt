/*
 * Shows one rose red packet, identified by the rose_packet_id intent extra, along with the list of
 * who received how many roses. onCreate checks the id, wires up the list and the two header
 * buttons, and then requests the detail asynchronously. The callback passes the body to
 * notifyDataSetChanged, which fills the header and copies the records into recordList.
 * RecordListAdapter and notifyRecordListItem read that same list to draw each row. The from_page
 * extra decides whether the viewer's own grab result appears, and the right header button closes
 * the screen with RESULT_OK.
 */
package com.daltavia.ui.packets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.bean.RosePacketRecords
import com.daltavia.ui.packets.bean.RosePacketDetail
import com.daltavia.view.common.Loading

import me.daltavia.R.id

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import api.ApiManager

import app.analytics2.SensorsTracker
import app.util5.ImageLoader

/**
 * 红包详情界面
 */
class RosePacketDetailActivity : Activity(), View.OnClickListener {
    /**
     * Set to the activity itself in onCreate; used for the liveness checks, image loading and row
     * inflation.
     */
    private var context: Context? = null
    /**
     * Backing list for the adapter; it is refilled on each detail response and read by position
     * when rows are bound.
     */
    private val recordList: ArrayList<RosePacketRecords> = ArrayList()
    private val recordListAdapter: RecordListAdapter = RecordListAdapter()
    /**
     * Value of the from_page extra; only "page_get_rose_packet" reveals the grab result section.
     */
    private var fromPage: String? = null
    /**
     * Shows the loading view and enqueues the request. Both callbacks hide the loading view first
     * and then stop if ActivityUtils reports the context as no longer alive, so neither the views
     * nor the error messages are touched after that.
     */
    private fun getRosePacketDetail(packetId: String) {
        findViewById<Loading>(id.loading).show()
        ApiManager.getInstance().getRosePacketDetail(packetId)
            .enqueue(object : Callback<RosePacketDetail?> {
                override fun onResponse(
                    call: Call<RosePacketDetail?>?,
                    response: Response<RosePacketDetail?>?
                ) {
                    findViewById<Loading>(id.loading).hide()
                    if (!ActivityUtils.isContextAlive(context)) {
                        return
                    }
                    // A successful response can still have a null body; notifyDataSetChanged
                    // returns early in that case and leaves the screen unchanged.
                    if (response!!.isSuccessful) {
                        notifyDataSetChanged(response.body())
                    } else {
                        ApiManager.showResponseResult(context, response)
                    }
                }

                override fun onFailure(call: Call<RosePacketDetail?>?, t: Throwable?) {
                    findViewById<Loading>(id.loading).hide()
                    if (!ActivityUtils.isContextAlive(context)) {
                        return
                    }
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }

    private fun initListener() {
        val leftImg = findViewById<ImageView>(id.leftImg)
        val rightText = findViewById<TextView>(id.rightText)
        leftImg.setOnClickListener(this)
        rightText.setOnClickListener(this)
    }

    private fun initRecyclerView() {
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<View>(id.recyclerView) as RecyclerView
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(recordListAdapter)
    }

    /**
     * Fills the header from one detail and then the record list. The received count is count minus
     * surplus_count, so 10 packets with 3 left shows 7. The packet count line shows count together
     * with the total rose amount.
     */
    private fun notifyDataSetChanged(detail: RosePacketDetail?) {
        if (detail == null) {
            return
        }
        if (detail.member != null) {
            ImageLoader.getInstance().loadCircle(
                context,
                findViewById(id.avatarImg),
                detail.member!!.avatar_url,
                R.drawable.daltavia_img_avatar_bg
            )
            // Range ANYONE selects the all-members label and any other range the guest label; the
            // result is formatted into the packet name next to the sender's nickname.
            val isSend =
                if (detail.range == RosePacketDetail.Range.ANYONE) "全员" else "嘉宾"
            val text =
                findViewById<View>(id.packetName) as TextView
            text.text =
                getString(R.string.rose_packet_name, detail.member!!.nickname, isSend)
        } else {
            findViewById<ImageView>(id.avatarImg).setImageResource(R.drawable.daltavia_img_avatar_bg)
            (findViewById<View>(id.packetName) as TextView).text = ""
        }
        // The question line is shown only when play is non-empty, with the play text formatted
        // into it.
        if (StringUtils.isEmpty(detail.play)) {
            (findViewById<View>(id.questionText) as TextView).visibility =
                View.GONE
        } else {
            val questionText =
                findViewById<View>(id.questionText) as TextView
            questionText.text =
                getString(R.string.rose_packet_detail_question_text, detail.play)
            questionText.visibility = View.VISIBLE
        }

        // 从领取红包页进入时，展示领取结果
        if ("page_get_rose_packet" == fromPage) {
            // A grab_rose above zero shows the amount received and the save hint; zero or less
            // shows the not-received text instead.
            if (detail.grab_rose > 0) {
                val getRosesCountLayout =
                    findViewById<View>(id.getRosesCountLayout) as LinearLayout
                getRosesCountLayout.visibility = View.VISIBLE
                (findViewById<View>(id.saveText) as TextView).visibility = View.VISIBLE
                val getRoseCount =
                    findViewById<View>(id.getRoseCount) as TextView
                getRoseCount.text = getString(
                    R.string.rose_packet_detail_get_rose,
                    detail.grab_rose
                )
            } else {
                (findViewById<View>(id.noGotText) as TextView).visibility =
                    View.VISIBLE
            }
        }
        (findViewById<View>(id.receivedPacketCount) as TextView).text =
            getString(
                R.string.rose_packet_detail_received_count,
                detail.count - detail.surplus_count
            )
        (findViewById<View>(id.packetCount) as TextView).text = getString(
            R.string.rose_packet_detail_packet_count,
            detail.count,
            detail.rose
        )
        // Clearing before copying makes a repeated response replace the rows instead of appending
        // them; a null red_packet_records leaves the list empty.
        recordList.clear()
        val redPacketRecords = detail.red_packet_records
        if (redPacketRecords != null) {
            recordList.addAll(redPacketRecords)
        }
        recordListAdapter.notifyDataSetChanged()
    }

    /**
     * Binds recordList[position] to a row. Because RecyclerView reuses rows, every field is
     * written in both branches: a null member resets the avatar to the default image and clears
     * the nickname.
     */
    private fun notifyRecordListItem(holder: RecordViewHolder, position: Int) {
        val info = recordList[position]
        if (info.member != null) {
            ImageLoader.getInstance().loadCircle(
                context,
                holder.rootView.findViewById(id.avatarImg),
                info.member!!.avatar_url,
                R.drawable.daltavia_img_avatar_bg
            )
            val text =
                holder.rootView.findViewById<View>(id.nickname) as TextView
            text.text = info.member!!.nickname
        } else {
            holder.rootView.findViewById<ImageView>(id.avatarImg)
                .setImageResource(R.drawable.daltavia_img_avatar_bg)
            (holder.rootView.findViewById<View>(id.nickname) as TextView).text = ""
        }
        // The lucky badge is set both ways, for the same reuse reason.
        holder.rootView.findViewById<TextView>(id.lucky)
            .visibility = if (info.is_luck) View.VISIBLE else View.GONE
        // An empty created_at clears the date, so a reused row does not keep an older date.
        if (StringUtils.isEmpty(info.created_at)) {
            val gotDate =
                holder.rootView.findViewById<View>(id.gotDate) as TextView
            gotDate.text = ""
        } else {
            val gotDate =
                holder.rootView.findViewById<View>(id.gotDate) as TextView
            gotDate.text = info.created_at
        }
        val getRoseCount =
            holder.rootView.findViewById<View>(id.getRoseCount) as TextView
        getRoseCount.text = getString(R.string.rose_packet_detail_get_rose, info.rose)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_rose_packet_detail)
        context = this
        // A missing extra defaults to "0" and is treated like an explicit "0": the activity closes
        // before any view is wired or any request is made.
        val rosePacketId = intent.getStringExtra("rose_packet_id") ?: "0"
        if ("0" == rosePacketId) {
            finish()
            return
        }
        // A null from_page simply means the grab result section stays hidden.
        fromPage = intent.getStringExtra("from_page")
        initRecyclerView()
        initListener()
        getRosePacketDetail(rosePacketId)
    }

    /**
     * leftImg closes the screen without setting a result; rightText logs a click event and then
     * finishes with RESULT_OK and an empty Intent for the caller.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.leftImg -> finish()
            R.id.rightText -> {
                run {
                    SensorsTracker.trackClick("发红包");
                }
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }
    }

    //----------------- RecyclerView Adapter  //红包记录
    internal inner class RecordListAdapter :
        RecyclerView.Adapter<RecordViewHolder?>() {
        override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
            notifyRecordListItem(holder, position)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecordViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.daltavia_item_rose_packet_record, parent, false)
            return RecordViewHolder(view)
        }

        /**
         * The count follows recordList, so it changes only when notifyDataSetChanged refills the
         * list and notifies the adapter.
         */
        override fun getItemCount(): Int = recordList.size
    }

    //----------------- RecyclerView ViewHolder  //红包记录
    internal inner class RecordViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Row root view; notifyRecordListItem looks up each child by id on every bind.
         */
        var rootView: View

        init {
            rootView = view
        }
    }
}
