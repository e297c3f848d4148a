/*
 * Base fragment holding a public tag id, an optional FragmentListener and a no-op freshShow hook
 * that subclasses override.
 */
package com.renlera.memorytrainingjy.fragments;

import android.app.Fragment;

public class BaseFragment extends Fragment {
    public static final String KEY_FUCTION_ACTION_INT = "KEY_FUCTION_ACTION";

    public String tagId = "";
    public FragmentListener fragmentListener = null;

    public void freshShow(){};
}
