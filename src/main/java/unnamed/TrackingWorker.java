/*
 * Drains the tracking event queue on the worker thread. Each event either applies a content
 * provider update, or has its URL trimmed and handled in one of two ways. With pingFirst set, the
 * URL gets an HTTP GET with one-second timeouts, and the local store is updated through the
 * callback according to the outcome; without it, the URL is stored without a ping. Once the queue
 * is empty, the worker waits 30 seconds and requeues pendingQueue if it holds events, otherwise it
 * ends. On exit it resets the service's flags so a later enqueue can start a new worker.
 */
package unnamed;

import java.net.ProxySelector;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;

class TrackingWorker implements Runnable {

    @Override
    public void run() {
        String url;
        // Reset at start so a stop request left from an earlier run does not end this one
        // immediately.
        TrackerService.stopRequested = false;

        AdLog.debug("TrackerService" + " startTracking");
        while (!TrackerService.stopRequested) {

            while (TrackerService.hasPendingEvents() && !TrackerService.stopRequested) {
                final TrackEvent event = TrackerService.pollEvent();

                // hasPendingEvents and pollEvent take the lock separately, so a null result is
                // skipped rather than dereferenced.
                if (null == event)
                    continue;

                // Provider events need both uri and values. Without a context set, such an event
                // is dropped with no ping or store.
                if(event.uri !=null && event.values != null){
                    if( TrackerService.context != null ) {
                        long start = System.currentTimeMillis();
                        TrackerService.context.getContentResolver().update(event.uri, event.values, null, null);

                        AdLog.info( "TrackerService" + " startTracking provider update timecost:"
                                + (System.currentTimeMillis() - start) + " eventType:" + event
                                .eventType + " uri: " + event.uri + " desc:" + event.description);
                    }
                }else {
                    // A null url throws here, outside any try, so the thread ends and its
                    // uncaught-exception handler starts a new worker.
                    url = event.url.trim();
                    AdLog.info( "TrackerService" + " startTracking  eventType:" + event.eventType + " url:" + url
                                    + " mPingFirstFlag:" + event.pingFirst + " mLocalDbFlag:" + event.useLocalDb);


                    long start;
                    if (event.pingFirst) {
                        final DefaultHttpClient httpclient = new DefaultHttpClient();
                        // Routes requests through the JVM default ProxySelector, so system proxy
                        // settings apply to the ping.
                        httpclient.setRoutePlanner(new ProxySelectorRoutePlanner(httpclient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
                        // Both the connect and read timeouts are 1000 ms, which bounds how long a
                        // slow endpoint holds up the queue.
                        HttpConnectionParams.setSoTimeout(httpclient.getParams(), 1000);
                        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 1000);
                        HttpGet httpget = new HttpGet();

                        httpget.setHeader("User-Agent", System.getProperty("http.agent"));
                        try {
                            httpget.setURI(new URI(url));
                            HttpResponse response = httpclient.execute(httpget);

                            int httpResponse = response.getStatusLine().getStatusCode();
                            // Outcomes: non-200 with useLocalDb deletes the stored row; non-200
                            // otherwise inserts the event for later; 200 with useLocalDb deletes
                            // the row; 200 otherwise does nothing. A 302 reply, for example,
                            // counts as a failure.
                            if (response.getStatusLine().getStatusCode() != 200 ) {
                                //失败
                                AdLog.info("TrackerService" +" startTracking not HTTP_OK  respcode:" + httpResponse);
                                // A stored event whose ping fails again is deleted rather than
                                // reinserted.
                                if (event.useLocalDb) {
                                    if (null != TrackerService.callback) {
                                        TrackerService.callback.deleteTrack(event.localDbId);
                                    }
                                } else {
                                    //保存失败的LOG信息
                                    if (null != TrackerService.callback) {
                                        TrackerService.callback.insertTrack(event.sourceId, event.eventType, event.timestamp, url);
                                    }
                                }
                            } else {
                                AdLog.info( "TrackerService" + " startTracking HTTP_OK ");
                                if (event.useLocalDb) {
                                    if (null != TrackerService.callback) {
                                        TrackerService.callback.deleteTrack(event.localDbId);
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            // Thrown errors such as a bad URI or a timeout store a new event for
                            // later but leave a stored row untouched, unlike a non-200 reply,
                            // which deletes it.
                            AdLog.info( "TrackerService" + " startTracking exception " + " throwable: " + t);
                            if (!event.useLocalDb) {
                                //保存失败的LOG信息
                                if (null != TrackerService.callback) {
                                    start = System.currentTimeMillis();
                                    TrackerService.callback.insertTrack(event.sourceId, event.eventType,
                                            event.timestamp, url);
                                }
                            }
                        }

                    } else {
                        // Without pingFirst, the URL is only saved through insertTrack, and the
                        // event is dropped if no callback was set.
                        if (null != TrackerService.callback) {
                            start = System.currentTimeMillis();
                            TrackerService.callback.insertTrack(event.sourceId, event.eventType,
                                    event.timestamp, url);
                            AdLog.info( "TrackerService" + " startTracking insert timecost: "+ (System.currentTimeMillis()-start));
                        }
                    }
                }
            }

            // If pendingQueue holds events, this waits 30 s, moves them into eventQueue under the
            // lock and drains again; otherwise stopRequested is set so the outer loop exits.
            if (!TrackerService.stopRequested && !TrackerService.pendingQueue.isEmpty()) {
                try {

                    // An interruption only shortens the wait; the requeue still happens.
                    Thread.sleep( 30 *1000 );
                } catch (Exception e) {
                }

                synchronized (TrackerService.lock) {
                    TrackerService.eventQueue.addAll(TrackerService.pendingQueue);
                    TrackerService.pendingQueue.clear();
                }
                continue;
            }

            // Until running is cleared below, enqueue sees the worker as running and does not
            // start another one.
            TrackerService.stopRequested = true;
        }

        // Clearing all three fields lets the next startWorker call create a fresh thread.
        TrackerService.stopRequested = false;
        TrackerService.running = false;
        TrackerService.workerThread = null;
    }
}
