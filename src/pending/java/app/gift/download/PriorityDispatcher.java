/*
 * Schedules download tasks, running at most maxParallelRunning asynchronous calls at once and
 * holding the rest in a sorted ready list. A bunch enqueue through a sorts the tasks and skips
 * those that are already completed or that clash with a queued call over the same task or the same
 * file. It reports the skipped ones to the callback dispatcher in bulk and starts or queues the
 * rest through enqueueLocked. When a call finishes, d removes it from its list and
 * promoteAsyncCalls moves ready calls into the running list, dropping any whose file is busy.
 * Calls run on a lazily created thread pool, and the queries i, j and k inspect the lists under
 * the instance lock.
 */
package app.gift.download;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import q6.i_2;
import u6.e_2;

public class PriorityDispatcher extends t6.b {
    /**
     * Cap on concurrently running async calls, checked by enqueueLocked and promoteAsyncCalls;
     * setMaxParallelRunning keeps it at 1 or more, but a direct write to the field is not clamped.
     */
    public int maxParallelRunning = 5;
    /**
     * Subtracted from runningAsyncCalls.size() in runningAsyncCount; d decrements it when a
     * removed call has both d and o() set.
     */
    public final AtomicInteger finishedCount = new AtomicInteger();
    /**
     * Nonzero while a is enqueueing a bunch; promoteAsyncCalls returns at once in that window, so
     * ready calls are not promoted while the bunch is half inserted.
     */
    public final AtomicInteger bunchEnqueueCount = new AtomicInteger();

    /**
     * Passed into each call built by enqueueLocked and used by processCompleted; set through n.
     */
    public i_2 listener;

    /**
     * Ready async calls in the order they'll be run.
     */
    public final List<e_2> readyAsyncCalls;

    /**
     * Running asynchronous calls.
     */
    public final List<e_2> runningAsyncCalls;

    /**
     * Running synchronous calls.
     */
    public final List<e_2> runningSyncCalls;

    /**
     * Calls that were already finishing when the same task was enqueued again.
     */
    public final List<e_2> finishingCalls;

    /**
     * Executes calls. Created lazily.
     */
    public volatile @Nullable
    ExecutorService executorService;

    /**
     * Starts with four empty ArrayLists; the lists must allow removal because
     * checkSameTaskConflict, promoteAsyncCalls and d remove from them.
     */
    public PriorityDispatcher() {
        this(new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList());
    }

    public PriorityDispatcher(List<e_2> readyAsyncCalls, List<e_2> runningAsyncCalls,
                       List<e_2> runningSyncCalls, List<e_2> finishingCalls) {
        this.readyAsyncCalls = readyAsyncCalls;
        this.runningAsyncCalls = runningAsyncCalls;
        this.runningSyncCalls = runningSyncCalls;
        this.finishingCalls = finishingCalls;
    }

    /**
     * Changes the limit on the dispatcher returned by o6.c.l().e(), which must be exactly this
     * class, not a subclass, or an IllegalStateException is thrown. Values below 1 become 1, so
     * both 0 and -3 set the limit to 1.
     */
    public static void setMaxParallelRunning(int parallelRunning) {
        t6.b dispatcher = o6.c.l().e();
        if (dispatcher.getClass() != PriorityDispatcher.class) {
            throw new IllegalStateException("The current dispatcher is "
                    + dispatcher + " not PriorityDownloadDispatcher exactly!");
        }
        parallelRunning = Math.max(1, parallelRunning);
        ((PriorityDispatcher) dispatcher).maxParallelRunning = parallelRunning;
    }

    /**
     * The counter is raised before and lowered after the synchronized bunch enqueue, so a call
     * finishing on another thread meanwhile does not promote ready calls mid-bunch.
     */
    @Override
    public void a(com.liulishuo.okdownload.a_2[] tasks) {
        bunchEnqueueCount.incrementAndGet();
        enqueueBunchLocked(tasks);
        bunchEnqueueCount.decrementAndGet();
    }

