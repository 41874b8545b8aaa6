/*
 * Base for the app's Robolectric tests. Before each test it starts and resets the local AppServer
 * and clears static state that would leak between tests: the default EventBus and ButterKnife's
 * click switch. Its helpers start activities, read the next started activity and the latest toast,
 * poll the main looper until a condition holds, and collect the visible texts under a view. Tests
 * typically start an activity, waitUntil a view state appears, then assert on texts or lastToast.
 */
package com.alnetra.lezhuan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against the stand-in server, with fresh server data and a fresh EventBus. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        // As on a phone without Huawei services, the statistics SDK cannot bind their id service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.uodis.opendevice.OPENIDS_SERVICE");
        // Resetting after starting gives each test the server's initial answers, even if an
        // earlier test changed them.
        AppServer.start();
        AppServer.reset();
        // Nulling EventBus's private defaultInstance makes the next getDefault build a new bus,
        // dropping subscribers and sticky events from earlier tests.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        // ButterKnife turns clicks back on from a posted runnable, which an earlier test may have dropped.
        field = DebouncingOnClickListener.class.getDeclaredField("enabled");
        field.setAccessible(true);
        field.set(null, true);
    }

    /** Lets the main looper run until the condition holds (answers arrive on other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A 10-second wall-clock limit. The condition is checked after each idle, so a condition
        // that already holds returns after one idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Fails with "timed out" once the deadline passes, instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup drives the activity through create, start, resume and visible, so the returned
        // activity is on screen.
        return controller.setup().get();
    }

    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // Each call consumes one queued intent, so a second call returns the activity started
        // after that one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Visible texts under a view, in layout order; of a pager only the page on show. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // In a pager, only the child whose left edge equals the scroll offset is the page
                // on show. For example, with 1080-pixel pages, no page margin and item 1 current,
                // scrollX is 1080 and only the child at left 1080 is visited.
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    collect(child, out);
                }
            }
        }
    }
}
