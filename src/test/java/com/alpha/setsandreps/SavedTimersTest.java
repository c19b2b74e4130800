/*
 * Drives the main screen through Robolectric to save, update, pick and delete named simple timers,
 * checking the timer spinner and the application's current timer item after each change. The
 * helpers open the save sheet from the menu, type a name and press one of its buttons. The
 * repository answers on a background thread, so each check waits with waitUntil for the spinner
 * and TimerApp to catch up. The last test calls TimerRepository directly to swap two custom steps.
 */
package com.alpha.setsandreps;

import static com.alpha.setsandreps.TestSupport.setText;
import static com.alpha.setsandreps.TestSupport.startApp;
import static com.alpha.setsandreps.TestSupport.text;
import static com.alpha.setsandreps.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.alpha.setsandreps.db.TimerRepository;
import com.alpha.setsandreps.timer.CustomItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Saving, picking and deleting simple timers from the Timer tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedTimersTest {

    /**
     * Stops any timer screens still ticking, closes the Room database held in TimerRepository's
     * static field and clears LocalBroadcastManager's instance, so the next test in the same
     * process starts with fresh singletons.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    /**
     * The menu click only schedules the dialog fragment's transaction, so the main looper is idled
     * before the lookup by the "SaveDialog" tag; without that step the fragment would not be found
     * yet.
     */
    private static View openSaveDialog(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SaveDialog");
        return dialog.getView();
    }

    /**
     * Does not wait for the result: callers follow it with waitUntil, because saving finishes on
     * the repository's thread.
     */
    private static void save(MainActivity activity, String name, int button) {
        View dialog = openSaveDialog(activity);
        ((EditText) dialog.findViewById(R.id.textName)).setText(name);
        dialog.findViewById(button).performClick();
    }

    /**
     * Returns null when the spinner has no selection, as after the last saved timer is deleted and
     * its adapter removed.
     */
    private static String selected(MainActivity activity) {
        Object item = ((Spinner) activity.findViewById(R.id.spinner_timer_items)).getSelectedItem();
        return item == null ? null : item.toString();
    }

    /**
     * START, then EXIT on the timer screen.
     */
    private static void runAndExit(MainActivity activity) {
        // The floating button starts the simple timer; openTimerScreen builds the TimerActivity
        // from the started Intent, and exit(null) closes it straight away.
        activity.findViewById(R.id.floatingActionButton).performClick();
        TestSupport.openTimerScreen(activity).get().exit(null);
    }

    private static TimerApp app() {
        return (TimerApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Saves "Legs" with one set of 30 seconds, then waits until the spinner shows it and TimerApp
     * has loaded an item.
     */
    @Test
    public void saveNewThenUpdateAndRefuseEmptyOrUsedNames() {
        MainActivity activity = startApp();
        setText(activity, R.id.textSets, "01");
        setText(activity, R.id.textSecondsWork, "30");
        save(activity, "Legs", R.id.button_create_new);
        waitUntil(() -> "Legs".equals(selected(activity)) && app().getTimerItem() != null);

        // Before the update, runs the simple timer, then inserts one custom step, switches the
        // pager to tab 1, runs the custom timer and returns to tab 0.
        runAndExit(activity);
        CustomTimerTest.insertSteps("A", "1");
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        activity.findViewById(R.id.buttonStart).performClick();
        TestSupport.openTimerScreen(activity).get().exit(null);
        pager.setCurrentItem(0);
        setText(activity, R.id.textSecondsWork, "45");
        // Updating under the same name rewrites the saved timer: work becomes 45 and the spinner
        // still holds one entry.
        save(activity, "Legs", R.id.button_update);
        waitUntil(() -> app().getTimerItem().getWorkSec() == 45);
        assertEquals("45", text(activity, R.id.textSecondsWork));
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spinner_timer_items)).getCount());

        // Create new is pressed without typing a name, and the test expects the used-name error;
        // once the field is emptied, update expects the empty-name error.
        View dialog = openSaveDialog(activity);
        EditText name = dialog.findViewById(R.id.textName);
        dialog.findViewById(R.id.button_create_new).performClick();
        assertEquals("Name Already Used!", name.getError().toString());
        name.setText("");
        dialog.findViewById(R.id.button_update).performClick();
        assertEquals("Enter Name!", name.getError().toString());
    }

    /**
     * The name is typed into the sheet before the activity is recreated; the restored fragment,
     * found again by its tag, must still save with the 30 seconds of work.
     */
    @Test
    public void saveSheetReCreatedWithTheScreenStillSavesTheTimer() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        setText(controller.get(), R.id.textSecondsWork, "30");
        ((EditText) openSaveDialog(controller.get()).findViewById(R.id.textName)).setText("Legs");

        MainActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentByTag("SaveDialog").getView()
                .findViewById(R.id.button_create_new).performClick();
        waitUntil(() -> "Legs".equals(selected(activity)) && app().getTimerItem() != null);
        assertEquals(30, app().getTimerItem().getWorkSec());
    }

    /**
     * Saves "Legs" with 30 seconds, then "Arms" with 45; each newly saved timer becomes the
     * spinner's selection.
     */
    @Test
    public void pickingANameLoadsItsTimerAndIsRememberedAtTheNextStart() {
        MainActivity activity = startApp();
        setText(activity, R.id.textSecondsWork, "30");
        save(activity, "Legs", R.id.button_create_new);
        waitUntil(() -> "Legs".equals(selected(activity)));
        setText(activity, R.id.textSecondsWork, "45");
        save(activity, "Arms", R.id.button_create_new);
        waitUntil(() -> "Arms".equals(selected(activity)));

        ((Spinner) activity.findViewById(R.id.spinner_timer_items)).setSelection(0);
        waitUntil(() -> "Legs".equals(app().getTimerItem().getName()));
        assertEquals("30", text(activity, R.id.textSecondsWork));

        // A second MainActivity in the same process must come up with "Legs" selected and its 30
        // seconds shown, the last pick being kept.
        MainActivity again = startApp();
        waitUntil(() -> "Legs".equals(selected(again)) && "30".equals(text(again, R.id.textSecondsWork)));
    }

    @Test
    public void deleteAfterConfirmLoadsTheNextAndHidesTheSpinnerWhenNoneIsLeft() {
        // Saves two timers so that deleting one leaves another to load.
        MainActivity activity = startApp();
        Spinner spinner = activity.findViewById(R.id.spinner_timer_items);
        save(activity, "Legs", R.id.button_create_new);
        waitUntil(() -> "Legs".equals(selected(activity)));
        save(activity, "Arms", R.id.button_create_new);
        waitUntil(() -> "Arms".equals(selected(activity)) && "Arms".equals(app().getTimerItem().getName()));

        // A timer is run and exited before the first delete.
        runAndExit(activity);
        // The delete menu item opens a confirmation dialog; only its positive button deletes.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With "Arms" gone, one entry remains and "Legs" is both selected and loaded.
        waitUntil(() -> spinner.getCount() == 1 && app().getTimerItem() != null);
        assertEquals("Legs", selected(activity));
        assertEquals("Legs", app().getTimerItem().getName());

        // Deleting the last timer makes the spinner invisible and drops its adapter.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> spinner.getVisibility() == View.INVISIBLE);
        assertNull(spinner.getAdapter());
    }

    @Test
    public void switchCustomItemIdSwapsTheStepsPlaces() {
        TimerRepository repository = new TimerRepository(app());
        for (String name : new String[]{"A", "B"}) {
            CustomItem step = new CustomItem();
            step.setName(name);
            repository.insertCustomItem(step);
        }
        // One-element arrays hold the lists because the observer lambdas may only capture
        // effectively final variables.
        List<CustomItem>[] steps = new List[1];
        // observeForever needs no lifecycle owner; the wait ends once the first list of the two
        // inserted steps arrives.
        repository.getCustomItems().observeForever(list -> steps[0] = list);
        waitUntil(() -> steps[0] != null);
        repository.switchCustomItemId(steps[0].get(0), steps[0].get(1));
        // A fresh observer is used so the list read after the swap is not the one delivered before
        // it.
        List<CustomItem>[] swapped = new List[1];
        repository.getCustomItems().observeForever(list -> swapped[0] = list);
        waitUntil(() -> swapped[0] != null);
        assertEquals("B", swapped[0].get(0).getName());
        assertEquals("A", swapped[0].get(1).getName());
        // The first place keeps the same id as before the swap, now with "B"'s name.
        assertEquals(steps[0].get(0).getId(), swapped[0].get(0).getId());
    }
}
