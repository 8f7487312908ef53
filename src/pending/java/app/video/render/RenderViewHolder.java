/*
 * Wraps one video render view from GSYVideoPlayer and forwards size, layout, GL and capture calls
 * to it. createRenderView must run first: it picks a surface, GL or texture view from the global
 * render type and stores it in renderView. Until then most methods do nothing or return 0 or null,
 * but getRenderLayoutParams dereferences the view directly and needs it set. The static helpers
 * size a view and center it inside a RelativeLayout or FrameLayout.
 */
package app.video.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import glrender.GLRenderer;
import surface.RenderConfig;

import com.shuyu.gsyvideoplayer.render.view.GSYSurfaceView;
import com.shuyu.gsyvideoplayer.render.view.GSYTextureView;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.IGSYRenderView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

import java.io.File;

import videoshot.FrameSaveListener;
import videoshot.ScreenShotListener;

public class RenderViewHolder {

  /**
   * Null until createRenderView assigns it; being public, callers can also replace it.
   */
  public IGSYRenderView renderView;

  public static int getLayoutSize() {
    // Show type 0 fills the parent in both directions; any other show type wraps the content.
    return GSYVideoType.getShowType() == 0 ? ViewGroup.LayoutParams.MATCH_PARENT
        : ViewGroup.LayoutParams.WRAP_CONTENT;
  }

  public static void addCentered(ViewGroup viewGroup, View renderView) {
    final int layoutSize = getLayoutSize();
    // Only RelativeLayout and FrameLayout parents are handled; with any other ViewGroup the view
    // is not added.
    if (viewGroup instanceof RelativeLayout) {
      final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(layoutSize, layoutSize);
      rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
      viewGroup.addView(renderView, rlp);
    }
    else if (viewGroup instanceof FrameLayout) {
      final FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(layoutSize, layoutSize);
      // layout gravity is center
      flp.gravity = Gravity.CENTER;
      viewGroup.addView(renderView, flp);
    }
  }

  public void createRenderView(Context context, ViewGroup containerView, int position, RenderConfig
      renderConfig, MeasureHelper.MeasureFormVideoParamsListener mVideoParamsListener,
      GSYVideoGLView.ShaderInterface mEffectFilter,
      float[] mMatrixGL,
      GLRenderer mShowView,
      int mDisplayFilter) {
    // render type 1: surface view, 2: GL view, otherwise texture view
    if (GSYVideoType.getRenderType() == 1) {
      // Each add method places its view in containerView at position and returns it; only the GL
      // branch receives the effect filter, matrix, renderer and display filter, and the other
      // branches do not pass them on.
      this.renderView = GSYSurfaceView.addSurfaceView(context, containerView, position, renderConfig,
          mVideoParamsListener);
    }
    else if (GSYVideoType.getRenderType() == 2) {
      this.renderView = GSYVideoGLView.addGLView(context, containerView, position, renderConfig,
          mVideoParamsListener,  mEffectFilter,  mMatrixGL,  mShowView,  mDisplayFilter);
    }
    else {
      this.renderView = GSYTextureView.addTextureView(context, containerView, position, renderConfig,
          mVideoParamsListener);
    }
  }

  public int getRenderHeight() {
    // Without a render view, width and height read as 0 rather than throwing.
    return this.renderView != null ? this.renderView.getRenderView().getHeight() : 0;
  }

  public ViewGroup.LayoutParams getRenderLayoutParams() {
    // No null check, so this is valid only after createRenderView.
    return this.renderView.getRenderView().getLayoutParams();
  }

  public View getRenderView() {
    return this.renderView != null ? this.renderView.getRenderView() : null;
  }

  public int getRenderWidth() {
    return this.renderView != null ? this.renderView.getRenderView().getWidth() : 0;
  }

  public Bitmap getCoverBitmap() {
    // The cover bitmap comes from the view's initCover; null when no view exists.
    return this.renderView != null ? this.renderView.initCover() : null;
  }

  public void resumeRender() {
    // Like the setters below, a call made before the view exists is dropped, not deferred.
    if (this.renderView != null) {
      this.renderView.onRenderResume();
    }
  }

  public void requestRenderLayout() {
    if (this.renderView != null) {
      this.renderView.getRenderView().requestLayout();
    }
  }

  public void saveFrame(File file, boolean high, FrameSaveListener call) {
    if (this.renderView != null) {
      this.renderView.saveFrame(file, high, call);
    }
  }

  public void setEffectFilter(GSYVideoGLView.ShaderInterface effectFilter) {
    if (this.renderView != null) {
      this.renderView.setGLEffectFilter(effectFilter);
    }
  }

  public void setRenderMode(int renderMode) {
    if (this.renderView != null) {
      this.renderView.setRenderMode(renderMode);
    }
  }

  public void setRenderer(GLRenderer renderer) {
    if (this.renderView != null) {
      this.renderView.setGLRenderer(renderer);
    }
  }

  public void setRenderLayoutParams(ViewGroup.LayoutParams layoutParams) {
    if (this.renderView != null) {
      this.renderView.getRenderView().setLayoutParams(layoutParams);
    }
  }

  public void setMvpMatrix(float[] matrixGl) {
    if (this.renderView != null) {
      this.renderView.setGLMVPMatrix(matrixGl);
    }
  }

  public void setRenderRotation(float rotation) {
    if (this.renderView != null) {
      this.renderView.getRenderView().setRotation(rotation);
    }
  }

  public void takeScreenshot(ScreenShotListener screenShotListener, boolean high) {
    if (this.renderView != null) {
      // Forwards to the library method taskShotPic, passing the high flag through unchanged.
      this.renderView.taskShotPic(screenShotListener, high);
    }
  }
}
