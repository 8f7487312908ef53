/*
 * Runs an endless horizontal marquee of PaysInfo items. startScroll copies the given list into
 * mList, attaches the adapter and a horizontal LinearLayoutManager to first_pay_rv, then posts
 * scrollRunnable, which nudges the RecyclerView and reposts itself on mHandler. isStart keeps the
 * runnable from being posted twice. destroyView stops the loop and empties mList, after which
 * startScroll can begin again.
 */
package com.daltavia.ui.pay.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.daltavia.R
import com.daltavia.ui.pay.adapter.FirstPayInfoAdapter
import com.daltavia.ui.pay.bean.PaysInfo

class FirstPayScrollView : RelativeLayout {

    /**
     * 标志位
     * 滚动是否正在运行
     */
    private var isStart = false

    /**
     * 自定义的适配器
     */
    private var adapter: FirstPayInfoAdapter? = null

    /**
     * 移动方式（线性：垂直/水平，网格）
     */
    private var mLinearLayoutManager: LinearLayoutManager? = null

    /**
     * 数据源
     */
    private var mList: ArrayList<PaysInfo> = ArrayList()

    /**
     * 主线程handler
     */
    private var mHandler = Handler()


    /**
     * 定义的一个runnable，使RecyclerView不断的移动
     */
    var scrollRunnable: Runnable = object : Runnable {
        // Each run scrolls the list 3 pixels horizontally and reposts itself 10 ms later, so the
        // loop keeps going until destroyView removes the callback.
        override fun run() {
            isStart = true
            /** 水平移动RecyclerView */
            findViewById<RecyclerView>(R.id.first_pay_rv).scrollBy(3, 0)
            mHandler.postDelayed(this, 10)
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, cn.iyidui.R.layout.view_first_pay_scrollview, this)

        // The empty listener makes the cover clickable, so taps on it are consumed here.
        findViewById<ImageView>(R.id.first_pay_cover).setOnClickListener { }
    }

    /**
     * Resetting isStart lets the next startScroll post the runnable again.
     */
    fun destroyView() {
        mHandler?.removeCallbacks(scrollRunnable)
        isStart = false
        mList?.clear()
    }

    fun startScroll(list: ArrayList<PaysInfo>) {
        mList?.clear()
        mList?.addAll(list)

        // The adapter is built only once, from mList; on later calls the list has just been
        // refilled, so only a data-change notice is sent.
        if (adapter == null) {
            adapter = FirstPayInfoAdapter(context, mList)
        } else
            adapter?.notifyDataSetChanged()

        mLinearLayoutManager = LinearLayoutManager(context)
        mLinearLayoutManager?.orientation = LinearLayoutManager.HORIZONTAL

        findViewById<RecyclerView>(R.id.first_pay_rv)?.layoutManager = mLinearLayoutManager
        findViewById<RecyclerView>(R.id.first_pay_rv)?.adapter = adapter
        // isStart is set as soon as the runnable is posted, so repeated calls do not post it
        // twice.
        if (!isStart) {
            isStart = true
            mHandler.postDelayed(scrollRunnable, 10)
        }
    }
}
