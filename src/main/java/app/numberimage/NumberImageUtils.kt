/*
 * Turns a number into a list of ImageViews, one digit drawable per decimal digit, preceded by a
 * multiply sign image. The drawable set depends on ImageType, and sizes given in dp are converted
 * to pixels with dpToPx. The companion holds one imageIds list that every call clears and refills,
 * so calls share that state.
 */
package app.numberimage

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import app.util5.logWarning
import cn.iyidui.R

class NumberImageUtils {
    companion object Companion {
        private val TAG = "NumberToImageUtils"
        /**
         * Refilled on every call with eleven ids: indexes 0 to 9 are the digits and index 10 is
         * the x sign.
         */
        private var imageIds: ArrayList<Int> = ArrayList()

        fun dpToPx(context: Context?, dp: Float): Int {
            // The !! throws if context or its resources are null, so a valid context is required.
            val density = context?.resources?.displayMetrics!!.density
            // Adding 0.5 rounds to the nearest pixel: 15dp at density 2.75 gives 41.25 + 0.5 =
            // 41.75, which becomes 41.
            return (dp * density + 0.5f).toInt()
        }

        fun createNumberImages(number: Int, context: Context?, imageType: ImageType, imageSize: Int): ArrayList<ImageView> {
            // Clearing first keeps the list at exactly eleven entries, so the index lookups below
            // stay aligned.
            imageIds.clear()
            // 白色数字
            if (imageType == ImageType.WHITE) {
                imageIds.add(R.drawable.daltavia_icon_number0)
                imageIds.add(R.drawable.daltavia_icon_number1)
                imageIds.add(R.drawable.daltavia_icon_number2)
                imageIds.add(R.drawable.daltavia_icon_number3)
                imageIds.add(R.drawable.daltavia_icon_number4)
                imageIds.add(R.drawable.daltavia_icon_number5)
                imageIds.add(R.drawable.daltavia_icon_number6)
                imageIds.add(R.drawable.daltavia_icon_number7)
                imageIds.add(R.drawable.daltavia_icon_number8)
                imageIds.add(R.drawable.daltavia_icon_number9)

                // x 号
                imageIds.add(R.drawable.daltavia_icon_numberx)
            } else {
                // Any type other than WHITE, meaning YELLOW, uses this underscore-named set.
                imageIds.add(R.drawable.daltavia_icon_number_0)
                imageIds.add(R.drawable.daltavia_icon_number_1)
                imageIds.add(R.drawable.daltavia_icon_number_2)
                imageIds.add(R.drawable.daltavia_icon_number_3)
                imageIds.add(R.drawable.daltavia_icon_number_4)
                imageIds.add(R.drawable.daltavia_icon_number_5)
                imageIds.add(R.drawable.daltavia_icon_number_6)
                imageIds.add(R.drawable.daltavia_icon_number_7)
                imageIds.add(R.drawable.daltavia_icon_number_8)
                imageIds.add(R.drawable.daltavia_icon_number_9)
                // x 号
                imageIds.add(R.drawable.daltavia_icon_number_x)
            }
            // 创建一个新的ArrayList，用于来存放图片对象
            val imageList = ArrayList<ImageView>()
            // 将整型转换为字符数组
            val numbersAsString = number.toString().toCharArray()
            // A size of 0 falls back to 15dp; height is 1.5 times width, so 15 gives 15dp by
            // 22.5dp.
            var size = if (imageSize == 0) 15 else imageSize
            logWarning(TAG, " imageList  ${imageIds.size}    $number    ${numbersAsString.size} ")
            // 遍历字符串中的每个字符，将其转换为对应的图片，并添加到ImageList中
            for (i in numbersAsString.indices) {
                // 创建一个新的ImageView对象
                val imageView = ImageView(context)
                // 设置ImageView的大小
                imageView.layoutParams = ViewGroup.LayoutParams(dpToPx(context, size.toFloat()), dpToPx(context, size * 1.5f))

                // 将字符转换为对应的图片，并设置为ImageView的图像
                imageView.setImageResource(imageIds[numbersAsString[i].toString().toInt()])
                // 将ImageView对象添加到ImageList中
                imageList.add(imageView)
            }
            // 创建一个 x 号的ImageView对象
            val imageView = ImageView(context)
            // 设置ImageView的大小
            imageView.layoutParams = ViewGroup.LayoutParams(dpToPx(context, size.toFloat()), dpToPx(context, size * 1.5f))
            // 设置 x 号图片
            imageView.setImageResource(imageIds[10])
            // 将ImageView对象添加到ImageList的最前面
            imageList.add(0, imageView)

            // For 25 the result is [x, 2, 5], with the sign inserted at the front after the
            // digits.
            return imageList
        }

    }

    /**
     * Selects which of the two drawable sets createNumberImages loads.
     */
    enum class ImageType {
        WHITE,
        YELLOW
    }
}
