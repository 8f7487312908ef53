/*
 * Assigns each incoming danmaku view a lane inside a container and reports that lane's vertical
 * offset in pixels through a callback. The lane count is measured from the container height and a
 * lane height derived from the text size, then capped by the configured maximum. placeView
 * triggers that measurement when no count is known yet and runs again from its callback. The slots
 * list records the view occupying each lane. Views placed in a free lane register an exit listener
 * that empties the lane again. Whether a lane is free is judged from its occupant's scroll
 * position, text length, the container width and the configured speed.
 */
package danmaku;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util5.LogHelperKt;
import com.daltavia.ui.live.video.widget.view.danmaku.core.IDanmakuView;

import functional.UnaryCallback;

import java.util.ArrayList;
import java.util.List;

public class DanmakuPositionCalculator {
    public DanmakuManager config;
    /**
     * Number of usable lanes; 0 means not yet measured, which makes placeView measure before
     * placing.
     */
    public int laneCount;
    /**
     * Index of the lane most recently assigned, or -1 before any placement; the search avoids
     * starting on it.
     */
    public int lastLane;
    /**
     * One entry per lane, holding its current occupant or null; filled with nulls on the first
     * measurement.
     */
    public List<IDanmakuView> slots;

    public DanmakuPositionCalculator(DanmakuManager config) {
        this.slots = new ArrayList();
        this.laneCount = 0;
        this.lastLane = -1;
        this.config = config;
        int maxLanes = config.getConfig().getMaxLines();
        boolean[] laneOccupied = new boolean[maxLanes];
        boolean[] laneReserved = new boolean[maxLanes];
    }

    /**
     * Deferred through post, so the height is read later on the container's UI thread rather than
     * during this call. With a null container or a released config, nothing is posted and the
     * callback never fires.
     */
    public final void measureLaneCount(final FrameLayout container, final UnaryCallback<Integer> callback) {
        if (container != null) {
            if (this.config != null) {
                container.post(new Runnable() {
                    public void run() {
                        DanmakuPositionCalculator.this.updateLaneCount(container, callback);
                    }
                });
            }
        }
    }

    public void calculatePosition(final IDanmakuView view, final FrameLayout container, final UnaryCallback<Integer> callback) {
        this.placeView(view, container, callback);
    }

    private void updateLaneCount(FrameLayout container, UnaryCallback<Integer> callback) {
        if (this.config == null) {
            return;
        }
        // Example: a height of 600 with no padding and a lane height of 27 gives 22 lanes, which
        // the next step caps at the configured maximum, such as 10.
        int availableHeight = container.getHeight() - container.getPaddingTop() - container.getPaddingBottom();
        int laneHeight = this.getLaneHeight();
        // A lane height of 0 skips the division; the floor below then still ensures at least one
        // lane.
        if (laneHeight != 0) {
            this.laneCount = availableHeight / laneHeight;
        }

        int maxLanes = this.config.getConfig().getMaxLines();
        if (this.laneCount > maxLanes) {
            this.laneCount = maxLanes;
        }

        if (this.laneCount <= 0) {
            this.laneCount = 1;
        }

        // The list is filled only while empty, so a later measurement that changes laneCount
        // leaves its size as it was.
        if (this.slots.size() == 0) {
            for(int i = 0; i < this.laneCount; ++i) {
                this.slots.add(null);
            }
        }

        if (callback != null) {
            callback.call(this.laneCount);
        }

    }

    /**
     * updateLaneCount has already stored the new count in laneCount, so placement simply runs
     * again using the field.
     */
    private void retryPlacement(IDanmakuView view, FrameLayout container, UnaryCallback<Integer> callback, Integer laneCount) {
        this.placeView(view, container, callback);
    }

