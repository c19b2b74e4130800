/*
 * Opens the settings screen from a tab's menu, changes the sound preferences and checks which
 * sound path TimerApp takes when a timer starts. A second test follows the policy preference to
 * the Policy activity and its WebView. openSettings catches the Intent started by the menu click
 * and builds SettingsActivity from it, returning the preference fragment placed in its frame.
 * startTimer presses a start button and returns the application from the timer screen it opened.
 */
package com.alpha.setsandreps;

import static com.alpha.setsandreps.TestSupport.setText;
import static com.alpha.setsandreps.TestSupport.startApp;
import static com.alpha.setsandreps.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.alpha.setsandreps.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;


/**
 * The settings screen, opened from the tabs' menus, and the privacy policy page it links to.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Resets the shared singletons and stops timer screens left from the test.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    /**
     * The settings screen is built from the very Intent the menu started, after checking that it
     * targets SettingsActivity.
     */
    private static PreferenceFragmentCompat openSettings(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.idFrameLayout);
    }

    /**
     * The button decides which timer starts: the floating button for the simple timer, buttonStart
     * on the custom tab.
     */
    private static TimerApp startTimer(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        return (TimerApp) TestSupport.openTimerScreen(activity).get().getApplication();
    }

    @Test
    public void soundSettingsChooseVoiceOrBeepForSimpleAndCustomTimers() {
        MainActivity activity = startApp();
        // Prepare is set to zero so the run opens with WORK.
        setText(activity, R.id.textPrepare, "00");
        ((ListPreference) openSettings(activity).findPreference("sound")).setValue("2");
        TimerApp app = startTimer(activity, R.id.floatingActionButton);
        assertTrue(TimerApp.IS_VOICE);
        assertNull(app.soundPool);
        // Robolectric's TextToSpeech does not report its own start, so the test calls the init
        // listener with SUCCESS before waiting for "WORK" to be spoken.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitUntil(() -> "WORK".equals(shadowOf(app.textToSpeech).getLastSpokenText()));

        ((ListPreference) openSettings(activity).findPreference("sound")).setValue("1");
        assertNotNull(startTimer(activity, R.id.floatingActionButton).soundPool);
        assertFalse(TimerApp.IS_VOICE);

        CustomTimerTest.insertSteps("A", "5");
        MainActivity custom = CustomTimerTest.startCustomTab();
        waitUntil(() -> CustomTimerTest.rows(custom).size() == 1);
        PreferenceFragmentCompat settings = openSettings(custom);
        // The custom timer reads its own "soundCustom" key, which still holds "2" after the simple
        // timer's key was changed.
        assertEquals("2", ((ListPreference) settings.findPreference("soundCustom")).getValue());
        startTimer(custom, R.id.buttonStart);
        assertTrue(TimerApp.IS_VOICE);
        ((ListPreference) settings.findPreference("soundCustom")).setValue("1");
        assertNotNull(startTimer(custom, R.id.buttonStart).soundPool);
        assertFalse(TimerApp.IS_VOICE);
    }

    /**
     * The policy link starts Policy through the application rather than the activity, so its
     * Intent is read from the application's shadow.
     */
    @Test
    public void privacyPolicyLinkLoadsThePageAndToastsALoadError() {
        MainActivity activity = startApp();
        openSettings(activity).findPreference("policy").performClick();
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Policy.class.getName(), intent.getComponent().getClassName());
        Policy policy = Robolectric.buildActivity(Policy.class, intent).setup().get();
        // The WebView is taken as the first child of the activity's content frame, and the URL it
        // last loaded is compared.
        WebView web = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://privacy.example/home", shadowOf(web).getLastLoadedUrl());

        // Feeding a load error to the page's WebViewClient must show the error description as a
        // toast.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED",
                "https://privacy.example/home");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }
}
