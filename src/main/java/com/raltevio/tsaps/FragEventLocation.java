/*
 * Inflates the static event-location layout and returns it, adding no listeners, data loading or
 * behaviour of its own.
 */
package com.raltevio.tsaps;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragEventLocation extends Fragment {

    // GÖRSELLER
    View root;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.frag_event_location, container, false);

        return root;
    }
}
