/*
 * Launches the app from its launcher and waits until the news list holds a row beyond its header
 * and footer views and the top logo has a drawable. It then prints the visible view tree and draws
 * the whole window into target/start.png. Native graphics mode is set so the canvas draw yields
 * real pixels.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.info.NewsTabActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the stub portal, then the app from its launcher under Robolectric. Prints what the
 * first screen shows once it has loaded and saves it as target/start.png. Its name keeps it out of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        NewsTabActivity tab = launch();
        ListView news = page(tab).findViewById(R.id.common_list);
        // Header and footer views are counted by `getCount`, so only a count above them means a
        // news row has arrived.
        waitUntil("the news list", () -> news.getCount() > news.getHeaderViewsCount() + news.getFooterViewsCount());
        ImageView logo = tab.findViewById(R.id.indexlogo);
        waitUntil("the top logo", () -> logo.getDrawable() != null);
        View screen = tab.getWindow().getDecorView();
        print(screen, "");
        // The bitmap takes the decor view's laid-out size, and the view draws itself into it
        // through a canvas.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");
    }

    /**
     * Skips views that are not visible along with their whole subtrees. It prints texts that are
     * not empty and images that have a drawable, the latter by their id's entry name. Each
     * ListView level adds "  | " to the indent of its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "[image " + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + (view instanceof ListView ? "  | " : ""));
            }
        }
    }
}
