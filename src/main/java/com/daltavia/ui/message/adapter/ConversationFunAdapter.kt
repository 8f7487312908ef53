package com.daltavia.ui.message.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import java.util.ArrayList

import com.daltavia.common.utils.DensityUtils

import me.daltavia.R.id as Ids

import app.image.GlideImageLoader
import chat.conversation.Conversation

class ConversationFunAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private fun onFunItemClick(v: View?) {

        }
    }

    lateinit var mFunList: ArrayList<Conversation>

    override fun getItemCount(): Int {
        return mFunList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val funBean = mFunList[position]
        holder.itemView.apply {
            val ivHead = findViewById<ImageView>(Ids.fun_avatar)
            GlideImageLoader.loadUrlIntoView(
                imageView = ivHead,
                url = funBean.otherSideMember()?.avatar_url,
                isCircle = true
            )

            val tvName = findViewById<TextView>(Ids.fun_title)
            tvName.text = funBean.otherSideMember()?.nickname

            if (funBean.unreadMsgCount > 0) {
                findViewById<TextView>(Ids.fun_red).apply {
                    visibility = View.GONE
                }
                findViewById<TextView>(Ids.fun_red).apply {
                    text = "${funBean.unreadMsgCount}"
                }
            } else {
                findViewById<TextView>(Ids.fun_red).apply {
                    visibility = View.GONE
                }
            }
        }
        holder.itemView.setOnClickListener { v ->
            onFunItemClick(v)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = View.inflate(parent.context, R.layout.item_view_conversation_fun, null)
        val width = DensityUtils.dp2px(78)
        val layoutparams = RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        inflate?.layoutParams = layoutparams
        return FunViewHolder(inflate)
    }

    class FunViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
