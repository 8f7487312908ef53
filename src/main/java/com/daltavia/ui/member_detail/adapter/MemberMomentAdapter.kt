/*
 * Supplies a staggered grid of a member's moments: one card per moment, plus a trailing "no more"
 * footer once setHasMore(false) has been called. Each card's height comes from its first image's
 * or its video's aspect ratio, held between 190dp and 4/3 of that, and is cached by position.
 * Cover images are loaded in a runnable posted to the cover view. A tap opens MomentDetailActivity
 * for a result with request code 208, which needs the context to be a MemberNewDetailActivity.
 */
package com.daltavia.ui.member_detail.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.member_detail.MemberNewDetailActivity
import com.daltavia.ui.moment.MomentDetailActivity
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.ui.moment.bean.MomentImage
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.utils.ObservableAdapter
import app.util5.ImageLoader
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R

/**
 * Des：个人详情页动态
 */
class MemberMomentAdapter(context: Context?, list: List<Moment>) : ObservableAdapter<ViewHolder>() {


    /**
     * View type ids; the footer uses 1 and moment cards use 0.
     */
    private val TYPE_NO_MORE = 1
    private var TYPE_ITEM = 0

    private var mContext: Context? = context
    private var mMoments: List<Moment>? = list
    /**
     * Maps adapter position to a computed card height in pixels; it is keyed by position, not by
     * moment, and stays filled for the adapter's lifetime.
     */
    private var mTempHeightMap: HashMap<Int, Int>? = HashMap()
    /**
     * While true, no footer row is counted or created.
     */
    private var mHasMore: Boolean = true

    override fun onItemVisible(integer: Int?) {
    }

    /**
     * Only stores the flag and calls no notify method, so the footer's appearance depends on a
     * later refresh.
     */
    fun setHasMore(hasMore: Boolean) {
        this.mHasMore = hasMore
    }

    /**
     * The id is the position itself, so an item's id changes if items before it are inserted or
     * removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * With 5 moments and mHasMore false, this gives 6 items, with the footer at position 5.
     */
    override fun getItemCount(): Int {
        return (mMoments?.size
            ?: 0) + if (!mHasMore) {
                1
            } else 0
    }

    /**
     * Only the index equal to the moment count is the footer; every other index is a card.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!mHasMore && mMoments != null && position == mMoments!!.size) {
            TYPE_NO_MORE
        } else TYPE_ITEM
    }

    fun trackSensorType(sensorType: String) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_NO_MORE) {
            val tips = TextView(mContext)
            tips.text = "没有更多了～"
            tips.setTextColor(Color.parseColor("#A7A7A7"))
            tips.textSize = 14f
            tips.gravity = Gravity.CENTER
            val bottom = mContext?.resources?.getDimension(cn.iyidui.R.dimen.member_moment_no_more_padding)?.toInt() ?: 0
            tips.setPadding(0, 0, 0, bottom)
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tips.layoutParams = layoutParams
            MemberMomentTipsViewHolder(tips)
        } else {
            val view: View = LayoutInflater.from(mContext).inflate(cn.iyidui.R.layout.item_member_moment, parent, false)
            MemberMomentViewHolder(view)
        }
    }

    /**
     * In a staggered grid the footer spans all columns, while each card takes one column.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = holder.itemViewType == TYPE_NO_MORE
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is MemberMomentViewHolder) {
            // Guards against the footer position, even though footer holders are a different
            // class.
            if (position < mMoments!!.size) {
                //绑定内容
                bindItem(holder, mMoments!![position], position)
            }
        }
    }

    private fun bindItem(holder: MemberMomentViewHolder, moment: Moment, position: Int) {
        bindItemHeight(holder, moment, position)
        bindContent(holder, moment)

        //跳转详情页
        holder.getView().setOnClickListener {
            val intent = Intent(mContext, MomentDetailActivity::class.java)
            intent.putExtra("moment", moment)
            intent.putExtra("model", MomentItemView.Model.MEMBER_DETAIL_MOMENT)
            intent.putExtra("delete_comment_from_page", "个人详情动态页")
            (mContext as MemberNewDetailActivity).startActivityForResult(intent, 208)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Sets the text, using a single space when the content is null, then picks the cover in this
     * order: the share_moment_tag image, else the first moment image (showing the multi-image
     * badge when there is more than one), else the video thumbnail with the video badge.
     */
    fun bindContent(holder: MemberMomentViewHolder, moment: Moment?) {
        val view = holder.getView()

        view.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tv_content).text = moment?.content ?: " "


