/*
 * Runs a countdown screen where four buttons each start a fixed delay, after which the app closes
 * itself. A timer may start only when HomeFragment.arrOfSelectedIds is non-empty and the
 * "MYPreferences" store holds no "play" key. The "play" key records which duration is running, and
 * the static isRunning flag says whether a countdown exists in this process. Together they let a
 * recreated fragment highlight the running button and clear a leftover key. When the delay ends,
 * the posted task clears both, finishes the activity and ends the process.
 */
package com.evvirio.relaxingmeditation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class Timer extends Fragment
{

    /**
     * Takes no arguments, so it only wraps the public constructor that the fragment framework also
     * needs for recreation.
     */
    public static Timer newInstance()
    {
        return new Timer();
    }

    public Timer()
    {
    }

    TextView btnOneMin, btnTenMin, btnTwntyMin, btnTrtyMin;
    final int MSG_START_TIMER = 0;
    final int MSG_STOP_TIMER = 1;
    final int MSG_UPDATE_TIMER = 2;
    /**
     * Durations in milliseconds: 60000 is 1 minute, 600000 is 10, 1800000 is 30 and 2400000 is 40.
     */
    final Integer time1 = 60000;
    final Integer time2 = 600000;
    final Integer time3 = 1800000;
    final Integer time4 = 2400000;
    Stopwatch timer = new Stopwatch();
    final int REFRESH_RATE = 100;
    /**
     * Static, so the value outlives this fragment instance but resets to false in a new process.
     */
    public static boolean isRunning = false;
    boolean soundSelected = false;
    SharedPreferences settings;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_timer, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // All view lookups, preference reads and click wiring are skipped when no view was
        // inflated.
        if (getView() != null)
        {
            btnOneMin = getView().findViewById(R.id.btnOneMin);
            btnTenMin = getView().findViewById(R.id.btnTenMin);
            btnTwntyMin = getView().findViewById(R.id.btnTwntyMin);
            btnTrtyMin = getView().findViewById(R.id.btnTrtyMin);

            settings = getActivity().getApplicationContext().getSharedPreferences("MYPreferences", Context.MODE_PRIVATE);

            // With no selection, isRunning is forced to false, so the next check drops any stored
            // "play" key.
            if (HomeFragment.arrOfSelectedIds.size() != 0)
            {
                soundSelected = true;
            } else
            {
                isRunning = false;
            }

            // A key with no running timer is stale, for example one left by a previous process
            // where isRunning started false again, so it is removed before highlighting.
            if ((isRunning == false) && (settings.contains("play")))
            {
                editor = settings.edit();
                editor.remove("play");
                editor.apply();
            }

            // Marks the button whose duration is stored. An unrecognized value highlights nothing.
            if (settings.contains("play"))
            {
                String playValue = settings.getString("play", "");

                if (playValue.equals("time1"))
                {
                    btnOneMin.setBackgroundColor(getResources().getColor(R.color.app_common));
                } else if (playValue.equals("time2"))
                {
                    btnTenMin.setBackgroundColor(getResources().getColor(R.color.app_common));
                } else if (playValue.equals("time3"))
                {
                    btnTwntyMin.setBackgroundColor(getResources().getColor(R.color.app_common));
                } else if (playValue.equals("time4"))
                {
                    btnTrtyMin.setBackgroundColor(getResources().getColor(R.color.app_common));
                }
            }

            btnOneMin.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Both failures, no selection or a timer already recorded, show the same
                    // message.
                    if (soundSelected && !settings.contains("play"))
                    {
                        editor = settings.edit();
                        // The key is written before the timer starts, so any later tap finds it
                        // and is refused.
                        editor.putString("play", "time1");
                        editor.apply();
                        v.setBackgroundColor(getResources().getColor(R.color.app_common));
                        startTimer(time1);
                    } else
                    {
                        Toast.makeText(getActivity(), "Play any of the music or One timer already play", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            btnTenMin.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    if (soundSelected && !settings.contains("play"))
                    {
                        editor = settings.edit();
                        editor.putString("play", "time2");
                        editor.apply();
                        btnTenMin.setBackgroundColor(getResources().getColor(R.color.app_common));
                        startTimer(time2);
                    } else
                    {
                        Toast.makeText(getActivity(), "Play any of the music or One timer already play", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            btnTwntyMin.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    if (soundSelected && !settings.contains("play"))
                    {
                        editor = settings.edit();
                        editor.putString("play", "time3");
                        editor.apply();
                        startTimer(time3);
                        btnTwntyMin.setBackgroundColor(getResources().getColor(R.color.app_common));
                    } else
                    {
                        Toast.makeText(getActivity(), "Play any of the music or One timer already play", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            btnTrtyMin.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (soundSelected && !settings.contains("play"))
                    {
                        editor = settings.edit();
                        editor.putString("play", "time4");
                        editor.apply();
                        startTimer(time4);
                        v.setBackgroundColor(getResources().getColor(R.color.app_common));
                    } else
                    {
                        Toast.makeText(getActivity(), "Play any of the music or One timer already play", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
    }

    /**
     * The time is the delay in milliseconds. The boxed Integer fields are unboxed when passed
     * here.
     */
    private void startTimer(int time)
    {
        Toast.makeText(getActivity(), "Timer start successfully", Toast.LENGTH_SHORT).show();

        // Set before posting, so a fragment recreated during the countdown keeps the stored key
        // instead of clearing it.
        isRunning = true;

        // No callback is removed anywhere here, and the activity is kept from the start, so the
        // exit still fires after this fragment is gone.
        final Activity activity = getActivity();
        // The handler uses the looper of the calling thread, which here is the click's main
        // thread, so run executes there after the delay.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The activity is null when the fragment was not attached at start time, and then
                // nothing happens when the delay ends.
                if (activity != null)
                {
                    // Preferences are read through the saved activity rather than the fragment,
                    // which may be detached by now. This local shadows the field.
                    SharedPreferences settings = activity.getApplicationContext().getSharedPreferences("MYPreferences", Context.MODE_PRIVATE);
                    // The flag and the key are cleared before exiting, so the stored state shows
                    // no timer on the next launch.
                    isRunning = false;
                    editor = settings.edit();
                    editor.remove("play");
                    editor.apply();

                    activity.finish();
                    System.exit(0);
                }
            }
        }, time);

    }


    @Override
    public void onStart()
    {
        super.onStart();

        // The instanceof check also fails on a null activity. The timer icon is hidden while this
        // screen is shown.
        if (getActivity() instanceof MainActivity)
        {
            ((MainActivity) getActivity()).imgTimer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Shows the icon again when this fragment is destroyed.
        if (getActivity() instanceof MainActivity)
        {
            ((MainActivity) getActivity()).imgTimer.setVisibility(View.VISIBLE);
        }
    }
}
