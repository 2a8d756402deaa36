/*
 * Shows a QR code of the app URL from the cached login data and lets the user share it as an
 * image. A tap renders the QR layout to a PNG at a fixed path, asks the media scanner to index the
 * file, and passes the content Uri that comes back to Share2, which opens the system chooser. The
 * steps chain through callbacks: saveBitMap, then getBitmapFromView, then scanGallery, then
 * OnFileComplete.
 */
package com.pribevel.wechatrestore.ui4.activitys.settings;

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

public class UI4ShapeActivity extends BaseActivity {

	private LinearLayout llQrCode;
	private ImageView ivQrCode;
	private TextView tvShareAapp;
	/**
	 * The path is fixed, so each share overwrites the previous image.
	 */
	private String shareAppQRCodePath =
			EnvironmentUtil.getSDPath() + File.separator + "wxhfds_123456.jpg";

	@Override
	protected void initView() {
		super.initView();
		StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_white), 0);
		setToolbarBackground(ContextCompat.getColor(this, R.color.color_white));
		setToolbarTitleRight("分享");
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		setToolbarLeftIcon(R.drawable.ic_ui3_back);
		tvShareAapp = findViewById(R.id.tv_share_app);
		ivQrCode = findViewById(R.id.iv_qr_code);
		llQrCode = findViewById(R.id.ll_qr_code);
		// A new callback is built on each tap, and it shares only after the scan reports back.
		tvShareAapp.setOnClickListener(v -> {
			OnFileComplete onFileComplete = (path, uri) -> new Share2.Builder(UI4ShapeActivity.this).setContentType(
					"image/*").setShareFileUri(uri).setTitle("分享App二维码").forcedUseSystemChooser(true).build().shareBySystem();
			saveBitMap(this, llQrCode, onFileComplete);
		});
		// Without login data the ImageView keeps its layout default. The bitmap is a 150dp square,
		// for example 450px at a density of 3.
		LoginData loginData = CacheUtil.getLoginData();
		if (loginData != null) {
			int width = QMUIDisplayHelper.dp2px(this, 150);
			ivQrCode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(loginData.getAppUrl(), width, width));
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ui4_shape;
	}

	/**
	 * Runs on the UI thread; if the write fails, a toast says so and nothing is shared.
	 */
	private void saveBitMap(Context context, View drawView, OnFileComplete callback) {
		File pictureFile = new File(shareAppQRCodePath);
		Bitmap bitmap = getBitmapFromView(drawView);
		try {
			// createNewFile returns false when the file already exists; FileOutputStream then
			// truncates it, so the old image is replaced.
			pictureFile.createNewFile();
			FileOutputStream oStream = new FileOutputStream(pictureFile);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
			oStream.flush();
			oStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("TAG", "There was an issue saving the image.");
			showToast("保存图片失败");
			return;
		}
		scanGallery(context, pictureFile.getAbsolutePath(), callback);
	}

	/**
	 * The view must already be laid out, because a zero width or height makes createBitmap throw
	 * IllegalArgumentException.
	 */
	private Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap =
				Bitmap.createBitmap(view.getWidth(), view.getHeight(),
						Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		// Without a background the canvas is filled white, so the saved image has no transparent
		// areas.
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Failures while starting the scan are only logged, so the share callback never runs in that
	 * case.
	 */
	private void scanGallery(Context cntx, String path, OnFileComplete callback) {
		try {
			MediaScannerConnection.scanFile(cntx, new String[]{path}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							// If the scan fails, uri can be null, and it is passed on to the share
							// builder unchanged.
							callback.onComplete(path, uri);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("TAG", "There was an issue scanning gallery.");
		}
	}

	/**
	 * Receives the scanned file's path and its media Uri once the media scanner finishes.
	 */
	public interface OnFileComplete {
		void onComplete(String path, Uri uri);
	}
}
