/*
 * Runnable that, when run, gets the activity's ad list through the static getAdList accessor and
 * takes its size without keeping the value.
 */
package unnamed;

import com.zyzfox.demo.NativeVideoActivityForNativeVer1;

public class SizeCheckRunnable  implements Runnable
  {
    final NativeVideoActivityForNativeVer1 activity;
    
    public SizeCheckRunnable(NativeVideoActivityForNativeVer1 activity)
    {
      this.activity = activity;
    }
    
    public void run()
    {
      NativeVideoActivityForNativeVer1.getAdList(activity).size();
    }
  }
