/*
 * Hosts two LiveGroupApplyListFragment tabs inside fl_apply_parent, one for mic requests and one
 * for join requests, and styles the two tab labels to show which tab is selected. onCreate reads
 * the team, the starting tab and a type tag from the arguments. initView opens the starting tab
 * and wires up the labels. Each tab's fragment is created once, on demand, and gets its scene
 * through setScene before it is committed. After that the same instance is reused on every switch
 * by replacing the container's content.
 */
package com.daltavia.ui.live.group.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.analytics2.SensorsTracker
import cn.iyidui.R
import com.daltavia.ui.live.group.model.SyriVel
import me.daltavia.R.id

class LiveGroupApplyParentFragment : Fragment() {

    private var mContext: Context? = null
    private var mView: View? = null
    private var mSelectItem: String = "mike_apply"
    /**
     * This value is only stored as the root view's tag. It is -1 when the argument is absent.
     */
    private var mType = -1

    private var mSyriVel: SyriVel? = null
    private var mMikeApplyFragment: LiveGroupApplyListFragment? = null
    private var mJoinApplyFragment: LiveGroupApplyListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity

        val args = arguments
        mType = args?.getInt("fragment_type", -1) ?: -1
        // If the "small_team" argument is missing or is not a SyriVel, mSyriVel is left null.
        mSyriVel = args?.getSerializable("small_team") as? SyriVel
        // Any value other than "mike_apply" opens the join tab first.
        mSelectItem = args?.getString("group_list_select_item") ?: "mike_apply"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.live_group_apply_parent_fragment, null)
            initView()
        }
        return mView
    }

    private fun initView() {
        initFragment()

        mView!!.findViewById<TextView>(R.id.tv_mike_apply_parent).setOnClickListener {
            initOrSelectMikeFragment()
            // Tracking fires on every tap, including taps on the tab that is already selected.
            // Those taps also repeat the replace transaction.
            SensorsTracker.instance.trackViewWithTitle("小队直播间", "申请_上麦申请")
        }

        mView!!.findViewById<TextView>(R.id.tv_join_apply_parent).setOnClickListener {
            initOrSelectJoinFragment()
            SensorsTracker.instance.trackViewWithTitle("小队直播间", "申请_入队申请")
        }
    }

    private fun initFragment() {
        mView?.tag = mType
        if (mSelectItem == "mike_apply") {
            initOrSelectMikeFragment()
        } else {
            initOrSelectJoinFragment()
        }
    }

    private fun initOrSelectMikeFragment() {
        // The selected label gets the positive background with white text, and the other label
        // gets the normal background with the content color.
        mView!!.findViewById<TextView>(R.id.tv_mike_apply_parent).setBackgroundResource(R.drawable.live_group_positive_bg)
        mView!!.findViewById<TextView>(R.id.tv_mike_apply_parent).setTextColor(resources.getColor(R.color.white))
        mView!!.findViewById<TextView>(R.id.tv_join_apply_parent).setBackgroundResource(R.drawable.live_group_apply_normal_bg)
        mView!!.findViewById<TextView>(R.id.tv_join_apply_parent).setTextColor(resources.getColor(R.color.live_group_content_color))
        if (mMikeApplyFragment == null) {
            mMikeApplyFragment = LiveGroupApplyListFragment()
            // setScene is skipped when the team id is null; the child then keeps its default
            // target and a null team.
            if (mSyriVel?.small_team_id != null) {
                mMikeApplyFragment!!.setScene("mike_apply", mSyriVel)
            }
        }
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // The instance stays in this parent's field. Because the child caches its view, adding it
        // again skips initView and shows the rows it already loaded instead of starting a new
        // first load.
        fragmentTransaction.replace(R.id.fl_apply_parent, mMikeApplyFragment!!, "MikeApplyFragment").commit()
    }

    private fun initOrSelectJoinFragment() {
        mView!!.findViewById<TextView>(R.id.tv_join_apply_parent).setBackgroundResource(R.drawable.live_group_positive_bg)
        mView!!.findViewById<TextView>(R.id.tv_join_apply_parent).setTextColor(resources.getColor(R.color.white))
        mView!!.findViewById<TextView>(R.id.tv_mike_apply_parent).setBackgroundResource(R.drawable.live_group_apply_normal_bg)
        mView!!.findViewById<TextView>(R.id.tv_mike_apply_parent).setTextColor(resources.getColor(R.color.live_group_content_color))
        if (mJoinApplyFragment == null) {
            mJoinApplyFragment = LiveGroupApplyListFragment()
            // This uses the same one-time creation as the mike tab, but with the join scene, and
            // likewise only when the team id is known.
            if (mSyriVel?.small_team_id != null) {
                mJoinApplyFragment!!.setScene("join_apply", mSyriVel)
            }
        }
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fl_apply_parent, mJoinApplyFragment!!, "JoinApplyFragment").commit()
    }
}