    // Walks the lanes from a random start and takes the first free one, else the one that frees up soonest.
    public final void placeView(final IDanmakuView view, final FrameLayout container, final UnaryCallback<Integer> callback) {
        // Unmeasured: measure asynchronously and place again from that callback; the caller's
        // callback is not called on this pass.
        if (this.laneCount == 0) {
            this.measureLaneCount(container, new UnaryCallback<Integer>() {
                public void call(Integer it) {
                    DanmakuPositionCalculator.this.retryPlacement(view, container, callback, it);
                }
            });
            return;
        }

        // Holds the index of the soonest-free fallback lane during the walk, and is turned into a
        // pixel offset before it is reported.
        int tempSlot = 0;
        int minRemainingTime = -1;
        boolean isAvailable = false;
        boolean ascending = false;
        int currentSlot = 0;
        int endSlot = 0;
        // With a single lane both indices stay 0, so lane 0 is checked once and then used as the
        // fallback if it is busy.
        if (this.laneCount > 1) {
            ascending = DanmakuManager.randomInt(0, 2) == 0;
            if (!ascending) {
                // Descending walk: start just below the random end lane; if that start is the last
                // used lane, start below it instead, so that lane is checked last.
                endSlot = DanmakuManager.randomInt(1, this.laneCount);
                currentSlot = endSlot - 1;
                if (this.lastLane != -1 && currentSlot == this.lastLane) {
                    currentSlot = this.lastLane - 1;
                    endSlot = this.lastLane;
                }

                if (currentSlot < 0) {
                    currentSlot = this.laneCount - 1;
                }
            } else {
                // Ascending walk, mirrored: start just above the end lane, skipping past the last
                // used lane, and wrap to 0 past the top.
                endSlot = DanmakuManager.randomInt(0, this.laneCount - 1);
                currentSlot = endSlot + 1;
                if (this.lastLane != -1 && currentSlot == this.lastLane) {
                    currentSlot = this.lastLane + 1;
                    endSlot = this.lastLane;
                }

                if (currentSlot > this.laneCount - 1) {
                    currentSlot = 0;
                }
            }
        }

        // isAvailable is set once the end lane has been checked; the next iteration then leaves
        // the walk and takes the fallback lane.
        while(true) {
            if (!isAvailable) {
                if (currentSlot == endSlot) {
                    isAvailable = true;
                }

                IDanmakuView tempView = null;
                if (currentSlot < this.slots.size()) {
                    tempView = this.slots.get(currentSlot);
                }

                int remainingTime = this.getRemainingTime(tempView);
                int maxViews = this.getMaxConcurrentViews(view);
                boolean isNotOverlapping = this.isFullyShown(tempView);
                // A lane is free when its occupant is gone (negative time), or its remaining time
                // is within the getMaxConcurrentViews limit, and the occupant is fully shown. An
                // empty lane yields 0 and true, so it always qualifies.
                if ((remainingTime < 0 || remainingTime <= maxViews) && isNotOverlapping) {
                    this.slots.set(currentSlot, view);
                    final int slot = currentSlot;
                    // Frees this lane when the view exits, but only if the lane still holds this
                    // same view.
                    view.addOnExitListener(it -> this.clearSlot(slot, it));
                    // Pixel offset of the lane: text size 20 gives a lane height of 27, so lane 3
                    // starts at 81.
                    tempSlot = this.getLaneHeight() * slot;
                    LogHelperKt.logVerbose("DanmakuPositionCalculator", "getScrollY:: i = " + currentSlot + ", retVal = " + tempSlot);
                    this.lastLane = currentSlot;
                    break;
                }

                // Remember the lane that frees up soonest; on ties the lane visited first is kept.
                if (minRemainingTime < 0 || remainingTime < minRemainingTime) {
                    minRemainingTime = remainingTime;
                    tempSlot = currentSlot;
                }

                if (ascending) {
                    ++currentSlot;
                    if (currentSlot >= this.laneCount) {
                        currentSlot = 0;
                    }
                } else {
                    --currentSlot;
                    if (currentSlot < 0) {
                        currentSlot = this.laneCount - 1;
                    }
                }
                continue;
            }

            // Fallback: every checked lane was busy, so the new view replaces the soonest-free
            // lane's occupant in slots.
            if (tempSlot >= 0) {
                int lane = tempSlot;
                this.slots.set(lane, view);
                tempSlot = lane * this.getLaneHeight();
                this.lastLane = lane;
            }
            break;
        }

        // The callback receives the pixel Y offset of the chosen lane.
        if (callback != null) {
            callback.call(tempSlot);
        }

    }

    private void clearSlot(int slot, IDanmakuView view) {
        try {
            // The identity check stops an older view's late exit from clearing a lane that has
            // already been given to a newer view. Errors are printed and swallowed.
            if (this.slots != null && !this.slots.isEmpty() && view != null && slot < this.slots.size() && this.slots.get(slot) == view) {
                this.slots.set(slot, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final boolean isFullyShown(IDanmakuView view) {
        if (view == null) {
            LogHelperKt.logVerbose("DanmakuPositionCalculator", "isFullyShown :: retVal = true");
            return true;
        } else {
            int scrollX = view.getScrollX();
            int textLength = view.getTextLength();
            this.getContainerWidth();
            if (view.getVisibility() != View.VISIBLE) {
                return true;
            } else {
                // True when textLength minus scrollX is below the container width, for example 300
                // − 100 = 200 < 1080. A null or non-visible occupant also counts as fully shown.
                return (textLength - scrollX) >= this.getContainerWidth() ? false : true;
            }
        }
    }

    public final int getLaneHeight() {
        DanmakuManager config = this.config;
        // 1.35 times the text size, truncated; 0 once release has cleared config.
        return config != null ? (int)(config.getConfig().getTextSize() * 1.35F) : 0;
    }

    public final int getContainerWidth() {
        ViewGroup container = this.config.containerRef.get();
        // Falls back to 1920 when the container is gone or has not been laid out yet. It needs a
        // non-null config, so it must not run after release.
        return container != null && container.getWidth() != 0 ? container.getWidth() : 1920;
    }

    /**
     * Empty lane gives 0 and a GONE occupant gives -1, which placeView treats as free. Otherwise
     * the result is the unscrolled text length divided by getCrossTime, truncated: text 200, width
     * 1000 and speed 4 give a cross time of 300, and scrollX 50 gives 150 / 300 → 0.
     */
    public final int getRemainingTime(IDanmakuView view) {
        if (view == null) {
            return 0;
        } else if (view.getVisibility() == View.GONE) {
            return -1;
        } else {
            float crossTime = this.getCrossTime(view);
            int shownTime = view.getScrollX();
            int remainingWidth = view.getTextLength() - shownTime;
            return (int)((float)remainingWidth / crossTime);
        }
    }

    public final int getMaxConcurrentViews(IDanmakuView view) {
        float crossTime = this.getCrossTime(view);
        float minDistance = (float)this.getContainerWidth();
        // Container width divided by cross time, truncated: width 1000 and cross time 300 give 3.
        return (int)(minDistance / crossTime);
    }

    public final float getCrossTime(IDanmakuView view) {
        if (view == null) {
            return 0.0F;
        } else {
            int textLength = view.getTextLength();
            // Text length plus container width, divided below by the configured speed; a null view
            // gives 0.
            float remainingDistance = textLength + this.getContainerWidth() + 0.0F;
            return remainingDistance / this.config.getSpeed();
        }
    }

    public void release() {
        // After this, measureLaneCount and updateLaneCount do nothing and getLaneHeight returns 0.
        this.config = null;
        this.slots.clear();
    }
}
