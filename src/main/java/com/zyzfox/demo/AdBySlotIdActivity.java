/*
 * Attaches one SlotIdClickListener to three buttons; the static getActivityContext gives that
 * listener the activity. onExtraButtonClick opens a dialog with three entries. The chosen index
 * picks a screen class and an ad type from matching arrays. Every intent it sends carries
 * "requesttype" set to "byslotid", so DemoLists.pick asks for ads by slot id.
 */
package com.zyzfox.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.SlotIdClickListener;

/** Ads by slot id: card and native lists (SlotIdClickListener), and "更多" for the older screens. */
public class AdBySlotIdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_ad_by_slot_id);
        SlotIdClickListener click = new SlotIdClickListener(this);
        findViewById(R.id.picture_pull_to_refresh_last_update_time_top_margin).setOnClickListener(click);
        findViewById(R.id.picture_pull_to_refresh_footer_height).setOnClickListener(click);
        findViewById(R.id.media_controller_text_size).setOnClickListener(click);
    }

    public static Context getActivityContext(AdBySlotIdActivity activity) {
        return activity;
    }

    /** Offers the older card and native lists and the detail screen, each by slot id. */
    public void onExtraButtonClick() {
        // This array, adTypes and the dialog labels are matched by index and must stay in the same
        // order. Example: which = 1 opens NativeVideoActivityForNativeVer1 with "NATIVE".
        final Class<?>[] screens = {NativeVideoActivityForCardVer1.class, NativeVideoActivityForNativeVer1.class,
                NativeVideoDeatilActivity.class};
        final String[] adTypes = {"CARD", "NATIVE", "NATIVE"};
        new AlertDialog.Builder(this).setItems(new String[]{"卡片广告（旧版）", "原生广告（旧版）", "视频广告详情"}, (dialog, which) -> {
            Intent intent = new Intent(this, screens[which]);
            intent.putExtra("adtype", adTypes[which]);
            // With "byslotid", DemoLists.slotId turns an ad type containing "NATIVE" into
            // SlodIdNative and any other type into SlodIdCard.
            intent.putExtra("requesttype", "byslotid");
            startActivity(intent);
        }).show();
    }
}
