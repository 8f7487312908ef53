/*
 * Shows an editable profile as a list of title, content and footer rows, each taken from a
 * UserInfoItemEntity whose itemType picks the row layout. onCreateViewHolder inflates one of three
 * layouts, and onBindViewHolder sends each holder to bindTitle, bindItem or bindFooter. Taps on
 * content and footer rows go to the single EditItemClickListener set through
 * setOnItemClickListener. Tapping the location hint starts a permission request; a later denial
 * sets pendingLocationRequest, which retryPendingLocation reads and clears.
 */
package com.daltavia.ui.me.adapter

import abtest.ABTestHelper
import android.Manifest
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cache.CacheStore
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.UserInfoItemEntity
import app.util.CommonModule
import app.net.result.PermissionCallback as PermissionDialogUtil
import app.location.UserLocationManager
import location.LocationManager
import me.daltavia.R
import permission2.PermissionModule
import app.util5.MmkvPrefs
import app.util5.logDebug
import app.util5.logWarning

class EditInfoAdapter(private val mContext: Context, private val items: java.util.ArrayList<UserInfoItemEntity>?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = EditInfoAdapter::class.java.simpleName
    private var itemClickListener: EditItemClickListener? = null
    /**
     * This whole array is requested in one call, and retryPendingLocation checks that every entry
     * in it is held before it locates again.
     */
    private val locationPermissions =
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE
            )
    /**
     * Set only in onDenied after the permission dialog is shown, and cleared by every call to
     * retryPendingLocation.
     */
    private var pendingLocationRequest: Boolean = false

    private var currentMember: CurrentMember? = null

    init {
        // Read once when the adapter is built; its id is part of the preference key for the school
        // red dot, so a null member gives a key ending in "null".
        currentMember = ExtCurrentMember.mine(mContext)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * itemType values 0, 1 and 2 are used directly as view types; any other value, or a null item,
     * falls to the default RecyclerView type 0, which is the content row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items?.get(position)
        return when (item?.itemType) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val itemView = LayoutInflater.from(mContext).inflate(cn.iyidui.R.layout.item_edit_user_info_content, parent, false)

                ItemViewHolder(itemView)
            }
            1 -> {
                val titleView = LayoutInflater.from(mContext).inflate(cn.iyidui.R.layout.item_edit_user_info_title, parent, false)

                TitleViewHolder(titleView)
            }
            2 -> {
                val footerView = LayoutInflater.from(mContext).inflate(cn.iyidui.R.layout.item_edit_user_info_footer, parent, false)

                FooterViewHolder(footerView)
            }
            else -> {
                // Unknown view types are inflated as content rows, matching the fallback in
                // getItemViewType.
                val itemView = LayoutInflater.from(mContext).inflate(cn.iyidui.R.layout.item_edit_user_info_content, parent, false)

                ItemViewHolder(itemView)
            }
        }
    }

    /**
     * The row kind is chosen by the holder's class, not by viewType, so a holder only ever gets
     * the bind method that matches its layout.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)

        when (holder) {
            is TitleViewHolder -> {
                bindTitle(holder, item)
            }
            is ItemViewHolder -> {
                bindItem(holder, item, position)
            }
            is FooterViewHolder -> {
                bindFooter(holder, item, position)
            }
        }
    }

    private fun bindTitle(holder: TitleViewHolder, item: UserInfoItemEntity?) {
        holder.titleView
            .findViewById<TextView>(R.id.tv_title).text = item?.itemName
    }

    private fun requestLocation() {
        // The location comes back asynchronously, and the callback uploads it under the
        // "editinfoadaptor" source tag.
        LocationManager.locationService.requestLocation { locationModel ->
            UserLocationManager.uploadLocationAfterChanged(mContext, locationModel, false, "editinfoadaptor")
        }
    }


    /**
     * Holders are recycled, so each visibility, text and drawable below is set on every branch;
     * leaving one unset would show the state of an earlier row.
     */
    private fun bindItem(holder: ItemViewHolder, item: UserInfoItemEntity?, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_type).text = item?.itemName
        // Content counts only if it is non-empty and is not "不限". For example, "不限" or an empty
        // string shows defaultContent in the placeholder colour.
        val hasContent = !StringUtils.isEmptyString(item?.content) && item?.content ?: "" != "不限"
        val contentTextColor = if (hasContent) {
            if (item?.itemName == "微信") {
                // For the 微信 row, a 20-character value shows its first 15 characters followed by
                // "...", and a 15-character value is shown whole.
                if ((item?.content?.length ?: 0) > 15) {
                    holder.itemView.findViewById<TextView>(R.id.tv_content).text =
                            item?.content.toString().subSequence(0, 15).toString() + "..."
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_content).text = item?.content
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_content).text = item?.content
            }
            // A contentTextColor of 0 means no custom colour, so grey #606060 is used for real
            // content. Any other value is used as given.
            if (item?.contentTextColor == 0) Color.parseColor("#606060") else item?.contentTextColor
        } else {
            // The placeholder uses the lighter #BFBFBF unless the item sets its own colour.
            val textColor = if (item?.contentTextColor == 0) Color.parseColor("#BFBFBF") else item?.contentTextColor
            holder.itemView.findViewById<TextView>(R.id.tv_content).text = item?.defaultContent ?: ""
            textColor
        }

        // contentTextColor is null only when the item is null, which falls back to colour 0.
        holder.itemView
            .findViewById<TextView>(R.id.tv_content).setTextColor(contentTextColor ?: 0)

        // lineType 0 gives the thin divider, and every other value, or a null item, gives the
        // thick one.
        if (item != null && item.lineType == 0) {
            holder.itemView.findViewById<View>(R.id.thin_line).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.thick_line).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.thin_line).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.thick_line).visibility = View.VISIBLE
        }
        if (item != null && item.isShowArrow) {
            holder.itemView.findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without arrows
            // line up.
            holder.itemView.findViewById<ImageView>(R.id.iv_arrow).visibility = View.INVISIBLE
        }
        // itemLocation 1 uses the top selector and 2 the bottom selector. Anything else uses the
        // middle one, so a grouped block reads as one card.
        when (item?.itemLocation) {
            1 -> {
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_item_root).setBackgroundResource(cn.iyidui.R.drawable.item_edit_up_selector)
            }
            2 -> {
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_item_root).setBackgroundResource(cn.iyidui.R.drawable.item_edit_bottom_selector)
            }
            else -> {
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_item_root).setBackgroundResource(cn.iyidui.R.drawable.item_edit_center_selector)
            }
        }
        if (item != null && item.isKey) {
            holder.itemView.findViewById<TextView>(R.id.tv_key).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_key).visibility = View.GONE
        }
        // The hint appears only when its flag is set and hintText is non-empty. Colours of 0 leave
        // the view's current colour untouched.
        if (item != null && item.isShowHintText && !StringUtils.isEmptyString(item.hintText)) {
            holder.itemView.findViewById<TextView>(R.id.tv_hint).text = item.hintText
            // text color
            if (item.hintTextColor != 0) {
                holder.itemView.findViewById<TextView>(R.id.tv_hint).setTextColor(item.hintTextColor)
            }
            if (item.hintBottomLineColor != 0) {
                holder.itemView.findViewById<View>(R.id.v_hint_bottom_line).setBackgroundColor(item.hintBottomLineColor)
            }
            holder.itemView.findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.v_hint_bottom_line).visibility =
                    if (item.isShowHintBottomLine) View.VISIBLE else View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_hint).text = ""
            holder.itemView.findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.v_hint_bottom_line).visibility = View.GONE
        }

        if (item?.itemName == "学校") {
            // The red dot stays on the school row until the flag for this member is stored by a
            // click on that row.
            if (!MmkvPrefs.getBoolean(holder.itemView.context, "isUniversityClickedInBasic" + currentMember?.id)) {
                val drawable = holder.itemView.context.resources.getDrawable(cn.iyidui.R.drawable.tip_red_point)
                // Bounds must be set by hand because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, draws nothing when the bounds are empty.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                holder.itemView.findViewById<TextView>(R.id.tv_content).setCompoundDrawables(drawable, null, null, null)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_content).setCompoundDrawables(null, null, null, null)
            }
        } else {
            // Non-school rows clear the drawable. A school row that has already been tapped
            // clears it too.
            holder.itemView.findViewById<TextView>(R.id.tv_content).setCompoundDrawables(null, null, null, null)
        }

        holder.itemView.findViewById<TextView>(R.id.tv_hint).setOnClickListener {

            // Only a hint whose text equals the location hint string starts a permission request;
            // other hints ignore taps.
            if (holder.itemView.findViewById<TextView>(R.id.tv_hint).text == mContext.getString(cn.iyidui.R.string.edit_info_location_hint_text)) {
                requestLocationPermission()
            }
        }

        // position is captured at bind time. The school flag is written after the listener runs,
        // and the dot disappears only when the row is bound again.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_root).setOnClickListener { v ->
            itemClickListener?.onItemClick(item, position)
            if (item?.itemName == "学校") {
                MmkvPrefs.putBoolean("isUniversityClickedInBasic" + currentMember?.id, true)
            }
        }
    }

    private fun bindFooter(holder: FooterViewHolder, item: UserInfoItemEntity?, position: Int) {

        // footerStatus 0 shows the prompt with an expand arrow and 1 shows "收起" with a shrink
        // arrow. Other values leave whatever the recycled view last held.
        if (item != null && item.footerStatus == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_footer)
                .text = "想在" + CommonModule.getAppName() + "认真相亲，请继续补充以下信息"
            holder.itemView.findViewById<ImageView>(R.id.iv_footer)
                .setImageResource(cn.iyidui.R.drawable.ic_expand_arrow)
        } else if (item != null && item.footerStatus == 1) {
            holder.itemView.findViewById<TextView>(R.id.tv_footer).text = "收起"
            holder.itemView.findViewById<ImageView>(R.id.iv_footer)
                .setImageResource(cn.iyidui.R.drawable.ic_shrink_arrow)
        }

        holder.itemView.findViewById<LinearLayout>(R.id.ll_click_root).setOnClickListener { v ->
            itemClickListener?.onItemClick(item, position)
        }

        // 若 scene_86de8b4b4d=B，不显示收起这一栏
        if (ABTestHelper.isInGroup("scene_86de8b4b4d", "B")) {
            // The row stays in the list and keeps its space, so positions and the item count do
            // not change with the test group.
            holder.itemView.visibility = View.INVISIBLE
            holder.itemView.isEnabled = false
        } else {
            // Restored on this branch because a recycled holder may have been hidden by the other
            // one.
            holder.itemView.visibility = View.VISIBLE
            holder.itemView.isEnabled = true
        }
    }

    class TitleViewHolder(titleView: View) : RecyclerView.ViewHolder(titleView) {
        val titleView: View = titleView
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setOnItemClickListener(onItemClickListener: EditItemClickListener) {
        itemClickListener = onItemClickListener
    }

    private fun requestLocationPermission() {
        // The flag is read before the request, so the first denial only clears it. The denial
        // dialog appears from the second denial onward.
        val isFirstRefuse = CacheStore.notClearCache.getBoolean("is_first_refuse_location_permission", true)
        logDebug(TAG, "requestLocationPermissions ::")
        PermissionModule.getLogger().requestPermissions(mContext, locationPermissions,
            object : app.permission5.PermissionCallback() {
                // onDenied always returns true; the also block runs its side effects before that
                // value is returned.
                override fun onDenied(permissions: MutableList<String>?) = true
                    .also {
                        CacheStore.notClearCache.putBoolean("is_first_refuse_location_permission", false)
                        // The dialog path runs only while fine location is still missing, so a
                        // denial of only the Wi-Fi or network entries does not mark a pending
                        // request.
                        if (!PermissionModule.getLogger().isPermissionGranted(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            //首次拒绝后，才会显示
                            if (!isFirstRefuse) {
                                PermissionDialogUtil.getInstance().showDialogIfNeeded(ActivityUtils.getTopActivity(mContext), list = permissions)
                                //标记需要定位
                                pendingLocationRequest = true
                            }
                        } else {
                            logWarning(TAG, "requestLocationPermissions :: onDenied : error, this code should never be reached")
                        }
                    }

                override fun onGranted(permissions: MutableList<String>?): Boolean {
                    logDebug(TAG, "requestLocationPermissions :: onGranted")
                    // Locating starts directly inside the grant callback, and the return value is
                    // left to the base class.
                    requestLocation()//授权完成直接请求定位
                    return super.onGranted(permissions)
                }
            })
    }

    fun retryPendingLocation() {
        // Calls requestLocation only when a denial dialog set the flag and all five permissions
        // are now held. The flag is cleared either way, so each dialog leads to at most one retry.
        if (pendingLocationRequest && ActivityUtils.hasPermissions(mContext, locationPermissions)) {
            requestLocation()//重新定位
        }
        pendingLocationRequest = false
    }

    interface EditItemClickListener {
        /**
         * item may be null and position is the index at bind time; footer taps come through here
         * too.
         */
        fun onItemClick(item: UserInfoItemEntity?, position: Int)
    }
}
