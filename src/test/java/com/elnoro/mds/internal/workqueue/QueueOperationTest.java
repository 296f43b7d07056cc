/*
 * Pins down the QueueOperation lifecycle through run, complete, cancel, error and timeout. Each
 * path must finish the operation and give its queue semaphore exactly one permit. Operation logs
 * its body, each onError and each onStop. Its semaphore starts empty, so availablePermits counts
 * releases. Timeouts run on Robolectric's main looper and are driven by idling it.
 */
package com.elnoro.mds.internal.workqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeoutException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueueOperationTest {

    /** Logs its body, errors and stops; the body does what it is given. */
    static class Operation extends QueueOperation<String> {
        final List<String> log = new ArrayList<>();
        /**
         * Starts at zero permits, so 1 after finishing means exactly one release; a second release
         * would show as 2.
         */
        final Semaphore queue = new Semaphore(0);
        /**
         * Replaced per test to complete or throw inside the body; the default leaves the operation
         * running after protectedRun returns.
         */
        Runnable body = () -> { };

        Operation() {
            // Set in the constructor, so every path below has a queue to release, including cancel
            // before run.
            setQueueBlockingSemaphore(queue);
        }

        @Override
        protected void protectedRun() {
            log.add("body");
            body.run();
            log.add("body done");
        }

        @Override
        protected void onError(Throwable t) {
            log.add("error " + t.getClass().getSimpleName());
            // Only logs and then defers to the base class, so the states and permits the tests
            // check are the base class's own.
            super.onError(t);
        }

        @Override
        protected void onStop() {
            log.add("stop");
            super.onStop();
        }

        void complete() {
            onCompleted("result");
        }

        void assertFinishedAndReleasedOnce() {
            assertEquals(QueueOperation.STATE_FINISHED, getState());
            assertEquals(1, queue.availablePermits());
        }
    }

    @Test
    public void operationCompletingLaterReleasesTheQueueOnce() {
        Operation operation = new Operation();
        operation.run();
        assertEquals(QueueOperation.STATE_RUNNING, operation.getState());
        assertEquals(0, operation.queue.availablePermits());

        // Calls after the first completion change nothing: the second complete, the cancel and the
        // second run leave one stop and one release. The log gains a single
        // OperationCanceledException error after stop.
        operation.complete();
        operation.complete();
        operation.cancel();
        operation.run();
        operation.assertFinishedAndReleasedOnce();
        assertEquals(List.of("body", "body done", "stop", "error OperationCanceledException"), operation.log);
    }

    @Test
    public void completionOrErrorInsideTheBodyStopsAfterIt() {
        Operation completing = new Operation();
        // Completing inside the body still logs "body done" before "stop", so stop waits until
        // protectedRun returns. A throw skips "body done" and goes to onError, then stop.
        completing.body = completing::complete;
        Operation throwing = new Operation();
        throwing.body = () -> { throw new IllegalStateException(); };
        completing.run();
        throwing.run();

        assertEquals(List.of("body", "body done", "stop"), completing.log);
        assertEquals(List.of("body", "error IllegalStateException", "stop"), throwing.log);
        completing.assertFinishedAndReleasedOnce();
        throwing.assertFinishedAndReleasedOnce();
    }

    @Test
    public void cancelBeforeOrWhileRunningReleasesTheQueue() {
        Operation before = new Operation();
        // Cancelled before run: the body never runs and only onError is logged, with no stop, yet
        // the permit is still released once.
        before.cancel();
        before.run();
        assertEquals(List.of("error OperationCanceledException"), before.log);

        Operation running = new Operation();
        running.run();
        // The body returned without completing, so the operation is RUNNING; cancel logs the error
        // first, then stops it.
        running.cancel();
        assertEquals(List.of("body", "body done", "error OperationCanceledException", "stop"), running.log);
        before.assertFinishedAndReleasedOnce();
        running.assertFinishedAndReleasedOnce();
    }

    @Test
    public void timeoutOnTheMainLooperCancels() {
        Operation operation = new Operation();
        // The 500 ms are counted on the main looper from run: at 499 ms the operation is still
        // running, and at 500 ms the TimeoutException arrives through onError, followed by stop.
        operation.setTimeout(500);
        operation.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(QueueOperation.STATE_RUNNING, operation.getState());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("body", "body done", "error TimeoutException", "stop"), operation.log);
        operation.assertFinishedAndReleasedOnce();
        // Nothing stays queued on the main looper once the timeout has fired.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
