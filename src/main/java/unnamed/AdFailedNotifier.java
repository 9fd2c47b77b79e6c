/*
 * Runnable posted to the requester's handler that reports a load failure to its listener.
 */
package unnamed;

class AdFailedNotifier implements Runnable
{
	final NativeAdRequester owner;
	    
    AdFailedNotifier(NativeAdRequester owner)
    {
    	this.owner = owner;
    }

        public void run()
        {
            owner.listener.adFailedToLoad();
        }

}
