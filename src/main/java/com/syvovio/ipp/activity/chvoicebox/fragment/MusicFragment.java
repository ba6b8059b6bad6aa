/*
 * Displays the same voice box menu layout as MainFragment, but with no buttons wired and no other
 * behaviour.
 */
package com.syvovio.ipp.activity.chvoicebox.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.ipp.R;

public class MusicFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.voice_box_main_fragment, container, false);
    }
}
