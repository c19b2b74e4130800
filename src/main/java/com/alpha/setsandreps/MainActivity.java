/*
 * Sets up the main screen: it inflates the view binding, makes the toolbar the action bar, and
 * gives the pager an adapter with two fragment pages. The tab layout is linked after the adapter
 * is set, so it builds its tabs from the adapter's count and page titles.
 */
package com.alpha.setsandreps;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alpha.setsandreps.databinding.ActivityMainBinding;
import com.alpha.setsandreps.fragments.CustomFragment;
import com.alpha.setsandreps.fragments.MainFragment;

/**
 * The launcher: the toolbar is the action bar, and the pager holds the simple timer and the custom
 * timer, one tab each.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        // With this behaviour only the page on screen is resumed, and the other page stays at most
        // started.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The fragment manager calls this only when it has no fragment for the position
                // yet. Position 0 gives the simple timer and every other position gives the custom
                // one.
                return position == 0 ? new MainFragment() : new CustomFragment();
            }

            @Override
            public int getCount() {
                // This count must match the ternaries in getItem and getPageTitle, which treat
                // every position except 0 as the custom tab.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_timer : R.string.tab_custom);
            }
        });
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }
}
