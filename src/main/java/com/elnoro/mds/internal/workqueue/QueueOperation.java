/*
 * Runs a queued unit of work under an atomic state machine so that completion and the end of run
 * agree on who performs the stop step. run claims the operation, arms an optional main-thread
 * timeout and calls protectedRun. Completion, error or cancel may arrive during protectedRun or
 * later from another thread, and whichever side finishes last calls onStop to release the
 * semaphore and clear the timeout.
 */
package com.elnoro.mds.internal.workqueue;

import android.os.Handler;
import android.os.Looper;
import android.os.OperationCanceledException;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public abstract class QueueOperation<T> implements Runnable {

    /**
     * WAITING comes before run, RUNNING_BUSY lasts while protectedRun executes, RUNNING means it
     * returned with work still open, STOP_PENDING means completion came during protectedRun, and
     * FINISHED is terminal.
     */
    public static final int STATE_WAITING = 0;
    public static final int STATE_RUNNING_BUSY = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_STOP_PENDING = 3;
    public static final int STATE_FINISHED = 4;

    private static final long DEFAULT_TIMEOUT_MS = 0;


    private Object tag;
    private AtomicReference<Semaphore> queueBlockingSemaphore = new AtomicReference<>();
    private AtomicInteger state = new AtomicInteger(STATE_WAITING);

    private Handler timeoutHandler;
    private long timeout = DEFAULT_TIMEOUT_MS;


    public final void run() {

        // This fails when cancel or completion already moved the state off WAITING. The queue is
        // still released in that case, so it is not left blocked.
        if (!state.compareAndSet(STATE_WAITING, STATE_RUNNING_BUSY)) {
            releaseQueue();
        } else {


            if (timeout > 0) {
                timeoutHandler = new Handler(Looper.getMainLooper());
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancel(new TimeoutException("Queue operation timed out"));
                    }
                }, timeout);
            }

            try {
                protectedRun();
            } catch (Throwable t) {
                onError(t);
            }

            // Example: onCompleted called inside protectedRun moves 1 to 3, so this CAS fails, 3
            // becomes 4 and onStop runs here. If protectedRun returns first, 1 becomes 2 and the
            // later onCompleted does the stop.
            if (!state.compareAndSet(STATE_RUNNING_BUSY, STATE_RUNNING)) {
                if (state.compareAndSet(STATE_STOP_PENDING, STATE_FINISHED)) {
                    onStop();
                }
            }
        }
    }

    public int getState() {
        return state.get();
    }

    protected void protectedRun() throws Throwable {
    }

    public void cancel() {
        cancel(new OperationCanceledException("Queue operation cancelled"));
    }

    public void cancel(Throwable t) {
        onError(t);
    }

    public void setQueueBlockingSemaphore(Semaphore semaphore) {
        queueBlockingSemaphore.set(semaphore);
    }

    protected void onCompleted(T result) {
        // A WAITING operation goes straight to FINISHED without onStop; run later finds it off
        // WAITING and releases the queue itself.
        if (!state.compareAndSet(STATE_RUNNING_BUSY, STATE_STOP_PENDING)) {
            if (state.compareAndSet(STATE_RUNNING, STATE_FINISHED)) {
                onStop();
            } else
                state.compareAndSet(STATE_WAITING, STATE_FINISHED);
        }
    }

    protected void onCompleted() {
        onCompleted(null);
    }

    protected void onError(Throwable t) {
        if (!state.compareAndSet(STATE_RUNNING_BUSY, STATE_STOP_PENDING)) {
            if (state.compareAndSet(STATE_RUNNING, STATE_FINISHED)) {
                onStop();
            } else
                state.compareAndSet(STATE_WAITING, STATE_FINISHED);
        }
    }

    /**
     * Its callers in this class reach this only after moving into FINISHED, which is never left, so
     * it runs at most once.
     */
    protected void onStop() {
        releaseQueue();
        if (timeoutHandler != null)
            timeoutHandler.removeCallbacksAndMessages(null);
    }

    protected void releaseQueue() {
        // getAndSet to null makes a second call a no-op, so this operation adds at most one permit
        // to the semaphore.
        Semaphore s = queueBlockingSemaphore.getAndSet(null);
        if (s != null) {
            s.release();
        }
    }


    public Object getTag() {
        return tag;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
