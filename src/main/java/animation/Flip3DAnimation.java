/*
 * Animates a view's 3D flip by projecting a camera rotation around the X, Y or Z axis onto each
 * frame's transformation matrix, while moving the camera along Z by a depth that grows or shrinks
 * over time. initialize creates the Camera that applyTransformation needs, and releaseCamera drops
 * it, after which frames leave the matrix unchanged.
 */
package animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3DAnimation extends Animation {

    public final float fromDegrees;
    public final float toDegrees;
    public final float pivotY;
    public final float depth;
    public final float pivotX;
    public final boolean reverse;
    public Camera camera;
    public static final Byte AXIS_X = (byte) 0;
    public static final Byte AXIS_Y = (byte) 1;
    public Byte axis;

    /**
     * 构建View 3D翻转动画类
     *
     * @param fromDegrees 旋转的开始角度
     * @param toDegrees   旋转的结束角度
     * @param pivotX      旋转开始的X位置
     * @param pivotY      旋转开始的Y位置
     * @param depth       沿Z轴那么高的画布卷起来
     * @param axis        根据轴X或Y翻转
     * @param reverse     如果为True，深度将从0到1的转换，否则相反
     */
    public Flip3DAnimation(float fromDegrees, float toDegrees, float pivotX,
                           float pivotY, float depth, Byte axis, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.axis = axis;
        this.reverse = reverse;
    }

    public void releaseCamera() {
        camera = null;
    }

    @Override
    public void applyTransformation(float interpolatedTime,
                                       Transformation transformation) {
        final float fromDegrees = this.fromDegrees;
        // The angle is interpolated linearly; from 0 to 90 at interpolatedTime 0.5 gives 45.
        float degrees = fromDegrees
                + ((toDegrees - fromDegrees) * interpolatedTime);

        final Matrix matrix = transformation.getMatrix();
        // With no camera (before initialize or after releaseCamera) the frame leaves the
        // transformation matrix untouched.
        if (this.camera == null) {
            return;
        }
        // save and restore keep each frame's translate and rotate from building up on the last
        // frame's camera state.
        camera.save();
        // With depth 300 at time 0.25, reverse pushes 75 and grows to 300; otherwise it pushes 225
        // and shrinks to 0.
        if (reverse) {
            camera.translate(0, 0, depth * interpolatedTime);
        } else {
            camera.translate(0, 0, depth * (1.0f - interpolatedTime));
        }
        // Byte.equals compares values, so any other axis value, null included, rotates around Z.
        if (AXIS_X.equals(axis)) {
            camera.rotateX(degrees);
        } else if (AXIS_Y.equals(axis)) {
            camera.rotateY(degrees);
        } else {
            camera.rotateZ(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the rotation and back after it makes the flip turn
        // about (pivotX, pivotY) instead of the view's top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }
}
