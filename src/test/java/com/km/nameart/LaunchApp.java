/*
 * Starts SplashScreen, takes the Intent it starts, builds that activity from the same Intent and
 * checks it is MainActivity. It then draws that activity's window into a 480 by 800 bitmap and
 * saves it as a PNG. NATIVE graphics mode is what makes the drawing produce real pixels.
 */
package com.km.nameart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program as a launcher would: SplashScreen, then the screen it opens, whose window is
 * drawn into target/home.png. Run it alone: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The splash's next screen is read from the application's shadow, where started Intents
        // are recorded.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        assertEquals(MainActivity.class, home.getClass());

        View window = home.getWindow().getDecorView();
        // The decor view has no real display, so it is measured and laid out at exactly 480 by 800
        // by hand; without this its size stays zero and nothing is drawn.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File out = new File("target/home.png");
        // Creates the target directory when absent so the file stream can open.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Home screen written to " + out.getAbsolutePath());
    }
}
