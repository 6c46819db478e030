/*
 * Stand-in for the map SDK's view (the SDK can't be had here). It draws no map: a plain field
 * with a marker at the centre it is given, and that centre's coordinates printed under it (also
 * kept as the view's content description).
 */
package map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class MapView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String centre;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
	}

	public void setCenter(double latitude, double longitude) {
		centre = String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
		setContentDescription(centre);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (centre == null) {
			return;
		}
		float x = getWidth() / 2f, y = getHeight() / 2f;
		paint.setColor(Color.RED);
		canvas.drawCircle(x, y, 12, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(centre, x, y + 48, paint);
	}
}
