/*
 * Shows a list of noble VIP privileges in two horizontal RecyclerViews that follow each other:
 * rv_item, a centred gallery of entries, and rv_desc, a paged description for each entry, both
 * backed by the same mList. onCreate reads the starting index, the privilege bean and the room
 * flag from the intent, then initView styles the title bar, fills mList through initData and wires
 * up both lists. Scroll listeners keep the lists in step: while one moves, the other's layout
 * manager has scrolling switched off, and once it stops, the other is moved to the same position
 * and the selected highlight follows.
 */
package com.daltavia.ui.me

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.util5.GlobalConfigHolder
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.me.adapter.NobleVipDescAdapter
import com.daltavia.ui.me.adapter.NobleVipItemAdapter
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.me.view.centerrecyclerview.CenterLayoutManager
import com.daltavia.ui.me.view.centerrecyclerview.GalleryItemDecoration
import com.daltavia.ui.me.view.centerrecyclerview.SettingScrollLinearLayoutManager
import me.daltavia.R

class NobleVipExplainActivity : AppCompatActivity() {
    private val TAG: String = NobleVipExplainActivity::class.java.simpleName
    private var descAdapter: NobleVipDescAdapter? = null
    /**
     * Shared by both adapters, so what initData puts here before the adapters are built decides
     * what each list shows; onDestroy empties it.
     */
    private val mList = ArrayList<NobleVipClientBean.NobleNameBean>()
    private val privilegeList = ArrayList<NobleVipClientBean.NobleNameBean>()
    var nobleAdapter: NobleVipItemAdapter? = null
    /**
     * Position to open on, taken from the "selectindex" extra and 0 when that extra is absent.
     */
    private var selectIndex = 0
    private var nobleVipClientBean: NobleVipClientBean? = NobleVipClientBean()
    /**
     * When true, initView uses the room-style title bar instead of the white status bar.
     */
    private var nobleVipRoom: Boolean? = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(cn.iyidui.R.layout.noble_vip_explain_activity)
        // Sets the window's layout attributes to fill the screen in both directions.
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        val lp1 = window?.attributes
        lp1?.height = WindowManager.LayoutParams.MATCH_PARENT

