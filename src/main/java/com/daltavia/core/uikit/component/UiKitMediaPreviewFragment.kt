/*
 * Shows a full-screen preview of one image, a swipeable list of images, or a video, depending on
 * which injected fields are set. onCreateView inflates the binding, and initView then sets up the
 * pager adapter, loads the single image, builds the image pages and starts the video. Each
 * addImage call adds one page to viewList and one mark to x, so page and mark counts stay in step.
 * oldPosition records which mark is highlighted. Tapping any shown media calls close, which hands
 * control to the activity's back handling.
 */
package com.daltavia.core.uikit.component

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bm.library.PhotoView
import com.daltavia.base.media.imageloader.ScaleType
import com.daltavia.core.uikit.R
import com.daltavia.ui.emoji.emoji.adapter.EmojiPagerAdapter as UiKitPicturePreviewPagerAdapter
import com.daltavia.core.uikit.databinding.UikitComponentMediaPreviewBinding
import com.daltavia.core.uikit.view.UiKitVideoView
import app.image.GlideImageLoader
import uikit.refresh.UiKitLogHolder
import router.Router
import app.sensors.AnalyticsService
import app.analytics3.AnalyticsSdk
import java.io.FileNotFoundException

class UiKitMediaPreviewFragment : Fragment(){
    private val TAG = UiKitMediaPreviewFragment::class.java.simpleName

    /**
     * Set from the "images" key; initImage replaces it with oldImageUrl when that is non-empty.
     */
    var imageUrl: String? = null

    var oldImageUrl: String? = null

    var imgList: List<String> = ArrayList()

    var imageUriList: List<Uri>? = null

    var videoPath: String? = null

    var videoImageBgUrl: String? = null

    /**
     * A value of 1 makes initVideo add fixed margins around the video.
     */
    var from = 0

    /**
     * Index of the page to open first and of the mark to highlight; setBottomMark ignores it when
     * no mark exists at that index.
     */
    var position = 0

    private var _binding: UikitComponentMediaPreviewBinding? = null
    private val binding get() = _binding!!

