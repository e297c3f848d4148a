/*
 * Inflates the about layout and fills its version text from the app's string resource.
 * BuildConfig.VERSION_NAME is passed as the format argument.
 */
package com.renlera.memorytrainingjy.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlera.memorytrainingjy.BuildConfig;
import com.renlera.memorytrainingjy.R;

/**
 * 关于：应用名称与版本，也是启动页
 */
public class AboutFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ((TextView) view.findViewById(R.id.aboutVersion)).setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
        return view;
    }
}
