/*
 * Call initSurface first, on the thread whose EGL context is current: it compiles both shader
 * programs, creates three textures and sets the viewport. config updates the viewport when the
 * surface size changes. renderFrame uploads a frame into the textures for its format, picks the
 * program, sets the rotation matrix and draws a quad filling the viewport; it draws nothing until
 * a nonzero surface size is known.
 */
package gl

import android.opengl.GLES20
import android.opengl.Matrix
import app.logging.Logger2
import com.daltavia.ui.live.agora.view.PixelFormat
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Draws NV21 or RGBA frames onto the current EGL surface, turned by the frame's rotation.
 * Every method runs on the thread that owns the GL context.
 */
class GLRenderer {


    private var yuvProgram = 0
    private var rgbaProgram = 0
    /**
     * Texture 0 holds the Y plane, 1 the interleaved VU plane, 2 an RGBA frame.
     */
    private val textures = IntArray(3)
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    private val matrix = FloatArray(16)

    /**
     * Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private val vertices: FloatBuffer = floatBuffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
    /**
     * t is flipped against the vertices, so the first row of the buffer lands at the top of the
     * screen.
     */
    private val texCoords: FloatBuffer = floatBuffer(floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f))

    fun initSurface(width: Int, height: Int) {
        yuvProgram = createProgram(VERTEX_SHADER, YUV_FRAGMENT_SHADER)
        rgbaProgram = createProgram(VERTEX_SHADER, RGBA_FRAGMENT_SHADER)
        GLES20.glGenTextures(textures.size, textures, 0)
        textures.forEach { texture ->
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            // Clamping and non-mipmap filters keep textures whose sizes are not powers of two
            // usable in GLES 2.0.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        }
        config(width, height)
    }

    fun config(width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        GLES20.glViewport(0, 0, width, height)
    }

    fun renderFrame(width: Int, height: Int, buffer: Buffer, rotation: Int, format: PixelFormat) {
        // Frames of zero or negative size are skipped as well.
        if (surfaceWidth == 0 || surfaceHeight == 0 || width <= 0 || height <= 0) return
        // Only ByteBuffer frames are drawn; any other buffer returns before the screen is cleared.
        val data = buffer as? ByteBuffer ?: return
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Rows are tightly packed: with the default 4-byte alignment, a 250-pixel-wide Y row would
        // be read with padding it does not have.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1)
        val program = when (format) {
            PixelFormat.NV21 -> {
                // NV21 holds w*h Y bytes, then w*h/2 interleaved VU bytes; 640x480 needs 460800
                // bytes.
                if (data.capacity() < width * height * 3 / 2) return
                data.position(0)
                upload(0, GLES20.GL_LUMINANCE, width, height, data)
                data.position(width * height)
                // The slice starts the VU texture at offset w*h; as luminance-alpha each texel
                // takes two bytes, V into r, g and b and U into a, so 640x480 gives 320x240
                // texels.
                upload(1, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2, data.slice())
                // Reset so the caller's buffer is left at position 0.
                data.position(0)
                yuvProgram
            }
            PixelFormat.RGBA -> {
                // Four bytes per pixel: 640x480 needs 1228800 bytes.
                if (data.capacity() < width * height * 4) return
                data.position(0)
                upload(2, GLES20.GL_RGBA, width, height, data)
                rgbaProgram
            }
        }
        GLES20.glUseProgram(program)
        // Turns the quad by minus rotation degrees about z, so 90 gives a quarter turn clockwise
        // on screen.
        Matrix.setRotateM(matrix, 0, -rotation.toFloat(), 0f, 0f, 1f)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0)
        if (format == PixelFormat.NV21) {
            // bindSampler rebinds each texture to the unit its sampler reads, so the RGBA texture
            // uploaded on unit 2 is read from unit 0.
            bindSampler(program, "yTexture", 0, textures[0])
            bindSampler(program, "vuTexture", 1, textures[1])
        } else {
            bindSampler(program, "rgbaTexture", 0, textures[2])
        }
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val texCoord = GLES20.glGetAttribLocation(program, "aTexCoord")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices)
        GLES20.glEnableVertexAttribArray(texCoord)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords)
        // Four strip vertices make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(texCoord)
    }

    private fun upload(index: Int, format: Int, width: Int, height: Int, data: ByteBuffer) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index])
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, data)
    }

    private fun bindSampler(program: Int, name: String, unit: Int, texture: Int) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit)
    }

    companion object {
        private const val TAG = "GLRenderer"

        /**
         * A link failure is only logged; the program handle is returned either way, as
         * compileShader does for shaders.
         */
        fun createProgram(vertexSource: String, fragmentSource: String): Int {
            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, vertexSource))
            GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource))
            GLES20.glLinkProgram(program)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            if (status[0] == 0) {
                Logger2.error(TAG, "createProgram :: ${GLES20.glGetProgramInfoLog(program)}")
            }
            return program
        }

        private fun compileShader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            if (status[0] == 0) {
                Logger2.error(TAG, "compileShader :: ${GLES20.glGetShaderInfoLog(shader)}")
            }
            return shader
        }

        /**
         * GL reads client vertex arrays from a direct buffer in native byte order; position 0
         * makes it start at the first value.
         */
        fun floatBuffer(values: FloatArray): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                put(values)
                position(0)
            }

        private const val VERTEX_SHADER = """
            uniform mat4 uMatrix;
            attribute vec4 aPosition;
            attribute vec2 aTexCoord;
            varying vec2 vTexCoord;
            void main() {
                gl_Position = uMatrix * aPosition;
                vTexCoord = aTexCoord;
            }
        """

        /**
         * V is read from the luminance channel and U from alpha, both centered by subtracting 0.5
         * before fixed weights turn YUV into RGB; y at 0.5 with u and v at 0.5 gives gray 0.5.
         */
        private const val YUV_FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 vTexCoord;
            uniform sampler2D yTexture;
            uniform sampler2D vuTexture;
            void main() {
                float y = texture2D(yTexture, vTexCoord).r;
                vec4 vu = texture2D(vuTexture, vTexCoord);
                float v = vu.r - 0.5;
                float u = vu.a - 0.5;
                gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);
            }
        """

        private const val RGBA_FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 vTexCoord;
            uniform sampler2D rgbaTexture;
            void main() {
                gl_FragColor = texture2D(rgbaTexture, vTexCoord);
            }
        """
    }
}
