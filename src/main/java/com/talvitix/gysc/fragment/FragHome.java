/*
 * Builds the home screen as a ViewPager with a scrollable TabLayout above it. onCreateView
 * inflates the layout, finds the two widgets, and then fills the pager. It fills the pager with
 * ten placeholder pages and ten matching titles, joined by a HomeFragAdapter. The pager and tabs
 * are found first, because filling the pager needs both.
 */
package com.talvitix.gysc.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvitix.gysc.R;
import com.talvitix.gysc.base.BaseFragment;
import com.talvitix.gysc.base.HomeFragAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragHome extends BaseFragment {
    private View view;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> list_fragment;
    private List<String> list_Title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it is not attached here; the returned view
        // is attached by the fragment system.
        view = View.inflate(getFraContext(), R.layout.frag_home, null);
        // Must run before initFragment, which dereferences viewPager and tabLayout.
        intView(view);
        initFragment();
        return view;
    }

    /**
     * 初始化组件
     */
    private void intView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // Scrollable mode lets all ten tabs keep their width and scroll sideways rather than
        // squeeze into the screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * 初始化viewpager
     */
    private void initFragment() {
        list_Title = new ArrayList<>();
        list_fragment = new ArrayList<>();
        // Adds entries in pairs, so list_Title.get(i) and list_fragment.get(i) describe the same
        // page; for example, i = 3 gives the title "标题3" and a fourth FragHomeFirst.
        for (int i = 0; i < 10; i++) {
            list_Title.add("标题" + i);
            FragHomeFirst fragHomeFirst = new FragHomeFirst();
            list_fragment.add(fragHomeFirst);
        }
        // The adapter gets the hosting activity's support fragment manager along with both lists.
        HomeFragAdapter homeFragAdapter = new HomeFragAdapter(getActivity().getSupportFragmentManager(), getActivity(), list_fragment, list_Title);
        viewPager.setAdapter(homeFragAdapter);
        // Called after setAdapter, so the tabs are built from the adapter that is now set.
        tabLayout.setupWithViewPager(viewPager);
    }

}
