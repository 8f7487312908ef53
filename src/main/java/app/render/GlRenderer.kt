package app.render

import gl.GLRenderer
import java.nio.Buffer

/**
 * A GL program built from the given shaders on the thread that owns the GL context; subclasses
 * draw one frame with it.
 */
abstract class GlRenderer(vertexShader: String, fragmentShader: String) {

    val program: Int = GLRenderer.createProgram(vertexShader, fragmentShader)

    abstract fun draw(width: Int, height: Int, rotation: Int, buffer: Buffer, texId: Int, mvpMatrix: FloatArray)
}
