/*
 * Handler that forwards each message to a VideoMediaController held only through a WeakReference,
 * so queued messages do not keep the controller alive. Once the controller has been collected,
 * messages are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakHandler extends Handler
{

    public void handleMessage(Message message)
    {
        VideoMediaController videomediacontroller = (VideoMediaController)target.get();
        if(videomediacontroller != null)
            videomediacontroller.handleMessage(message);
    }

    private final WeakReference target;

    public WeakHandler(VideoMediaController videomediacontroller)
    {
        target = new WeakReference(videomediacontroller);
    }
}
