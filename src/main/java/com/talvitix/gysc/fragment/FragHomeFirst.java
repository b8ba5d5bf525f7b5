/*
 * Shows one static home page by inflating frag_home_first with the base fragment's context; it
 * holds no data and no logic.
 */
package com.talvitix.gysc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvitix.gysc.R;
import com.talvitix.gysc.base.BaseFragment;

public class FragHomeFirst extends BaseFragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getFraContext(), R.layout.frag_home_first, null);
        return view;
    }
}
