/*
 * Handles a tap on the ad-type list by reading the tapped name from the activity's ad-type array
 * and routing on its text. "Common" and names containing CARD open the card video screen, and
 * names containing NATIVE open the native video screen. Names containing SPLASH store the choice
 * on the activity and show a splash ad. Every launched intent carries requesttype "byadtype". The
 * checks are separate ifs, so a name matching more than one test triggers every matching action.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zyzfox.demo.AdByOnlyTestTypeActivity;
import com.zyzfox.demo.NativeVideoActivityForCardVer2;
import com.zyzfox.demo.NativeVideoActivityForNativeVer2;

public class AdTypeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AdByOnlyTestTypeActivity activity;

  public AdTypeItemClickListener(AdByOnlyTestTypeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int selectedIndex, long index)
  {
    // This is an exact match, and unlike the CARD branch it adds no adtype extra.
    if (AdByOnlyTestTypeActivity.getAdTypes(this.activity)[selectedIndex].equals("Common"))
    {
       Intent intent = new Intent(AdByOnlyTestTypeActivity.getActivityContext(this.activity), NativeVideoActivityForCardVer2.class);
       intent.putExtra("requesttype", "byadtype");
       intent.addFlags(536870912);
       
       this.activity.startActivity(intent);
    }
    if (AdByOnlyTestTypeActivity.getAdTypes(this.activity)[selectedIndex].contains("CARD"))
    {
      Intent intent = new Intent(AdByOnlyTestTypeActivity.getActivityContext(this.activity), NativeVideoActivityForCardVer2.class);
      intent.putExtra("adtype", AdByOnlyTestTypeActivity.getAdTypes(this.activity)[selectedIndex]);
      intent.putExtra("requesttype", "byadtype");
      intent.addFlags(536870912);
      
      this.activity.startActivity(intent);
    }
    if (AdByOnlyTestTypeActivity.getAdTypes(this.activity)[selectedIndex].contains("NATIVE"))
    {
    	Intent intent = new Intent(AdByOnlyTestTypeActivity.getActivityContext(this.activity), NativeVideoActivityForNativeVer2.class);
        intent.putExtra("adtype", AdByOnlyTestTypeActivity.getAdTypes(this.activity)[selectedIndex]);
        intent.putExtra("requesttype", "byadtype");
        intent.addFlags(536870912);
        
        this.activity.startActivity(intent);
    }
    if (AdByOnlyTestTypeActivity.getAdTypes(this.activity)[selectedIndex].contains("SPLASH")) {
      // The selected type is stored on the activity before showSplashAd is called with the tapped
      // row view.
      AdByOnlyTestTypeActivity.setSelectedAdType(this.activity, AdByOnlyTestTypeActivity.getAdTypes(this.activity)[selectedIndex]);
      this.activity.showSplashAd(view);
    }
  }
}
