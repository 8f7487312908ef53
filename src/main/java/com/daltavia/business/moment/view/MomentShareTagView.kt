/*
 * Renders the link card for a moment's shared tag, inflated from moment_share_tag at construction.
 * bindData hides the card unless the tag has a non-zero id; otherwise it fills title, description
 * and image and makes taps open the webview route with the tag's href. setTheme works on its own
 * and recolours the card background and description text when a theme style code is set.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import app.image.GlideImageLoader
import com.daltavia.business.moment.R
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.feature.moment.common.bean.Moment
import router.Router
import theme.style.ThemeConfig

class MomentShareTagView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    private val TAG = MomentShareTagView::class.java.name
    private var moment: Moment? = null

    init {
        inflate(context, R.layout.moment_share_tag, this)
    }

    fun bindData(moment: Moment?) {
        // Elvis binds tighter than ==, so a null moment, null tag or null id all count as 0 and
        // hide the card.
        if (moment?.share_moment_tag?.id ?: 0 == 0) {
            findViewById<StateLinearLayout>(R.id.link_layout).visibility = View.GONE
        } else {
            findViewById<StateLinearLayout>(R.id.link_layout).visibility = View.VISIBLE
            findViewById<StateLinearLayout>(R.id.link_layout).visibility = View.VISIBLE
            findViewById<StateLinearLayout>(R.id.link_layout).setOnClickListener {
                // The href passes through a string template, so page_url is always sent as a
                // String.
                Router.build("/webview")
                        .addParameterWithSerializer("page_url",
                                "${moment?.share_moment_tag?.href}")
                        .execute()
            }

            findViewById<TextView>(R.id.link_text_title).text = moment?.share_moment_tag?.name
            findViewById<TextView>(R.id.link_text_desc).text = moment?.share_moment_tag?.desc
            // Loads the tag image with moment_avatar_bg as the default drawable.
            GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById(R.id.link_avatar), moment?.share_moment_tag?.img,
                    R.drawable.moment_avatar_bg, true)
        }
    }

    fun setTheme() {
        // A style code above zero means a theme is active; otherwise the layout's own colours
        // stay. Color.parseColor throws IllegalArgumentException on a malformed colour string.
        val allReadyTheme = ThemeConfig.styleCode > 0
        if (allReadyTheme) {
            // Normal and pressed states get the same overlay colour, so under a theme the card
            // shows no pressed tint.
            findViewById<StateLinearLayout>(R.id.link_layout)?.setNormalBackgroundColor(Color.parseColor(ThemeConfig.overlayColor))
            findViewById<StateLinearLayout>(R.id.link_layout)?.setPressedBackgroundColor(Color.parseColor(ThemeConfig.overlayColor))
            findViewById<TextView>(R.id.link_text_desc)?.setTextColor(Color.parseColor(ThemeConfig.textColor))
        }
    }


}
