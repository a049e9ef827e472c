/*
 * Drives MainActivity through Robolectric as a user would, tapping sounds, the timer icon and
 * back, then checking which screen shows, the icon's visibility and the highlight colour of
 * selected sounds.
 */
package com.evvirio.relaxingmeditation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as it runs: MainActivity with the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{

    MainActivity activity;

    @Before
    public void setUp()
    {
        // Both fields are static, so building a new activity does not reset them; clearing them
        // here starts each test with no sound selected and no timer running.
        HomeFragment.arrOfSelectedIds.clear();
        Timer.isRunning = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The cast only works once the view's background is a ColorDrawable, as setBackgroundColor
     * leaves it.
     */
    int colorOf(int id)
    {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void timerIconOpensTimerScreenAndBackClosesIt()
    {
        activity.findViewById(R.id.txtRain).performClick();
        activity.imgTimer.performClick();
        // Fragment transactions are committed on the main looper; idling runs them so the timer
        // screen exists before the checks.
        shadowOf(getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.btnOneMin));
        assertEquals(View.GONE, activity.imgTimer.getVisibility());

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.btnOneMin));
        assertEquals(View.VISIBLE, activity.imgTimer.getVisibility());
        // Rain stays highlighted because HomeFragment repaints every id still in the static list
        // when its view is rebuilt.
        assertEquals(activity.getResources().getColor(R.color.app_common), colorOf(R.id.txtRain));
    }

    @Test
    public void tapSelectsSoundAndSecondTapDeselectsIt()
    {
        activity.findViewById(R.id.txtRain).performClick();
        activity.findViewById(R.id.txtOcean).performClick();
        activity.findViewById(R.id.txtOcean).performClick();
        // Ocean was added and then removed by its second tap, leaving only Rain.
        assertEquals(Arrays.asList(R.id.txtRain), HomeFragment.arrOfSelectedIds);
        assertEquals(activity.getResources().getColor(R.color.app_common), colorOf(R.id.txtRain));
        assertNotEquals(colorOf(R.id.txtRain), colorOf(R.id.txtOcean));
    }
}
