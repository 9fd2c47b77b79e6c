/*
 * Runnable that reads the size of the given activity's item list when run.
 */
package unnamed;

import com.zyzfox.demo.NativeVideoActivityForCardVer1;

public class VideoListSizeRunnable
  implements Runnable
{
  final NativeVideoActivityForCardVer1 activity;

  public VideoListSizeRunnable(NativeVideoActivityForCardVer1 activity)
  {
      this.activity = activity;
  }

  @Override
  public void run()
  {
      NativeVideoActivityForCardVer1.getItemList(this.activity).size();
  }
}