    /**
     * Wraps the task in a new call and starts it at once when fewer than maxParallelRunning async
     * calls count as running; otherwise it is appended to readyAsyncCalls, which the bunch caller
     * re-sorts. Example: with limit 5 and 5 running, a sixth task waits in the ready list.
     */
    private synchronized void enqueueLocked(com.liulishuo.okdownload.a_2 task) {
        final e_2 asyncCall = e_2.f(task, true, listener);
        if (runningAsyncCount() < maxParallelRunning) {
            runningAsyncCalls.add(asyncCall);
            executorService().execute(asyncCall);
        } else {
            readyAsyncCalls.add(asyncCall);
        }
    }

    private synchronized void enqueueBunchLocked(com.liulishuo.okdownload.a_2[] tasks) {
        final long startTime = SystemClock.uptimeMillis();
        p6.c.i("PriorityDownloadDispatcher", "start enqueueLocked for bunch task: " + tasks.length);
        List<com.liulishuo.okdownload.a_2> taskList = new ArrayList<>();
        Collections.addAll(taskList, tasks);
        // Tasks are enqueued in their natural sort order, so with a small limit the first tasks in
        // that order take the running slots.
        if (taskList.size() > 1) Collections.sort(taskList);
        final int oldReadyCount = readyAsyncCalls.size();
        try {
            // If anything in this block throws UnknownHostException, the whole sorted task list,
            // including tasks already enqueued, is handed to the callback's c together with the
            // exception.
            o6.c.l().f().e();

            List<com.liulishuo.okdownload.a_2> completedTaskList = new ArrayList<>();
            List<com.liulishuo.okdownload.a_2> sameTaskConflictList = new ArrayList<>();
            List<com.liulishuo.okdownload.a_2> fileBusyList = new ArrayList<>();
            for (com.liulishuo.okdownload.a_2 task : taskList) {
                // Each task takes the first branch that applies: completed, then conflicting with
                // a ready, running async or running sync call, else enqueued; the first two only
                // collect the task into a list here.
                if (processCompleted(task, completedTaskList)) continue;
                if (isOccupiedByOtherTask(task, sameTaskConflictList, fileBusyList)) {
                    continue;
                }
                enqueueLocked(task);
            }
            // The three collected lists are reported together in one callback instead of one
            // taskEnd per task.
            o6.c.l().b().b(completedTaskList, sameTaskConflictList, fileBusyList);

        } catch (UnknownHostException e) {
            List<com.liulishuo.okdownload.a_2> remainList = new ArrayList<>(taskList);

            o6.c.l().b().c(remainList, e);
        }
        // Sorted only when the ready list's size changed, which keeps readyAsyncCalls in the order
        // promoteAsyncCalls starts them.
        if (oldReadyCount != readyAsyncCalls.size()) Collections.sort(readyAsyncCalls);
        final long consume = SystemClock.uptimeMillis() - startTime;
        p6.c.i("PriorityDownloadDispatcher", "end enqueueLocked for bunch task: " + tasks.length + " consume " + consume + "ms");
    }

    private boolean isOccupiedByOtherTask(@NonNull final com.liulishuo.okdownload.a_2 task,
                                          @Nullable final Collection<com.liulishuo.okdownload.a_2> sameTaskConflictOutputList,
                                          @Nullable final Collection<com.liulishuo.okdownload.a_2> fileBusyOutputList) {

        // Queues are checked ready, running async, then running sync, and the first conflict stops
        // the search, so a task is added to at most one output list.
        return (checkSameTaskConflict(task, readyAsyncCalls, sameTaskConflictOutputList, fileBusyOutputList))
                || checkSameTaskConflict(task, runningAsyncCalls, sameTaskConflictOutputList, fileBusyOutputList)
                || checkSameTaskConflict(task, runningSyncCalls, sameTaskConflictOutputList, fileBusyOutputList);
    }

