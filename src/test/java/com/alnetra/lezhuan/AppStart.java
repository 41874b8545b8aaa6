/*
 * Walks through the app under Robolectric. It launches the manifest's launcher activity, advances
 * the main looper three seconds so the splash can start the next activity, then opens that
 * activity and clicks through each bottom-bar tab. After each step it prints the screen name or
 * tab labels along with the visible texts that texts collects. show and settle are the shared
 * steps: build and set up an activity, then run the looper until pending work has had time to
 * finish.
 */
package com.alnetra.lezhuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alnetra.lezhuan.ui.activity.MainActivity;
import com.chaychan.library.BottomBarLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (not one of the tests): starts the manifest's launcher activity against the
 * stand-in server, lets the splash pass, and prints what each tab of the main screen shows.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Takes the launcher activity from the manifest, so the walk starts where a user would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Activity splash = show(launch);
        // Idles three seconds of looper time. The splash must start its next activity within that
        // time; otherwise nextStarted is null and show throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity main = show(nextStarted());
        BottomBarLayout bottomBar = (BottomBarLayout) main.findViewById(R.id.bottom_bar);
        for (int tab = 0; tab < bottomBar.getChildCount(); tab++) {
            bottomBar.getChildAt(tab).performClick();
            settle();
            System.out.println("== " + main.getClass().getSimpleName() + ", tab " + texts(bottomBar.getChildAt(tab)));
            // Prints only the pager page on show, following texts' ViewPager rule.
            System.out.println(texts(main.findViewById(R.id.vp_content)));
        }
    }

    private Activity show(Intent intent) throws Exception {
        // Resolves the class from the intent's component, so the intent must be explicit.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        System.out.println("== " + type.getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    private static void settle() throws Exception {
        // 50 rounds of idling with 20 ms sleeps give about one second for answers from other
        // threads to post back.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
