/*
 * Starts the app through the splash screen with the shared harness, lets the screen it moves on to
 * settle, and writes that screen's whole window to a PNG file. Native graphics mode and the fixed
 * 360 by 640 dp configuration make the picture real pixels at a set size.
 */
package garbedex.smartcareer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;


/** The start: launches the app as its users do (README: mvn -B test -Dtest=AppStart). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppRun {
    @Test
    public void run() throws Exception {
        Activity screen = start();
        // Gives the new screen a second of main-looper time to handle posted work before it is
        // drawn.
        idleFor(1000);
        System.out.println("SmartCareer went on to " + screen.getClass().getSimpleName() + ", saved as target/start.png");
        save(screen, "target/start.png");
    }

    static void save(Activity screen, String file) throws Exception {
        View view = screen.getWindow().getDecorView();
        // The decor view must already be laid out, because its width and height size the bitmap; a
        // zero size would make createBitmap fail.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
