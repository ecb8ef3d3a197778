/*
 * Changes the profile avatar twice against a stub server that each test starts and stops: first
 * from the album, then from the camera. Each path answers the system intent by hand with a
 * generated 300 x 200 bitmap written to a file. cropAndUpload then opens the crop screen the app
 * asked for and hands its result back to MainActivity. It waits until the user's avatar is a data
 * URI whose decoded bytes equal the cropped file. Permissions and the media content provider are
 * set up before any activity starts.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.clip_image.ClipImageActivity;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.utils.tools.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;

import stubs.server.StubServer;

/** Job: change the avatar from the profile tab — pick or take a photo, crop it, upload it; the profile keeps the uploaded file. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = YoungApp.startServer();
        // Granted before the app starts, so the album and camera paths run as if the user had
        // already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Media store queries under MediaStore.AUTHORITY are answered by YoungApp.MediaProvider.
        Robolectric.setupContentProvider(YoungApp.MediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPickedOrTakenPhotoIsCroppedAndUploaded() throws Exception {
        MainActivity main = YoungApp.logInToMain(YoungApp.launch(LoginActivity.class, new Intent()));
        YoungApp.tap(main.findViewById(R.id.main_bottom_option_3));
        YoungApp.tap(main.findViewById(R.id.user_info_user_image));
        YoungApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_up_img_Album));

        // The system picker answers with a 300 x 200 photo.
        ShadowActivity shadowMain = shadowOf(main);
        // getNextStartedActivityForResult takes the next recorded start off the queue, so the
        // order matters: pick, clip, capture, clip.
        Intent pick = shadowMain.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(FileUtil.getSdcardRootDirectory(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A solid fill gives the PNG real pixel data for the crop.
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file's URI reaches MainActivity's result handling as RESULT_OK.
        shadowMain.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Runs the work the result queued, which includes starting the crop screen that
        // cropAndUpload takes next.
        YoungApp.idle();

        cropAndUpload(shadowMain);

        // The camera: it writes its photo to the output that its capture intent names.
        YoungApp.tap(main.findViewById(R.id.user_info_user_image));
        YoungApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_up_img_camera));
        Intent capture = shadowMain.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Red makes the camera photo differ from the blue album one, so the second upload produces
        // new bytes.
        bitmap.eraseColor(Color.RED);
        // The file goes to the path the app named in EXTRA_OUTPUT, which is where the app expects
        // the capture.
        try (FileOutputStream out = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result carries no data, since the photo is already at the output path.
        shadowMain.receiveResult(capture, Activity.RESULT_OK, null);
        YoungApp.idle();
        cropAndUpload(shadowMain);
    }

    /** The crop screen that the app opened is confirmed; the cropped file is what the profile keeps. */
    private static void cropAndUpload(ShadowActivity shadowMain) throws Exception {
        // The avatar before this crop is kept; otherwise the second call's wait would pass at once
        // on the first upload's data URI.
        String before = Constans.userInfo.getAvatar();
        Intent clip = shadowMain.getNextStartedActivityForResult().intent;
        ClipImageActivity crop = YoungApp.launch(ClipImageActivity.class, clip);
        YoungApp.tap(crop.findViewById(R.id.clip_image_ok));
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop screen's own result code and intent are passed to MainActivity, as if the crop
        // screen had finished.
        shadowMain.receiveResult(clip, shadowOf(crop).getResultCode(), cropped);
        HomeworkTest.waitRunning("the upload", () -> Constans.userInfo.getAvatar().startsWith("data:") && !Constans.userInfo.getAvatar().equals(before));

        byte[] file = Files.readAllBytes(new File(cropped.getData().getPath()).toPath());
        // After the "data:image/png;base64," prefix is stripped, the decoded bytes must equal the
        // cropped file byte for byte.
        assertArrayEquals(file, Base64.getDecoder().decode(Constans.userInfo.getAvatar().substring("data:image/png;base64,".length())));
    }
}
