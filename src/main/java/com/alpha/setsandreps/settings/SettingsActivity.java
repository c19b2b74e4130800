/*
 * Hosts the app's preference screen: the activity inflates its layout and puts a
 * PreferenceFragmentCompat, built from the preferences XML, into the frame.
 */
package com.alpha.setsandreps.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.alpha.setsandreps.R;
import com.alpha.setsandreps.databinding.ActivitySettingsBinding;

/**
 * The sound settings of simple and custom timers, and the link to the privacy policy.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySettingsBinding binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // On re-creation the fragment manager restores the fragment already there, so adding one
        // only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.idFrameLayout, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // rootKey is passed through, so the fragment can be opened at a nested preference
            // screen of the same XML.
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }
    }
}
