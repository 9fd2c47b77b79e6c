/*
 * Queues tracking events, sends each one as a JSON POST to its own URL on one background worker
 * thread, and broadcasts a result message for every event. requestTrack adds events that are not
 * already pending under sLock, then starts the worker if none is running. The worker drains
 * sTrackEvents and parses the JSON reply for "read" and "sign" events. It sends an intent with
 * action "com.xiangmu.notify" whose "mytoast" extra holds the message. Events passed to
 * requestRetry wait in a second queue; once the main queue is empty, the worker sleeps RETRY_DELAY
 * and moves them back, exiting when none remain or release has set sStopped. setContext must run
 * before the first event is processed, because the worker broadcasts through mContext.
 */
package com.norbelia.zixun.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class TrackerService {

    /**
     * requestRetry increments retries before comparing, so an event whose count starts at 0 is
     * re-queued on five calls and dropped on the sixth.
     */
    private static final int MAX_RETRIES = 5;
    /**
     * Pause in milliseconds (30 s) between draining the main queue and moving retry events back
     * into it.
     */
    private static final int RETRY_DELAY = 30 * 1000;

    /**
     * Set by release to ask the worker to stop after its current event; run clears it when it
     * starts and again when it exits.
     */
    private static boolean sStopped;
    /**
     * Guards both queues and the check-and-set of sThreadRunning in startTracking.
     */
    private static Object sLock = new Object();
    /**
     * True from startTracking until the worker exits or dies; requestTrack reads it without the
     * lock, but startTracking checks it again under sLock, so only one worker is created.
     */
    private static boolean sThreadRunning = false;

    /**
     * Pending events in FIFO order; duplicate detection relies on TrackEvent's equals.
     */
    private static Queue<TrackEvent> sTrackEvents = new LinkedList<TrackEvent>();
    /**
     * Events waiting for the next retry round; startTracking merges them into sTrackEvents after
     * RETRY_DELAY.
     */
    private static Queue<TrackEvent> sRetryTrackEvents = new LinkedList<TrackEvent>();
    private static Thread sThread;
    /**
     * Only the first non-null context is kept; it supplies the package name and sendBroadcast for
     * result intents.
     */
    private static Context mContext;

    public static void setContext(Context pContext) {
        if (mContext == null) {
            mContext = pContext;
        }
    }
    /**
     * Each element is checked against the queue as it is added, so duplicates inside the array are
     * dropped too; an empty array adds nothing but still starts the worker if it is idle.
     */
    public static void requestTrack(TrackEvent[] trackEvents) {
        synchronized (sLock) {
            for (TrackEvent trackEvent : trackEvents) {
                if (!sTrackEvents.contains(trackEvent)) {
                    sTrackEvents.add(trackEvent);
                }
            }

            Log.d("", "Added track event:" + sTrackEvents.size());
        }
        if (!sThreadRunning) {
            startTracking();
        }
    }

    public static void requestTrack(TrackEvent trackEvent) {
        synchronized (sLock) {
            if (!sTrackEvents.contains(trackEvent)) {
                sTrackEvents.add(trackEvent);
            }
            Log.d("", "TrackerService Added track event:" + sTrackEvents.size() + " sThreadRunning:" + sThreadRunning);
        }
        if (!sThreadRunning) {
            startTracking();
        }
    }

    /**
     * An event already waiting for a retry is ignored without raising its count; an event over
     * MAX_RETRIES is not queued, though its count has still gone up.
     */
    public static void requestRetry(TrackEvent trackEvent) {
        synchronized (sLock) {
            if (!sRetryTrackEvents.contains(trackEvent)) {
                trackEvent.retries++;
                if (trackEvent.retries <= MAX_RETRIES) {
                    sRetryTrackEvents.add(trackEvent);
                }
            }
            Log.d("", "Added retry track event:" + sRetryTrackEvents.size());
        }
    }

    private static boolean hasMoreUpdates() {
        synchronized (sLock) {
            boolean hasMore = !sTrackEvents.isEmpty();
            Log.d("", "More updates:" + hasMore + " size:" + sTrackEvents.size());
            return hasMore;
        }
    }

    /**
     * Can return null if the queue was emptied between hasMoreUpdates and this poll; the worker
     * loop skips null.
     */
    private static TrackEvent getNextUpdate() {
        TrackEvent nextTrackEvent;
        synchronized (sLock) {
            nextTrackEvent = sTrackEvents.poll();
        }
        return nextTrackEvent;
    }

    /**
     * The check and the assignment of sThreadRunning happen together under sLock, so concurrent
     * callers start at most one thread.
     */
    public static void startTracking() {
        synchronized (sLock) {

            if (!sThreadRunning) {
                sThreadRunning = true;
                sThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        sStopped = false;

                        Log.d("", "TrackerService startTracking");

                        // Each pass of the outer loop drains the main queue once, then either
                        // exits or waits for one retry round.
                        while (true) {
                            while (hasMoreUpdates() && !sStopped) {
                                TrackEvent currentTrackEvent = getNextUpdate();
                                // Guards against the race where the queue emptied after
                                // hasMoreUpdates returned true.
                                if (currentTrackEvent == null) continue;
                                String newurl = currentTrackEvent.url.trim();
                                Log.i("", "TrackerService startTracking:" + newurl + " Time:" + currentTrackEvent.timestamp
                                        + " Events left:" + sTrackEvents.size()+" postBody:"+currentTrackEvent.postBody);
                                // Stays empty when a 200 response arrives for an event whose type
                                // is neither "read" nor "sign"; the broadcast still goes out.
                                String mytoast="";
                                try {

                                    // A new client per event uses the default ProxySelector, so
                                    // system proxy settings apply; connect and read timeouts are
                                    // both 2 seconds.
                                    DefaultHttpClient client = new DefaultHttpClient();
                                    client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager()
                                            .getSchemeRegistry(), java.net.ProxySelector.getDefault()));
                                    HttpConnectionParams.setSoTimeout(client.getParams(), 2000);
                                    HttpConnectionParams.setConnectionTimeout(client.getParams(), 2000);

                                    HttpPost httpRequst = new HttpPost(newurl);
                                    StringEntity strEntity = new StringEntity(currentTrackEvent.postBody);

                                    httpRequst.setHeader("Accept", "application/json");
                                    httpRequst.setHeader("Content-Type", "application/json");
                                    httpRequst.setEntity(strEntity);
                                    HttpResponse response = client.execute(httpRequst);
                                    int respcode = response.getStatusLine().getStatusCode();
                                    Log.i("", "TrackerService startTracking strEntity:" + strEntity);

                                    // Only an HTTP 200 body is parsed; any other status yields a
                                    // message carrying that status code.
                                    if (respcode == 200) {

                                        Log.i("", "TrackerService startTracking respcode" + respcode);
                                        // Reads the body as UTF-8 and joins the lines with "\n",
                                        // so the original line endings are normalised before JSON
                                        // parsing.
                                        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity()
                                                .getContent(), "UTF-8"), 8);
                                        StringBuilder sb = new StringBuilder();
                                        String line;
                                        while ((line = reader.readLine()) != null) {
                                            sb.append(line + "\n");
                                        }
                                        String mRequestResultJson = sb.toString();
                                        Log.i("", "TrackerService startTracking mRequestResultJson:" + mRequestResultJson);

                                        JSONObject objResponse = new JSONObject(mRequestResultJson);
                                        // Status from the JSON body, separate from the HTTP code;
                                        // it stays "" when absent, and "" falls through to the
                                        // generic "statusCode:" message.
                                        String statusCode = "";
                                        if (!objResponse.isNull("statusCode")) {
                                            statusCode = objResponse.getString("statusCode");
                                        }
                                        double rewardAmount = 0;
                                        // A null type throws NullPointerException here; the
                                        // Throwable catch below turns it into an exception
                                        // message.
                                        if (currentTrackEvent.type.equals("read")) {

                                            if (!objResponse.isNull("result")) {
                                                JSONObject objResult = objResponse.getJSONObject("result");
                                                if (!objResult.isNull("rewardAmount")) {
                                                    rewardAmount = objResult.getDouble("rewardAmount");
                                                }

                                            }
                                            // The body's "200" gives a message with rewardAmount
                                            // appended, for example 5.0 when result.rewardAmount
                                            // is 5; "440" gives a fixed message with no amount.
                                            if (statusCode.equals("200")) {
                                                mytoast = "获得阅读积分" + rewardAmount + "...";
                                            } else if (statusCode.equals("440")) {
                                                mytoast = "该文章已获得过阅读积分...";
                                            } else {
                                                mytoast = "statusCode:" + statusCode + "...";
                                            }

                                        } else if (currentTrackEvent.type.equals("sign")) {
                                            if (!objResponse.isNull("result")) {
                                                JSONObject objResult = objResponse.getJSONObject("result");
                                                if (!objResult.isNull("rewardAmount")) {
                                                    rewardAmount = objResult.getDouble("rewardAmount");
                                                }
                                                objResult.optJSONArray("signInDateTime");
                                            }

                                            if (statusCode.equals("200")) {
                                                mytoast = "获得签到积分" + rewardAmount + "...";
                                            } else if (statusCode.equals("440")) {
                                                mytoast = "今日已签过到了...";
                                            } else {
                                                mytoast = "statusCode:" + statusCode + "...";
                                            }
                                        }

                                    } else {
                                        Log.i("", "TrackerService startTracking respcode:" + respcode);
                                        mytoast = "respcode:" + respcode + "...";
                                    }
                                } catch (Throwable t) {
                                    mytoast = "exception throwable:" + t + "...";
                                    Log.i("", "TrackerService startTracking exception  throwable: " + t);
                                }

                                // Sent once per event whatever the outcome, and limited to this
                                // app's package. With mContext null, the NullPointerException
                                // escapes run, and the handler below starts a new worker; the
                                // event is already polled, so it is gone.
                                Intent intent=new Intent();
                                intent.setAction("com.xiangmu.notify");
                                intent.setPackage(mContext.getPackageName());
                                intent.putExtra("mytoast",mytoast);
                                intent.setPackage(mContext.getPackageName());
                                mContext.sendBroadcast(intent);

                            }
                            // Setting sStopped here lets the exit path below reset both flags in
                            // one place.
                            if (sStopped || sRetryTrackEvents.isEmpty()) {
                                sStopped = true;
                                break;
                            }
                            // An interrupted sleep is ignored, and the retry events are moved
                            // early.
                            try {
                                Thread.sleep(RETRY_DELAY);
                            } catch (Exception e) {
                            }
                            // addAll and clear run under one lock, so a requestRetry call cannot
                            // land between them and be lost.
                            synchronized (sLock) {
                                sTrackEvents.addAll(sRetryTrackEvents);
                                sRetryTrackEvents.clear();
                            }
                        }
                        // Resets state so the next requestTrack or startTracking call starts a
                        // fresh worker.
                        sStopped = false;
                        sThreadRunning = false;
                        sThread = null;
                    }
                });
                // If run throws, the flags are cleared and a new worker is started, so events
                // still in the queue keep being processed.
                sThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                    @Override
                    public void uncaughtException(Thread thread, Throwable ex) {
                        sThreadRunning = false;
                        sThread = null;
                        startTracking();
                    }
                });
                sThread.start();
            }
        }
    }

    /**
     * Only requests a stop. The worker finishes its current event and exits at the next check, and
     * queued events stay in sTrackEvents for the next worker. With no worker running, this does
     * nothing.
     */
    public static void release() {
        Log.v("", "release");
        if (sThread != null) {
            Log.v("", "release stopping Tracking events thread");
            sStopped = true;
        }
    }
}
