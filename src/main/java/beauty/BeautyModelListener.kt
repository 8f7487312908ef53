/*
 * Callback that receives the beauty model whenever its parameters change.
 */
package beauty

import com.daltavia.base.media.processor.beauty.BeautyModel

fun interface BeautyModelListener {
    fun onBeautyChanged(model: BeautyModel)
}
