/*
 * Shows a full-screen dialog where the user writes one caption for each of three photos passed in
 * the arguments, then posts them. onCreateView reads the photo URLs, prefilled captions and member
 * id from the arguments before initView wires the views, so those arguments must be set before the
 * dialog is shown. initView loads the photos, measures their aspect ratios in the background into
 * photoRatio, caps each caption at maxLimit, and on finish builds a MatchmakerRecommendBean.
 * updateMatcherRecommend sends the bean; on a response it dismisses and hands the same bean to
 * onClickUpdateMatchmakerRecommendListener.
 */
package com.daltavia.ui.home.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import api.callback.enqueueWithBaseResponse
import app.common2.ToastUtil
import app.image.GlideImageLoader
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.ui.home.bean.MatchmakerRecommendBean
import api2.HomeApi
import com.daltavia.common.utils.DensityUtils
import me.daltavia.databinding.DialogMatchmakerRecommendBinding
import network.ApiClientManager
import text.isNullOrBlankLiteral
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 媒来覆去-编辑推荐评语
 */
class MatchmakerRecommendDialog : DialogFragment() {

  /**
   * Argument keys; the two list keys hold the captions and the photo URLs, which are read by index
   * 0 to 2.
   */
  companion object {
    const val PARAGRAPH_TEXT = "paragraph_text"
    const val PARAGRAPH_PHOTO = "paragraph_photo"
    const val MEMBER_ID = "member_id"
  }

  private var memberId: String? = null

  private var binding: DialogMatchmakerRecommendBinding? = null

  /**
   * Photo URLs from the arguments, in the order of the three image views, sent back as-is in the
   * bean.
   */
  private var photoList: ArrayList<String> = arrayListOf()

  /**
   * Prefilled captions, applied only when at least three are given.
   */
  private var photoText: ArrayList<String> = arrayListOf()

  /**
   * 图片宽高比
   */
  private var photoRatio: Array<Float?> = arrayOf(0f, 0f, 0f)

