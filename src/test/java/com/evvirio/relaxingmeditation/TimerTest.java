/*
 * Exercises the sleep timer screen as a user reaches it, checking toasts, the static running flag,
 * the "play" preference entry and button highlights. One test lets a one-minute timer expire on
 * the idled main looper and catches the resulting System.exit.
 */
package com.evvirio.relaxingmeditation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sleep timers, reached as a person does: a sound on the home screen, then the timer icon. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest
{

    static final String REFUSED = "Play any of the music or One timer already play";
    MainActivity activity;
    SharedPreferences settings;

    @Before
    public void setUp()
    {
        HomeFragment.arrOfSelectedIds.clear();
        // Static state outlives each activity, so it is reset before a fresh one is built.
        Timer.isRunning = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings = activity.getSharedPreferences("MYPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Idling after the click runs the fragment transactions and other work it posted, so callers
     * can assert at once.
     */
    void tap(int id)
    {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The cast means the view must already have had setBackgroundColor applied.
     */
    boolean inAppCommon(int id)
    {
        ColorDrawable background = (ColorDrawable) activity.findViewById(id).getBackground();
        return background.getColor() == activity.getResources().getColor(R.color.app_common);
    }

    @Test
    public void tapWithSoundSelectedStartsTimer()
    {
        tap(R.id.txtRain);
        tap(R.id.imgTimer);
        tap(R.id.btnTenMin);
        assertEquals("time2", settings.getString("play", null));
        assertTrue(Timer.isRunning);
        assertTrue(inAppCommon(R.id.btnTenMin));
        assertEquals("Timer start successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapIsRefusedWithNoSoundOrWithTimerRunning()
    {
        tap(R.id.imgTimer);
        // No sound is selected yet, so this tap is refused and nothing is stored.
        tap(R.id.btnOneMin);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertFalse(settings.contains("play"));

        activity.onBackPressed();
        tap(R.id.txtRain);
        tap(R.id.imgTimer);
        tap(R.id.btnTenMin);
        // With a ten-minute timer already running, a second tap is refused and the stored value
        // stays "time2".
        tap(R.id.btnOneMin);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals("time2", settings.getString("play", null));
    }

    @Test
    public void expiryClearsTimerFinishesAndExitsAfterTimerScreenIsClosed()
    {
        tap(R.id.txtRain);
        tap(R.id.imgTimer);
        tap(R.id.btnOneMin);
        activity.onBackPressed();
        // At 59 seconds the one-minute timer must still be running and the activity alive.
        shadowOf(getMainLooper()).idleFor(59, TimeUnit.SECONDS);
        assertTrue(Timer.isRunning && settings.contains("play") && !activity.isFinishing());

        // checkExit throws instead of letting System.exit stop the test JVM, and the empty
        // checkPermission allows everything else, including removing this manager afterwards.
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkPermission(Permission perm)
            {
            }

            @Override
            public void checkExit(int status)
            {
                throw new SecurityException("exit " + status);
            }
        });
        try
        {
            // 59 + 2 = 61 seconds crosses the one-minute mark, so expiry must call System.exit(0)
            // during this idle.
            shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            fail("System.exit was not called");
        } catch (SecurityException e)
        {
            assertEquals("exit 0", e.getMessage());
        } finally
        {
            System.setSecurityManager(null);
        }
        // The throw skips whatever follows System.exit, so these pass only if the flag, preference
        // and finish are handled before the exit call.
        assertFalse(Timer.isRunning || settings.contains("play"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reopeningDropsStaleTimerAndShowsRunningOne()
    {
        tap(R.id.txtRain);
        // A leftover entry written while Timer.isRunning is still false from setUp; opening the
        // timer screen must discard it.
        settings.edit().putString("play", "time3").commit();
        tap(R.id.imgTimer);
        assertFalse(settings.contains("play"));

        tap(R.id.btnTenMin);
        activity.onBackPressed();
        // Reopening after back must show the running ten-minute timer highlighted again.
        tap(R.id.imgTimer);
        assertTrue(inAppCommon(R.id.btnTenMin));
    }
}
