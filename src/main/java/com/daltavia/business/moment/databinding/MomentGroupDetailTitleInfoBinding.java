/*
 * Binds the title-info block of a moment group detail screen to typed fields. bind checks, in a
 * fixed order, that nine child views exist under the given root and passes them to the constructor
 * together with the root cast to ConstraintLayout. It has no inflate method, so it is reached
 * through a parent binding such as MomentGroupDetailActivityBinding, which calls bind on the
 * included view.
 */
package com.daltavia.business.moment.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.daltavia.business.moment.R;
import com.daltavia.business.moment.view.ExpandableEmojiTextView_2;
import com.daltavia.core.uikit.view.stateview.StateImageView;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public final class MomentGroupDetailTitleInfoBinding implements ViewBinding {
  /**
   * Private, unlike the public view fields, so callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateTextView btJoinGroup;

  @NonNull
  public final StateImageView ivAvatar;

  /**
   * Typed as ExpandableEmojiTextView_2, so the layout must declare that class or a subclass for
   * the lookup in bind to be assigned without a ClassCastException.
   */
  @NonNull
  public final ExpandableEmojiTextView_2 tvDescribe;

  @NonNull
  public final TextView tvGroupManager;

  @NonNull
  public final StateTextView tvManagerType;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPeopleCount;

  @NonNull
  public final TextView tvPosts;

  public MomentGroupDetailTitleInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateTextView btJoinGroup, @NonNull StateImageView ivAvatar,
      @NonNull StateImageView ivChileTitleBg, @NonNull ExpandableEmojiTextView_2 tvDescribe,
      @NonNull TextView tvGroupManager, @NonNull StateTextView tvManagerType,
      @NonNull TextView tvName, @NonNull TextView tvPeopleCount, @NonNull TextView tvPosts) {
    this.rootView = rootView;
    this.btJoinGroup = btJoinGroup;
    this.ivAvatar = ivAvatar;
    this.tvDescribe = tvDescribe;
    this.tvGroupManager = tvGroupManager;
    this.tvManagerType = tvManagerType;
    this.tvName = tvName;
    this.tvPeopleCount = tvPeopleCount;
    this.tvPosts = tvPosts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentGroupDetailTitleInfoBinding bind(@NonNull View rootView) {
    int id;
    // The first absent view stops the lookup chain and leaves its id in id; e.g. a root lacking
    // tvName fails after six successful lookups with a message naming tvName's resource.
    missingId: {
      id = R.id.btJoinGroup;
      StateTextView btJoinGroup = rootView.findViewById(id);
      if (btJoinGroup == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      StateImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      // This view is required like the others, so a layout without ivChileTitleBg makes bind
      // throw.
      id = R.id.ivChileTitleBg;
      StateImageView ivChileTitleBg = rootView.findViewById(id);
      if (ivChileTitleBg == null) {
        break missingId;
      }

      id = R.id.tvDescribe;
      ExpandableEmojiTextView_2 tvDescribe = rootView.findViewById(id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tvGroupManager;
      TextView tvGroupManager = rootView.findViewById(id);
      if (tvGroupManager == null) {
        break missingId;
      }

      id = R.id.tvManagerType;
      StateTextView tvManagerType = rootView.findViewById(id);
      if (tvManagerType == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPeopleCount;
      TextView tvPeopleCount = rootView.findViewById(id);
      if (tvPeopleCount == null) {
        break missingId;
      }

      id = R.id.tvPosts;
      TextView tvPosts = rootView.findViewById(id);
      if (tvPosts == null) {
        break missingId;
      }

      return new MomentGroupDetailTitleInfoBinding((ConstraintLayout) rootView, btJoinGroup,
          ivAvatar, ivChileTitleBg, tvDescribe, tvGroupManager, tvManagerType, tvName,
          tvPeopleCount, tvPosts);
    }
    // getResourceName turns the numeric id into its "package:type/name" form for the message; the
    // failure is reported as a NullPointerException rather than a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