  /**
   * 宽高比格式化
   */
  private val df = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))

  /**
   * 字符串限制数量
   */
  private val maxLimit = 140

  /**
   * 立即编辑回调
   */
  var onClickUpdateMatchmakerRecommendListener: ((recommendBean: MatchmakerRecommendBean) -> Unit)? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Applies a full-screen dialog theme; onStart later sets the window's dim amount to 0.3.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen2)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The binding is kept when the view is recreated, so the arguments are read and the listeners
    // attached only the first time; later calls return the same root view.
    if (binding == null) {
      binding = DataBindingUtil.inflate(inflater, R.layout.dialog_matchmaker_recommend, container, false)

      photoList = arguments?.getStringArrayList(PARAGRAPH_PHOTO) ?: arrayListOf()
      photoText = arguments?.getStringArrayList(PARAGRAPH_TEXT) ?: arrayListOf()
      memberId = arguments?.getString(MEMBER_ID)

      initView()
    }

    return binding?.root
  }

  override fun onStart() {
    super.onStart()
    dialog?.window?.setDimAmount(0.3f)
  }

  private fun initView() {
    binding?.apply {
      // Tapping the backdrop dismisses. layoutMain below has its own listener, so taps on the
      // panel are consumed there and don't reach this one.
      layoutRoot.setOnClickListener {
        dismiss()

        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }

      layoutMain.setOnClickListener {
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }

      ivBack.setOnClickListener {
        dismiss()

        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }

      // With fewer than three photos, nothing below runs: no images, no length limits, no prefill
      // and no finish handler.
      if (photoList.size < 3) return

      GlideImageLoader.loadUrlIntoViewWithDefaults(ivParagraphAdd1, photoList[0], cornerRadius = DensityUtils.dpToPx(8))
      GlideImageLoader.loadUrlIntoViewWithDefaults(ivParagraphAdd2, photoList[1], cornerRadius = DensityUtils.dpToPx(8))
      GlideImageLoader.loadUrlIntoViewWithDefaults(ivParagraphAdd3, photoList[2], cornerRadius = DensityUtils.dpToPx(8))

      // 单独加载图片以计算宽高比
      GlideImageLoader.loadBitmapFromUrlWithDefaults(
        context,
        photoList[0],
        cornerRadius = DensityUtils.dpToPx(8),
        callback = { bitmap ->
          bitmap?.let { btmp ->
            val format = btmp.width.toFloat() / btmp.height
            // Locale.US keeps the separator a dot so toFloat can parse the text. For example,
            // 800x600 gives 1.3333, then "1.33", then 1.33, and 600x800 gives ".75", then 0.75.
            // The slot stays 0 until this callback runs, or if the bitmap is null.
            photoRatio[0] = df.format(format).toFloat()
          }
        }
      )

      // Same measurement for the second photo into slot 1.
      GlideImageLoader.loadBitmapFromUrlWithDefaults(
        context,
        photoList[1],
        cornerRadius = DensityUtils.dpToPx(8),
        callback = { bitmap ->
          bitmap?.let { btmp ->
            val format = btmp.width.toFloat() / btmp.height
            photoRatio[1] = df.format(format).toFloat()
          }
        }
      )
      // Same measurement for the third photo into slot 2.
      GlideImageLoader.loadBitmapFromUrlWithDefaults(
        context,
        photoList[2],
        cornerRadius = DensityUtils.dpToPx(8),
        callback = { bitmap ->
          bitmap?.let { btmp ->
            val format = btmp.width.toFloat() / btmp.height
            photoRatio[2] = df.format(format).toFloat()
          }
        }
      )

      etParagraph1.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Cuts the overflow instead of blocking input, so pasting 150 characters keeps the first
        // 140. The setText below fires this method again, but the length is then exactly maxLimit,
        // so it stops.
        override fun afterTextChanged(editable: Editable?) {
          val length = editable?.length ?: 0
          if (length > maxLimit) {
            ToastUtil.showText("输入字符不可以超过${maxLimit}")

            val str = editable.toString().substring(0, maxLimit)
            etParagraph1.setText(str)
            etParagraph1.setSelection(str.length) //设置新的光标所在位置
          }
        }
      })

      // Same 140-character cap for the second caption.
      etParagraph2.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {
          val length = editable?.length ?: 0
          if (length > maxLimit) {
            ToastUtil.showText("输入字符不可以超过${maxLimit}")

            val str = editable.toString().substring(0, maxLimit)
            etParagraph2.setText(str)
            etParagraph2.setSelection(str.length) //设置新的光标所在位置
          }
        }
      })

      // Same 140-character cap for the third caption.
      etParagraph3.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {
          val length = editable?.length ?: 0
          if (length > maxLimit) {
            ToastUtil.showText("输入字符不可以超过${maxLimit}")

            val str = editable.toString().substring(0, maxLimit)
            etParagraph3.setText(str)
            etParagraph3.setSelection(str.length) //设置新的光标所在位置
          }
        }
      })

      // The prefill runs after the watchers are attached, so a stored caption longer than maxLimit
      // is cut and the toast is shown.
      if (photoText.size >= 3) {
        etParagraph1.setText(photoText[0])
        etParagraph2.setText(photoText[1])
        etParagraph3.setText(photoText[2])
      }

      btnFinish.setOnClickListener {
        // Captions are trimmed before they are checked and before they are sent.
        val et1 = etParagraph1.text.toString().trim()
        val et2 = etParagraph2.text.toString().trim()
        val et3 = etParagraph3.text.toString().trim()

        // Checks run in field order and stop at the first failing caption, so each tap shows at
        // most one toast and sends nothing.
        if (et1.isNullOrBlankLiteral() && photoList.size >= 1) {
          ToastUtil.showText("资料不全")

          SensorsDataAutoTrackHelper.trackViewOnClick(it)

          return@setOnClickListener
        }

        if (et2.isNullOrBlankLiteral() && photoList.size >= 2) {
          ToastUtil.showText("资料不全")

          SensorsDataAutoTrackHelper.trackViewOnClick(it)

          return@setOnClickListener
        }

        if (et3.isNullOrBlankLiteral() && photoList.size >= 3) {
          ToastUtil.showText("资料不全")

          SensorsDataAutoTrackHelper.trackViewOnClick(it)

          return@setOnClickListener
        }

        // The bean carries the three trimmed captions in field order, the URL list from the
        // arguments and photoRatio. Any ratio whose bitmap has not loaded yet is sent as 0.
        val pics = arrayListOf<String>()
        pics.add(et1)
        pics.add(et2)
        pics.add(et3)

        val bean = MatchmakerRecommendBean()
        bean.member_id = memberId
        bean.recommend_pics_url = photoList
        bean.recommend_pics_text = pics
        bean.pics_radio = photoRatio

        updateMatcherRecommend(bean)

        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
    }
  }

  /**
   * 更新媒来覆去资料
   */
  private fun updateMatcherRecommend(recommend: MatchmakerRecommendBean) {
    // Only onResponse is registered here. On a response the dialog shows a toast, dismisses, and
    // then invokes the listener with the bean that was sent.
    ApiClientManager.instance.getService(HomeApi::class.java).postMatchmakerRecommend(recommend).enqueueWithBaseResponse {
      onResponse { _, _ ->
        ToastUtil.showText("编辑成功")

        dismiss()

        onClickUpdateMatchmakerRecommendListener?.invoke(recommend)
      }
    }
  }

  /**
   * Each of these lifecycle overrides calls super first, then reports the event to the analytics
   * fragment tracker.
   */
  @SensorsDataInstrumented
  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
  }

  @SensorsDataInstrumented
  override fun onPause() {
    super.onPause()
    FragmentTrackHelper.trackFragmentPause(this)
  }

  @SensorsDataInstrumented
  override fun onResume() {
    super.onResume()
    FragmentTrackHelper.trackFragmentResume(this)
  }

  @SensorsDataInstrumented
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
  }

  @SensorsDataInstrumented
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
  }
}
