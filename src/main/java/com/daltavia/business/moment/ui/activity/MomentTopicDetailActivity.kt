/*
 * Shows one topic's detail page. The topic id comes from the intent. It is fetched from the moment
 * API on an IO thread and rendered into the header on the main thread. A fresh launch also adds a
 * list fragment created with the "tag" type and that id. The fetched topic is kept in
 * mCurrentTopic so the join button can hand it to the publish route, and the request's Disposable
 * is held until onDestroy disposes it. An app bar offset listener switches the toolbar title and
 * the back button tint as the header collapses and expands.
 */
package com.daltavia.business.moment.ui.activity

import app.account.AccountCache
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import moment.api.MomentApi
import com.google.android.material.appbar.AppBarLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.databinding.MomentActivityTopicDetailBinding
import com.daltavia.business.moment.ui.fragment.MomentListFragment
import com.daltavia.business.moment.bean.RecommendEntity
import app.image.GlideImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.abs
import network.ApiClientManager
import router.Router
import app.moment.core.EventTracker
import app.util.ToastUtils

class MomentTopicDetailActivity : AppCompatActivity() {

  private val TAG: String = MomentTopicDetailActivity::class.java.simpleName

  // 界面视图绑定对象
  private var binding: MomentActivityTopicDetailBinding? = null

  // 当前话题信息
  private var mCurrentTopic: RecommendEntity? = null

  /**
   * 记录网络请求订阅,activity销毁时需要销毁掉
   */
  private var mTagDetailRequest: Disposable? = null

  /**
   * 话题详情页面伴生类,用于定义静态常量
   */
  companion object {
    /**
     * Intent extra key that callers must set; a missing or blank value makes init show a toast and
     * load neither the detail nor the list.
     */
    const val ARG_TAG_ID = "arg_tag_id"
  }

  init {
    AsmActivityHelper.recordAtConstructor(this)
  }

  /**
   * 创建Activity生命周期方法
   *
   * 用于初始化主题，设置布局文件，并通过Intent
   * 获取传递过来的话题ID进行初始化
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // 初始化主题
    initTheme()

    // 获取布局文件
    binding = MomentActivityTopicDetailBinding.inflate(layoutInflater)

    // binding must be assigned before initView, because every listener set up there reads views
    // through it.
    setContentView(binding?.root)

    // 初始化视图
    initView()

    // 获取传递过来的值
    val tagId = intent.getStringExtra(ARG_TAG_ID)

    // Only a fresh launch adds the list fragment. After recreation, the fragment manager restores
    // the fragment itself, and only the topic detail is requested again.
    if (savedInstanceState == null) {
      // A missing extra becomes an empty string so it falls into the blank check in init instead
      // of reaching the request.
      init(tagId ?: "")
    } else if (!tagId.isNullOrBlank()) {
      getTagDetail(tagId)
    }

    AsmActivityHelper.recordAtOnCreate(this)
  }

  /**
   * 初始化状态栏主题
   *
   * 让内容布局延伸到状态栏下方，并保持布局稳定
   */
  private fun initTheme() {
    // 设置状态栏主题
    window?.decorView?.let {
      var flag = it.systemUiVisibility
      // LAYOUT_FULLSCREEN lets content draw behind the status bar, which is why initView pads the
      // toolbar and title by the top inset; LAYOUT_STABLE keeps that inset constant when system
      // bars show or hide.
      flag = flag or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      flag = flag or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      it.systemUiVisibility = flag
    }
  }

  /**
   * 初始化话题详情页面
   *
   * @param tagId 话题标签ID
   */
  private fun init(tagId: String) {
    EventTracker.logger.info(TAG, "init :: tagId = $tagId")
    // A blank id returns before both the request and the fragment transaction, so the page stays
    // empty apart from the toast.
    if (tagId.isBlank()) {
      EventTracker.logger.error(TAG, "getTagDetail :: tagId is empty")
      ToastUtils.showDefaultToast("话题不能为空，请重新打开页面")
      return
    }
    // 加载数据
    getTagDetail(tagId)
    // 加载fragment
    supportFragmentManager.beginTransaction()
      .replace(R.id.moment_list_container_layout, MomentListFragment.newInstance("tag", tagId))
      .commitNowAllowingStateLoss()
  }

