/*
 * Keeps a static queue of tracking events that a single background worker drains through
 * hasPendingEvents and pollEvent. enqueue adds an event unless that object is already queued, and
 * starts the worker if it is not running. Queue access and worker start take the shared lock.
 * release only sets stopRequested; the worker clears running and workerThread itself when it
 * exits. The context and callback are set once, and later calls are ignored.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 记录日志的文件
 */
public class TrackerService {
    static Thread workerThread;
    static TrackStore callback;
    static boolean running = false;
    static Object lock = new Object();
    static Queue eventQueue = new LinkedList();
    static Queue pendingQueue = new LinkedList();
    static boolean stopRequested;
    static Context context;

    static public void startWorker() {
        synchronized (lock) {
            // running is set true under the lock before the thread starts, so concurrent callers
            // cannot start a second worker.
            if (!running) {
                running = true;
                workerThread = new Thread(new TrackingWorker());
                workerThread.setUncaughtExceptionHandler(new TrackerExceptionHandler());
                workerThread.start();
            }

        }
    }

    static public void setContext(Context c) {
        if (context == null)
            context = c;
    }

    static public void setCallback( final TrackStore tc) {
        if (callback == null)
            callback = tc;
    }

    static public void enqueue(TrackEvent event) {
        synchronized (lock) {
            // TrackEvent does not override equals, so contains compares by identity: the same
            // object enqueued twice is added once, but two equal-looking events are both added.
            if(!eventQueue.contains(event))
                eventQueue.add(event);
            AdLog.debug("TrackerService" + " Added track event:" +eventQueue.size() + " sThreadRunning:" + running);
        }
        // running is read outside the lock, but startWorker rechecks it under the lock, so racing
        // calls still start at most one thread.
        if (!running) {
            startWorker();
        }
    }

    static public void release() {
        AdLog.warn( "release");
        if (null != workerThread) {
            AdLog.warn("release stopping Tracking events thread");
            // The worker sees this flag only between events, so an event already in progress
            // finishes first.
            stopRequested = true;

        }
    }

    static boolean hasPendingEvents() {
        synchronized (lock) {
            boolean pendingEvents = !eventQueue.isEmpty();
            AdLog.debug( "More updates:" + pendingEvents + " size:" + eventQueue.size());
            return pendingEvents;
        }
    }

    static TrackEvent pollEvent() {
        synchronized (lock) {
            TrackEvent track = (TrackEvent) eventQueue.poll();
            return track;
        }
    }
}
