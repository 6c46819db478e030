/*
 * Robolectric tests of the more tab's device features. QR images are checked by decoding them back
 * with zxing. The scanner is driven by calling its surface callbacks by hand and feeding NV21
 * frames, built here from QRCodeWriter output, through the shadow camera's one-shot callback.
 * Locating uses a simulated GPS fix with the Zhejiang geocoder shadow, and the last test stops the
 * portal to see the QR screen fail.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.APPMapActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.AppMoreActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.DimensionalCodeDownLoadActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.LBSLocation;
import com.priritra.appcb23728eff07e9d371428dde20143863.zxing.CaptureActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 22-24: QR code downloads, the QR code scanner, search nearby. */
public class DeviceTest extends AppTest {

    /**
     * Launches the app and opens the more tab from the news page.
     */
    private static AppMoreActivity moreTab() {
        tap(page(launch()).findViewById(R.id.tab_more));
        return next(AppMoreActivity.class);
    }

    /**
     * Copies the bitmap's ARGB pixels into an RGBLuminanceSource and decodes a QR code from them.
     * zxing throws when it finds none, so a bitmap without a code fails the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeDownloads() throws Exception {
        tap(moreTab().findViewById(R.id.dimensional_code_download));
        DimensionalCodeDownLoadActivity screen = next(DimensionalCodeDownLoadActivity.class);
        ImageView android = screen.findViewById(R.id.android_code);
        ImageView iphone = screen.findViewById(R.id.iphone_code);
        waitUntil("both codes", () -> android.getDrawable() != null && iphone.getDrawable() != null);
        // Each code bitmap must come out at the default_code drawable's intrinsic size.
        Drawable frame = screen.getResources().getDrawable(R.drawable.default_code);
        for (ImageView code : new ImageView[] {android, iphone}) {
            Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
            assertEquals(frame.getIntrinsicWidth(), bitmap.getWidth());
            assertEquals(frame.getIntrinsicHeight(), bitmap.getHeight());
        }
        assertEquals("http://www.portal.example/download/app-android.apk", decode(((BitmapDrawable) android.getDrawable()).getBitmap()));
        assertEquals("http://www.portal.example/download/app-ios", decode(((BitmapDrawable) iphone.getDrawable()).getBitmap()));
    }

    /** A camera frame (NV21) of the given size: a QR code of text in its Y plane, or a grey frame for null. */
    private static byte[] frame(Camera.Size size, String text) throws Exception {
        // NV21 is a full-size Y plane followed by a half-size interleaved chroma plane, so a
        // 640x480 frame takes 307200 + 153600 = 460800 bytes. A fill of 128 gives mid grey with
        // neutral chroma.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        if (text != null) {
            // The code is drawn at the frame's full size, and only the Y plane is written: dark
            // modules become 0 and light ones 255.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    nv21[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        }
        return nv21;
    }

    /** Hands the camera's one-shot callback a frame as a device does: the callback is used up. */
    private static void deliver(Camera camera, byte[] frame) {
        // The shadow camera keeps the one-shot callback in a private field. The field is read and
        // cleared before the call, so a callback that re-arms itself during the call stays set,
        // and one that doesn't leaves none.
        Camera.PreviewCallback callback = ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
        ReflectionHelpers.setField(shadowOf(camera), "previewCallback", null);
        if (callback != null) {
            callback.onPreviewFrame(frame, camera);
        }
    }

    @Test
    public void qrCodeScanner() throws Exception {
        tap(moreTab().findViewById(R.id.dimensional_code_scanner));
        CaptureActivity scanner = next(CaptureActivity.class);
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        // Calls surfaceCreated on each callback the preview registered. This opens the camera and
        // arms the first one-shot callback.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        // The frames take the camera's preview size, which is the size onPreviewFrame reads back.
        Camera.Size size = camera.getParameters().getPreviewSize();
        TextView text = scanner.findViewById(R.id.app_code_text);
        View bad = scanner.findViewById(R.id.badcode_result);
        // A grey frame holds no code, so the bad-code notice shows and the callback is re-armed.
        deliver(camera, frame(size, null));
        assertEquals(View.VISIBLE, bad.getVisibility());
        deliver(camera, frame(size, "http://www.portal.example/"));
        assertEquals("http://www.portal.example/", text.getText().toString());
        assertEquals(View.GONE, bad.getVisibility());
        // After a hit nothing re-armed the callback, so this frame is dropped and the first text
        // stays.
        deliver(camera, frame(size, "http://www.portal.example/about"));
        assertEquals("http://www.portal.example/", text.getText().toString());
        // Reset clears the text and re-arms the callback, so the next frame is decoded.
        tap(scanner.findViewById(R.id.reset_code));
        assertEquals("", text.getText().toString());
        deliver(camera, frame(size, "http://www.portal.example/about"));
        assertEquals("http://www.portal.example/about", text.getText().toString());
        tap(scanner.findViewById(R.id.btn_code_exit));
        assertTrue(scanner.isFinishing());
    }

    @Test
    @Config(shadows = ShadowZhejiangGeocoder.class)
    public void searchNearby() {
        AppMoreActivity more = moreTab();
        tap(more.findViewById(R.id.search_nearby));
        // Before any fix the map screen shows the waiting toast, and its map view has no content
        // description.
        APPMapActivity early = next(APPMapActivity.class);
        assertEquals("正在定位，请稍候", ShadowToast.getTextOfLatestToast());
        assertNull(early.findViewById(R.id.bmapsView).getContentDescription());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.274084);
        fix.setLongitude(120.15507);
        fix.setTime(System.currentTimeMillis());
        // This fix lies inside the box the Zhejiang geocoder shadow answers for, so the province
        // can be found.
        shadowOf(manager).simulateLocation(fix);
        tap(more.findViewById(R.id.search_nearby));
        // The second open finds the fix: the map view shows it with six decimals, so 120.15507
        // reads 120.155070. The geocoder's province also lands in LBSLocation.currlocation.
        APPMapActivity map = next(APPMapActivity.class);
        assertEquals("30.274084, 120.155070", map.findViewById(R.id.bmapsView).getContentDescription());
        assertEquals("浙江省", LBSLocation.currlocation.getProvince());
    }

    @Test
    public void qrCodesWithoutPortal() {
        AppMoreActivity more = moreTab();
        portalDown();
        tap(more.findViewById(R.id.dimensional_code_download));
        DimensionalCodeDownLoadActivity screen = next(DimensionalCodeDownLoadActivity.class);
        // With the portal stopped, the QR info request fails. The image gets no drawable and keeps
        // its default_code background.
        waitUntil("the failure", () -> "获取二维码应用信息失败".equals(ShadowToast.getTextOfLatestToast()));
        ImageView android = screen.findViewById(R.id.android_code);
        assertNull(android.getDrawable());
        assertEquals(R.drawable.default_code, shadowOf(android.getBackground()).getCreatedFromResId());
    }
}
