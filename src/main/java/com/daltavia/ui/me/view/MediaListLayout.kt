/*
 * Shows a horizontal strip of up to five thumbnails taken from the current user's moments, and
 * each tap opens the moment theme list. Construction inflates the recycler layout and at once
 * starts an asynchronous request. A successful, non-empty reply goes through initRecyclerView,
 * which sets up the adapter on first use, and then through sortData, which refills the shared list
 * and notifies the adapter. The layout hides itself whenever there is nothing to show, and a
 * registered LoadListener learns whether data arrived.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.util5.ImageLoader
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.RecommendMoment
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import me.daltavia.R.id
import base.BaseBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router
import app.logging.Logger2

class MediaListLayout : LinearLayout {

    var mView: View? = null
    var mAdapter: ItemAdapter? = null
    /**
     * The same list instance is handed to ItemAdapter, so sortData clears and refills it in place
     * rather than replacing it.
     */
    var mList = ArrayList<MediaData>()

    /**
     * initData already runs during construction, so a listener only hears replies that arrive
     * after setLoadListener is called. Each request then ends with exactly one onDataLoaded or
     * onLoadEmpty call.
     */
    var mLoadListener: LoadListener? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        if (mView == null) {
            mView = inflate(context, R.layout.common_recycler, this)
            initData()
        }
    }

    /**
     * 取最多5条动态的首图或视频封面
     */
    private fun sortData(list: List<Moment>?) {
        mList.clear()

        // Walks every moment but only adds entries while there are fewer than five. A moment with
        // neither images nor video adds nothing and does not count: for example, seven moments
        // where the second has no media yield entries from moments 1, 3, 4, 5 and 6.
        for (i in 0 until (list?.size ?: 0)) {
            val moment = list?.get(i)
            val images = moment?.moment_images
            val video = list?.get(i)?.moment_video

            if (mList.size < 5) {
                // Images win over video when a moment has both; only the first image's URL is
                // kept, along with the total image count for the badge.
                if ((images?.size ?: 0) > 0) {
                    val data = MediaData()
                    data.image_url = images?.get(0)?.url
                    data.image_count = images?.size ?: 0
                    data.media_type = 0
                    mList.add(data)
                } else if (video != null) {
                    val data = MediaData()
                    data.image_url = video.image_url
                    data.media_type = 1
                    mList.add(data)
                }
            }
        }

        // If no moment had media, the list stays empty, so this reports empty and hides the layout
        // even though the reply had items.
        if (mList.isNotEmpty()) {
            mAdapter?.notifyDataSetChanged()
            mLoadListener?.onDataLoaded()
        } else {
            mLoadListener?.onLoadEmpty()
        }
        visibility = if (mList.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun initData() {
        val currentMember = ExtCurrentMember.mine(context)
        val userId: String? = currentMember.id

        // Without a current user id no request is made and the listener is never called.
        if (StringUtils.isEmptyString(userId)) {
            visibility = View.GONE
            return
        }

        ApiManager.getInstance().getMomentsList("subject", userId, "0").enqueue(object : Callback<RecommendMoment> {
            override fun onFailure(call: Call<RecommendMoment>, t: Throwable) {
                mLoadListener?.onLoadEmpty()
            }

            // A non-successful response is treated like an empty list: listeners hear of it and
            // the layout is hidden.
            override fun onResponse(call: Call<RecommendMoment>, response: Response<RecommendMoment>) {
                val body = response.body()
                if (response.isSuccessful) {

                    val size = body?.moment_list?.size ?: 0
                    if (size > 0) {
                        // The non-null assertion holds because size is above zero only when body
                        // and its moment_list are both non-null.
                        initRecyclerView(body!!.moment_list)
                    } else {
                        mLoadListener?.onLoadEmpty()
                        visibility = View.GONE
                    }

                    Logger2.error("onResponse", "body :: ${body?.moment_list}")
                } else {
                    mLoadListener?.onLoadEmpty()
                    visibility = View.GONE
                }
            }
        })
    }

    fun initRecyclerView(list: List<Moment>?) {
        // The adapter, divider and horizontal layout manager are set up only on the first call, so
        // repeated calls neither stack decorations nor swap adapters; later calls only refill
        // mList.
        if (mAdapter == null) {
            mAdapter = ItemAdapter(context, mList)
            mView?.findViewById<RecyclerView>(me.daltavia.R.id.recycler)?.adapter = mAdapter
            mView?.findViewById<RecyclerView>(me.daltavia.R.id.recycler)?.addItemDecoration(GridDividerItemDecoration(4, 0))
            mView?.findViewById<RecyclerView>(me.daltavia.R.id.recycler)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        sortData(list)
    }

    class MediaData : BaseBean() {
        /**
         * 0 for an image moment and 1 for a video moment; image_count is only filled for images
         * and stays 0 for video.
         */
        var media_type: Int = 0
        var image_url: String? = null
        var image_count: Int = 0
    }

    class ItemAdapter(val context: Context?, val mediaList: ArrayList<MediaData>) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_media_list, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val media = mediaList[position]

            setImageSize(holder.rootView.findViewById(me.daltavia.R.id.image))

            holder.rootView.findViewById<ImageView>(me.daltavia.R.id.image).post {
                ImageLoader.getInstance().loadUrl(context,
                        holder.rootView.findViewById<ImageView>(me.daltavia.R.id.image), media.image_url)
            }
            // Both badges are hidden first because holders are recycled; otherwise a reused holder
            // would keep the badge of the item it showed before.
            holder.rootView.findViewById<LinearLayout>(me.daltavia.R.id.ll_more_picture_icon).visibility = View.GONE
            holder.rootView.findViewById<ImageView>(me.daltavia.R.id.iv_type).visibility = View.GONE
            if (media.media_type == 0 && media.image_count > 1) {
                // 多图标签
                holder.rootView.findViewById<TextView>(me.daltavia.R.id.tv_more_picture_count).text = media.image_count.toString()
                holder.rootView.findViewById<LinearLayout>(me.daltavia.R.id.ll_more_picture_icon).visibility = View.VISIBLE
            } else if (media.media_type == 1) {
                // 视频
                holder.rootView.findViewById<ImageView>(me.daltavia.R.id.iv_type).visibility = View.VISIBLE
            }

            // Every item leads to the same route whatever its position, and the flag is written
            // and committed on each tap.
            holder.rootView.setOnClickListener {
                Router.navigate2("/moment/theme_list")
                PrefUtils.saveBoolean("is_had_click_life_mark", true)
                PrefUtils.commit()
            }
        }

        override fun getItemCount(): Int {
            return mediaList.size
        }

        fun setImageSize(view: ImageView?) {
            // This is integer division, since the result goes into Int layout params. With a 1080
            // px screen and the two dp2px results at 192 and 48 px, each side is (1080 − 192 − 48)
            // / 5 = 168 px, a square sized so five fit across.
            val itemSize = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(64f) - DensityUtils.dp2px(16f)) / 5
            view?.layoutParams?.width = itemSize
            view?.layoutParams?.height = itemSize
        }

        class ItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        }
    }

    fun setLoadListener(listener: LoadListener?) {
        mLoadListener = listener
    }

    interface LoadListener {
        fun onDataLoaded()
        fun onLoadEmpty()
    }
}