    private synchronized void promoteAsyncCalls() {
        if (bunchEnqueueCount.get() > 0) {
            return;
        }

        if (runningAsyncCount() >= maxParallelRunning) return; // Already running max capacity.
        if (readyAsyncCalls.isEmpty()) return; // No ready calls to promote.

        // Walks the ready list in sorted order and removes each call before deciding on it, so a
        // call whose file is busy is dropped, not kept for a later pass.
        for (Iterator<e_2> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
            final e_2 asyncCall = i.next();
            i.remove();

            // If same path running task is not completed.
            final com.liulishuo.okdownload.a_2 readyTask = asyncCall.c_3;
            // i compares the task's file with every other running call that is not o(); on a match
            // the task ends with FILE_BUSY and the loop moves to the next ready call.
            if (i(readyTask)) {
                // callback on tasks which will be skip
                o6.c.l().b().a().taskEnd(readyTask, r6.a_2.FILE_BUSY, null);
                continue;
            }

            runningAsyncCalls.add(asyncCall);
            executorService().execute(asyncCall);

            // Checked after each start, so with limit 5 and 3 running, at most 2 ready calls are
            // started by one pass.
            if (runningAsyncCount() >= maxParallelRunning) return; // Reached max capacity.
        }
    }


    /**
     * Example: 6 calls in runningAsyncCalls and finishedCount 1 give 5, which at the default limit
     * blocks further starts.
     */
    private int runningAsyncCount() {
        return runningAsyncCalls.size() - finishedCount.get();
    }

    @Override
    public synchronized void d(e_2 call) {
        boolean isSync = call.d;
        // A call with d set is removed from runningAsyncCalls and one without it from
        // runningSyncCalls; a call that checkSameTaskConflict moved to finishingCalls is removed
        // from there instead.
        List<e_2> waitingCalls = finishingCalls.contains(call) ? finishingCalls :
                isSync ? runningAsyncCalls : runningSyncCalls;
        // A call found in none of these lists fails with AssertionError, so d must be called once
        // per started call.
        if (!waitingCalls.remove(call))
            throw new AssertionError("Call wasn't in-flight!");

        // finishedCount is lowered only for calls with d and o() both set.
        if (isSync && call.o()) {
            finishedCount.decrementAndGet();
        }

        // Only the async calls that promote readyAsyncCalls.
        if (isSync) promoteAsyncCalls();
    }

