package com.evvirio.relaxingmeditation;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * The app's start: the home screen with its sounds, and the timer icon that opens the sleep
 * timers in its place.
 */
public class MainActivity extends FragmentActivity
{

    ImageView imgTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        imgTimer = findViewById(R.id.imgTimer);

        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }

        // Back brings the home screen back; Timer hides this icon while it shows.
        imgTimer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, Timer.newInstance()).addToBackStack(null).commit();
            }
        });
    }
}
