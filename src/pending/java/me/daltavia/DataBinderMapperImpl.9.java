package me.daltavia;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.util.HashMap;
import me.daltavia.databinding.DaltaviaViewGiftSendEffectBindingImpl;
import me.daltavia.databinding.DaltaviaViewGuardianGiftBindingImpl;
import me.daltavia.databinding.DaltaviaViewLaughterBindingImpl;
import me.daltavia.databinding.DaltaviaViewLiveVideoApplyBindingImpl;
import me.daltavia.databinding.DaltaviaViewLoadMoreBindingImpl;
import me.daltavia.databinding.DaltaviaViewMsgSidebarBindingImpl;
import me.daltavia.databinding.DaltaviaViewMsgSidebarLuckyboxBindingImpl;
import me.daltavia.databinding.DaltaviaViewMsgSidebarMysteryboxBindingImpl;
import me.daltavia.databinding.DaltaviaViewSengGiftBindingImpl;
import me.daltavia.databinding.DaltaviaViewSideVideoListBindingImpl;
import me.daltavia.databinding.DaltaviaViewTeamActiveListBindingImpl;
import me.daltavia.databinding.DaltaviaViewTextLoadingBindingImpl;
import me.daltavia.databinding.DaltaviaViewTitleBarBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoBottomBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoChatBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoFloatViewBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoLiveCountDownBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoLiveQueuingListBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoPlayerBindingImpl;
import me.daltavia.databinding.DaltaviaViewVideoTimerBindingImpl;

/**
 * Maps layout ids and layout tags to their generated binding classes for the daltavia_view_* layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with room for 370 entries, the highest internal id used in the switch below.
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats only values above 0
   * as known layouts.
   */
  public static final SparseIntArray layoutIdLookup = new SparseIntArray(370);

  // Checks the view's layout tag for the given internal id and creates the matching binding.
  public final ViewDataBinding internalGetViewDataBinding(DataBindingComponent component, View view, int internalId, Object tag) {
    // Internal ids run from 351 to 370 and each maps to exactly one layout; any other id returns
    // null from the default branch rather than failing.
    switch (internalId) {
      case 351:
        // The tag must match exactly, including the "layout/" prefix and the "_0" suffix, so a
        // null tag or a tag from another layout throws instead of binding the view to the wrong
        // class.
        if (!"layout/daltavia_view_gift_send_effect_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_gift_send_effect is invalid. Received: " + tag);
        }
        return new DaltaviaViewGiftSendEffectBindingImpl(component, view);
      case 352:
        if (!"layout/daltavia_view_guardian_gift_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_guardian_gift is invalid. Received: " + tag);
        }
        return new DaltaviaViewGuardianGiftBindingImpl(component, view);
      case 353:
        if (!"layout/daltavia_view_laughter_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_laughter is invalid. Received: " + tag);
        }
        return new DaltaviaViewLaughterBindingImpl(component, view);
      case 354:
        if (!"layout/daltavia_view_live_video_apply_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_live_video_apply is invalid. Received: " + tag);
        }
        return new DaltaviaViewLiveVideoApplyBindingImpl(component, view);
      case 355:
        if (!"layout/daltavia_view_load_more_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_load_more is invalid. Received: " + tag);
        }
        return new DaltaviaViewLoadMoreBindingImpl(component, view);
      case 356:
        if (!"layout/daltavia_view_msg_sidebar_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_msg_sidebar is invalid. Received: " + tag);
        }
        return new DaltaviaViewMsgSidebarBindingImpl(component, view);
      case 357:
        if (!"layout/daltavia_view_msg_sidebar_luckybox_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_msg_sidebar_luckybox is invalid. Received: " + tag);
        }
        return new DaltaviaViewMsgSidebarLuckyboxBindingImpl(component, view);
      case 358:
        if (!"layout/daltavia_view_msg_sidebar_mysterybox_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_msg_sidebar_mysterybox is invalid. Received: " + tag);
        }
        return new DaltaviaViewMsgSidebarMysteryboxBindingImpl(component, view);
      case 359:
        // The tag and class spell "seng" as written; renaming either side alone would make this
        // check throw.
        if (!"layout/daltavia_view_seng_gift_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_seng_gift is invalid. Received: " + tag);
        }
        return new DaltaviaViewSengGiftBindingImpl(component, view);
      case 360:
        if (!"layout/daltavia_view_side_video_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_side_video_list is invalid. Received: " + tag);
        }
        return new DaltaviaViewSideVideoListBindingImpl(component, view);
      case 361:
        if (!"layout/daltavia_view_team_active_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_team_active_list is invalid. Received: " + tag);
        }
        return new DaltaviaViewTeamActiveListBindingImpl(component, view);
      case 362:
        if (!"layout/daltavia_view_text_loading_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_text_loading is invalid. Received: " + tag);
        }
        return new DaltaviaViewTextLoadingBindingImpl(component, view);
      case 363:
        if (!"layout/daltavia_view_title_bar_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_title_bar is invalid. Received: " + tag);
        }
        return new DaltaviaViewTitleBarBindingImpl(component, view);
      case 364:
        if (!"layout/daltavia_view_video_bottom_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_bottom is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoBottomBindingImpl(component, view);
      case 365:
        if (!"layout/daltavia_view_video_chat_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_chat is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoChatBindingImpl(component, view);
      case 366:
        if (!"layout/daltavia_view_video_float_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_float_view is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoFloatViewBindingImpl(component, view);
      case 367:
        if (!"layout/daltavia_view_video_live_count_down_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_live_count_down is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoLiveCountDownBindingImpl(component, view);
      case 368:
        if (!"layout/daltavia_view_video_live_queuing_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_live_queuing_list is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoLiveQueuingListBindingImpl(component, view);
      case 369:
        if (!"layout/daltavia_view_video_player_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_player is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoPlayerBindingImpl(component, view);
      case 370:
        // Last case: 370 is also the capacity given to both lookup tables.
        if (!"layout/daltavia_view_video_timer_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for daltavia_view_video_timer is invalid. Received: " + tag);
        }
        return new DaltaviaViewVideoTimerBindingImpl(component, view);
      // Returning null here lets an unknown id fall through to the caller instead of raising an
      // exception.
      default:
        return null;
    }
  }

  /**
   * Receives the views of a layout and its layout id; for a known id it requires the first view to
   * carry a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Throws only when views is non-empty, the layout id maps to a positive value in
    // layoutIdLookup, and the first view carries no tag; in every other case the method returns
    // null without creating a binding.
    if(views != null && views.length != 0 && layoutIdLookup.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Holds a name-to-id table with the same capacity as layoutIdLookup.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Same initial capacity as layoutIdLookup; keys are names and values are Integer ids, and no
     * entries are added in this class.
     */
    public static final HashMap<String, Integer> idsByName = new HashMap<String, Integer>(370);

  }
}
