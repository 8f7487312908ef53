/*
 * Each frame is built with a Camera. The Z push and the Z rotation are applied in camera space,
 * and then the matrix is shifted so that the turn happens about (centerX, centerY).
 */
package com.daltavia.ui.gift.animation

import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * 绕中心点平面旋转的动画（ROTATE_MODE）：从 fromDegrees 转到 toDegrees，同时沿 Z 轴推远 depthZ（reverse 为 true 时由近及远，
 * 否则由远及近）。resetRotation 把角度归回起点，下次从头开始。
 */
class CustomRotateAnimation(
    private val fromDegrees: Float,
    private val toDegrees: Float,
    private val centerX: Float,
    private val centerY: Float,
    private val depthZ: Float,
    private val mode: Int,
    private val reverse: Boolean
) : Animation() {

    companion object {
        const val ROTATE_MODE = 0
    }

    private val camera = Camera()
    private var degrees = fromDegrees

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime
        val matrix = t.matrix
        camera.save()
        // With depthZ 200 at interpolatedTime 0.25, reverse gives a push of 50 and non-reverse
        // gives 150.
        camera.translate(0f, 0f, if (reverse) depthZ * interpolatedTime else depthZ * (1f - interpolatedTime))
        if (mode == ROTATE_MODE) {
            camera.rotateZ(degrees)
        }
        camera.getMatrix(matrix)
        // save and restore keep one frame's translate and rotate from piling onto the next frame.
        camera.restore()
        // The pivot is moved to the origin before the camera matrix applies and moved back after
        // it. Without this pair the view would turn about its top-left corner.
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }

    fun resetRotation() {
        degrees = fromDegrees
    }
}
