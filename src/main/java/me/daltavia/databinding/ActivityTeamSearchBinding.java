/*
 * Holds typed, non-null references to the views of a search screen layout: a root RelativeLayout,
 * a search EditText, two icons, three LinearLayout containers, two RecyclerViews and a divider
 * TextView. A concrete subclass finds those views and passes them to the constructor, which
 * assigns each final field once. The fields are public and final, so callers read the views
 * directly instead of looking them up by id.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityTeamSearchBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ImageView searchHint;

  @NonNull
  public final LinearLayout layoutEdit;

  @NonNull
  public final LinearLayout layoutKeyword;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final RecyclerView recyclerViewKeyword;

  @NonNull
  public final RecyclerView recyclerViewTeam;

  @NonNull
  public final TextView textDivider;

  /**
   * Takes the views in field order after the three base arguments. _localFieldCount tells the base
   * class how many observable fields this binding tracks.
   */
  protected ActivityTeamSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout baseLayout, EditText editSearch, ImageView imgLeft, ImageView searchHint,
      LinearLayout layoutEdit, LinearLayout layoutKeyword, LinearLayout layoutSearch,
      RecyclerView recyclerViewKeyword, RecyclerView recyclerViewTeam, TextView textDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLayout = baseLayout;
    this.editSearch = editSearch;
    this.imgLeft = imgLeft;
    this.searchHint = searchHint;
    this.layoutEdit = layoutEdit;
    this.layoutKeyword = layoutKeyword;
    this.layoutSearch = layoutSearch;
    this.recyclerViewKeyword = recyclerViewKeyword;
    this.recyclerViewTeam = recyclerViewTeam;
    this.textDivider = textDivider;
  }
}
