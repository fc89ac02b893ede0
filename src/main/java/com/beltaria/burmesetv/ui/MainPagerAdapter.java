/*
 * Supplies the two pages of the main ViewPager2, a matches list and a TV channels list, plus the
 * label for each page's tab.
 */
package com.beltaria.burmesetv.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter for Main ViewPager - Matches and Channels tabs.
 */
public final class MainPagerAdapter extends FragmentStateAdapter {

    public MainPagerAdapter(FragmentActivity activity) {
        // The super call must come first, so a null activity fails there before the parameter
        // check runs.
        super(activity.getSupportFragmentManager(), activity.getLifecycle());
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public int getItemCount() {
        // Must match the number of cases handled in createFragment and getTabTitle.
        return 2;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return MatchesFragment.Companion.newInstance();
            case 1:
                return ChannelsFragment.Companion.newInstance();
            default:
                // Any out-of-range position falls back to the matches page.
                return MatchesFragment.Companion.newInstance();
        }
    }

    public final String getTabTitle(int position) {
        switch (position) {
            case 0:
                return "⚽ Matches";
            case 1:
                return "📺 TV";
            default:
                return "";
        }
    }
}