    private var pagerAdapter: UiKitPicturePreviewPagerAdapter? = null
    /**
     * Index of the mark that is currently highlighted, so onPageSelected knows which one to reset.
     */
    private var oldPosition = 0
    private var viewList = arrayListOf<View>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initView reads the injected fields, so they have to be set before it runs.
        Router.inject(this)
        _binding = UikitComponentMediaPreviewBinding.inflate(inflater)
        initView()
        return _binding?.root
    }

    private fun initView() {
        pagerAdapter = UiKitPicturePreviewPagerAdapter(viewList)
        binding.z.adapter = pagerAdapter
        // Unlike close, this control pops the fragment manager's back stack instead of calling the
        // activity's back handling.
        binding.w.setOnClickListener {
            fragmentManager?.popBackStack()
        }
        initImage()
        initImgList()
        initVideo()
    }

    private fun setBottomMark() {
        if (binding.x.childCount <= 0) {
            return
        }
        // Jumps the pager to the injected position and, when it has a mark, records it as the marked
        // page, so the first page change clears the right mark.
        binding.z.currentItem = position
        if (binding.x.getChildAt(position) == null) {
            return
        }
        oldPosition = position
        val textView = binding.x.getChildAt(position).findViewById<TextView>(R.id.text_mark)
        textView.setBackgroundResource(R.drawable.uikit_shape_photo_mark1)
        pagerAdapter!!.notifyDataSetChanged()
        // With a single page the marks are hidden: one image gives childCount 1, so the visibility
        // is GONE.
        binding.x.visibility = if (binding.x.childCount > 1) View.VISIBLE else View.GONE
        UiKitLogHolder.logger.e(TAG, "setBottomMark: " + binding.x.childCount + "  viewpager " + binding.z.childCount)
    }

    private fun initImgList() {
        if (imageUriList?.isNotEmpty() == true) {
            binding.y.visibility = View.VISIBLE
            imageUriList?.forEach {
                try {
                    // A stream that can't be opened or decoded gives a null bitmap, which still
                    // adds an empty page. A FileNotFoundException skips the entry and adds neither
                    // a page nor a mark.
                    val bitmap = requireContext().contentResolver.openInputStream(it)?.use { input -> BitmapFactory.decodeStream(input) }
                    addImage("", bitmap)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            }
            setBottomMark()
        }

        // When both lists are set, URL pages are appended after the URI pages and setBottomMark
        // runs a second time.
        if (imgList.size > 0) {
            binding.y.visibility = View.VISIBLE
            imgList.forEach {
                addImage(it, null)
            }
            setBottomMark()
        }
        binding.z.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            // Swaps the highlights: moving from page 1 to page 2 gives mark 2 the mark1 drawable,
            // resets mark 1 to mark2 and stores 2 in oldPosition.
            override fun onPageSelected(i: Int) {
                binding.x.getChildAt(i).findViewById<TextView>(R.id.text_mark).setBackgroundResource(R.drawable.uikit_shape_photo_mark1)
                binding.x.getChildAt(oldPosition).findViewById<TextView>(R.id.text_mark).setBackgroundResource(R.drawable.uikit_shape_photo_mark2)
                oldPosition = i
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
    }

    private fun addImage(url: String?, bitmap: Bitmap?) {
        val itemView = View.inflate(requireContext(), R.layout.uikit_item_photo, null)
        val photoView = itemView.findViewById<View>(R.id.img_photo) as PhotoView
        photoView.enable()
        // A non-empty url takes priority over the bitmap. With neither, the page stays blank but
        // is still added.
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.loadUrlIntoViewWithDefaults(photoView, url, scaleType = ScaleType.FIT_CENTER)
        } else if (bitmap != null) {
            photoView.setImageBitmap(bitmap)
        }
        viewList.add(itemView)
        pagerAdapter!!.notifyDataSetChanged()
        photoView.setOnClickListener {
            close()
        }

        //添加底部的标识
        val itemView2 = View.inflate(context, R.layout.uikit_item_photo_mark, null)
        binding.x.addView(itemView2)

    }

    private fun close() {
        // Logs which fragments remain, then triggers the activity's back handling.
        UiKitLogHolder.logger.i(TAG, "close :: rest fragments = ${fragmentManager?.fragments?.joinToString { it?.javaClass?.canonicalName ?: "empty" }}");
        activity?.onBackPressed()
    }

    private fun initImage() {
        // The "imgurl" value overrides "images": with imgurl "a" and images "b", the preview loads
        // "a".
        if (!TextUtils.isEmpty(oldImageUrl)) {
            imageUrl = oldImageUrl
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            binding.A.visibility = View.VISIBLE
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding.A, imageUrl, R.drawable.uikit_img_avatar_default)
            binding.A.setOnClickListener { close() }
        }
    }

    private fun initVideo() {
        if (TextUtils.isEmpty(videoPath)) {
            return
        }
        binding.v.visibility = View.VISIBLE
        // Margins apply only when from is 1. The API check matches the RequiresApi annotation on
        // setScreenRecordVideoPalyMargin.
        if (from == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setScreenRecordVideoPalyMargin()
        }
        // The early return guarantees videoPath is non-empty here, so the !! cannot throw.
        binding.v.setUp(videoPath!!, videoImageBgUrl, UiKitVideoView.PlayMode.AUTO_PLAY)
        binding.v.setOnClickListener { close() }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private fun setScreenRecordVideoPalyMargin() {
        //设置视频外边距
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        val leftEdge = 80
        val rightEdge = 80
        val topEdge = 80
        val bottomEdge = 80
        // Replaces the video's layout params with match-parent ones inset by these margins, then
        // requests a new layout pass.
        params.setMargins(leftEdge, topEdge, rightEdge, bottomEdge)
        binding.v.layoutParams = params
        binding.v.requestLayout()
    }

    override fun onResume() {
        super.onResume()
        // Clears currentTitle in the analytics data store on every resume. The update is skipped
        // when the service lookup returns null.
        AnalyticsSdk.getService(AnalyticsService::class.java)?.updateDataStore { currentTitle = "" }
    }


}
