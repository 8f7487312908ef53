/*
 * Binds the uikit_item_tab layout, a FrameLayout root holding one required TextView under the id
 * title. bind fails with a NullPointerException naming title if that view is absent below the
 * root; otherwise it returns the binding.
 */
package com.daltavia.core.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class UikitItemTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title;

  private UikitItemTabBinding(@NonNull FrameLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitItemTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitItemTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.daltavia.core.uikit.R.layout.uikit_item_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind either returns the binding or throws; when it throws after addView, the root stays
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static UikitItemTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.daltavia.core.uikit.R.id.title;
      // Only descendants of the root are searched, so a root that itself carries the title id does
      // not match.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new UikitItemTabBinding((FrameLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
