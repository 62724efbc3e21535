/*
 * Runs as a test only to render one screen. It builds the activity named by system properties,
 * with String extras, and waits for it to settle. It then prints every text on the window and
 * saves a PNG of the drawn window. The screen qualifier and the native graphics mode make the
 * drawing come out at a phone's size with real pixels.
 */
package com.zalnovio.tyx;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * The start command (start.sh): opens an activity (MainActivity by default) with String extras,
 * lets the screen settle against the stand-in server, prints its texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp") // a common phone's screen
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "activity.MainActivity");
        // the device's part: every video is 10 s long, so the video page plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // A name not starting with com. is taken as relative to the app package:
        // activity.MainActivity becomes com.zalnovio.tyx.activity.MainActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(name.startsWith("com.") ? name : "com.zalnovio.tyx." + name));
        // Extras come as a=1,b=x=y, and each pair splits at its first '=', giving a="1" and
        // b="x=y". Pairs with no '=' or with no key, including the empty default, are skipped.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        Screen.settle(4000);
        View root = activity.getWindow().getDecorView();
        System.out.println("---- " + intent.getComponent().getShortClassName() + " ----");
        for (String text : Screen.texts(root)) System.out.println(text);
        // createBitmap needs a laid-out window: a zero width or height throws here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist under the working directory, or opening the file
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screen: target/screen.png ----");
    }
}
