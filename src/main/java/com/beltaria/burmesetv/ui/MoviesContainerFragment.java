package com.beltaria.burmesetv.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.i0_2;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.beltaria.burmesetv.R;

import java.util.ArrayList;

/**
 * Container fragment with ViewPager2 for Movies + Series + Dramas tabs.
 */
public final class MoviesContainerFragment extends Fragment {

    private TabLayout tabLayout;

    private ViewPager2 viewPager;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(runtime.ConstructorMarker marker) {
            this();
        }

        public final MoviesContainerFragment newInstance() {
            return new MoviesContainerFragment();
        }
    }

    /**
     * Adapter for ViewPager2 with 3 media type tabs.
     */
    public final class MediaPagerAdapter extends FragmentStateAdapter {

        public MediaPagerAdapter(Fragment fragment) {
            // The child fragment manager and this fragment's lifecycle tie the pages to this
            // fragment, not to the activity.
            super(fragment.getChildFragmentManager(), fragment.getLifecycle());
            runtime.NullChecks.requireParameter("fragment", fragment);
        }

        @Override
        public int getItemCount() {
            // Must agree with the cases in createFragment and setTabTitle, which cover positions 0
            // to 2.
            return 3;
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return MoviesListFragment.Companion.newInstance();
                case 1:
                    return SeriesListFragment.Companion.newInstance();
                case 2:
                    return DramasListFragment.Companion.newInstance();
                default:
                    return MoviesListFragment.Companion.newInstance();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        runtime.NullChecks.requireParameter("inflater", inflater);
        return inflater.inflate(2131558478, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        runtime.NullChecks.requireParameter("view", view);
        View findViewById = view.findViewById(R.id.tabLayout);
        runtime.NullChecks.requireExpression("findViewById(...)", findViewById);
        this.tabLayout = (TabLayout) findViewById;
        View findViewById2 = view.findViewById(R.id.viewPager);
        runtime.NullChecks.requireExpression("findViewById(...)", findViewById2);
        this.viewPager = (ViewPager2) findViewById2;

        // Runs after both fields are assigned, because setupViewPager reads them.
        setupViewPager();
    }

    private void setupViewPager() {
        MediaPagerAdapter adapter = new MediaPagerAdapter(this);

        ViewPager2 viewPager2 = this.viewPager;
        // These fields are null only if onViewCreated has not assigned them; the call then throws.
        if (viewPager2 == null) {
            runtime.NullChecks.throwUninitialized("viewPager");
            throw null;
        }
        // The adapter must be set before the tabs are linked; the check below throws if it is
        // missing.
        viewPager2.setAdapter(adapter);

        TabLayout tabLayout = this.tabLayout;
        if (tabLayout == null) {
            runtime.NullChecks.throwUninitialized("tabLayout");
            throw null;
        }
        ViewPager2 viewPager3 = this.viewPager;
        if (viewPager3 == null) {
            runtime.NullChecks.throwUninitialized("viewPager");
            throw null;
        }

        // Links the tabs to the pager pages
        tabs.TabMediator mediator = new tabs.TabMediator(tabLayout, viewPager3, (tab, position) -> setTabTitle(tab, position));
        if (mediator.attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        mediator.adapter = viewPager3.getAdapter();
        if (mediator.adapter == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.attached = true;
        tabs.TabPageChangeCallback onPageChangeCallback = new tabs.TabPageChangeCallback(tabLayout);
        ((ArrayList) viewPager3.m.b).add(onPageChangeCallback);
        tabs.TabSelectionListener tabSelectedListener = new tabs.TabSelectionListener(viewPager3);
        ArrayList list = tabLayout.selectedListeners;
        // Tab taps switch the page; the contains check stops the same listener from being added
        // twice.
        if (!list.contains(tabSelectedListener)) {
            list.add(tabSelectedListener);
        }
        i0_2 adapterObserver = new i0_2(mediator, 2);
        mediator.adapter.registerAdapterDataObserver(adapterObserver);
        // Creates one tab per page, and setTabTitle names each one.
        mediator.populateTabs();
        // Moves the tab indicator to the page already showing, such as a restored page.
        tabLayout.setScrollPosition(viewPager3.getCurrentItem(), 0.0f, true, true, true);
    }

    /**
     * Positions past 2 get an empty title and no content description.
     */
    private static void setTabTitle(tabs.TabEntry tab, int position) {
        String title;
        runtime.NullChecks.requireParameter("tab", tab);
        switch (position) {
            case 0:
                title = "Movies";
                break;
            case 1:
                title = "Series";
                break;
            case 2:
                title = "Dramas";
                break;
            default:
                title = "";
                break;
        }

        // A content description set earlier is kept, and an empty title never sets one.
        if (TextUtils.isEmpty(tab.contentDescription) && !TextUtils.isEmpty(title)) {
            tab.view.setContentDescription(title);
        }
        tab.text = title;
        tabs.TabEntryView tabView = tab.view;
        // The tab view can be null; the text is still stored on the tab.
        if (tabView != null) {
            tabView.update();
        }
    }
}
