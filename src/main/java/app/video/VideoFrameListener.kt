/*
 * Declares a callback that receives a size pair when a first video frame arrives.
 */
package app.video

interface VideoFrameListener {
    fun onFirstVideoFrame(size: Pair<Int, Int>)
}
