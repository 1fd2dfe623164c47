package com.draletro.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Both overrides only pass the bundle to the superclass.
 */
public class BaseFragment extends Fragment {
    @Override
    public void d0(Bundle savedInstanceState) {
        super.d0(savedInstanceState);
    }

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
    }
}
