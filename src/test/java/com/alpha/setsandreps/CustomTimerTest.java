/*
 * Robolectric tests of the custom tab, driven through the real UI: the step dialog, the row list,
 * its popup menu and the timer screen. Helpers here open the tab, find the step dialog by its tag,
 * insert steps directly through TimerRepository, and read rows back as "name min : sec" strings.
 * Saving and loading run on a background executor, and screens reload on broadcasts. So each check
 * waits with waitUntil instead of asserting at once. Several helpers are package-visible and are
 * reused by AudioRecordTest.
 */
package com.alpha.setsandreps;

import static com.alpha.setsandreps.TestSupport.startApp;
import static com.alpha.setsandreps.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.alpha.setsandreps.db.TimerRepository;
import com.alpha.setsandreps.timer.CustomItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The custom timer tab: its steps, their menu, and their run on the timer screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomTimerTest {
    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    static MainActivity startCustomTab() {
        // Pager page 1 is the custom tab, since MainActivity's adapter maps every position except
        // 0 to CustomFragment.
        MainActivity activity = startApp();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        return activity;
    }

    static View stepDialog(MainActivity activity) {
        // The dialog is shown by a fragment transaction, so the lookup waits until the tag is
        // present.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CustomDialog") != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CustomDialog")).getView();
    }

    /**
     * Fills in the same fields a user would and presses Done. Minutes and seconds are strings
     * because they go into EditTexts.
     */
    private static void addStep(MainActivity activity, String name, String min, String sec) {
        activity.findViewById(R.id.buttonAdd).performClick();
        View dialog = stepDialog(activity);
        ((EditText) dialog.findViewById(R.id.textTitle)).setText(name);
        ((EditText) dialog.findViewById(R.id.textMinutesCustom)).setText(min);
        ((EditText) dialog.findViewById(R.id.textSecondsCustom)).setText(sec);
        dialog.findViewById(R.id.btnDone).performClick();
    }

    /**
     * Arguments alternate name and seconds: "A","10","B","20" inserts A for 10 s and B for 20 s,
     * with minutes left at 0. The inserts queue on the repository's executor in argument order, so
     * ids and list order follow that order.
     */
    static void insertSteps(String... namesAndSeconds) {
        TimerRepository repository = new TimerRepository(RuntimeEnvironment.getApplication());
        for (int i = 0; i < namesAndSeconds.length; i += 2) {
            CustomItem step = new CustomItem();
            step.setName(namesAndSeconds[i]);
            step.setSec(Integer.parseInt(namesAndSeconds[i + 1]));
            repository.insertCustomItem(step);
        }
    }

    /**
     * Reads only the ListView's child views, that is, the rows currently laid out, not the
     * adapter. Each string is the title plus the time text, for example "Plank 0 : 40".
     */
    static List<String> rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.list_custom);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textTime)).getText());
        }
        return rows;
    }

    private static View row(MainActivity activity, int position) {
        // position is a child index, which equals the adapter position only while the list is not
        // scrolled.
        return ((ListView) activity.findViewById(R.id.list_custom)).getChildAt(position);
    }

    /**
     * Opens a row's "more" menu and gives its items: duplicate, move up, move down.
     */
    private static List<MenuItem> more(MainActivity activity, int position) {
        row(activity, position).findViewById(R.id.more).performClick();
        // The menu is shown as a popup window whose content is a ListView of MenuItems.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) items.add((MenuItem) menu.getAdapter().getItem(i));
        return items;
    }

    /**
     * Clicks an item of the menu that is open.
     */
    private static void click(int index) {
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A click by position runs the item's handler as a tap would.
        menu.performItemClick(null, index, index);
    }

    @Test
    public void addEditAndDeleteSteps() {
        MainActivity activity = startCustomTab();
        activity.findViewById(R.id.buttonAdd).performClick();
        View dialog = stepDialog(activity);
        EditText title = dialog.findViewById(R.id.textTitle);
        dialog.findViewById(R.id.btnDone).performClick();
        // Done with an empty name sets an error on the title field.
        assertEquals("Enter Name!", title.getError().toString());
        title.setText("Plank");
        dialog.findViewById(R.id.btnDone).performClick();
        // With a name but no time, the error goes on the minutes field.
        assertEquals("Duration cannot be 0!",
                ((EditText) dialog.findViewById(R.id.textMinutesCustom)).getError().toString());
        // Each plus click adds one second, so 40 clicks give 0 : 40.
        for (int i = 0; i < 40; i++) dialog.findViewById(R.id.butCustomPlus).performClick();
        dialog.findViewById(R.id.btnDone).performClick();
        waitUntil(() -> rows(activity).equals(Arrays.asList("Plank 0 : 40")));

        // "01" and "00" are shown as 1 : 0, since the label is not padded.
        addStep(activity, "Squat", "01", "00");
        waitUntil(() -> rows(activity).equals(Arrays.asList("Plank 0 : 40", "Squat 1 : 0")));

        row(activity, 0).findViewById(R.id.edit).performClick();
        View edit = stepDialog(activity);
        // The edit dialog loads its step asynchronously, so the test waits for the title before it
        // changes the seconds.
        waitUntil(() -> "Plank".contentEquals(((EditText) edit.findViewById(R.id.textTitle)).getText()));
        ((EditText) edit.findViewById(R.id.textSecondsCustom)).setText("50");
        edit.findViewById(R.id.btnDone).performClick();
        waitUntil(() -> rows(activity).equals(Arrays.asList("Plank 0 : 50", "Squat 1 : 0")));

        View squat = row(activity, 1);
        squat.findViewById(R.id.delete).performClick();
        // The row slides out with an animation before the delete reaches the list.
        assertNotNull(squat.getAnimation());
        waitUntil(() -> rows(activity).equals(Arrays.asList("Plank 0 : 50")));

        // A second activity reads the same database, which shows the change was stored.
        MainActivity again = startCustomTab();
        waitUntil(() -> rows(again).equals(Arrays.asList("Plank 0 : 50")));
    }

    @Test
    public void deletingTwoRowsDuringTheSlideDeletesThoseTwo() {
        insertSteps("A", "10", "B", "20", "C", "30");
        MainActivity activity = startCustomTab();
        waitUntil(() -> rows(activity).size() == 3);
        row(activity, 0).findViewById(R.id.delete).performClick();
        // This is taken while A is still sliding out, so index 1 is still B; the result shows the
        // two tapped rows are the ones removed.
        row(activity, 1).findViewById(R.id.delete).performClick();
        waitUntil(() -> rows(activity).equals(Arrays.asList("C 0 : 30")));
    }

    @Test
    public void moreMenuDuplicatesAndMovesSteps() {
        insertSteps("A", "10", "B", "20", "C", "30");
        MainActivity activity = startCustomTab();
        waitUntil(() -> rows(activity).size() == 3);

        List<MenuItem> first = more(activity, 0);
        // The first row cannot move up and the last row cannot move down.
        assertFalse(first.get(1).isEnabled());
        assertTrue(first.get(2).isEnabled());
        assertFalse(more(activity, 2).get(2).isEnabled());

        List<MenuItem> onB = more(activity, 1);
        // The test confirms that index 1 is move up before clicking it.
        assertEquals(R.id.action_move_up, onB.get(1).getItemId());
        // Moving B up swaps its id with A's, so the new order survives the reload.
        click(1);
        waitUntil(() -> rows(activity).equals(Arrays.asList("B 0 : 20", "A 0 : 10", "C 0 : 30")));

        more(activity, 2);
        // Duplicating the last row adds a copy at the end, since a new insert gets the highest id.
        click(0);
        waitUntil(() -> rows(activity).equals(Arrays.asList("B 0 : 20", "A 0 : 10", "C 0 : 30", "C 0 : 30")));

        more(activity, 0);
        // Moving the first row, now B, down swaps it back with A.
        click(2);
        waitUntil(() -> rows(activity).equals(Arrays.asList("A 0 : 10", "B 0 : 20", "C 0 : 30", "C 0 : 30")));
    }

    @Test
    public void emptyTimerIsRefused() {
        MainActivity activity = startCustomTab();
        // Start with no steps shows a toast and opens no activity.
        activity.findViewById(R.id.buttonStart).performClick();
        waitUntil(() -> "Timer is empty!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void stepsRunInListOrderEachAnnouncedByItsAudioOrTheSetting() {
        // With this setting, a step without its own audio must lead to the plain beep, as the last
        // asserts check.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("soundCustom", "1").commit();
        // The shadow player needs only the registered media info for this path, not a real file.
        String audio = RuntimeEnvironment.getApplication().getFilesDir() + "/a.3gp";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<String> played = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add("created"));

        TimerRepository repository = new TimerRepository(RuntimeEnvironment.getApplication());
        CustomItem a = new CustomItem();
        a.setName("A");
        a.setSec(2);
        // A announces with its own audio, so it plays through MediaPlayer instead of the sound
        // pool.
        a.setAudio(audio);
        repository.insertCustomItem(a);
        insertSteps("B", "3");
        MainActivity activity = startCustomTab();
        waitUntil(() -> rows(activity).size() == 2);
        activity.findViewById(R.id.buttonStart).performClick();
        TimerActivity timer = TestSupport.openTimerScreen(activity).get();
        // The progress maximum is the total of all steps: 2 s + 3 s = 5.
        assertEquals(5, timer.progressIndicator.getMax());

        List<String> shown = TestSupport.recordStates(timer);
        waitUntil(() -> !timer.fabPlayPause.isShown());
        // Each step counts down to 1 and the next step then takes over: A shows 0 : 2 and 0 : 1,
        // then B begins at 0 : 3.
        TestSupport.assertStates(shown, "A 0 : 2 0", "A 0 : 1 0", "B 0 : 3 0", "B 0 : 2 0",
                "B 0 : 1 0", "FINISHED 0 : 0 0");
        // Only A's audio created a player; B's announcement went through the sound pool.
        assertEquals(1, played.size());
        TimerApp app = (TimerApp) timer.getApplication();
        assertTrue(shadowOf(app.soundPool).wasResourcePlayed(R.raw.beep));
        // B's announcement used the plain beep only.
        assertFalse(shadowOf(app.soundPool).wasResourcePlayed(R.raw.beep_double));
    }
}
