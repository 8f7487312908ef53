/*
 * Builds a row of ImageViews that draws a number digit by digit, led by an extra "x" icon, in one
 * of two colour sets. On every call the shared imageResIds list is refilled with eleven drawables:
 * digits 0 to 9 sit at their own index and the x icon at index 10. Each digit character can
 * therefore index the list directly.
 */
package app.gift.number

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.daltavia.business.gift.common.R
import com.daltavia.common.utils.DensityUtils
import app.logging.Logger2

object GiftNumberImages {
    var imageResIds = ArrayList<Int>()

    /**
     * 生成gift光效数字的image
     * @param number：送的光效总数
     * @param imageType：数字的颜色
     * @param imageSize：image的宽，高为宽的1.5倍，为0时取15
     */
    fun createNumberImages(number: Int, context: Context?, imageType: ImageColor, imageSize: Int): ArrayList<ImageView> {
        // Cleared first so the list holds exactly eleven entries for the chosen colour; without it
        // the list would keep growing, and indices 0 to 10 would still hold the first call's
        // colour.
        imageResIds.clear()
        if (imageType == ImageColor.WHITE) { //白色
            imageResIds.add(R.drawable.gift_icon_number0)
            imageResIds.add(R.drawable.gift_icon_number1)
            imageResIds.add(R.drawable.gift_icon_number2)
            imageResIds.add(R.drawable.gift_icon_number3)
            imageResIds.add(R.drawable.gift_icon_number4)
            imageResIds.add(R.drawable.gift_icon_number5)
            imageResIds.add(R.drawable.gift_icon_number6)
            imageResIds.add(R.drawable.gift_icon_number7)
            imageResIds.add(R.drawable.gift_icon_number8)
            imageResIds.add(R.drawable.gift_icon_number9)
            imageResIds.add(R.drawable.gift_icon_numberx)
        } else { //黄色
            imageResIds.add(R.drawable.gift_icon_number_0)
            imageResIds.add(R.drawable.gift_icon_number_1)
            imageResIds.add(R.drawable.gift_icon_number_2)
            imageResIds.add(R.drawable.gift_icon_number_3)
            imageResIds.add(R.drawable.gift_icon_number_4)
            imageResIds.add(R.drawable.gift_icon_number_5)
            imageResIds.add(R.drawable.gift_icon_number_6)
            imageResIds.add(R.drawable.gift_icon_number_7)
            imageResIds.add(R.drawable.gift_icon_number_8)
            imageResIds.add(R.drawable.gift_icon_number_9)
            imageResIds.add(R.drawable.gift_icon_number_x)
        }

        val imageList = ArrayList<ImageView>()
        // Digits come from the decimal string: 125 gives '1', '2', '5', and each character is
        // parsed back to 0..9 to pick its drawable.
        val charList = number.toString().toCharArray()
        // A zero imageSize falls back to 15, so both the digit icons and the x icon get a usable
        // size.
        var size = if (imageSize != 0) {
            imageSize
        } else {
            15
        }
        Logger2.error("GiftNumberToImageUtils", " imageList  ${imageResIds.size}    $number    ${charList.size} ")
        for (num in charList) {
            val numImage = ImageView(context)
            // Width is size dp and height is 1.5 times that, so the default 15 gives 15 by 22.5 dp
            // before conversion to pixels.
            val layoutParams = ViewGroup.LayoutParams(DensityUtils.dp2px(size), DensityUtils.dp2px(1.5f * size))
            numImage.layoutParams = layoutParams
            numImage.setImageResource(imageResIds[num.toString().toInt()])
            imageList.add(numImage)
        }

        //增加一个数字x
        val numIcon = ImageView(context)
        val layoutParams = ViewGroup.LayoutParams(DensityUtils.dp2px(size), DensityUtils.dp2px(1.5f * size))
        numIcon.layoutParams = layoutParams
        numIcon.setImageResource(imageResIds[10])
        // Inserted at index 0 so the x icon comes before the digits; for 125 the list reads x, 1,
        // 2, 5.
        imageList.add(0, numIcon)


        return imageList
    }

    /**
     * WHITE selects the first drawable set, and any other value, here YELLOW, selects the second.
     */
    enum class ImageColor {
        WHITE,
        YELLOW;
    }
}
