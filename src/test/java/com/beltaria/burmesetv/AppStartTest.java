/*
 * Builds the launcher activity with the stub server running, polls until it queues a start of
 * another activity, and checks that the target is the integrity block screen. That screen is then
 * built from the captured intent. Its visible texts are gathered by a depth-first walk of the view
 * tree, and its decor view is drawn into a bitmap the size of the laid-out window. Native graphics
 * mode is what makes the draw produce real pixels for the PNG.
 */
package com.beltaria.burmesetv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.beltaria.burmesetv.security.IntegrityBlockActivity;
import com.beltaria.burmesetv.security.SecurityCheckActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/**
 * The app's start as the README runs it: the launcher under Robolectric, its coroutines run, and
 * the screen it leads to is printed and written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void launcherEndsOnIntegrityBlockWithoutMatchingCertificate() throws Exception {
        StubServer.ensureStarted();
        SecurityCheckActivity launcher = Robolectric.buildActivity(SecurityCheckActivity.class).setup().get();
        // The check runs off the main thread, so the main looper is idled repeatedly until a start
        // is queued; peek leaves the start in place for the get on the next line.
        TestSupport.waitUntil("the certificate check", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(IntegrityBlockActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent keeps any extras the launcher attached.
        Activity shown = Robolectric.buildActivity(IntegrityBlockActivity.class, next).setup().get();
        View root = shown.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Showing " + shown.getClass().getName() + texts);
        // The size comes from the decor view as laid out by setup; createBitmap throws if either
        // dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The directory is relative to the working directory, and mkdirs returning false because
        // it already exists is ignored.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with its whole subtree, so only text a user
        // could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, and each non-empty text gets its own indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
