/*
 * Supplies a plain member row (avatar, nickname, check box) and the shared state that subclasses
 * build on. Binding reads members by position, while notifyItemViewChanged adds headerCount to
 * turn a data position into an adapter position. A row tap toggles its check box in display mode
 * 1. Otherwise the tap goes to handleItemClick, which notifies the item listener and, while
 * tracking is on, calls trackClickEvent, an open hook that does nothing here. Province and
 * domestic fall back to the viewer's own location when the host has not set them.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import app.util5.LiveStatusStyler
import com.daltavia.core.account.bean.ClientLocation
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R

/**
 * Base of the home page member lists: holds the members, the configs and the click listener that
 * the list screens hand in.
 */
open class HomePageListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The no-argument constructor leaves context unset, which the province getter checks for
     * before using it.
     */
    constructor(context: Context, members: ArrayList<V2Member>) : this() {
        this.context = context
        this.members = members
    }

    /**
     * Holds the caller's list by reference, so changes the host makes show up after a notify.
     */
    var members: ArrayList<V2Member>? = null
    lateinit var context: Context
    var v3Configuration: V3Configuration? = null
    var moduleConfig: V3ModuleConfig? = null
    var liveHelper: LiveStatusStyler? = null
    var imageSize = 0
    var comeFrom: String? = null
    var sameCity = false
    internal var itemClickListener: ItemClickListener? = null
    /**
     * 1: every row carries a check box, and checking it is reported to the [CheckChangeListener].
     */
    var displayMode = 0
    private var checkChangeListener: CheckChangeListener? = null
    /**
     * Rows above the data. For example, with 1 header, data position 4 becomes adapter item 5.
     */
    private var headerCount = 0
    /**
     * On by default, so clicks are tracked until setTrackEnabled(false) is called.
     */
    private var trackEnabled = true

    interface ItemClickListener {
        fun onClickHi(view: View, member: V2Member?, position: Int)

        fun onItemClick(member: V2Member?, position: Int)

        fun onInfoVipClick(member: V2Member?, position: Int)
    }

    interface CheckChangeListener {
        fun onItemChecked(position: Int, is_checked: Boolean)
    }

    fun setCheckChangeListener(listener: CheckChangeListener?) {
        checkChangeListener = listener
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    fun setHeaderCount(count: Int) {
        headerCount = count
    }

    fun isSameCity(): Boolean = sameCity

    private var listProvince: String? = null
    private var domesticLocation: Boolean? = null

    /**
     * The list's province as the host set it, else the viewer's own, shortened as the members' are.
     */
    val province: String?
        get() = listProvince ?: if (::context.isInitialized) {
            // Reached only when the host set no province and context exists. isInitialized guards
            // the no-argument constructor, where reading context would throw.
            ClientLocation.shortenProvince(ExtCurrentMember.mine(context).current_location?.province)
        } else {
            null
        }

    fun setProvince(province: String?) {
        listProvince = province
    }

    /**
     * Whether the list is for a province at home rather than abroad, as the host set it, else by the viewer's province.
     */
    fun isDomesticLocation(): Boolean = domesticLocation ?: !province.isNullOrEmpty()

    /**
     * Once set, this flag wins over the province test. With neither set, a viewer with no province
     * counts as abroad.
     */
    fun setDomesticLocation(domestic: Boolean) {
        domesticLocation = domestic
    }

    open fun notifyItemViewChanged(dataPosition: Int) {
        notifyItemChanged(dataPosition + headerCount)
    }

    open fun setTrackEnabled(tracking_enabled: Boolean) {
        trackEnabled = tracking_enabled
    }

    open fun trackClickEvent(member: V2Member?, element_content: String?) {
    }

    open fun handleItemClick(liveStatus: LiveStatus?, member: V2Member, position: Int) {
        itemClickListener?.onItemClick(member, position)
        if (trackEnabled) {
            trackClickEvent(member, "点击")
        }
    }

    /**
     * Shows one moment picture in an album cell: the cell's first image view gets the picture.
     */
    fun loadMomentImage(cardView: CardView, imageType: String?, imageUrl: String?) {
        // Only direct children are searched. A card with no ImageView child is left untouched,
        // visibility included.
        val imageView = (0 until cardView.childCount).map { cardView.getChildAt(it) }
            .firstOrNull { it is ImageView } as? ImageView ?: return
        // INVISIBLE keeps the cell's space when there is no picture. The loader is still called
        // with the empty URL.
        cardView.visibility = if (imageUrl.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, imageUrl)
    }

    override fun getItemCount(): Int = members?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.daltavia_item_home_page_check_member, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val member = members?.getOrNull(position) ?: return
        GlideImageLoader.loadUrlIntoViewWithDefaults(holder.itemView.findViewById(R.id.iv_avatar), member.avatar_url, isCircle = true)
        holder.itemView.findViewById<TextView>(R.id.tv_nickname).text = member.nickname ?: ""
        val checkBox = holder.itemView.findViewById<CheckBox>(R.id.cb_check)
        // Cleared before isChecked is set, so a recycled row's old listener does not report the
        // bind as a user change.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.visibility = if (displayMode == 1) View.VISIBLE else View.GONE
        checkBox.isChecked = member.is_checked
        // The position is read at toggle time, so it reflects inserts or removals since binding.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            checkChangeListener?.onItemChecked(holder.adapterPosition, isChecked)
        }
        holder.itemView.setOnClickListener {
            if (displayMode == 1) {
                // In mode 1 a tap flips the box, which reaches the check listener above instead of
                // the item click.
                checkBox.isChecked = !checkBox.isChecked
            } else {
                // adapterPosition is read at tap time, and subclasses can override handleItemClick
                // to change what follows.
                handleItemClick(member.live_status, member, holder.adapterPosition)
            }
        }
    }
}
