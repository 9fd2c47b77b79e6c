/*
 * Routes clicks on the home screen by the clicked view's id. One id opens AdBySlotIdActivity,
 * another opens AdByOnlyTestTypeActivity, and any other id does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dalteren.zixun.R;
import com.zyzfox.demo.AdByOnlyTestTypeActivity;
import com.zyzfox.demo.AdBySlotIdActivity;
import com.zyzfox.demo.HomeActivity;

public class HomeClickListener
  implements View.OnClickListener
{
  final HomeActivity activity;

  public HomeClickListener(HomeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v)
  {
      switch (v.getId()) {
    	  case R.id.media_controller_button_height:

    		Intent intent = new Intent(HomeActivity.getActivityContext(this.activity), AdBySlotIdActivity.class);
    		this.activity.startActivity(intent);

    		break;           
    	  case R.id.media_controller_button_width:

    		// Reuses the intent variable declared in the first case, which stays in scope across
    		// the whole switch block.
    		intent = new Intent(HomeActivity.getActivityContext(this.activity), AdByOnlyTestTypeActivity.class);
    		this.activity.startActivity(intent);

    		break;
        default:     
      }
  }
}
