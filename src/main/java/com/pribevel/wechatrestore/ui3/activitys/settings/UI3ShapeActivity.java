/*
 * Shows a QR code for the app's download address and lets the user share it as an image. On start,
 * the address from the cached login data is encoded into a bitmap and shown in the QR image view.
 * Tapping the share text runs this chain: the QR layout is drawn into a bitmap, the bitmap is
 * written as a file at a fixed path, the media scanner is asked to register that file, and the
 * content Uri it reports is handed to the system share chooser.
 */
package com.pribevel.wechatrestore.ui3.activitys.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevel.wechatrestore.http.response.LoginData;
import com.pribevel.wechatrestore.share2.Share2;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.EnvironmentUtil;
import com.pribevel.wechatrestore.utils.QMUIDisplayHelper;
import com.pribevel.wechatrestore.utils.QRCodeUtil;
import com.pribevel.wechatrestore.utils.StatusBarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享
 */
public class UI3ShapeActivity extends BaseActivity {
    /**
     * Fixed location shared by every share action, so each tap overwrites the previous image
     * instead of creating a new file.
     */
    private String shareAppQRCodePath = EnvironmentUtil.getSDPath() + File.separator +"wxhfds_123456.jpg";//二维码存放位置
    private TextView tvShareAapp;
    private LinearLayout llQrCode;
    private ImageView ivQrCode;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui3_shape;
    }
    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_white),0);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_white));
        setToolbarTitleRight("分享");
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setToolbarLeftIcon(R.drawable.ic_ui3_back);

        tvShareAapp=findViewById(R.id.tv_share_app);
        ivQrCode=findViewById(R.id.iv_qr_code);
        llQrCode=findViewById(R.id.ll_qr_code);

        // The snapshot is taken at tap time, so it captures whatever the QR layout currently
        // displays, including an empty image view when no login data was cached.
        tvShareAapp.setOnClickListener(v -> {
            saveBitMap(UI3ShapeActivity.this, llQrCode, (path, uri) -> {
                new Share2.Builder(this)
                        .setContentType("image/*")
                        .setShareFileUri(uri)//设置图片的Uri
                        .setTitle("分享App二维码")
                        .forcedUseSystemChooser(true)
                        .build()
                        .shareBySystem();
            });
        });
        // With no cached login data no QR bitmap is generated, and the image view keeps its layout
        // default.
        LoginData shareAppData = CacheUtil.getLoginData();
        if (shareAppData != null) {
            //生成二维码
            int qrCodeWidth = QMUIDisplayHelper.dp2px(this, 150);
            ivQrCode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(shareAppData.getAppUrl(), qrCodeWidth, qrCodeWidth));
        }
    }

    //保存View
    public interface OnFileComplete {
        void onComplete(String path, Uri uri);
    }
    /**
     * The callback only fires after both the write and the media scan succeed. On an IOException a
     * toast is shown and the method returns before scanning, so no share is started.
     */
    private void saveBitMap(Context context, View drawView, OnFileComplete callback){
        File pictureFile = new File(shareAppQRCodePath);
        Bitmap bitmap = getBitmapFromView(drawView);
        try {
            // Returns false when the file already exists, which is ignored; the FileOutputStream
            // truncates the file in either case.
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
            oStream.flush();
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            showToast("保存图片失败");
            return;
        }
        // Scanning gives the file a media store Uri, which is what the share builder receives.
        scanGallery(context, pictureFile.getAbsolutePath(), callback);
    }
    //生成一个bitmap
    private Bitmap getBitmapFromView(View view) {
        // Sized from the view's current measured width and height, so the view must already be
        // laid out; a zero dimension makes createBitmap throw.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The background is painted first so transparent parts of the layout come out with the
        // view's background, or white if it has none, rather than transparent in the saved image.
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }
    private void scanGallery(Context cntx, String path, final OnFileComplete callback) {
        try {
            // The scanner reports completion asynchronously. The Uri it passes on is the media
            // store entry for the file, or null if the scan failed.
            MediaScannerConnection.scanFile(cntx, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            callback.onComplete(path, uri);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue scanning gallery.");
        }
    }

}
