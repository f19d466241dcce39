package com.eldetor.yeojuni;


import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does (or the screen named with -Dactivity=<class name>), prints the
 * screen's title and writes a PNG of its window to target/. Run by the README's start command; its
 * name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent;
        // The value must be a full class name, because Class.forName loads it below; an empty
        // value counts as unset.
        String name = System.getProperty("activity");
        if (name == null || name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // resolveActivity gives null when the package declares no launcher activity, and the
            // next line then throws.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
            name = info.activityInfo.name;
            intent = launcher.setClassName(info.activityInfo.packageName, name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        // setup() runs create, start and resume and makes the window visible, so the decor view is
        // laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // Idles the loopers so background loading finishes before the window is drawn.
        TestSupport.finishLoading();

        System.out.println("Started " + name + ", title: " + activity.getTitle());
        View window = activity.getWindow().getDecorView();
        // createBitmap throws if the window has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Uses the simple class name, e.g. com.eldetor.yeojuni.MainActivity gives
        // MainActivity.png; target/ must exist, or the stream throws.
        File png = new File("target", name.substring(name.lastIndexOf('.') + 1) + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
