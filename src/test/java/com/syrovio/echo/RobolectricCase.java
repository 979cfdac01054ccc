package com.syrovio.echo;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's AsyncTasks in place, so that idling the main looper finishes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class RobolectricCase {

    @Before
    public void runTasksInPlace() {
        // AsyncTask bodies run at once on the calling thread, while their results still post to
        // the main looper and arrive when it idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Idles the main looper until the condition holds, for work such as Glide's off the main thread. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Tries for at most 500 rounds of 10 ms, about 5 s.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The final check turns a timeout into a failed assertion.
        assertTrue("waited in vain", condition.call());
    }

    /**
     * This pops the next started activity, or returns null if none was started.
     */
    protected static Intent started(Activity activity) {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }
}
