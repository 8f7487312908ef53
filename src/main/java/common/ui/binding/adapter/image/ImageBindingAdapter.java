/*
 * Lets layouts set an imageUrl attribute on an ImageView, loaded by Glide into that view.
 */
package common.ui.binding.adapter.image;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;

public class ImageBindingAdapter {
  @BindingAdapter("imageUrl")
  public static void loadImage(ImageView view, String url) {
    Glide.with(view).load(url).into(view);
  }
}
