/*
 * Declares clock, notification, thread-start, network and mobile-download-limit queries;
 * AndroidDeviceInfo answers them from Android system services.
 */
package unnamed;

public abstract interface DeviceInfoSource
{
    public abstract long getCurrentTime();
    
    public abstract void cancelNotification(long id);
    
    public abstract void startThread(Thread thread);
    
    public abstract Integer getActiveNetworkType();
    
    public abstract boolean isRoaming();
    
    public abstract Long getMaxBytesOverMobile();
    
    public abstract Long getRecommendedMaxBytesOverMobile();
}
