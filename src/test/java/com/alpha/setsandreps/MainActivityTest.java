/*
 * Robolectric tests of the app's entry point. One test checks that the manifest's launch intent
 * resolves to MainActivity. It also checks that the screen it starts shows the two titled tabs,
 * the timer spinner and a three-item toolbar menu in order. The other inflates or binds each
 * generated view binding against a live activity's inflater and checks a known view in each, so a
 * renamed view id fails here.
 */
package com.alpha.setsandreps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.alpha.setsandreps.databinding.ActivityHomeBinding;
import com.alpha.setsandreps.databinding.ActivityMainBinding;
import com.alpha.setsandreps.databinding.ActivitySettingsBinding;
import com.alpha.setsandreps.databinding.AddCustomItemDialogBinding;
import com.alpha.setsandreps.databinding.ContentAudioRecordTestBinding;
import com.alpha.setsandreps.databinding.ContentCustomBinding;
import com.alpha.setsandreps.databinding.ContentCustomListBinding;
import com.alpha.setsandreps.databinding.ContentMainBinding;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher intent of the manifest opens MainActivity with its two tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    @Test
    public void launcherOpensMainScreenWithBothTabsAndTheTimerMenu() {
        TimerApp app = (TimerApp) RuntimeEnvironment.getApplication();
        // PackageManager resolves the launcher activity from the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Idling runs queued main-thread work such as fragment transactions, so the first page and
        // the menu exist before the lookups.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Timer", tabs.getTabAt(0).getText());
        assertEquals("Custom", tabs.getTabAt(1).getText());
        // The spinner belongs to the timer page's layout, so finding it shows page 0 has been
        // attached.
        assertNotNull(activity.findViewById(R.id.spinner_timer_items));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        // The order is save, delete, settings.
        assertEquals(3, menu.size());
        assertEquals(R.id.action_save, menu.getItem(0).getItemId());
        assertEquals(R.id.action_delete, menu.getItem(1).getItemId());
        assertEquals(R.id.action_settings, menu.getItem(2).getItemId());
    }

    @Test
    public void everyBindingBindsItsLayout() {
        LayoutInflater inflater = LayoutInflater.from(
                Robolectric.buildActivity(MainActivity.class).setup().get());
        // The layout is inflated with no parent; bind on it must return that same root.
        View root = inflater.inflate(R.layout.activity_main, null);
        assertSame(root, ActivityMainBinding.bind(root).getRoot());
        assertNotNull(ActivityHomeBinding.inflate(inflater).viewPager);
        assertNotNull(ActivitySettingsBinding.inflate(inflater).idFrameLayout);
        assertNotNull(AddCustomItemDialogBinding.inflate(inflater).butCustomPlus);
        assertNotNull(ContentAudioRecordTestBinding.inflate(inflater).getRoot());
        assertNotNull(ContentCustomBinding.inflate(inflater).listCustom);
        assertNotNull(ContentCustomListBinding.inflate(inflater).title);
        assertNotNull(ContentMainBinding.inflate(inflater).spinnerTimerItems);
    }
}
