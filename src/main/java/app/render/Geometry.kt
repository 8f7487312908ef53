package app.render

import gl.GLRenderer
import java.nio.FloatBuffer

/**
 * Vertex and texture coordinates of a shape, two floats a vertex, drawn as a triangle strip.
 */
class Geometry(shape: Shape) {

    enum class Shape(val vertices: FloatArray, val texCoords: FloatArray) {
        FULL_RECTANGLE(
            floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f),
            floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)
        )
    }

    val vertexBuffer: FloatBuffer = GLRenderer.floatBuffer(shape.vertices)
    val texCoordBuffer: FloatBuffer = GLRenderer.floatBuffer(shape.texCoords)
    val vertexCount: Int = shape.vertices.size / 2
}
