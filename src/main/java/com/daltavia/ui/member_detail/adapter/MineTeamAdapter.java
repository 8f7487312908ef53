/*
 * A RecyclerView adapter that shows one data-bound row for each team in the given list.
 * onCreateViewHolder inflates the row binding and wraps it in a TeamViewHolder. onBindViewHolder
 * then passes the item at that position to bindTeam, which fills the avatar, nickname, chat state,
 * role and city and sets the click. A click opens the team through LiveRoomHelper using its small
 * team id. The list is held by reference, so getItemCount always reflects its current size.
 */
package com.daltavia.ui.member_detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.ui.live.group.model.SyriVel;

import java.util.List;

import me.daltavia.databinding.MemberInformationSyriVelItemBinding;

import app.util5.LiveRoomHelper;
import app.util5.ImageLoader;

public class MineTeamAdapter extends RecyclerView.Adapter
{
  public Context context;
  /**
   * Stored as given and read directly by getItemCount and onBindViewHolder, so it must not be
   * null.
   */
  public List<SyriVel> teams;

  public MineTeamAdapter(Context paramContext, List<SyriVel> paramList)
  {
    this.context = paramContext;
    this.teams = paramList;
  }

  @SensorsDataInstrumented
  private void onTeamClick(SyriVel paramSyriVel, View paramView)
  {
    // Passes the team's small team id with null as the third argument, then records the click for
    // auto-tracking.
    LiveRoomHelper.startSyriVel(this.context, paramSyriVel.getSmall_team_id(), null);
    SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
  }

  public final void bindTeam(TeamViewHolder paramTeamViewHolder, SyriVel paramSyriVel)
  {
    // A null item returns early, so a recycled row keeps whatever the previous bind put in it.
    if (paramSyriVel == null)
      return;
    ImageLoader.getInstance().loadCircle(this.context, paramTeamViewHolder.binding.imageView, paramSyriVel.getAvatar_url(), R.drawable.daltavia_img_avatar_bg);
    paramTeamViewHolder.binding.thirdTextView.setText(!TextUtils.isEmpty(paramSyriVel.getNickname()) ? paramSyriVel.getNickname() : "");
    // Only online == 1 shows the chatting label; any other value hides it.
    if (paramSyriVel.getSmall_teams_member().getMember().online == 1) {
      paramTeamViewHolder.binding.firstTextView.setText("正在聊天中");
      paramTeamViewHolder.binding.firstTextView.setVisibility(View.VISIBLE);
    } else {
      paramTeamViewHolder.binding.firstTextView.setVisibility(View.GONE);
    }
    // A new lambda is set on each bind and captures this item, so a recycled row opens the team it
    // was last bound to.
    paramTeamViewHolder.binding.relativeLayout.setOnClickListener(view -> onTeamClick(paramSyriVel, view));
    // Rows are recycled, and only the default branch hides the role text, so it is shown again
    // before each bind.
    paramTeamViewHolder.binding.fourthTextView.setVisibility(View.VISIBLE);
    switch (paramSyriVel.getSmall_teams_member().getRole()) {
    case LEADER:
      paramTeamViewHolder.binding.fourthTextView.setText("队长");
      break;
    case MANAGER:
      paramTeamViewHolder.binding.fourthTextView.setText("副队长");
      break;
    case COMMON:
      paramTeamViewHolder.binding.fourthTextView.setText("成员");
      break;
    case AUDIENCE:
      paramTeamViewHolder.binding.fourthTextView.setText("观众");
      break;
    default:
      paramTeamViewHolder.binding.fourthTextView.setVisibility(View.GONE);
      break;
    }
    // Without a location the city text is cleared, so a recycled row does not show another team's
    // city.
    if (paramSyriVel.getLocation() != null) {
      paramTeamViewHolder.binding.secondTextView.setText(paramSyriVel.getLocation().getCity());
    } else {
      paramTeamViewHolder.binding.secondTextView.setText("");
    }
  }

  @Override
  public int getItemCount()
  {
    return this.teams.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    // The cast holds because onCreateViewHolder ignores the view type and always returns a
    // TeamViewHolder.
    bindTeam((TeamViewHolder)paramViewHolder, this.teams.get(paramInt));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
    // only so the layout params resolve.
    MemberInformationSyriVelItemBinding localMemberInformationSyriVelItemBinding = (MemberInformationSyriVelItemBinding)DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.member_information_small_team_item, paramViewGroup, false);
    return new TeamViewHolder(localMemberInformationSyriVelItemBinding);
  }

  public class TeamViewHolder extends RecyclerView.ViewHolder
  {
    public MemberInformationSyriVelItemBinding binding;

    public TeamViewHolder(MemberInformationSyriVelItemBinding paramBinding)
    {
      super(paramBinding.getRoot());
      this.binding = paramBinding;
    }
  }
}
