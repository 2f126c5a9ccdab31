/*
 * Keeps a stack of activity controllers: open pushes a screen, and tap acts on the top one and
 * then follows what that screen started. After a tap, finished screens are dropped and the one
 * they uncover is restarted and resumed. idle runs the looper and then draws the top screen. show
 * draws the top screen with any showing dialog centred on it, prints its texts and saves a
 * numbered PNG.
 */
package city.citybreak.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app as a user does: the manifest's launcher activity, hosted by Robolectric. Each
 * screen is drawn (the host's part), written to target/screenshots/NN-Screen.png, and its texts
 * are printed. -Dtaps="Play,Top Cities" taps views one after another: by their text, by "@id" or
 * "@id#n" (the n-th view with that id), the first found of "a|b", or "back" for the back key; a
 * screen that a tap opens is followed. Each screen goes through its lifecycle as on a phone: the
 * one that opens another is paused and stopped, and the one that back returns to is restarted and
 * resumed. Run with: mvn -q test -Dtest=Start [-Dtaps=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * peek() gives the screen on display; lower entries are the screens that back returns to.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<ActivityController<? extends Activity>>();
    /**
     * Counts screenshots and gives the NN part of each file name.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent's component names the activity class that open starts.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show();
        // With no taps property, split gives one empty entry, which the trim check skips.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                tap(tap.trim());
                show();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The screen beneath is paused before the new one is built and resumed, and only stopped
        // after that, matching Android's order.
        ActivityController<? extends Activity> opener = screens.peek();
        if (opener != null) {
            opener.pause();
        }
        screens.push(Robolectric.buildActivity(screen, intent).setup());
        if (opener != null) {
            opener.stop();
        }
        idle();
    }

    private void tap(String tap) throws Exception {
        ActivityController<? extends Activity> top = screens.peek();
        Activity activity = top.get();
        System.out.println("> tap " + tap);
        // This may be a dialog that was already dismissed; only one that is still showing takes
        // the tap or the back key.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (tap.equals("back")) {
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
        } else {
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            View view = null;
            for (String name : tap.split("\\|")) {
                // An alternative is tried only while nothing has been found yet; skip is a
                // one-element array so that find's recursion shares one counter. Example: "@row#2"
                // passes over the first two views with that id and returns the third.
                view = view != null ? view : find(root, name, new int[] {name.contains("#") ? Integer.parseInt(name.substring(name.indexOf('#') + 1)) : 0});
            }
            if (view == null) {
                throw new IllegalStateException("nothing to tap named " + tap);
            }
            // Climbs to the nearest clickable ancestor and stops at the root, whose parent is not
            // a View.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        idle();
        // Drains every intent the tapped screen started: one with a component pushes a new screen,
        // and any other, such as a store link, is only printed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        boolean opened = false;
        while (next != null) {
            if (next.getComponent() != null) {
                open(next);
                opened = true;
            } else {
                System.out.println("  opens " + next.getAction() + " " + next.getData());
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Finished screens are closed; the one that back returns to is restarted and resumed.
        List<ActivityController<? extends Activity>> finished = new ArrayList<ActivityController<? extends Activity>>();
        for (ActivityController<? extends Activity> screen : screens) {
            // isFinishing also catches a screen that started another and then called finish, such
            // as the level list that starts a quiz.
            if (screen.get().isFinishing()) {
                finished.add(screen);
            }
        }
        screens.removeAll(finished);
        // Only when no screen was opened and the top has changed, because back or finish uncovered
        // an earlier screen, is that screen restarted and resumed.
        if (!opened && !screens.isEmpty() && screens.peek() != top) {
            screens.peek().restart().resume();
            idle();
        }
        for (ActivityController<? extends Activity> screen : finished) {
            // Finished screens are closed only after the uncovered one has resumed.
            screen.close();
        }
        // The stand-in leaderboard shows nothing on screen: what it logs is printed instead.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SwarmLeaderboard")) {
            System.out.println("  leaderboard " + item.msg);
        }
        // Cleared so that the next tap prints only its own log lines.
        ShadowLog.clear();
    }

    private View find(View view, String tap, int[] skip) {
        // Hidden subtrees are skipped, so invisible views can neither be tapped nor count toward
        // "#n".
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        boolean match;
        if (tap.startsWith("@")) {
            String name = tap.substring(1).split("#")[0];
            // getId() > 0 leaves out views without an id, which have no resource entry name.
            match = view.getId() > 0 && view.getResources().getResourceEntryName(view.getId()).equals(name);
        } else {
            match = view instanceof TextView && ((TextView) view).getText().toString().equals(tap);
        }
        // skip[0]-- counts down at every match, so the match that finds it at zero is returned.
        if (match && skip[0]-- == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), tap, skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!screens.isEmpty()) {
            draw(screens.peek().get().getWindow().getDecorView());
        }
    }

    private Bitmap draw(View view) {
        // Math.max(1, ...) keeps the bitmap at least 1x1 for a view that has not been laid out
        // yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void show() throws Exception {
        Activity activity = screens.peek().get();
        Bitmap bitmap = draw(activity.getWindow().getDecorView());
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            Bitmap dialogBitmap = draw(dialogView);
            // The dialog's own bitmap is painted centred over the screen's bitmap, so the PNG
            // shows both.
            new Canvas(bitmap).drawBitmap(dialogBitmap, (bitmap.getWidth() - dialogBitmap.getWidth()) / 2f,
                    (bitmap.getHeight() - dialogBitmap.getHeight()) / 2f, null);
            System.out.println("== dialog");
            print(dialogView);
        }
        // Example: when the third screenshot taken is of LevelActivity, the file is
        // "02-LevelActivity.png".
        File file = new File("target/screenshots", String.format("%02d-%s.png", shot++, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with empty text are skipped, so only visible, non-empty texts are printed, in tree
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
