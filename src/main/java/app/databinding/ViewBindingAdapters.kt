/*
 * Provides data-binding adapters for a price button and a remote image.
 */
package app.databinding

import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import app.util5.ImageLoader
import app.util5.logVerbose
import cn.iyidui.R

object ViewBindingAdapters {
    @JvmField
    val tag = ViewBindingAdapters::class.java.simpleName

    @JvmStatic
    @BindingAdapter("prettyText2")
    fun setBuyText2(btn: Button, text: String?, price: String?) {
        logVerbose(tag, "setBuyText($text, $price)")
        if (!TextUtils.isEmpty(text)) {
            btn.text = text
        } else {
            var str = price
            if (!TextUtils.isEmpty(price) && str != null && str.contains(".")) {
                str = str.substring(0, str.indexOf("."))
            }
            btn.text = "￥$str"
        }
    }

    @JvmStatic
    @BindingAdapter("url")
    fun setImageViewUrl2(imageView: ImageView, url: String?) {
        logVerbose(tag, "setImageViewUrl($url)")
        // When url is null or empty, no load is started. Otherwise the loader shows the roses
        // drawable as a placeholder until the image arrives.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance()
                .loadPlaceholder(
                    imageView.context,
                    imageView,
                    url,
                    R.drawable.daltavia_img_roses_icon
                )
        }
    }
}
