/*
 * Robolectric tests for the recording dialog opened from the custom-step dialog. Each test drives
 * the real activities through clicks and synthetic touches. It then checks the dialog's buttons,
 * the shadow media players, the fragment manager and the stored rows. Steps are set up through
 * helpers in CustomTimerTest and TestSupport, and each test ends in TestSupport.tearDown.
 */
package com.alpha.setsandreps;

import static com.alpha.setsandreps.CustomTimerTest.startCustomTab;
import static com.alpha.setsandreps.CustomTimerTest.stepDialog;
import static com.alpha.setsandreps.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.alpha.setsandreps.db.TimerRepository;
import com.alpha.setsandreps.dialogs.AudioRecordDialog;
import com.alpha.setsandreps.timer.CustomItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording a step's audio from the step dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.tearDown();
    }

    /**
     * The click only queues the dialog; idling the main looper lets the fragment transaction run
     * so the tag lookup finds it.
     */
    private static AudioRecordDialog openRecorder(MainActivity activity, View stepDialog) {
        stepDialog.findViewById(R.id.butAddAudio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AudioRecordDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
    }

    private static List<CustomItem> storedSteps() {
        List<List<CustomItem>> steps = new ArrayList<>();
        // A new repository read goes onto the shared executor behind any write queued earlier.
        // observeForever needs no lifecycle owner, and waitUntil returns once the one posted list
        // has arrived.
        new TimerRepository(RuntimeEnvironment.getApplication()).getCustomItems().observeForever(steps::add);
        waitUntil(() -> !steps.isEmpty());
        return steps.get(0);
    }

    @Test
    public void recordingIsSavedToTheStepPlayedAndDeleted() {
        // The permission is granted first, so the recorder is not closed as it is when permission
        // is refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        List<String> played = new ArrayList<>();
        // The create listener fires for every MediaPlayer made, so played counts the playbacks
        // started by the play buttons.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add("played"));
        MainActivity activity = startCustomTab();
        activity.findViewById(R.id.buttonAdd).performClick();
        View step = stepDialog(activity);
        AudioRecordDialog recorder = openRecorder(activity, step);
        View view = recorder.getView();
        // Save stays disabled until something has been recorded.
        assertFalse(view.findViewById(R.id.btnRecordSave).isEnabled());

        View record = view.findViewById(R.id.audio_record_button);
        // DOWN then UP reaches AudioRecordButton.onTouchEvent, which starts and then stops a
        // recording, producing a RecordingItem.
        record.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_DOWN));
        record.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_UP));
        assertTrue(view.findViewById(R.id.btnRecordSave).isEnabled());
        assertTrue(view.findViewById(R.id.btnRecordPlayAudioDialog).isEnabled());
        String path = recorder.recordingItem.getFilePath();
        // The file lies in the app's files directory, where AudioRecording.start creates it.
        assertTrue(path.startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
        // This registers a 1000 ms clip for the path so the shadow player can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        view.findViewById(R.id.btnRecordPlayAudioDialog).performClick();
        // One player has been created, by the dialog's play button.
        assertEquals(1, played.size());

        // Saving closes the dialog and passes the path to the step dialog, which enables its own
        // play and delete buttons.
        view.findViewById(R.id.btnRecordSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));
        assertTrue(step.findViewById(R.id.butPlayAudio).isEnabled());
        assertTrue(step.findViewById(R.id.butDeleteAudio).isEnabled());
        step.findViewById(R.id.butPlayAudio).performClick();
        // The second player comes from the step dialog's play button.
        assertEquals(2, played.size());

        ((EditText) step.findViewById(R.id.textTitle)).setText("Plank");
        ((EditText) step.findViewById(R.id.textSecondsCustom)).setText("40");
        step.findViewById(R.id.btnDone).performClick();
        // The row appears once the insert broadcast has made the list load again.
        waitUntil(() -> CustomTimerTest.rows(activity).size() == 1);
        assertEquals(path, storedSteps().get(0).getAudio());

        // This finds the first edit button in the view tree, here the one on the only row.
        activity.findViewById(R.id.edit).performClick();
        View edit = stepDialog(activity);
        // The edit dialog fills its fields from an asynchronous load, so delete becomes enabled
        // only after that load arrives.
        waitUntil(() -> edit.findViewById(R.id.butDeleteAudio).isEnabled());
        edit.findViewById(R.id.butDeleteAudio).performClick();
        assertFalse(edit.findViewById(R.id.butPlayAudio).isEnabled());
        edit.findViewById(R.id.btnDone).performClick();
        // Each poll starts a new read, until the update sent by Done has reached the database.
        waitUntil(() -> storedSteps().get(0).getAudio() == null);
    }

    @Test
    public void recorderReCreatedWithTheScreenStillSavesToTheStep() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        controller.get().findViewById(R.id.buttonAdd).performClick();
        // This leaves the recorder open on top of the step dialog before the activity is rebuilt.
        openRecorder(controller.get(), stepDialog(controller.get()));

        // recreate destroys and rebuilds the activity, and the fragment manager restores both
        // dialogs under their tags.
        MainActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name").getView();
        View record = view.findViewById(R.id.audio_record_button);
        record.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_DOWN));
        record.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_UP));
        view.findViewById(R.id.btnRecordSave).performClick();
        // The recording reaches the restored step dialog in the new activity.
        assertTrue(stepDialog(activity).findViewById(R.id.butPlayAudio).isEnabled());
    }

    @Test
    public void refusedPermissionClosesTheRecorder() {
        // No permission is granted here, so opening the recorder makes it request RECORD_AUDIO.
        MainActivity activity = startCustomTab();
        activity.findViewById(R.id.buttonAdd).performClick();
        openRecorder(activity, stepDialog(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        // The request is answered with PERMISSION_DENIED, as a refusal by the user would answer
        // it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Idling lets the dismissal transaction run before the tag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));
    }
}
