/*
 * Tests queues from TaskExecutors.createQueue on the UI scheduler with the main looper paused, so
 * posted tasks run only when the test idles the looper. It checks that tasks wait for start and
 * then run in post order, that post is refused while the capacity is full, that a frequency spaces
 * consecutive tasks in looper time, and that a negative frequency is rejected.
 */
package taskqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TaskQueueTest {

    /**
     * Ids of tasks in the order they ran; JUnit 4 creates a new instance for each test, so each
     * test starts with an empty list.
     */
    private final List<Integer> ran = new ArrayList<>();

    private boolean post(TaskQueue queue, int id) {
        return queue.post(() -> {
            ran.add(id);
            // The task is a Kotlin function returning Unit, so the Java lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    @Test
    public void tasksWaitForStartThenRunInOrderOnTheMainLooper() {
        TaskQueue queue = TaskExecutors.createQueue(10, Scheduler.UI, Frequency.ZERO);
        post(queue, 1);
        post(queue, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran.isEmpty());

        queue.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 2), ran);
    }

    @Test
    public void postIsRefusedWhileCapacityTasksWait() {
        // Worked case: with capacity 2, two waiting tasks fill the queue, so the third post gives
        // false and never runs; once start has run both, post 4 is accepted.
        TaskQueue queue = TaskExecutors.createQueue(2, Scheduler.UI, Frequency.ZERO);
        assertTrue(post(queue, 1));
        assertTrue(post(queue, 2));
        assertFalse(post(queue, 3));

        queue.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 2), ran);
        assertTrue(post(queue, 4));
    }

    @Test
    public void frequencySpacesConsecutiveTasks() {
        // With 1000 ms spacing, idling runs task 1 only, and advancing the paused looper clock by
        // 1000 ms lets task 2 run.
        TaskQueue queue = TaskExecutors.createQueue(10, Scheduler.UI, new Frequency(1000));
        queue.start();
        post(queue, 1);
        post(queue, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), ran);

        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        assertEquals(List.of(1, 2), ran);
    }

    @Test(expected = IllegalArgumentException.class)
    public void negativeFrequencyIsRejected() {
        new Frequency(-1);
    }
}