        selectIndex = intent.getIntExtra("selectindex", 0)
        // The non-null cast requires a NobleVipClientBean under "noble_vip"; if the extra is
        // missing or of another type, this line throws.
        nobleVipClientBean = intent.getSerializableExtra("noble_vip") as NobleVipClientBean
        nobleVipRoom = intent.getBooleanExtra("nobleVipRoom", false)

        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mList.clear()
    }

    // 获取贵族权益数据
    private fun initData() {
        val v3Config: V3Configuration? = GlobalConfigHolder.getV3Config()
        // Cleared first so that a repeated call replaces the entries instead of adding duplicates.
        mList.clear()

        // The intent's bean takes precedence: whenever it is non-null its privilege_list is used,
        // and if that list is null mList stays empty; the global V3 configuration is read only
        // when the bean itself is null.
        val nobleVipClientBean = this.nobleVipClientBean
        if (nobleVipClientBean != null) {
            val privileges = nobleVipClientBean.privilege_list
            if (privileges != null) {
                mList.addAll(privileges)
            }
        } else if (v3Config != null) {
            val nobleVipClient = v3Config.noble_vip_client
            if (nobleVipClient != null) {
                val privileges = nobleVipClient.privilege_list
                if (privileges != null) {
                    mList.addAll(privileges)
                }
            }
        }
    }

    private fun initView() {
        // Room mode gives the title bar a drawable background and shows title_view, which closes
        // the screen when tapped.
        if (nobleVipRoom == true){
            findViewById<RelativeLayout>(R.id.rl_title_bar)?.setBackgroundResource(cn.iyidui.R.drawable.daltavia_shape_share_noble_vip_dialog)
            findViewById<View>(R.id.title_view)?.visibility = View.VISIBLE
            findViewById<View>(R.id.title_view)?.setOnClickListener {
                finish()
            }
        }else {
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, cn.iyidui.R.color.white))
        }


        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { finish() }
        // Must run before the adapters below are created, because they are handed mList.
        initData()
        //轮播
        val mDescSnapHelper: SnapHelper = PagerSnapHelper()
        // PagerSnapHelper makes the description list rest on exactly one page, so its first
        // visible position is the entry on screen.
        val descLayoutManager = SettingScrollLinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mDescSnapHelper.attachToRecyclerView(findViewById(R.id.rv_desc) as RecyclerView?)
        (findViewById(R.id.rv_desc) as RecyclerView?)?.layoutManager = descLayoutManager
        descAdapter = NobleVipDescAdapter(this, mList)
        (findViewById(R.id.rv_desc) as RecyclerView?)?.adapter = descAdapter
        (findViewById(R.id.rv_desc) as RecyclerView?)?.scrollToPosition(selectIndex)

        //横向启动自动居中
        val mItemSnapHelper: SnapHelper = LinearSnapHelper()
        val itemLayoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mItemSnapHelper.attachToRecyclerView(findViewById(R.id.rv_item) as RecyclerView?)
        (findViewById(R.id.rv_item) as RecyclerView?)!!.layoutManager = itemLayoutManager
        (findViewById(R.id.rv_item) as RecyclerView?)!!.addItemDecoration(GalleryItemDecoration())
        // A tap on an entry reports its position: the gallery glides there, the description jumps
        // there and the adapter marks that entry as selected.
        nobleAdapter = NobleVipItemAdapter(this, mList) {
            pos: Int -> (findViewById(R.id.rv_item) as RecyclerView?)!!.smoothScrollToPosition(pos)
            (findViewById(R.id.rv_desc) as RecyclerView?)!!.scrollToPosition(pos)
            nobleAdapter?.setSelectedPosition(pos)
        }
        (findViewById(R.id.rv_item) as RecyclerView?)!!.adapter = nobleAdapter
        (findViewById(R.id.rv_item) as RecyclerView?)!!.smoothScrollToPosition(selectIndex)
        nobleAdapter?.setSelectedPosition(selectIndex)

        //列表控制滑动
        (findViewById(R.id.rv_item) as RecyclerView?)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // While the gallery moves, the description list is locked so the two listeners
                // don't drive each other; once the gallery is idle, the lock is lifted and the
                // centred entry is chosen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止
                    descLayoutManager.setScrollEnabled(true)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                    var centerItemPosition: Int
                    centerItemPosition = lastItemPosition
                    // With three entries visible the middle one wins, e.g. first 4 and last 6 give
                    // 5; the start of the list with two visible picks 0 or 1, and any other case
                    // falls back to the last visible entry, e.g. first 7 and last 8 give 8.
                    if (lastItemPosition - firstItemPosition == 2) {
                        centerItemPosition = (firstItemPosition + lastItemPosition) / 2
                    } else if (firstItemPosition == 0 && lastItemPosition == 1) {
                        centerItemPosition = 0
                    } else if (firstItemPosition == 1 && lastItemPosition == 2) {
                        centerItemPosition = 1
                    }
                    (findViewById(R.id.rv_desc) as RecyclerView?)!!.scrollToPosition(centerItemPosition)
                    nobleAdapter?.setSelectedPosition(centerItemPosition)
                } else {
                    descLayoutManager.setScrollEnabled(false)
                }
            }
        })

        //描述部分控制滑动
        (findViewById(R.id.rv_desc) as RecyclerView?)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When the pager stops, the page it rests on is applied to the gallery; e.g.
                // resting on page 3 smooth-scrolls the gallery to entry 3 and selects it, and the
                // gallery is locked for the length of the swipe.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止
                    itemLayoutManager.setScrollEnabled(true)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val centerItemPosition = layoutManager.findFirstVisibleItemPosition()
                    (findViewById(R.id.rv_item) as RecyclerView?)!!.smoothScrollToPosition(centerItemPosition)
                    nobleAdapter?.setSelectedPosition(centerItemPosition)
                } else {
                    itemLayoutManager.setScrollEnabled(false)
                }
            }
        })
    }

}
