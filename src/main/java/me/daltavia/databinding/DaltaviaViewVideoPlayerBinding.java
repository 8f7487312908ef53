/*
 * Exposes eight id'd views of a video player layout: a TextureVideoView, a thumbnail
 * RelativeLayout, two ImageViews (bg and iconPlay), a loading LinearLayout with a Loading view,
 * and two TextViews (loadText and cornerText). The subclass passes them in the parameter order
 * below, which follows field-name order rather than layout order. Each one is stored unchanged in
 * a public final field.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaViewVideoPlayerBinding extends ViewDataBinding {

	@NonNull
	public final android.widget.ImageView bg;
	@NonNull
	public final android.widget.TextView cornerText;
	@NonNull
	public final android.widget.ImageView iconPlay;
	@NonNull
	public final android.widget.LinearLayout loadLayout;
	@NonNull
	public final android.widget.TextView loadText;
	@NonNull
	public final com.daltavia.view.common.Loading loading;
	@NonNull
	public final android.widget.RelativeLayout thumbnailLayout;
	@NonNull
	public final com.daltavia.ui.base.view.TextureVideoView videoView;

	public DaltaviaViewVideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
		, android.widget.ImageView bg
		, android.widget.TextView cornerText
		, android.widget.ImageView iconPlay
		, android.widget.LinearLayout loadLayout
		, android.widget.TextView loadText
		, com.daltavia.view.common.Loading loading
		, android.widget.RelativeLayout thumbnailLayout
		, com.daltavia.ui.base.view.TextureVideoView videoView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.bg = bg;
		this.cornerText = cornerText;
		this.iconPlay = iconPlay;
		this.loadLayout = loadLayout;
		this.loadText = loadText;
		this.loading = loading;
		this.thumbnailLayout = thumbnailLayout;
		this.videoView = videoView;
	}
}
