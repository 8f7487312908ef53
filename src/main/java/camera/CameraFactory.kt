/*
 * Builds a CameraController backed by MlCamera from a context, an optional lifecycle owner and
 * renderer, and a config that defaults to a new CameraConfig.
 */
package camera

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.processor.Renderer
import camera2.CameraConfig
import camera2.CameraController
import com.daltavia.base.media.camera.camera.MlCamera

object CameraFactory {
    @JvmStatic
    fun createCamera(
        context: Context,
        owner: LifecycleOwner? = null,
        render: Renderer? = null,
        config: CameraConfig = CameraConfig()
    ): CameraController {
        return MlCamera(context, owner, render, config)
    }
}
