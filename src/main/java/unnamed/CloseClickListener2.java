/*
 * Click listener that ends the given activity by calling its finish method whenever the view it is
 * attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.zyzfox.demo.NativeVideoActivityForNativeVer2;

public class CloseClickListener2 implements View.OnClickListener{
	final NativeVideoActivityForNativeVer2 activity;
	
	
	public CloseClickListener2(NativeVideoActivityForNativeVer2 activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.finish();
	}
}
