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

/**
 * View holder for the team search layout; each field is a view from that layout, assigned once in
 * the constructor and never reassigned.
 */
public abstract class ActivityTeamSearchBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final EditText editTeam;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final LinearLayout layoutEdit;

  @NonNull
  public final LinearLayout layoutKeyword;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final TextView textDivider;

  /**
   * Subclasses pass the views already looked up from the inflated layout; the abstract class does
   * no lookup itself.
   */
  protected ActivityTeamSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, EditText editTeam, ImageView imgLeft, ImageView imgSearch,
      LinearLayout layoutEdit, LinearLayout layoutKeyword, LinearLayout layoutSearch,
      RecyclerView recyclerView, RecyclerView recyclerView2, TextView textDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.editTeam = editTeam;
    this.imgLeft = imgLeft;
    this.imgSearch = imgSearch;
    this.layoutEdit = layoutEdit;
    this.layoutKeyword = layoutKeyword;
    this.layoutSearch = layoutSearch;
    this.recyclerView = recyclerView;
    this.recyclerView2 = recyclerView2;
    this.textDivider = textDivider;
  }
}
