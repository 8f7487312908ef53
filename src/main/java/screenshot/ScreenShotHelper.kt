/*
 * A namespace for the listener only: screenshots report a bitmap and path, a failure message or a
 * cancel, and recordings report their start, end path or failure.
 */
package screenshot

import android.graphics.Bitmap

object ScreenShotHelper {

    /**
     * Results of a screenshot or a screen recording.
     */
    interface OnScreenShotListener {
        fun onScreenShot(bitmap: Bitmap?, path: String?)

        fun onScreenShotFailed(message: String?)

        fun onScreenShotCancel()

        fun onScreenRecordStart()

        fun onScreenRecordEnd(path: String?)

        fun onScreenRecordFailed(message: String?)
    }
}