        view.findViewById<ImageView>(R.id.iv_cover).post(Runnable {
            // Both badges are hidden first because recycled holders may still show the previous
            // moment's badge.
            view.findViewById<ImageView>(R.id.iv_video_type).visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_image_type).visibility = View.GONE


            var recommendEntity = moment?.share_moment_tag
            //话题推荐兼容
            if (recommendEntity != null) {
                ImageLoader.getInstance().loadUrl(mContext, view.findViewById<ImageView>(R.id.iv_cover), recommendEntity.img ?: "")
            } else {
                var moments: MutableList<MomentImage?>? = moment?.moment_images
                if (moments != null && moments.size > 0) {
                    ImageLoader.getInstance().loadUrl(mContext, view.findViewById<ImageView>(R.id.iv_cover), moments[0]?.url ?: "")
                    //多图
                    if (moments.size > 1) {
                        view.findViewById<ImageView>(R.id.iv_image_type).visibility = View.VISIBLE
                    }
                } else {
                    // Reached for any moment without images, even if it has no video, so the video
                    // badge then shows over an empty URL.
                    ImageLoader.getInstance().loadUrl(mContext, view.findViewById<ImageView>(R.id.iv_cover), moment?.moment_video?.image_url
                        ?: "")
                    //视频
                    view.findViewById<ImageView>(R.id.iv_video_type).visibility = View.VISIBLE
                }

            }

        })
    }

    /**
     * Reuses a cached height if one exists. Otherwise it scales a 190dp-wide card by the media's
     * height/width ratio and clamps the result between 190dp and 4/3 of that. At density 2, 190dp
     * is 380px: a 1000×1500 image gives 570px, which is capped at 506px; a 1000×1200 image gives
     * 456px, which is kept; a 1000×500 image gives 190px, which rises to 380px.
     */
    fun bindItemHeight(holder: MemberMomentViewHolder, moment: Moment?, position: Int) {
        val view: View = holder.getView()

        //设置每个 item 的高度
        var tempHeight: Int = mTempHeightMap?.get(position) ?: 0

        //已经计算过的
        if (tempHeight != 0) {
            // A cached value of 0 is never stored, so 0 safely means not yet computed.
            view.findViewById<CardView>(R.id.rl_up_root).layoutParams.height = tempHeight
        } else {
            //只计算一次
            var moments = moment?.moment_images
            var width: Float?
            var height: Float?
            if (moments != null && moments.size > 0) {
                width = moments[0]?.width?.toFloat()
                height = moments[0]?.height?.toFloat()
            } else {
                width = moment?.moment_video?.width?.toFloat()
                height = moment?.moment_video?.height?.toFloat()
            }

            // No width or zero width uses the 190dp minimum height and caches nothing,
            // avoiding division by zero.
            if (width != null && width != 0f) {

                var itemWidth: Float = DensityUtils.dpToPx(190f).toFloat()
                var maxHeight: Float = DensityUtils.dpToPx(190f).toFloat()

                var tempHeight: Float? = null
                if (height != null) {
                    tempHeight = itemWidth * height / width
                } else {
                    // A missing height falls to the 190dp minimum in the clamp below.
                    tempHeight = maxHeight
                }

                var resultHeight: Int = 0

                if (tempHeight!! <= maxHeight) {
                    resultHeight = maxHeight.toInt()
                } else if (tempHeight!! > maxHeight && tempHeight < maxHeight * 4 / 3) {
                    resultHeight = tempHeight.toInt()
                } else {
                    resultHeight = (maxHeight * 4 / 3).toInt()
                }

                view.findViewById<CardView>(R.id.rl_up_root).layoutParams.height = resultHeight
                // Only heights computed from a real width are cached; the fallback branch is
                // recomputed on every bind.
                mTempHeightMap?.put(position, resultHeight)
            } else {
                view.findViewById<CardView>(R.id.rl_up_root).layoutParams.height = DensityUtils.dpToPx(190f)
            }
        }

    }

    class MemberMomentViewHolder(private val view: View) : ViewHolder(view) {
        fun getView(): View {
            return view
        }
    }

    class MemberMomentTipsViewHolder(private val tips: View) : ViewHolder(tips)
}
