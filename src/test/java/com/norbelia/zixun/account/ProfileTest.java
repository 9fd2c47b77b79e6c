/*
 * Exercises the profile screen while logged in as 13800138000. profile logs in, taps the 我的 avatar
 * and builds PersonalSettingActivity. popup idles the main looper and returns the content of the
 * latest popup window, which each choice opens. photo and save make single-colour PNGs to serve as
 * picked images, and cropAndCheck answers the crop request with a different colour. Because of
 * that, the shown avatar must come from the crop result. The tests cover the avatar by camera and
 * then gallery, sex and birthday from popups, and bindQQSwitch.
 */
package com.norbelia.zixun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.PersonalSettingActivity;
import com.zxing.view.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The profile (PersonalSettingActivity, from the avatar on 我的): avatar from camera or gallery, sex, birthday, QQ bind. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends ServerTest {

    private Activity profile() throws Exception {
        Screens.login("13800138000", "abc123");
        Flow.meTab().findViewById(R.id.Loginpicture).performClick();
        return Flow.next(PersonalSettingActivity.class);
    }

    /**
     * Idles first so the popup opened by the click is shown before it is fetched.
     */
    private static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * A square ARGB_8888 bitmap of one colour, so any single pixel tells which image ended up
     * shown.
     */
    private static Bitmap photo(int colour, int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    /**
     * PNG at quality 100 is lossless, so the colour survives the round trip; the result is a file
     * URI.
     */
    private static Uri save(Bitmap photo, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The device's crop screen answers with a 100x100 picture; then the upload reaches the stand-in and 我的 shows it. */
    private void cropAndCheck(Activity profile, Uri picked, int colour) throws Exception {
        // The picked image must be sent to the crop action with the same URI.
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The server's avatar before the upload; the wait below ends only when the stored path
        // moves away from it.
        String before = server.user("13800138000").getString("headimg");
        // The crop result carries a 100x100 bitmap in the data extra, in a colour unlike the
        // source photo.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo(colour, 100)));
        Screens.await(() -> !Flow.prefs().getString("pic_path", "").equals(before));
        // The stored path must equal what the server now holds.
        assertEquals(server.user("13800138000").getString("headimg"), Flow.prefs().getString("pic_path", ""));
        // A fresh 我的 tab loads the avatar from the stored path.
        ImageView avatar = Flow.meTab().findViewById(R.id.Loginpicture);
        Screens.await(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(100, shown.getWidth());
        // The centre pixel of the 100-pixel image must be the crop colour, not the colour of the
        // source photo.
        assertEquals(colour, shown.getPixel(50, 50));
    }

    @Test
    public void avatarFromCameraOrGalleryIsUploadedAndShown() throws Exception {
        // The camera path needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
        Activity profile = profile();
        profile.findViewById(R.id.PersonaluserIconClick).performClick();
        popup().findViewById(R.id.userTakingPictures).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture URI comes from the app's FileProvider under the head path.
        assertEquals("content://com.dalteren.zixun.fileprovider/head/head_image.png", shot.toString());
        // Writes a 640-pixel red photo where the camera would write it, before reporting success.
        save(photo(Color.RED, 640), new File(Environment.getExternalStorageDirectory(), "head_image.png")); // the camera's photo
        // The camera result carries no data, so the app must read the file it named.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The crop must receive the same content URI the camera wrote to.
        cropAndCheck(profile, shot, Color.BLUE);

        profile.findViewById(R.id.PersonaluserIconClick).performClick();
        popup().findViewById(R.id.userAlbumPictures).performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A temp file serves as the image the gallery returns.
        Uri picked = save(photo(Color.YELLOW, 300), File.createTempFile("picked", ".png"));
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        cropAndCheck(profile, picked, Color.GREEN);
    }

    @Test
    public void sexAndBirthdayAreSaved() throws Exception {
        Activity profile = profile();
        profile.findViewById(R.id.PersonalSixClick).performClick();
        popup().findViewById(R.id.userSexFemale).performClick();
        TextView sex = profile.findViewById(R.id.personalSixName);
        Screens.await(() -> sex.getText().toString().equals("女"));
        // The server stores female, while the prefs keep the shown text.
        assertEquals("female", server.user("13800138000").getString("sex"));
        assertEquals("女", Flow.prefs().getString("Sex", ""));

        profile.findViewById(R.id.PersonalBornClick).performClick();
        View wheels = popup();
        ((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(2001 - 1900);
        ((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(1);
        ((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(27);
        // The wheels are set by index. Year index 2001 - 1900 = 101, month index 1 and day index
        // 27 must give 2001-02-28, so the years start at 1900 and month and day count from zero.
        wheels.findViewById(R.id.submit).performClick();
        TextView born = profile.findViewById(R.id.personalBornName);
        Screens.await(() -> born.getText().toString().equals("2001-02-28"));
        assertEquals("2001-02-28", server.user("13800138000").getString("birthday"));
    }

    @Test
    public void qqSwitchBindsQqToThisAccount() throws Exception {
        profile().findViewById(R.id.bindQQSwitch).performClick();
        Screens.awaitToast("绑定成功!!!");
        // The bind is sent to /api/login carrying this account's ID, 10001, as ttuserid.
        assertTrue(server.lastBody("/api/login").contains("\"ttuserid\":10001"));
        // The account's thridtype list must hold exactly these two entries afterwards.
        assertEquals("[\"1\",\"3\"]", server.user("13800138000").getJSONArray("thridtype").toString());
    }
}
