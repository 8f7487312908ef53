package gles

import android.opengl.GLES20

/**
 * Checks after GL calls: a pending GL error, or an attribute or uniform the program lacks, fails at
 * once with the step that caused it.
 */
object GlErrorChecker {

    fun checkError(op: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            throw RuntimeException("$op: glError 0x${Integer.toHexString(error)}")
        }
    }

    fun checkLocation(location: Int, label: String) {
        if (location < 0) {
            throw RuntimeException("Unable to locate '$label' in program")
        }
    }
}
