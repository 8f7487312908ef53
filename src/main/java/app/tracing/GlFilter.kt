/*
 * Draws one input texture, either a camera OES texture or a plain 2D one, into an RGBA texture the
 * filter owns, through its own framebuffer, mirroring texture coordinates as asked. It builds one
 * shader program per input type and caches it. It creates the output texture and framebuffer on
 * first use and reallocates the texture only when the size changes. Every call needs the GL
 * context current on the calling thread. The returned id stays owned by the filter, and the next
 * process overwrites its contents. release deletes everything, so the next process starts from
 * scratch.
 */
package app.tracing

import android.opengl.GLES11Ext
import android.opengl.GLES20
import gl.GLRenderer
import java.nio.FloatBuffer

/**
 * Copies a camera texture into a 2D texture, flipped as the [Builder] asks.
 * Every method runs on the thread that owns the GL context.
 */
class GlFilter {

    enum class TextureType(val target: Int) {
        TEXTURE_OES(GLES11Ext.GL_TEXTURE_EXTERNAL_OES),
        TEXTURE_2D(GLES20.GL_TEXTURE_2D)
    }

    class Builder {
        var flipX = false
            private set
        var flipY = false
            private set

        fun flip(x: Boolean, y: Boolean): Builder {
            flipX = x
            flipY = y
            return this
        }
    }

    /**
     * Program ids by input type; process fills an entry on the first use of each type, and release
     * empties the map.
     */
    private val programs = HashMap<TextureType, Int>()
    private val frameBuffer = IntArray(1)
    private val outTexture = IntArray(1)
    /**
     * The size the output texture was last allocated with; 0 means no texture exists yet.
     */
    private var outWidth = 0
    private var outHeight = 0

    /**
     * A full-screen quad in clip space, ordered for a triangle strip: bottom-left, bottom-right,
     * top-left, top-right.
     */
    private val vertices: FloatBuffer = GLRenderer.floatBuffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))

    /**
     * Draws [textureId] into this filter's own 2D texture and returns that texture's id. A frame
     * cannot be drawn into an OES texture, so for that output the input id comes back unchanged.
     */
    fun process(textureId: Int, inType: TextureType, outType: TextureType, width: Int, height: Int, builder: Builder): Int {
        // A zero or negative size also returns the input id, with no GL call made.
        if (outType != TextureType.TEXTURE_2D || width <= 0 || height <= 0) return textureId
        prepareOutput(width, height)
        // getOrPut compiles a type's program only on the first frame of that type.
        val program = programs.getOrPut(inType) { createProgram(inType) }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0])
        GLES20.glViewport(0, 0, width, height)
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(inType.target, textureId)
        // Points the sampler at texture unit 0, the unit made active above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0)

        // A flip swaps 0 and 1 on that axis. With only flipX set, the coordinates become (1,0,
        // 0,0, 1,1, 0,1), so the left vertices sample the right edge.
        val left = if (builder.flipX) 1f else 0f
        val bottom = if (builder.flipY) 1f else 0f
        // Built on every call because the builder's flip can differ from frame to frame.
        val texCoords = GLRenderer.floatBuffer(floatArrayOf(left, bottom, 1f - left, bottom, left, 1f - bottom, 1f - left, 1f - bottom))
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val texCoord = GLES20.glGetAttribLocation(program, "aTexCoord")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices)
        GLES20.glEnableVertexAttribArray(texCoord)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // Disables the arrays and unbinds the input texture and the framebuffer, so later drawing
        // goes to the default framebuffer. The program and viewport stay as set.
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(texCoord)
        GLES20.glBindTexture(inType.target, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        return outTexture[0]
    }

    /**
     * Must run while the context is current. The ids reset to 0, so the next prepareOutput
     * generates new objects.
     */
    fun release() {
        programs.values.forEach { GLES20.glDeleteProgram(it) }
        programs.clear()
        if (outTexture[0] != 0) GLES20.glDeleteTextures(1, outTexture, 0)
        if (frameBuffer[0] != 0) GLES20.glDeleteFramebuffers(1, frameBuffer, 0)
        outTexture[0] = 0
        frameBuffer[0] = 0
        outWidth = 0
        outHeight = 0
    }

    private fun prepareOutput(width: Int, height: Int) {
        // The framebuffer is generated once and kept across size changes.
        if (frameBuffer[0] == 0) GLES20.glGenFramebuffers(1, frameBuffer, 0)
        // A repeated size keeps the existing texture; two frames at 720x1280 allocate storage only
        // once.
        if (outTexture[0] != 0 && width == outWidth && height == outHeight) return
        if (outTexture[0] == 0) GLES20.glGenTextures(1, outTexture, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outTexture[0])
        // Null data only allocates storage at the new size; the contents stay undefined until the
        // next draw.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // Linear filtering without mipmaps and clamped wrapping keep a non-power-of-two texture
        // complete under OpenGL ES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0])
        // Re-attached after every reallocation, then both bindings are cleared so the caller's
        // state is not left changed.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outTexture[0], 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        outWidth = width
        outHeight = height
    }

    private fun createProgram(inType: TextureType): Int =
        GLRenderer.createProgram(VERTEX_SHADER, if (inType == TextureType.TEXTURE_OES) OES_FRAGMENT_SHADER else FRAGMENT_SHADER)

    companion object {
        private const val VERTEX_SHADER = """
            attribute vec4 aPosition;
            attribute vec2 aTexCoord;
            varying vec2 vTexCoord;
            void main() {
                gl_Position = aPosition;
                vTexCoord = aTexCoord;
            }
        """
        private const val FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 vTexCoord;
            uniform sampler2D sTexture;
            void main() {
                gl_FragColor = texture2D(sTexture, vTexCoord);
            }
        """
        // OES input needs the external-image extension and a samplerExternalOES; apart from that,
        // both fragment shaders sample the same way.
        private const val OES_FRAGMENT_SHADER = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vTexCoord;
            uniform samplerExternalOES sTexture;
            void main() {
                gl_FragColor = texture2D(sTexture, vTexCoord);
            }
        """
    }
}
