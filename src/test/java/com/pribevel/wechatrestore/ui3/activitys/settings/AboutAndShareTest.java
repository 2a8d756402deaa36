/*
 * Checks that both about screens and both share screens fill their content from sign-in data. That
 * content is the intro text, the customer service number, and a QR image of the app address. Each
 * test runs identical assertions over the two screen classes of a pair, so both classes must show
 * the same values.
 */
package com.pribevel.wechatrestore.ui3.activitys.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pribevel.wechatrestore.TestSupport;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui4.activitys.settings.UI4AboutUsActivity;
import com.pribevel.wechatrestore.ui4.activitys.settings.UI4ShapeActivity;
import com.pribevel.wechatrestore.utils.CacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AboutAndShareTest {

    @Before
    public void signIn() throws Exception {
        TestSupport.startAndSignIn();
    }

    @Test
    public void aboutScreensShowAppNameAndQqFromSignIn() {
        // The expected strings are the values returned by the server that signIn starts.
        for (Class<? extends Activity> screen : java.util.List.of(UI3AboutUsActivity.class, UI4AboutUsActivity.class)) {
            Activity activity = Robolectric.setupActivity(screen);
            assertEquals("数据恢复助手 帮您找回手机中误删的照片、语音和聊天记录。如有问题请联系客服。",
                    ((TextView) activity.findViewById(R.id.tv_prompt)).getText().toString());
            assertEquals("QQ客服: 800012345", ((TextView) activity.findViewById(R.id.tv_kefu)).getText().toString());
        }
    }

    @Test
    public void shareScreensShowQrOfAppUrlAndShareItsSnapshot() throws Exception {
        for (Class<? extends Activity> screen : java.util.List.of(UI3ShapeActivity.class, UI4ShapeActivity.class)) {
            Activity activity = Robolectric.setupActivity(screen);
            // The QR view's drawable must be a BitmapDrawable. Its pixels are read with a stride
            // equal to the width and decoded with ZXing, so the test checks what the image encodes
            // rather than how it looks.
            Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
            int[] pixels = new int[qr.getWidth() * qr.getHeight()];
            qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
            String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
            // The decoded text must equal the app address cached at sign-in.
            assertEquals(CacheUtil.getLoginData().getAppUrl(), decoded);

            // Deleting the snapshot first means a length above zero can only come from the share
            // click below.
            File snapshot = new File(android.os.Environment.getExternalStorageDirectory(), "wxhfds_123456.jpg");
            snapshot.delete();
            activity.findViewById(R.id.tv_share_app).performClick();
            assertTrue(snapshot.length() > 0);
            // The saved snapshot must also be handed to the media scanner, which the shadow
            // records by absolute path.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(snapshot.getAbsolutePath()));
        }
    }
}
