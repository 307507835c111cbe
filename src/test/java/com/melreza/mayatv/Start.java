/*
 * Needs the native graphics mode set on the class, because the bitmap is drawn from real view
 * rendering. The picture is taken only after the first thumbnail has a drawable, so the screenshot
 * shows a loaded image.
 */
package com.melreza.mayatv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the phone's part, played by Robolectric. It starts the catalogue stand-in, launches
 * MainActivity, waits for Home's list and its first picture, writes target/screen.png and
 * prints the texts on screen.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Phone.start();
        final ImageView thumbnail = activity.findViewById(R.id.thumbnail);
        // start has already waited for Home's rows, but their picture comes later, so this waits
        // again.
        Phone.waitFor(() -> thumbnail.getDrawable() != null);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the whole window is drawn. ARGB_8888
        // keeps full colour and alpha.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect. The path is relative to the
            // working directory, which under Maven is the project root.
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        for (String text : Phone.texts(root)) {
            System.out.println(text);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
