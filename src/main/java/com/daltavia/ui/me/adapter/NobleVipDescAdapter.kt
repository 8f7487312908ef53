/*
 * Shows one image per privilege entry, loaded from that entry's url, in list order. A null list
 * yields no rows, and the images carry no text and no click handling.
 */
package com.daltavia.ui.me.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.me.bean.NobleVipClientBean
import app.util5.ImageLoader
import me.daltavia.R

class NobleVipDescAdapter(var context: Context?, private var nobleNameList: ArrayList<NobleVipClientBean.NobleNameBean>?) : RecyclerView.Adapter<NobleVipDescAdapter.TopViewHolder>() {
    inner class TopViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun getItemCount(): Int {
        return nobleNameList?.size ?: 0
    }

    override fun onBindViewHolder(holder: TopViewHolder, position: Int) {
        // A null entry or url is passed on to ImageLoader unchanged; what it shows in that case
        // depends on ImageLoader.
        ImageLoader.getInstance().loadUrl(context, holder.rootView.findViewById<ImageView>(R.id.iv_desc), nobleNameList?.get(position)?.url)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopViewHolder {
        val inflate = LayoutInflater.from(context).inflate(cn.iyidui.R.layout.noble_vip_explain_desc, parent, false)
        return TopViewHolder(inflate)
    }
}
