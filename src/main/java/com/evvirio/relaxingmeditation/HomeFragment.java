package com.evvirio.relaxingmeditation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The first screen: a tap selects a sound, a second tap deselects it. Timer starts a timer only
 * while at least one sound is selected. No sound is played.
 */
public class HomeFragment extends Fragment
{

    /** View ids of the selected sounds. */
    public static ArrayList<Integer> arrOfSelectedIds = new ArrayList<Integer>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        View.OnClickListener soundClick = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (arrOfSelectedIds.remove((Integer) v.getId()))
                {
                    v.setBackgroundColor(Color.TRANSPARENT);
                } else
                {
                    arrOfSelectedIds.add(v.getId());
                    v.setBackgroundColor(getResources().getColor(R.color.app_common));
                }
            }
        };
        view.findViewById(R.id.txtRain).setOnClickListener(soundClick);
        view.findViewById(R.id.txtOcean).setOnClickListener(soundClick);

        // The selection outlives this view when Timer takes its place: show it again.
        for (Integer id : arrOfSelectedIds)
        {
            view.findViewById(id).setBackgroundColor(getResources().getColor(R.color.app_common));
        }
        return view;
    }
}
