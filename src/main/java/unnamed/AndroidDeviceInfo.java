/*
 * Implements DeviceInfoSource with Android system services: the wall clock, a notification manager
 * fetched once at construction, and connectivity, telephony and secure-settings lookups made fresh
 * on each call. The network methods return null or false instead of throwing when the connectivity
 * service is missing. The byte-limit methods return null when the setting is absent.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AndroidDeviceInfo implements DeviceInfoSource
{
    private Context context;
    private NotificationManager notificationManager;
    
    public AndroidDeviceInfo(Context context)
    {
        this.context = context;
        this.notificationManager = (NotificationManager)context.getSystemService("notification");
    }
    
    @Override
    public long getCurrentTime()
    {
        return System.currentTimeMillis();
    }
    
    @Override
    public void cancelNotification(long id)
    {
        // The long id is narrowed to int, so only its low 32 bits pick the notification.
        this.notificationManager.cancel((int)id);
    }
    
    @Override
    public void startThread(Thread thread)
    {
        thread.start();
    }
    
    @Override
    public Integer getActiveNetworkType()
    {
        ConnectivityManager connectivity = (ConnectivityManager)this.context.getSystemService("connectivity");
        if (connectivity != null)
        {
            NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();
            // Returns the type of the first entry, in array order, that is connected or
            // connecting. Null entries are skipped, and null comes back when no entry qualifies.
            for (int i = 0; i < networkInfo.length; ++i)
            {
                if ((networkInfo[i] != null) && (networkInfo[i].isConnectedOrConnecting())) {
                    return Integer.valueOf(networkInfo[i].getType());
                }
            }
        }
        else
        {
        	AdLog.error("EvrabexAds ", "couldn't get connectivity manager");
        }
        
        return null;
    }
    
    @Override
    public boolean isRoaming()
    {
        boolean isRoaming = false;
        
        ConnectivityManager connectivity = (ConnectivityManager)this.context.getSystemService("connectivity");
        if (connectivity == null)
        {
        	AdLog.error("EvrabexAds ", "couldn't get connectivity manager");
        }
        else
        {
            NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
            // Roaming is reported only when an active network exists and its type is 0; otherwise
            // the telephony roaming state is never consulted.
            boolean mobileNetwork = (activeInfo != null) && (activeInfo.getType() == 0);
            
            TelephonyManager tm = (TelephonyManager)this.context.getSystemService("phone");
            
            isRoaming = (mobileNetwork) && (tm.isNetworkRoaming());
        }
        
        return isRoaming;
    }
    
    @Override
    public Long getMaxBytesOverMobile()
    {
        try
        {
            // Settings.Secure.getLong throws SettingNotFoundException when the key is absent, and
            // that is turned into a null result.
            return Long.valueOf(Settings.Secure.getLong(this.context.getContentResolver(), "download_manager_max_bytes_over_mobile"));
        }
        catch (Settings.SettingNotFoundException e)
        {
            return null;
        }
    }
    
    @Override
    public Long getRecommendedMaxBytesOverMobile()
    {
        try
        {
            return Long.valueOf(Settings.Secure.getLong(this.context.getContentResolver(), "download_manager_recommended_max_bytes_over_mobile"));
        }
        catch (Settings.SettingNotFoundException e) {}
        return null;
    }
}
