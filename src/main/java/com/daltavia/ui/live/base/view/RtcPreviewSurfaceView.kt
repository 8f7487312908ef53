/*
 * Shows the latest posted bitmap on a SurfaceView by redrawing it over and over on one background
 * thread. postFrame only swaps the mBitmap reference. The loop started in surfaceChanged reads
 * that reference and draws it through drawFrame. surfaceDestroyed clears running, which ends the
 * loop.
 */
package com.daltavia.ui.live.base.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.logging.Logger2
import java.util.concurrent.Executors

class RtcPreviewSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SurfaceView(context, attrs, defStyleAttr) {

    private val TAG = RtcPreviewSurfaceView::class.java.simpleName

    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Volatile so the executor thread sees the false written from surfaceDestroyed.
     */
    @Volatile
    private var running = true

    private val paint = Paint()

    private var mBitmap: Bitmap? = null

    init {
        holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                Logger2.error(TAG, "surfaceChanged :: size = $width x $height")
                // Keeps redrawing the latest posted frame while running
                running = true
                // The executor has a single thread, so a loop submitted by a later surfaceChanged
                // waits in the queue until the earlier loop exits.
                executor.submit {
                    // The loop never stops on its own; it runs until running is false, which
                    // happens when the surface is destroyed.
                    while (running) {
                        // Nothing is drawn until postFrame has supplied a non-null bitmap.
                        mBitmap?.let { drawFrame(it) }
                    }
                }
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                Logger2.error(TAG, "surfaceCreated ::")
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                Logger2.error(TAG, "surfaceDestroyed ::")
                running = false
            }
        })
    }

    fun postFrame(bitmap: Bitmap?) {
        Logger2.error(TAG, "postFrame :: bitmap = ${bitmap != null}")
        mBitmap = bitmap
    }

    fun drawFrame(bitmap: Bitmap) {
        Logger2.error(TAG, "drawFrame ::")
        // lockCanvas returns null when the surface is not available, and that pass is skipped.
        val canvas = holder.lockCanvas() ?: return
        // The whole bitmap is scaled onto the whole canvas.
        canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), Rect(0, 0, canvas.width, canvas.height), paint)
        // Posting also releases the lock, so the next pass of the loop can lock the canvas again.
        holder.unlockCanvasAndPost(canvas)
    }
}
