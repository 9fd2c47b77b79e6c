/*
 * Click handler that ends the activity given to its constructor by calling finish, whatever view
 * was clicked; it keeps no other state.
 */
package unnamed;

import android.view.View;

import com.zyzfox.demo.NativeVideoActivityForCardVer2;

public class CloseClickListener  implements View.OnClickListener
  {
    final NativeVideoActivityForCardVer2 activity;
    
    public CloseClickListener(NativeVideoActivityForCardVer2 activity)
    {
      this.activity = activity;
    }
    
    public void onClick(View paramView)
    {
      activity.finish();
    }
  }
