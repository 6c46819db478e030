/*
 * Shows a camera preview on a surface and decodes QR codes from its frames. Creating the surface
 * opens the camera, starts the preview and asks for one frame. Each frame's luminance goes to the
 * zxing QR reader, and only a failed decode asks for the next frame, so scanning pauses at the
 * first code found until the reset button asks again. The camera is released when the surface goes
 * away, and the null checks there and in onClick cover a camera that never opened.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.zxing;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 二维码扫描：相机预览帧交给zxing解码，显示二维码中的文字
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, View.OnClickListener {

	private Camera camera;
	private TextView codeText, badcodeResult;
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		codeText = findViewById(R.id.app_code_text);
		badcodeResult = findViewById(R.id.badcode_result);
		findViewById(R.id.reset_code).setOnClickListener(this);
		findViewById(R.id.btn_code_exit).setOnClickListener(this);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// One-shot: the callback runs for a single frame. onPreviewFrame re-arms it only when
			// that frame held no code, so a hit ends scanning.
			camera.setOneShotPreviewCallback(this);
		} catch (IOException | RuntimeException e) {
			codeText.setText("无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The crop is the whole preview frame, unmirrored, and the source reads only the Y plane
		// at the front of the NV21 data.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			codeText.setText(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
			badcodeResult.setVisibility(View.GONE);
		} catch (ReaderException e) {
			// 这一帧没有二维码：提示并继续扫描
			badcodeResult.setVisibility(View.VISIBLE);
			camera.setOneShotPreviewCallback(this);
		} finally {
			// Runs after a hit, a miss or any other exit, so the next decode starts with no state
			// left from this one.
			reader.reset();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_code:
			codeText.setText("");
			badcodeResult.setVisibility(View.GONE);
			if (camera != null) {
				camera.setOneShotPreviewCallback(this);
			}
			break;
		case R.id.btn_code_exit:
			finish();
			break;
		}
	}
}
