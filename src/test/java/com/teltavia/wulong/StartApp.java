/*
 * Plays a first start of the app as a single Robolectric test and reports what each screen shows.
 * AppRun.server starts the loopback server replacement, WelcomeActivity is launched, its plain
 * dialog is confirmed and three consent dialog fragments are accepted. The main looper is then run
 * until the welcome screen has started another activity, which is launched, given time for its
 * replies and checked to be MainActicityBottomMenu. The texts of both screens are printed, and the
 * main screen's decor view is drawn into a PNG file.
 */
package com.teltavia.wulong;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start command (README): the server replacement on a loopback port, then the app as a
 * first-time user meets it, from WelcomeActivity through the consent dialogs and the countdown
 * to MainActicityBottomMenu. Prints what each screen shows; saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("server replacement at " + AppRun.server().url());
        final WelcomeActivity welcome = AppRun.launch(WelcomeActivity.class, null);
        print(welcome);
        AppRun.clickInDialog(R.id.bt_confirm);
        // The three names only label the printed lines; each pass taps the OK view of whichever
        // dialog fragment is on top at that moment.
        for (String consent : new String[]{"location", "share", "push"}) {
            System.out.println("consent: " + consent + " -> 允许");
            AppRun.clickInDialogFragment(welcome, R.id.tvNewsNoteOk);
        }
        // Peeks rather than takes the started intent, so that AppRun.next can still take it and
        // launch that activity.
        AppRun.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return org.robolectric.Shadows.shadowOf(welcome).peekNextStartedActivity() != null;
            }
        }, 30000);
        Activity main = AppRun.next(welcome);
        // Lets the main screen's network replies and posted work run before its texts are printed,
        // otherwise the printout would show the screen before its data arrived.
        AppRun.settle(3000);
        print(main);
        if (!(main instanceof MainActicityBottomMenu)) {
            throw new AssertionError("reached " + main.getClass().getName());
        }
        View root = main.getWindow().getDecorView();
        // Math.max keeps both sizes at least 1, because Bitmap.createBitmap throws on a zero width
        // or height, as an unlaid-out root would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + AppRun.texts(activity.getWindow().getDecorView()));
    }
}