  /**
   * 初始化界面视图
   *
   * 设置各种UI组件的事件监听器和数据显示，
   * 包括返回按钮、参与话题按钮、用户头像等
   */
  private fun initView() {
    // 设置窗口内边距监听器
    binding?.root?.let {
      // Replaces only the top padding of the toolbar and title with the status bar height, keeping
      // their other paddings, and returns the same insets so child views still receive them.
      ViewCompat.setOnApplyWindowInsetsListener(it) { _, insets ->
        binding?.toolbarLayout?.setPadding(
          binding?.toolbarLayout?.paddingLeft ?: 0,
          insets.toWindowInsets()?.systemWindowInsetTop ?: 0,
          binding?.toolbarLayout?.paddingRight ?: 0,
          binding?.toolbarLayout?.paddingBottom ?: 0
        )
        binding?.titleLayout?.setPadding(
          binding?.titleLayout?.paddingLeft ?: 0,
          insets.toWindowInsets()?.systemWindowInsetTop ?: 0,
          binding?.titleLayout?.paddingRight ?: 0,
          binding?.titleLayout?.paddingBottom ?: 0
        )
        insets
      }
    }

    // 设置AppBar偏移监听器
    binding?.appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
      when {
        // verticalOffset runs from 0 down to -totalScrollRange, and branch order matters: with a
        // range of 300, -300 counts as collapsed (title shown, black arrow), 0 as expanded (title
        // hidden, white arrow over the image), and -150 as in between (title hidden, black arrow).
        // A range of 0 always matches this first branch.
        abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
          EventTracker.logger.info(TAG, "collapsed")
          binding?.toolbarTitleTv?.visibility = View.VISIBLE
          binding?.backButton?.setColorFilter(Color.BLACK)
        }
        abs(verticalOffset) == 0 -> {
          EventTracker.logger.info(TAG, "expanded")
          binding?.toolbarTitleTv?.visibility = View.GONE
          binding?.backButton?.setColorFilter(Color.WHITE)
        }
        else -> {
          binding?.toolbarTitleTv?.visibility = View.GONE
          binding?.backButton?.setColorFilter(Color.BLACK)
        }
      }
    })
    // 设置返回按钮点击事件
    binding?.backButton?.setOnClickListener {
      finish()

      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    // 设置加入话题按钮点击事件
    binding?.joinTagLayout?.setOnClickListener {
      // Copied to a local val so the null check smart-casts; mCurrentTopic stays null until
      // getTagDetail succeeds.
      val topic = mCurrentTopic
      if (topic != null) {
        Router.navigateWithParams(
          "/moment/publish",
          Pair("selected_topic", topic)
        )
      } else {
        ToastUtils.showDefaultToast("获取话题失败")
      }

      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    // 加载用户头像
    AccountCache.getStore().member?.let {
      it.avatar_url?.let { avatarUrl ->
        GlideImageLoader.loadUrlIntoViewWithDefaults(binding?.userAvatarIv, avatarUrl, isCircle = true)
      }
    }
  }

  /**
   * 生命周期方法：页面销毁时调用
   *
   * 释放网络请求资源
   */
  override fun onDestroy() {
    super.onDestroy()
    // The null-safe check skips the call when no request was ever made or it has already been
    // disposed.
    if (mTagDetailRequest?.isDisposed != true) {
      mTagDetailRequest?.dispose()
    }
    AsmActivityHelper.recordAtOnDestroy(this)
  }

  override fun onPause() {
    super.onPause()
    AsmActivityHelper.recordAtOnPause(this)
  }

  override fun onResume() {
    super.onResume()
    AsmActivityHelper.recordAtOnResume(this)
  }


  /**
   * 获取话题详情信息
   *
   * 通过API请求获取指定话题ID的详情数据，并设置到界面上
   *
   * @param tagId 话题标签ID
   */
  private fun getTagDetail(tagId: String) {
    // Only the first entry of the response body is used, so a null or empty body is treated the
    // same as a failed response.
    mTagDetailRequest = ApiClientManager.getService(MomentApi::class.java).fetchMomentTagRecommend(tagId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ response ->
        val topic = response.body()?.firstOrNull()
        EventTracker.logger.info(TAG, "getTagDetail :: name = ${topic?.name}, desc = ${topic?.desc}")
        // On any failure the join button is hidden, so the user cannot reach the publish route
        // without a topic.
        if (response.isSuccessful && topic != null) {
          mCurrentTopic = topic
          setMomentTag(topic)
        } else {
          binding?.joinTagLayout?.visibility = View.GONE
          ToastUtils.showDefaultToast("获取话题失败，请重新打开页面")
        }
      }, { error ->
        EventTracker.logger.error(TAG, "getTagDetail :: exp = ${error.message}")
        // Network and parsing errors also hide the join button.
        binding?.joinTagLayout?.visibility = View.GONE
        ToastUtils.showDefaultToast("话题不能为空，请重新打开页面")
      })
  }

  /**
   * 设置话题标签信息到界面
   *
   * @param topic 话题实体数据
   */
  private fun setMomentTag(topic: RecommendEntity) {
    // Shown again here because the failure paths hide it.
    binding?.joinTagLayout?.visibility = View.VISIBLE
    binding?.topicTitleTv?.text = "#${topic.name}"
    binding?.topicDescriptionTv?.text = topic.desc
    // 设置阅读量（使用美化后的数值显示）
    binding?.readCountHintTv?.text = beauty(topic.read_count)
    // 设置参与量（使用美化后的数值显示）
    binding?.joinCountTv?.text = beauty(topic.join_count?.toLongOrNull() ?: 0)
    // 设置标题文本
    binding?.toolbarTitleTv?.text = topic.name
    // 加载话题背景图片
    val imageUrl = topic.img?.takeIf { !it.isBlank() }
    // A null or blank image URL leaves the background as the layout defines it.
    imageUrl?.let {
      GlideImageLoader.loadUrlIntoViewWithDefaults(binding?.topBgIv, it)
    }
  }

  /**
   * 美化数字显示
   *
   * 将大数字转换为更友好的显示格式：
   * - 小于1000：直接显示原数字
   * - 1000-9999：显示为 x.xk 格式
   * - 10000-99999999：显示为 x.xw 格式
   * - 大于等于100000000：显示为 x.xm 格式（以百万为单位）
   *
   * @param num 要格式化的数字
   * @return 格式化后的字符串
   */
  private fun beauty(num: Long): String {
    // Worked values: 999 gives "999", 1234 gives "1.2k", 56789 gives "5.7w", and 123456789 is
    // divided by one million to give "123.5m". The "m" range therefore starts at "100.0m".
    // String.format uses the default locale, so the decimal separator can be a comma.
    return when {
      num < 1000 -> num.toString()
      num < 1 * 10000 -> String.format("%.1fk", num / 1000f) // 一千以上为 x.xk
      num < 1 * 10000 * 10000 -> String.format("%.1fw", num / (1 * 10000f)) // 一万以上为 x.xw
      else -> String.format("%.1fm", num / 1000000f) // 一亿以上为 x.xm
    }
  }
}
