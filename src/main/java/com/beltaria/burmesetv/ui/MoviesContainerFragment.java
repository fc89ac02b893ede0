package com.beltaria.burmesetv.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.beltaria.burmesetv.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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

        public Companion(DefaultConstructorMarker marker) {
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
            Intrinsics.checkNotNullParameter(fragment, "fragment");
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
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_movies_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        View findViewById = view.findViewById(R.id.tabLayout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.tabLayout = (TabLayout) findViewById;
        View findViewById2 = view.findViewById(R.id.viewPager);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.viewPager = (ViewPager2) findViewById2;

        // Runs after both fields are assigned, because setupViewPager reads them.
        setupViewPager();
    }

    private void setupViewPager() {
        MediaPagerAdapter adapter = new MediaPagerAdapter(this);

        ViewPager2 viewPager = this.viewPager;
        // These fields are null only if onViewCreated has not assigned them; the call then throws.
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
        // The adapter must be set before the tabs are linked; the check below throws if it is
        // missing.
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = this.tabLayout;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
        ViewPager2 pager = this.viewPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }

        // Links the tabs to the pager pages
        // Tab taps switch the page; the contains check stops the same listener from being added
        // twice.
        // Creates one tab per page, and setTabTitle names each one.
        // Moves the tab indicator to the page already showing, such as a restored page.
        new TabLayoutMediator(tabLayout, pager, (tab, position) -> setTabTitle(tab, position)).attach();
    }

    /**
     * Positions past 2 get an empty title and no content description.
     */
    private static void setTabTitle(TabLayout.Tab tab, int position) {
        String title;
        Intrinsics.checkNotNullParameter(tab, "tab");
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
        // The tab view can be null; the text is still stored on the tab.
        tab.setText(title);
    }
}
