/*
 * Single activity that hosts every top-level screen: a bottom navigation bar chooses one of six
 * fragments and swaps it into the fragment container. onCreate inflates the layout, hides the
 * action bar, wires the bar's listener and shows the hot-matches screen only on a fresh start.
 * Each selection builds a new fragment from its companion factory and replaces whatever is shown,
 * with no back stack.
 */
package com.beltaria.burmesetv;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.beltaria.burmesetv.ui.ChannelsFragment;
import com.beltaria.burmesetv.ui.HotMatchesFragment;
import com.beltaria.burmesetv.ui.MatchesFragment;
import com.beltaria.burmesetv.ui.MoviesContainerFragment;
import com.beltaria.burmesetv.ui.SettingsFragment;
import com.beltaria.burmesetv.ui.WebFragment;

import androidx.appcompat.app.AppCompatActivity;

public final class MainActivity extends AppCompatActivity {

    /**
     * Set in setupBottomNavigation from the activity_main layout, so it is null until onCreate has
     * called setContentView.
     */
    private BottomNavigationView bottomNav;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        setupBottomNavigation();
        // A non-null bundle means the activity is being recreated, and the fragment manager
        // restores the last fragment itself; loading here would replace it with the hot-matches
        // screen.
        if (savedInstanceState == null) {
            loadFragment(HotMatchesFragment.Companion.newInstance());
        }
    }

    private void setupBottomNavigation() {
        this.bottomNav = findViewById(R.id.bottom_navigation);
        this.bottomNav.setOnItemSelectedListener(item -> onNavigationItemSelected(this, item));
    }

    /**
     * Unknown item ids return false, which tells the bar not to select that item; the six known
     * ids return true after loading their fragment.
     */
    private static final boolean onNavigationItemSelected(MainActivity mainActivity, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.nav_hot_matches) {
            mainActivity.loadFragment(HotMatchesFragment.Companion.newInstance());
        } else if (itemId == R.id.nav_matches) {
            mainActivity.loadFragment(MatchesFragment.Companion.newInstance());
        } else if (itemId == R.id.nav_movies) {
            mainActivity.loadFragment(MoviesContainerFragment.Companion.newInstance());
        } else if (itemId == R.id.nav_channels) {
            mainActivity.loadFragment(ChannelsFragment.Companion.newInstance());
        } else if (itemId == R.id.nav_web) {
            mainActivity.loadFragment(WebFragment.Companion.newInstance());
        } else if (itemId == R.id.nav_settings) {
            mainActivity.loadFragment(SettingsFragment.Companion.newInstance());
        } else {
            return false;
        }
        return true;
    }

    // Replaces the content of the fragment container with the given fragment.
    private void loadFragment(Fragment fragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }
}
