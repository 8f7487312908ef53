/*
 * Draws a 2D texture onto the default framebuffer with a fixed vertex and fragment shader pair.
 * The shader sources go to GlRenderer, which supplies program; the constructor then looks up the
 * attribute and uniform locations that draw() needs. Each draw call clears the target, binds the
 * program, texture and vertex arrays, and issues one triangle strip from a full-rectangle
 * Geometry. It then unbinds the arrays, texture and program, so later GL code starts with nothing
 * of this class bound.
 */
package app.render

import android.graphics.Point
import android.opengl.GLES20
import camera.CameraLogHolder
import gles.GlErrorChecker
import java.nio.Buffer

/**
 * The vertex shader applies uMVPMatrix to each position and passes the texture coordinate through,
 * and the fragment shader samples sTexture at that coordinate; trimMargin strips the leading
 * whitespace and '|' from each source line.
 */
class Texture2dProgram :
    GlRenderer(
        vertexShader =
            """
            |
            |uniform mat4 uMVPMatrix;
            |attribute vec4 aPosition;
            |attribute vec2 aTextureCoord;
            |varying vec2 vTextureCoord;
            |void main() {
            |    gl_Position = uMVPMatrix * aPosition;
            |    vTextureCoord = aTextureCoord;
            |}

                """.trimMargin(),
        fragmentShader =
            """
            |
            |precision mediump float;
            |varying vec2 vTextureCoord;
            |uniform sampler2D sTexture;
            |void main() {
            |    gl_FragColor = texture2D(sTexture, vTextureCoord);
            |}

                """.trimMargin()
    ) {

    private val tag = Texture2dProgram::class.java.simpleName
    private var mvpMatrixLocation = 0
    private var positionLocation = 0
    private var textureCoordLocation = 0

    /**
     * Supplies the vertex buffer, texture-coordinate buffer and vertex count that draw() uses.
     */
    private var geometry = Geometry(Geometry.Shape.FULL_RECTANGLE)

    init {
        // This needs program to be built already and a GL context current on the constructing
        // thread, because it issues GLES queries.
        initLocations()
        CameraLogHolder.tag.debug(tag, "constructor :: program = $program")
        val displaySize = Point()
    }

    private fun initLocations() {
        // glGetAttribLocation and glGetUniformLocation return -1 when a name is not an active
        // variable, and each result goes to GlErrorChecker.checkLocation.
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition")
        GlErrorChecker.checkLocation(positionLocation, "$tag.aPosition")
        textureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord")
        GlErrorChecker.checkLocation(textureCoordLocation, "$tag.aTextureCoord")
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix")
        GlErrorChecker.checkLocation(mvpMatrixLocation, "$tag.uMVPMatrix")
    }

    override fun draw(width: Int, height: Int, rotation: Int, buffer: Buffer, texId: Int, mvpMatrix: FloatArray) {
        CameraLogHolder.tag.c(tag, "draw :: width = $width, height = $height, rotation = $rotation, texId = $texId, mvpMat = ${mvpMatrix.contentToString()}\n")
        // Binding 0 targets the default framebuffer, which is then cleared to opaque dark gray
        // along with its depth and stencil buffers.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glClearColor(0.2f, 0.2f, 0.2f, 1.0f)
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT or GLES20.GL_STENCIL_BUFFER_BIT or GLES20.GL_COLOR_BUFFER_BIT)
        GlErrorChecker.checkError("draw Start")
        GlErrorChecker.checkError("glBindFramebuffer")

        GLES20.glUseProgram(program)
        GlErrorChecker.checkError("glUseProgram")

        // sTexture is never assigned, so it keeps the default sampler value 0, which matches
        // texture unit 0 chosen here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GlErrorChecker.checkError("glActiveTexture")
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId)
        GlErrorChecker.checkError("glBindTexture")
        // Uploads one 4x4 matrix, not transposed, read from mvpMatrix starting at index 0.
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0)
        GlErrorChecker.checkError("glUniformMatrix4fv : $mvpMatrixLocation")

        GLES20.glEnableVertexAttribArray(positionLocation)
        GlErrorChecker.checkError("glEnableVertexAttribArray maPositionLoc")
        // Each vertex has two floats, and the stride of 8 bytes equals 2 × 4-byte floats, so the
        // buffer holds tightly packed x,y pairs; texture coordinates below use the same layout.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, geometry.vertexBuffer)
        GlErrorChecker.checkError("glVertexAttribPointer")
        GLES20.glEnableVertexAttribArray(textureCoordLocation)
        GlErrorChecker.checkError("glEnableVertexAttribArray maTextureCoordLoc")
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, geometry.texCoordBuffer)
        GlErrorChecker.checkError("glVertexAttribPointer")

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, geometry.vertexCount)
        GlErrorChecker.checkError("glDrawArrays")
        // Returns the attribute arrays, texture binding and program to their defaults after
        // drawing.
        GLES20.glDisableVertexAttribArray(positionLocation)
        GLES20.glDisableVertexAttribArray(textureCoordLocation)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glUseProgram(0)
    }

    companion object
}