    /**
     * Created on first use under the lock: core size 0, no upper bound and a SynchronousQueue, so
     * each execute hands the call to an idle thread or a new one, and idle threads end after 60
     * seconds. Concurrency is bounded only by maxParallelRunning.
     */
    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue(), p6.c.y("OkDownload Download", false));
        }
        return executorService;
    }

    /**
     * Finishes the task and returns true when C() and d_2.b both hold; if b() is null, f().l(task)
     * must also succeed, or the task counts as not completed. The finished task goes to the output
     * list when one is given, else straight to taskEnd with COMPLETED.
     */
    public boolean processCompleted(@NonNull com.liulishuo.okdownload.a_2 task,
                                       @Nullable Collection<com.liulishuo.okdownload.a_2> completedModeOutputList) {
        if (task.C() && com.liulishuo.okdownload.d_2.b(task)) {
            if (task.b() == null) {
                if (!o6.c.l().f().l(task)) {
                    return false;
                }
            }

            // completed task
            o6.c.l().f().m(task, listener);
            if (completedModeOutputList != null) completedModeOutputList.
                    add(task);
            else {
                o6.c.l().b().a().taskEnd(task, r6.a_2.COMPLETED, null);
            }
            return true;
        }

        return false;
    }

    /**
     * Whether has task conflict with a call in the given queue.
     *
     * @param task                  task related to the call.
     * @param sameTaskConflictList  if have same task conflict, related to the call will be
     *                              added to this list.
     * @param fileBusyList          if have same file conflict, related to the call
     *                              will be added to this list.
     * @param queue                 current queue which may have conflict with the task.
     * @return true if the task conflicts with a call in the queue.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean checkSameTaskConflict(@NonNull final com.liulishuo.okdownload.a_2 task,
                                  @NonNull final Collection<e_2> queue,
                                  @Nullable final Collection<com.liulishuo.okdownload.a_2> sameTaskConflictList,
                                  @Nullable final Collection<com.liulishuo.okdownload.a_2> fileBusyList) {
        t6.a_2 callbackDispatcher = o6.c.l().b();
        for (Iterator<e_2> i = queue.iterator(); i.hasNext(); ) {
            final e_2 call = i.next();
            // Calls where o() holds are ignored, so they never block a new task.
            if (call.o()) continue;

            if (call.j(task)) {
                // A matching call that is p() is moved from this queue to finishingCalls and the
                // new task is let through; d later removes the old call from finishingCalls.
                if (call.p()) {
                    // The matching call is finishing; move it to the finishing list.
                    p6.c.i("PriorityDownloadDispatcher", "task: " + task.c()
                            + " is finishing, move it to finishing list");
                    finishingCalls.add(call);
                    i.remove();
                    return false;
                }

                // A matching call whose task has a different r() value is not a conflict either.
                if (call.c_3.r() != task.r()) {
                    return false;
                }

                if (sameTaskConflictList != null) sameTaskConflictList.add(task);
                else callbackDispatcher.a().taskEnd(task,
                        r6.a_2.SAME_TASK_BUSY, null);
                return true;
            }

            // Reached only when the call does not match the task; two different tasks with equal,
            // non-null k() files make the new one FILE_BUSY.
            final File newParentFile = call.k();
            final File readyParentFile = task.k();
            if (newParentFile != null && readyParentFile != null
                    && newParentFile.equals(readyParentFile)) {
                // Another call uses the same file.
                if (fileBusyList != null) fileBusyList.add(task);
                else callbackDispatcher.a().taskEnd(task, r6.a_2.FILE_BUSY, null);
                return true;
            }
        }

        return false;
    }

    /**
     * Is file conflict after task run.
     *
     * @param task the task going to run.
     * @return true if another running call uses the same file.
     */
    @Override
    public synchronized boolean i(@NonNull com.liulishuo.okdownload.a_2 task) {
        p6.c.i("PriorityDownloadDispatcher", "is file conflict after run: " + task.c());

        // A task with no file can never conflict.
        final File file = task.k();
        if (file == null) return false;

        // same file
        for (e_2 syncCall : runningSyncCalls) {
            if (syncCall.o()) continue;
            // The identity check skips the call running this very task, so a task never conflicts
            // with itself.
            if (syncCall.c_3 == task) continue;
            final File otherFile = syncCall.c_3.k();
            if (otherFile != null && file.equals(otherFile)) return true;
        }

        for (e_2 asyncCall : runningAsyncCalls) {
            if (asyncCall.o()) continue;
            if (asyncCall.c_3 == task) continue;
            final File otherFile = asyncCall.c_3.k();
            if (otherFile != null && file.equals(otherFile)) return true;
        }

        return false;
    }

    @Override
    public synchronized boolean j(com.liulishuo.okdownload.a_2 task) {
        p6.c.i("PriorityDownloadDispatcher", "isPending: " + task.c());

        // Only the ready list counts as pending, and calls with o() set are skipped.
        for (e_2 call : readyAsyncCalls) {
            if (call.o()) continue;
            if (call.j(task)) return true;
        }

        return false;
    }

    @Override
    public synchronized boolean k(com.liulishuo.okdownload.a_2 task) {
        p6.c.i("PriorityDownloadDispatcher", "isRunning: " + task.c());

        // Both running lists are searched, sync first; calls in finishingCalls are not examined.
        for (e_2 call : runningSyncCalls) {
            if (call.o()) continue;
            if (call.j(task)) return true;
        }

        for (e_2 call : runningAsyncCalls) {
            if (call.o()) continue;
            if (call.j(task)) return true;
        }

        return false;
    }

    @Override
    public void n(@NonNull i_2 listener) {
        // Only calls built after this assignment get the new listener from enqueueLocked, while
        // processCompleted reads the field on each call.
        this.listener = listener;
    }
}
