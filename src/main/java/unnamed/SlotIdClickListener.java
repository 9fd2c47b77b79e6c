/*
 * Handles the slot-id screen's buttons by the clicked view's id. Two ids open the card or native
 * video screen with a fixed adtype of CARD or NATIVE and requesttype "byslotid". A third id calls
 * the activity's onExtraButtonClick, and other ids are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dalteren.zixun.R;
import com.zyzfox.demo.AdBySlotIdActivity;
import com.zyzfox.demo.NativeVideoActivityForCardVer2;
import com.zyzfox.demo.NativeVideoActivityForNativeVer2;

public class SlotIdClickListener
  implements View.OnClickListener
{
  final AdBySlotIdActivity activity;

  public SlotIdClickListener(AdBySlotIdActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v)
  {
      Intent intent;
      switch (v.getId())
      {
    	case R.id.picture_pull_to_refresh_last_update_time_top_margin: 
    				
          intent = new Intent(AdBySlotIdActivity.getActivityContext(this.activity), NativeVideoActivityForCardVer2.class);
          // These are the same extra keys the ad-type listener sends, but with a fixed type and
          // "byslotid" as the request type.
          intent.putExtra("adtype", "CARD");
          intent.putExtra("requesttype", "byslotid");
          intent.addFlags(536870912);
            
          this.activity.startActivity(intent);
          
        break;
        
      case R.id.picture_pull_to_refresh_footer_height: 
    	  
        intent = new Intent(AdBySlotIdActivity.getActivityContext(this.activity), NativeVideoActivityForNativeVer2.class);
        intent.putExtra("adtype", "NATIVE");
        intent.putExtra("requesttype", "byslotid");
        intent.addFlags(536870912);
        
        this.activity.startActivity(intent);
        
        break;
        
      // As the last case, it needs no break.
      case R.id.media_controller_text_size: 
        this.activity.onExtraButtonClick();
      }
  }
}
