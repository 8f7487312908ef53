/*
 * Empty- and error-state placeholder inflated from a layout, with an icon, a title, a description,
 * an action button and an alternate block layout. init finds the child views and applies a preset
 * chosen by type. It then applies the optional XML title, description, icon, button flag and
 * button text over that preset, and sizes the minimum bounds from the button flag.
 * setPlaceholderType resets all parts for one of three presets, with a fallback for any other
 * value, and shows the view. The other setters change single parts afterwards. Title and
 * description hide their view when the text fails the isNullOrBlankLiteral check rather than
 * showing empty text.
 */
package com.daltavia.feature.moment.common.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.feature.moment.common.R
import text.isNullOrBlankLiteral

class MomentPlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                      @AttrRes defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val iconIv: ImageView
    private val titleTv: TextView
    private val descriptionTv: TextView
    private val button: TextView
    private val arrow: ImageView
    /**
     * blockLayout and group are alternatives: setPlaceholderBlock shows the block and hides the
     * group, and no shown method switches back.
     */
    private val blockLayout: LinearLayout
    private var group: Group
    private var blockTitle: TextView
    private var blockDesc: TextView

    fun getRootLayout(): ViewGroup? {
        // findViewById yields null when no view with this id is in the inflated tree.
        return findViewById(R.id.baseLayout)
    }

    fun setArrowImageVisible(visibility: Int) {
        arrow.setVisibility(visibility)
    }

    fun setPlaceHolderBitmap(icon: Bitmap?) {
        // A null bitmap keeps whatever icon is already shown; setPlaceholderDrawable behaves the
        // same way.
        if (icon != null) {
            iconIv.setImageBitmap(icon)
        }
    }

    fun setPlaceholderBlock(title: String?, desc: String?) {
                blockLayout.setVisibility(View.VISIBLE)
        group.setVisibility(View.GONE)
        blockTitle.setText(title)
        blockDesc.setText(desc)
    }

    fun setPlaceholderButtonEnable(enable: Boolean) {
        // INVISIBLE rather than GONE, so the button keeps its space and the layout does not shift
        // when it is toggled.
        button.setVisibility(if (enable) View.VISIBLE else View.INVISIBLE)
    }

    fun setPlaceholderButtonListener(listener: View.OnClickListener?) {
        button.setOnClickListener(listener)
    }

    /**
     * Unlike the OnClickListener overload, this one also reports each click to analytics tracking,
     * after the caller's listener has run.
     */
    fun setPlaceholderButtonListener(listener: (View) -> Unit) {
        button.setOnClickListener { view ->
            listener.invoke(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun setPlaceholderButtonText(@StringRes text: Int) {
        button.setText(getResources().getString(text))
    }

    fun setPlaceholderButtonText(text: String?) {
        // A null text clears the label but leaves the button's visibility unchanged.
        button.setText(if (text != null) text else "")
    }

    fun setPlaceholderDescription(description: String?) {
        // When the text is rejected, the view is hidden and its previous text is left in place.
        if (isNullOrBlankLiteral(description)) {
            descriptionTv.setVisibility(View.GONE)
        } else {
            descriptionTv.setVisibility(View.VISIBLE)
            descriptionTv.setText(if (description != null) description else "")
        }
    }

    /**
     * Resolves the string and delegates, so the same hiding rule applies to resource text.
     */
    fun setPlaceholderDescription(@StringRes text: Int) {
        setPlaceholderDescription(getResources().getString(text))
    }

    fun setPlaceholderDrawable(icon: Drawable?) {
        if (icon != null) {
            iconIv.setImageDrawable(icon)
        }
    }

    fun setPlaceholderResource(@DrawableRes resId: Int) {
        iconIv.setImageResource(resId)
    }

    fun setPlaceholderTitle(title: String?) {
        if (isNullOrBlankLiteral(title)) {
            titleTv.setVisibility(View.GONE)
        } else {
            titleTv.setVisibility(View.VISIBLE)
            titleTv.setText(if (title != null) title else "")
        }
    }

    fun setPlaceholderTitle(@StringRes text: Int) {
        setPlaceholderTitle(getResources().getString(text))
    }

    /**
     * Trace: type 1 shows the network-error icon, title and description plus a visible reload
     * button; an unknown value such as 5 shows the empty-data icon with title and description
     * hidden and no button. Every branch ends with this whole view made visible.
     */
    fun setPlaceholderType(type: Int) {
        when (type) {
            PLACEHOLDER_EMPTY -> {
                setPlaceholderResource(R.drawable.uikit_img_empty_data)
                setPlaceholderTitle(getResources().getString(R.string.uikit_placeholder_no_data))
                setPlaceholderDescription(null)
                setPlaceholderButtonEnable(false)
            }
            PLACEHOLDER_NETWORK_ERROR -> {
                setPlaceholderResource(R.drawable.uikit_img_network_error)
                setPlaceholderTitle(R.string.uikit_placeholder_network_error)
                setPlaceholderDescription(R.string.uikit_placeholder_network_please_check)
                setPlaceholderButtonEnable(true)
                setPlaceholderButtonText(R.string.uikit_placeholder_reload)
            }
            PLACEHOLDER_REQUEST_ERROR -> {
                setPlaceholderResource(R.drawable.uikit_img_network_error)
                setPlaceholderTitle(R.string.uikit_placeholder_request_error)
                setPlaceholderDescription(R.string.uikit_placeholder_request_retry)
                setPlaceholderButtonEnable(true)
                setPlaceholderButtonText(R.string.uikit_placeholder_reload)
            }
            else -> {
                setPlaceholderResource(R.drawable.uikit_img_empty_data)
                setPlaceholderTitle(null)
                setPlaceholderDescription(null)
                setPlaceholderButtonEnable(false)
            }
        }
        setVisibility(View.VISIBLE)
    }

    companion object {
        /**
         * Values accepted by setPlaceholderType and by the placeholder type XML attribute;
         * PLACEHOLDER_EMPTY is also the attribute default.
         */
        const val PLACEHOLDER_EMPTY = 0
        const val PLACEHOLDER_NETWORK_ERROR = 1
        const val PLACEHOLDER_REQUEST_ERROR = 2
    }

    init {
        // Inflation must come first so the findViewById calls below can find the child views and
        // assign every non-null field before any setter runs.
        inflate(context, R.layout.moment_view_placeholder, this)
        iconIv = findViewById(R.id.moment_placeholder_icon)
        titleTv = findViewById(R.id.moment_placeholder_title)
        descriptionTv = findViewById(R.id.moment_placeholder_description)
        button = findViewById(R.id.moment_placeholder_btn)
        arrow = findViewById(R.id.moment_ic_arrow)
        blockLayout = findViewById(R.id.moment_placeholder_block_layout)
        group = findViewById(R.id.moment_placeholder_group)
        blockTitle = findViewById(R.id.moment_placeholder_block_title)
        blockDesc = findViewById(R.id.moment_placeholder_block_description)
        val typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MomentPlaceholderView)
        // Runs before the title and description attributes, so a title or description given in
        // XML wins over the type's defaults; an absent attribute leaves the type's value in place.
        setPlaceholderType(typedArray.getInt(R.styleable.UiKitPlaceholderView_uikit_placeholderType, PLACEHOLDER_EMPTY))
        typedArray.getString(R.styleable.UiKitPlaceholderView_uikit_placeholderTitle)?.let { setPlaceholderTitle(it) }
        typedArray.getString(R.styleable.UiKitPlaceholderView_uikit_placeholderDescription)?.let { setPlaceholderDescription(it) }
        // An absent icon attribute gives null, which setPlaceholderDrawable ignores, so the
        // preset's icon stays.
        setPlaceholderDrawable(typedArray.getDrawable(R.styleable.UiKitPlaceholderView_uikit_placeholderIcon))
        // Defaults to false and is applied unconditionally, so even a network-error type hides its
        // button unless the XML enables it.
        val buttonEnable = typedArray.getBoolean(R.styleable.UiKitPlaceholderView_uikit_placeholderButtonEnable, false)
        setPlaceholderButtonEnable(buttonEnable)
        // Without an XML button text, the reload string is used, whatever the type.
        typedArray.getString(R.styleable
                .UiKitPlaceholderView_uikit_placeholderButtonText)?.let {
            setPlaceholderButtonText(it)
        } ?: kotlin.run {
            setPlaceholderButtonText(R.string.uikit_placeholder_reload)
        }
        // Recycled only after every attribute has been read; reading the array after this is not
        // allowed.
        typedArray.recycle()

        //添加minWidth限制
        minimumWidth = resources.getDimensionPixelSize(R.dimen.uikit_placeholderIconSize)
        // The minimum height comes from the XML button flag only, so a later
        // setPlaceholderButtonEnable call does not change it.
        minimumHeight = resources.getDimensionPixelSize(if (!buttonEnable) R.dimen.uikit_placeholderMinHeight1 else R.dimen.uikit_placeholderMinHeight2)
    }
}
