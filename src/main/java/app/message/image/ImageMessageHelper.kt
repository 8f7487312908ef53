/*
 * Binds chat image messages to an ImageView and opens them full screen. bindImage passes the
 * message's image to displayImage, which picks a default or GIF size and loads the picture with
 * Glide. It also fetches the bitmap asynchronously, so sizeImageView can later resize the view to
 * the bitmap's aspect ratio. boundUrls links each view to its current URL, so a bitmap that
 * arrives after the view has been rebound is ignored. Tapping the image calls openImageViewer.
 */
package app.message.image

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.AppDelegate
import app.emoji.EmojiGifUtil
import app.image.GlideImageLoader
import app.live2.LiveLoggerHolder
import cn.iyidui.R
import chat.conversation.Conversation
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.ui.message.bean.Image
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.picture_viewer.ImageViewerActivity
import text.isNullOrBlankLiteral
import java.util.WeakHashMap

object ImageMessageHelper {
    private val TAG = ImageMessageHelper::class.java.simpleName

    // URL currently bound to each image view, so a late bitmap callback can tell if the row moved on.
    private val boundUrls = WeakHashMap<ImageView, String?>()

    /**
     * Sizes the view and then loads the URL into it with 10dp corners. Without a bitmap, the
     * passed width and height are used unchanged.
     */
    fun sizeImageView(width: Int, height: Int, ivPic: ImageView, url: String?, bitmap: Bitmap?) {
        var imgWidth = width
        var imgHeight = height

        bitmap?.let { bs ->
            val bitmapWidth = bs.width
            val bitmapHeight = bs.height
            imgWidth = DisplayUtils.dp2px(90F)
            // Integer math keeps the bitmap's aspect ratio: a 400x800 bitmap with 90dp = 270px
            // gives a height of 540.
            imgHeight = bitmapHeight * imgWidth / bitmapWidth

            LiveLoggerHolder.getLogger().info(TAG, "setImage :: width -> $bitmapWidth height -> $bitmapHeight")
        }

        ivPic.layoutParams.width = imgWidth
        ivPic.layoutParams.height = imgHeight

        GlideImageLoader.loadUrlIntoViewWithDefaults(
            ivPic,
            url,
            cornerRadius = DensityUtils.dp2px(10)
        )
    }

    @SensorsDataInstrumented
    fun openImageViewer(image: Image?, context: Context, conversation: Conversation?, data: ChatMessage?, ivPic: View?) {
        val pictures: ArrayList<String?> = ArrayList()
        // A null content still gives a one-item list that holds an empty string.
        pictures.add(image?.content ?: "")
        val intent = Intent(context, ImageViewerActivity::class.java)
        val nickname = conversation?.otherSideMember()?.nickname
        intent.putExtra("friend_nickname", nickname)
        intent.putExtra("msg_id", data?.msgId)
        intent.putStringArrayListExtra("imgList", pictures)
        context.startActivity(intent)
        // Reports the click to Sensors analytics after the viewer is launched.
        SensorsDataAutoTrackHelper.trackViewOnClick(ivPic)
    }

    fun bindImage(
        ivPic: ImageView,
        data: MessageUIBean
    ) {
        val context = ivPic.context
        displayImage(context, ivPic, data.mMessage, data.mConversation, data.mImage, data.mItemPosition)
    }

    private fun displayImage(
        context: Context,
        view: ImageView,
        data: ChatMessage?,
        conversation: Conversation?,
        image: Image?,
        itemPosition: Int?
    ) {
        view.visibility = View.VISIBLE
        if (!isNullOrBlankLiteral(image?.content)) {
            // The requested size comes from the view's current layout params, which an earlier
            // bind may have changed.
            val imageUrl = ImageUrlUtils.getImageUrlWithSize(
                image?.content,
                view.layoutParams.width,
                view.layoutParams.height
            )
            LiveLoggerHolder.getLogger().info(TAG, "setImage :: image_url = $imageUrl")
            // Recorded before any load starts, so the bitmap callback below can compare against
            // it.
            boundUrls[view] = imageUrl

            val hasGif = EmojiGifUtil.instance.isEmojiGifUrl(imageUrl)

            var imgWidth = AppDelegate.requireApplication().resources
                .getDimensionPixelSize(R.dimen.daltavia_image_msg_width)
            var imgHeight = AppDelegate.requireApplication().resources
                .getDimensionPixelSize(R.dimen.daltavia_image_msg_height)

            // GIF emoji URLs get a fixed 90x90dp box and are loaded straight away.
            if (hasGif) {
                imgWidth = DisplayUtils.dp2px(90F)
                imgHeight = DisplayUtils.dp2px(90F)
                view.layoutParams.width = imgWidth
                view.layoutParams.height = imgHeight

                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    view,
                    imageUrl,
                    cornerRadius = DensityUtils.dp2px(10)
                )
            }

            // This also runs for GIFs. The callback resizes only if the view is still bound to
            // this URL, and it falls back to imgWidth and imgHeight when the bitmap is null.
            GlideImageLoader.loadBitmapFromUrlWithDefaults(context, url = imageUrl) {
                if (boundUrls[view] == imageUrl) sizeImageView(imgWidth, imgHeight, view, imageUrl, it)
            }

            view.setOnClickListener { openImageViewer(image, context, conversation, data, it) }
        } else {
            // Dropping the binding makes any pending bitmap callback for the old URL skip
            // resizing.
            boundUrls.remove(view)
            view.setImageResource(R.drawable.daltavia_shape_msg_left_bg)
        }
    }
}
