/*
 * Pins generated resource values and one manifest entry, so a resource or manifest change that
 * shifts them fails here. The tests compare R ids with fixed numbers, resolve an id parsed from a
 * string through the app's resources, check the slot order of a styleable, and read the exported
 * flag and launch mode of the wxapi entry activity from the package manager.
 */
package me.daltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void drawableIdsKeepTheValuesTheCodeGives() {
    assertEquals(0x7f0702d4, R.drawable.conversation_top_video_float_gradient);
    // This id comes from another package's R class, yet it is held to a fixed value as well.
    assertEquals(0x7f070b82, com.daltavia.business.gift.effect.R.drawable.n_1);
    assertEquals(0x7f08014e, R.id.bold);
  }

  @Test
  public void quickMatchAvatarIdsWrittenAsStringsResolveToDrawables() {
    // An id held as a decimal string escapes the compiler, so only this check notices when it no
    // longer names a drawable that loads.
    int id = Integer.parseInt("2131165837");
    assertEquals("drawable", context.getResources().getResourceTypeName(id));
    assertNotNull(context.getResources().getDrawable(id, null));
  }

  @Test
  public void marqueeStyleableListsItsAttributesInTheFragmentOrder() {
    assertEquals(8, R.styleable.VerticalMarqueeTextView.length);
    // The styleable array is indexed through its generated index constant, so the slot at that
    // index must hold the autoStartMarquee attribute; typeface must sit in slot 7, the last of the
    // 8.
    assertEquals(R.attr.autoStartMarquee, R.styleable.VerticalMarqueeTextView[R.styleable.VerticalMarqueeTextView_autoStartMarquee]);
    assertEquals(7, R.styleable.VerticalMarqueeTextView_typeface);
  }

  @Test
  public void weChatCallbackActivityIsExported() throws PackageManager.NameNotFoundException {
    ActivityInfo info = context.getPackageManager().getActivityInfo(
        new ComponentName(context.getPackageName(), "me.daltavia.wxapi.WXEntryActivity"), 0);
    // Exported lets the activity be started from outside the app, and single-task launch mode is
    // pinned alongside it.
    assertTrue(info.exported);
    assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
  }
}
