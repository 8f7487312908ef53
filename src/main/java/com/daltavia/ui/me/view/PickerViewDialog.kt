/*
 * Shows a dialog anchored to the bottom of the screen with up to three WheelView columns, each
 * filled from a list of strings. Per-level listeners report scroll changes, and the confirm button
 * collects the position and text of each populated wheel. Data, initial selections, looping, item
 * count, divider type and size are stored in fields and read once, when onCreate builds the views
 * through initView, so they must be set before the dialog is first shown. After creation, only
 * setCurrentItem, notifyItem and setTipsText act on the live views. The first-level list can get a
 * trailing not-selected entry, and choosing it hides the second and third wheels.
 */
package com.daltavia.ui.me.view

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.AppUtils
import cn.iyidui.R
import com.contrarywind.view.WheelView
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.ItemSelectedData
import me.daltavia.R.id

class PickerViewDialog(val mContext: Context):AlertDialog(mContext) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pickerview)

        // This runs after setContentView because every step looks up views by id; before the
        // layout is set those lookups find nothing.
        initView()
    }

    // 一级联动数据
    private var mOneLists : ArrayList<String>? = null
    // 二级联动数据
    private var mTwoLists : ArrayList<String>? = null
    // 三级联动数据
    private var mThreeLists : ArrayList<String>? = ArrayList()
    // 是否是循环的滚轴（item 循环显示）
    private var mIsLoop = false
    // 对话框的高度比例
    private var mWheelHeightOrPercent = 0.0
    // 默认显示item数量
    private var mShowItemCount = 7
    // 分割线类型
    private var mDividerType = WheelView.DividerType.FILL
    // 对话框的宽度比例
    private var mWheelWidthOrPercent = 1.0
    // 上次更改的滚轴数据（一级滚轴）
    private var mOneSelectData : String? = null
    // 上次更改的滚轴数据（二级滚轴）
    private var mTwoSelectData : String? = null
    // 上次更改的滚轴数据（三级滚轴）
    private var mThreeSelectData : String? = null
    // 是否添加不选数据
    private var mIsAddNotSelect = true
    // 不选的文本描述
    private var mNotSelectText : String? = null
    // 回调监听器
    private var mClickCallbackListener : ClickCallbackListener? = null
    // 一级联动的回调监听
    private var mOneSelectListener : OneSelectListener? = null
    // 二级联动的回调监听
    private var mTwoSelectListener : TwoSelectListener? = null
    // 三级联动的回调监听
    private var mThreeSelectListener : ThreeSelectListener? = null
    // 三个联动框都选择选中的回调
    private var mSelectedItemListener : SelectedItemListener? = null
    // 默认描述不选的文本
    private val mDefaultNotSelectText = "不选"

    /**
     * Called from the first wheel's scroll listener with the chosen text and index, but not when
     * the not-selected entry is chosen.
     */
    interface OneSelectListener {
        fun onItemSelected(value: String?, position : Int)
    }

    /**
     * onOneSelected is fired by scrolls of the first wheel and onTwoSelected by scrolls of the
     * second wheel.
     */
    interface TwoSelectListener {
        fun onTwoSelected(value : String, position: Int)
        fun onOneSelected(oneValue : String?, oneIndex: Int)
    }

    /**
     * Receives the same first- and second-level events as TwoSelectListener, plus onThreeSelected
     * from the third wheel.
     */
    interface ThreeSelectListener {
        fun onThreeSelected(value: String, position: Int)
        fun onTwoSelected(value : String, position: Int)
        fun onOneSelected(oneValue : String?, oneIndex: Int)
    }

    /**
     * Fired once per confirm tap with one ItemSelectedData per level; a level whose list is null
     * or empty gets a freshly constructed ItemSelectedData with nothing assigned.
     */
    interface SelectedItemListener {
        fun onItemsSelected(oneItem : ItemSelectedData, twoItem : ItemSelectedData, threeItem : ItemSelectedData)
    }

    /**
     * onCancel fires after the dialog is dismissed; onConfirm fires after onItemsSelected, and the
     * confirm path does not dismiss the dialog.
     */
    interface ClickCallbackListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Style first, then wheels, then buttons; each step reads fields that the setters must already
     * have filled.
     */
    private fun initView() {
        setDialogStyle()
        setWheelView()
        setOnClickContent()
    }

    /**
     * Because this runs during creation, setDialogHeightAndWidth only takes effect if it is called
     * before the first show.
     */
    private fun setDialogStyle() {
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.bottom_in_out_dialog_anim)
        // 更改dialog的高度和宽度
        // 设置显示的宽度与高度（以百分比或实际尺寸显示）
        AppUtils.setDialogSize(this, mWheelWidthOrPercent, mWheelHeightOrPercent,
            R.drawable.daltavia_shape_share_bottom_dialog)
    }

    private fun setOnClickContent() {

        // 取消事件
        findViewById<TextView>(id.tv_cancel)?.setOnClickListener {
            dismiss()
            mClickCallbackListener?.onCancel()
        }

        // 确认按钮
        findViewById<TextView>(id.tv_confirm)?.setOnClickListener {
            // 三个联动框都选择选中的回调
            val selectedItemOne = ItemSelectedData()
            // The wheel is read only for a level with data, so a level with no data keeps its
            // default ItemSelectedData and its wheel is never touched.
            if (!mOneLists.isNullOrEmpty()) {
                val wheelOne = findViewById<WheelView>(id.wheel_one)!!
                selectedItemOne.position = wheelOne.currentItem
                // currentItem indexes mOneLists directly; notifyItem refills this same list
                // object, so indexes stay aligned with the adapter.
                selectedItemOne.content = mOneLists?.get(wheelOne.currentItem)
            }
            // This overwrites any value from setSelectData, and becomes null's default content
            // when the level has no data.
            mOneSelectData = selectedItemOne.content

            val selectedItemTwo = ItemSelectedData()
            if (!mTwoLists.isNullOrEmpty()) {
                val wheelTwo = findViewById<WheelView>(id.wheel_two)!!
                selectedItemTwo.position = wheelTwo.currentItem
                selectedItemTwo.content = mTwoLists?.get(wheelTwo.currentItem)
            }
            mTwoSelectData = selectedItemTwo.content

            val selectedItemThree = ItemSelectedData()
            if (!mThreeLists.isNullOrEmpty()) {
                val wheelThree = findViewById<WheelView>(id.wheel_three)!!
                selectedItemThree.position = wheelThree.currentItem
                selectedItemThree.content = mThreeLists?.get(wheelThree.currentItem)
            }
            mThreeSelectData = selectedItemThree.content

            // Levels are reported together, in order one, two, three, before the confirm callback.
            mSelectedItemListener?.onItemsSelected(selectedItemOne, selectedItemTwo, selectedItemThree)
            // 确认事件
            mClickCallbackListener?.onConfirm()
        }
    }

    /**
     * Only wheels whose list has data are configured and made visible; the others keep the
     * visibility the layout gives them.
     */
    private fun setWheelView() {
        // 一级滚轴
        if (mOneLists.isNullOrEmpty().not()) {

            val wheelOne = findViewById<WheelView>(id.wheel_one)
            wheelOne?.adapter = ArrayWheelAdapter(mOneLists)
            wheelOne?.setCyclic(mIsLoop)// 设置是否循环展示（即Item 可循环滑动）
            wheelOne?.setItemsVisibleCount(mShowItemCount)// 设置展示的item数量
            wheelOne?.setDividerType(mDividerType)
            wheelOne?.visibility = View.VISIBLE// 显示
            wheelOne?.setOnItemSelectedListener {
                // setData appended the text in effect at that time, while this match uses the text
                // in effect at scroll time.
                val notSelectText = mNotSelectText ?: mDefaultNotSelectText
                // Example: oneLists ["A","B"] with mIsAddNotSelect true becomes ["A","B",
                // not-selected text]; scrolling to index 2 matches here and hides wheels two and
                // three.
                if (mOneLists?.get(it) == notSelectText) {
                    // 选中不选时隐藏二级和三级滚轴
                    if (!mTwoLists.isNullOrEmpty()) {
                        val wheelTwo: WheelView = findViewById<WheelView>(id.wheel_two)!!
                        // 设置不可见
                        wheelTwo.visibility = View.INVISIBLE
                    }

                    if (!mThreeLists.isNullOrEmpty()) {
                        val wheelThree: WheelView = findViewById<WheelView>(id.wheel_three)!!
                        // 设置不可见
                        wheelThree.visibility = View.INVISIBLE
                    }
                    // Returning here means no listener hears about the not-selected pick.
                    return@setOnItemSelectedListener
                } else {
                    if (!mTwoLists.isNullOrEmpty()) {
                        // 不是不选的情况，需要恢复二级和三级的显示
                        val wheelTwo: WheelView = findViewById<WheelView>(id.wheel_two)!!
                        // 设置可见
                        wheelTwo.visibility = View.VISIBLE
                    }

                    if (!mThreeLists.isNullOrEmpty()) {
                        val wheelThree: WheelView = findViewById<WheelView>(id.wheel_three)!!
                        // 设置可见
                        wheelThree.visibility = View.VISIBLE
                    }
                }
                // The three listeners are called in this order with the same text and index.
                mOneSelectListener?.onItemSelected(mOneLists?.get(it), it)
                mTwoSelectListener?.onOneSelected(mOneLists?.get(it), it)
                mThreeSelectListener?.onOneSelected(mOneLists?.get(it), it)
            }
            // A linear search finds the first entry equal to the saved text. Example: "B" in
            // ["A","B",…] gives position 1, and a text not in the list leaves position at 0.
            if (StringUtils.isEmptyString(mOneSelectData).not()) {
                var position = 0
                for (index in mOneLists!!.indices) {
                    if (mOneLists!![index] == mOneSelectData) {
                        position = index
                        break
                    }
                }
                findViewById<WheelView>(id.wheel_one)?.currentItem = position
            } else {
                wheelOne?.currentItem = 0
            }
        }

        // 二级滚轴
        if (mTwoLists.isNullOrEmpty().not()) {

            val wheelTwo = findViewById<WheelView>(id.wheel_two)
            wheelTwo?.adapter = ArrayWheelAdapter(mTwoLists)
            wheelTwo?.setCyclic(mIsLoop)// 设置是否循环展示（即Item 可循环滑动）
            wheelTwo?.setItemsVisibleCount(mShowItemCount)// 设置展示的item数量
            wheelTwo?.setDividerType(mDividerType)
            wheelTwo?.visibility = View.VISIBLE// 显示
            // Unlike the first wheel, this listener does no not-selected check and forwards every
            // index.
            wheelTwo?.setOnItemSelectedListener {
                mTwoSelectListener?.onTwoSelected(mTwoLists!![it], it)
                mThreeSelectListener?.onTwoSelected(mTwoLists!![it], it)
            }

            // This uses the same first-match search as the first wheel, falling back to index 0.
            if (!StringUtils.isEmptyString(mTwoSelectData)) {
                var position = 0
                for (index in mTwoLists!!.indices) {
                    if (mTwoLists!![index] == mTwoSelectData) {
                        position = index
                        break
                    }
                }
                findViewById<WheelView>(id.wheel_two)?.currentItem = position

            } else {
                wheelTwo?.currentItem = 0
            }
        }

        // 三级滚轴
        if (mThreeLists.isNullOrEmpty().not()) {
            val wheelThree = findViewById<WheelView>(id.wheel_three)
            wheelThree?.adapter = ArrayWheelAdapter(mThreeLists)
            wheelThree?.setCyclic(mIsLoop)// 设置是否循环展示（即Item 可循环滑动）
            wheelThree?.setItemsVisibleCount(mShowItemCount)// 设置展示的item数量
            wheelThree?.setDividerType(mDividerType)
            wheelThree?.visibility = View.VISIBLE// 显示
            // Only the three-level listener hears about third-wheel scrolls.
            wheelThree?.setOnItemSelectedListener {
                mThreeSelectListener?.onThreeSelected(mThreeLists!![it], it)
            }
            // Iterating range.first..range.last covers the same indexes as indices, so the search
            // matches the other two levels.
            if (!StringUtils.isEmptyString(mThreeSelectData)) {
                var position = 0
                val range = mThreeLists?.indices!!
                for (index in range.first..range.last) {
                    if (mThreeLists?.get(index) == mThreeSelectData) {
                        position = index
                        break
                    }
                }
                findViewById<WheelView>(id.wheel_three)?.currentItem = position

            } else {
                wheelThree?.currentItem = 0
            }
        }
    }

    // 添加不选选项
    fun setIsAddNotSelect(isAdd: Boolean) {
        // Only setData reads this flag, so it must be set before setData to change whether the
        // entry is appended.
        mIsAddNotSelect = isAdd
    }

    // 设置弹窗的点击回调监听器
    fun setClickCallbackListener(clickCallbackListener : ClickCallbackListener) {
        mClickCallbackListener = clickCallbackListener
    }

    // 设置一级滚轴的数据
    fun setData(oneLists : ArrayList<String> ) {
        // Copying into a new list means appending the not-selected entry never modifies the
        // caller's list.
        mOneLists = ArrayList()
        mOneLists?.clear()
        mOneLists?.addAll(oneLists)

        // 最后一位添加"不选"
        if (mIsAddNotSelect) {
            // The custom text is used only if it was set, non-empty, before this call; otherwise
            // the default text is appended.
            mOneLists?.add(if(!StringUtils.isEmptyString(mNotSelectText)) mNotSelectText!! else mDefaultNotSelectText)
        }
    }

    // 设置二级滚轴的数据
    fun setData(oneLists : ArrayList<String>, twoLists: ArrayList<String>) {
        // Both levels are copied into new lists, but only the first level gets the not-selected
        // entry.
        mOneLists = ArrayList()
        mTwoLists = ArrayList()
        mOneLists?.clear()
        mTwoLists?.clear()

        mOneLists?.addAll(oneLists)
        mTwoLists?.addAll(twoLists)

        if (mIsAddNotSelect) {
            // 最后一位添加"不选"
            if (!mOneLists.isNullOrEmpty() && mOneLists?.last() == mDefaultNotSelectText) {
                return
            }
            mOneLists?.add(if(!StringUtils.isEmptyString(mNotSelectText)) mNotSelectText!! else mDefaultNotSelectText)
        }
    }

    // 设置三级滚轴的数据
    fun setData(oneLists : ArrayList<String>, twoLists: ArrayList<String>, threeLists: ArrayList<String>) {
        // All three levels are copied; this variant appends without checking whether the entry is
        // already last.
        mOneLists = ArrayList()
        mTwoLists = ArrayList()
        mThreeLists = ArrayList()

        mOneLists?.clear()
        mTwoLists?.clear()
        mThreeLists?.clear()

        mOneLists?.addAll(oneLists)
        mTwoLists?.addAll(twoLists)
        mThreeLists?.addAll(threeLists)

        if (mIsAddNotSelect) {
            // 最后一位添加"不选"
            mOneLists?.add(if(!StringUtils.isEmptyString(mNotSelectText)) mNotSelectText!! else mDefaultNotSelectText)
        }
    }

    /**
     * A negative argument leaves that wheel alone. Creation sets each populated wheel's item from
     * the saved selections, so calls made before the first show have no lasting effect.
     */
    fun setCurrentItem(one: Int, two: Int, three: Int) {
        if (one >= 0)
            findViewById<WheelView>(id.wheel_one)?.currentItem = one
        if (two >= 0)
            findViewById<WheelView>(id.wheel_two)?.currentItem = two
        if (three >= 0)
            findViewById<WheelView>(id.wheel_three)?.currentItem = three
    }

    // 设置对话框的高宽比例
    fun setDialogHeightAndWidth(widthOrPercent: Double, heightOrPercent: Double) {
        // Stored only; these are read in setDialogStyle during creation.
        mWheelHeightOrPercent = heightOrPercent
        mWheelWidthOrPercent = widthOrPercent
    }

    // 设置分割线类型
    fun setDividerType(dividerType: WheelView.DividerType) {
        // This and the next two setters are read only in setWheelView, so they apply only when set
        // before the first show.
        mDividerType = dividerType
    }

    // 设置默认展示的item数量
    fun setShowItemCount(count: Int) {
        mShowItemCount = count
    }

    // 设置是否是循环滚轴（item是否循环展示）
    fun setIsLoop(isLoop: Boolean) {
        mIsLoop = isLoop
    }

    // 设置一级滚轴的数据选中（未操作滚轴时的默认选中数据）
    fun setSelectData(oneSelectData : String?) {
        // The value is matched by equality against the list entries at creation; an unmatched
        // value falls back to index 0.
        mOneSelectData = oneSelectData
    }

    // 设置二级滚轴的数据选中（未操作滚轴时的默认选中数据）
    fun setSelectData(selectOneData: String?, selectTwoData: String?) {
        mOneSelectData = selectOneData
        mTwoSelectData = selectTwoData
    }

    // 设置三级滚轴的数据选中（未操作滚轴时的默认选中数据）
    fun setSelectData(selectOneData: String?, selectTwoData: String?, selectThreeData: String?) {
        mOneSelectData = selectOneData
        mTwoSelectData = selectTwoData
        mThreeSelectData = selectThreeData
    }

    // 设置一级联动滚轴回调监听
    fun setOneSelectListener(oneSelectListener : OneSelectListener) {
        mOneSelectListener = oneSelectListener
    }

    // 设置二级联动滚轴回调监听
    fun setTwoSelectListener(twoSelectListener: TwoSelectListener) {
        mTwoSelectListener = twoSelectListener
    }

    // 设置三级联动滚轴回调监听
    fun setThreeSelectListener(threeSelectListener: ThreeSelectListener) {
        mThreeSelectListener = threeSelectListener
    }

    /**
     * The getter falls back to the default text; the setter affects later setData calls and the
     * first wheel's not-selected check.
     */
    var notSelectText: String
        get() = mNotSelectText ?: mDefaultNotSelectText
        set(text) {
            mNotSelectText = text
        }

    // 通知滚轴更新数据
    fun notifyItem(index: Int, list: ArrayList<String>?) {
        // A null or empty list is ignored, so notifyItem cannot empty a wheel.
        if (list.isNullOrEmpty()) {
            return
        }
        // Only indexes 0, 1 and 2 have an effect; any other index does nothing.
        when (index) {
            0 -> {
                // The list is refilled in place; if setData never created this level's list, the
                // safe calls do nothing and the wheel is not updated.
                mOneLists?.clear()
                mOneLists?.addAll(list)
                // This installs a new adapter and resets to the first item; the not-selected entry
                // is not re-appended here.
                if (!mOneLists.isNullOrEmpty()) {
                    findViewById<WheelView>(id.wheel_one)?.apply {
                        adapter = ArrayWheelAdapter(mOneLists)
                        currentItem = 0
                    }
                }
            }
            1 -> {
                mTwoLists?.clear()
                mTwoLists?.addAll(list)
                if (!mTwoLists.isNullOrEmpty()) {
                    findViewById<WheelView>(id.wheel_two)?.apply {
                        adapter = ArrayWheelAdapter(mTwoLists)
                        currentItem = 0
                    }
                }
            }

            // mThreeLists starts as an empty list rather than null, so this branch works even when
            // only the one- or two-level setData was used.
            2 -> {
                mThreeLists?.clear()
                mThreeLists?.addAll(list)
                if (!mThreeLists.isNullOrEmpty()) {
                    findViewById<WheelView>(id.wheel_three)?.apply {
                        adapter = ArrayWheelAdapter(mThreeLists)
                        currentItem = 0
                    }
                }
            }
        }
    }

    // 设置需要选中的三个item的回调监听
    fun setSelectedItemListener(selectedItemListener: SelectedItemListener) {
        mSelectedItemListener = selectedItemListener
    }

    // 设置弹窗内的提示文本
    fun setTipsText(tipsText: String) {
        // Empty text returns early, leaving the tips view in whatever state the layout gives it.
        if (StringUtils.isEmptyString(tipsText)) {
            return
        }

        // This requires the content view to exist; before creation the lookup returns null and the
        // non-null assertion throws.
        findViewById<TextView>(id.tv_tips)!!.text = tipsText
        findViewById<TextView>(id.tv_tips)!!.visibility = View.VISIBLE
    }
}
