/*
 * Runs SettingsActivity under Robolectric, started with the manifest's launch intent, and drives
 * its preference list by row key, as a user does: clicking rows, typing into edit dialogs and
 * choosing root directory entries. After each action it checks the stored preferences, the row
 * summaries, any toast, and how many stop broadcasts were sent. Each helper idles the main looper
 * after a click, so dialogs and change listeners have run before the assertions. The counts and
 * defaults assume that every test starts from a fresh Robolectric application with empty
 * preferences and no broadcasts.
 */
package velreto.app.wifishare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives each preference of the screen as a user does, through the activity the manifest launches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The action of the broadcast the screen sends to stop the server; stops() counts it, and the
     * tests read that count as proof that a change was accepted.
     */
    private static final String STOP = "velreto.app.wifishare.ACTION_STOP_FTPSERVER";

    /**
     * Creates a new directory before each test and deletes it afterwards, so the custom-root test
     * gets a real folder and a path that does not exist.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context app;
    /**
     * setup() has already taken the activity through create, start and resume, so its list is
     * filled before any test runs.
     */
    private ActivityController<SettingsActivity> screen;
    private SharedPreferences prefs;
    /**
     * The activity's list view; its adapter items are the Preference rows, so both positions and
     * row objects come from the adapter.
     */
    private ListView list;

    @Before
    public void startScreen() {
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        screen = Robolectric.buildActivity(SettingsActivity.class, launch).setup();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        list = screen.get().findViewById(android.R.id.list);
    }

    /**
     * A linear search for the adapter index of the row with this key; it throws an AssertionError
     * naming the key when no row matches, which is how the tests check that a row exists.
     */
    private int position(String key) {
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Putting the key first means a row with a null key simply does not match.
            if (key.equals(((Preference) rows.getItem(i)).getKey())) {
                return i;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private Preference row(String key) {
        return (Preference) list.getAdapter().getItem(position(key));
    }

    private void click(String key) {
        int i = position(key);
        // Builds a row view and clicks it, which hands the click to the preference the same way a
        // tap does.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Idling runs the posted work, so the dialog is showing or the listener has run before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressOk(AlertDialog dialog) {
        // Pressing the positive button saves the typed value, and the idle afterwards lets the
        // preference-change listener accept or refuse it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens an edit-text row, types the text and presses OK. */
    private void edit(String key, String text) {
        click(key);
        // The latest dialog is the one the click just opened; android.R.id.edit is the text field
        // of an edit-text preference dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        pressOk(dialog);
    }

    /** Opens the root directory list and picks the entry at the index. */
    private void pick(int index) {
        click("rootdir");
        // Only the index matters to the list's item listener, so no view is passed; index 0 stores
        // "/", and index 2 opens the custom folder dialog.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts every stop broadcast sent since the application started, so the count grows across a
     * test; a count that stays the same means the last change sent no stop.
     */
    private int stops() {
        int n = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (STOP.equals(sent.getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void screenOpensWithAllSixRowsAndMaskedPassword() {
        assertEquals(6, list.getAdapter().getCount());
        String[] keys = {"username", "password", "show_password", "portNum", "rootdir", "stayAwake"};
        for (String key : keys) {
            // position() fails the test if the key is missing, so this loop checks that all six
            // keys are present.
            position(key);
        }
        assertEquals("ftp", row("username").getSummary());
        // The summary masks the password with one asterisk per character, so the default "ftp"
        // shows as three asterisks.
        assertEquals("***", row("password").getSummary());
        assertEquals("2121", row("portNum").getSummary());
    }

    @Test
    public void screenGoesOnAfterAnalyticsPauseAndResume() {
        // MobclickAgent.onPause and onResume run with the screen and have no network here.
        screen.pause().resume();
        click("show_password");
        assertEquals("ftp", row("password").getSummary());
    }

    @Test
    public void newUserNameIsSavedAndSameNameIsRefused() {
        edit("username", "alice");
        assertEquals("alice", prefs.getString("username", null));
        assertEquals("alice", row("username").getSummary());
        assertEquals(1, stops());

        // Entering the current name again leaves the count at 1, which shows that an unchanged
        // value is refused without another stop.
        edit("username", "alice");
        assertEquals(1, stops());
    }

    @Test
    public void passwordIsMaskedUntilShowPasswordIsTicked() {
        edit("password", "secret");
        assertEquals("secret", prefs.getString("password", null));
        // Six asterisks for the six letters of "secret".
        assertEquals("******", row("password").getSummary());
        assertEquals(1, stops());

        click("show_password");
        assertEquals("secret", row("password").getSummary());
        // A second click clears the tick and masks the password again.
        click("show_password");
        assertEquals("******", row("password").getSummary());
    }

    @Test
    public void validPortIsSaved() {
        edit("portNum", "2222");
        assertEquals("2222", prefs.getString("portNum", null));
        assertEquals("2222", row("portNum").getSummary());
        assertEquals(1, stops());
    }

    @Test
    public void portOutOfRangeOrNotANumberIsRefusedWithToast() {
        String error = app.getString(R.string.port_validation_error);
        for (String bad : new String[] {"21", "abc"}) {
            // Resetting on each pass makes sure the toast checked below came from this edit and
            // not from the previous one.
            ShadowToast.reset();
            edit("portNum", bad);
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            assertEquals("2121", prefs.getString("portNum", null));
            assertEquals("2121", row("portNum").getSummary());
        }
        // Neither refused value sent a stop.
        assertEquals(0, stops());
    }

    @Test
    public void rootSlashIsSavedUnderChrootDir() {
        // Entry 0 stores "/" under both chrootDir and rootdir.
        pick(0);
        assertEquals("/", prefs.getString("chrootDir", null));
        assertEquals("/", prefs.getString("rootdir", null));
        assertEquals("/", row("rootdir").getSummary());
        assertEquals(1, stops());
    }

    /** Types the path into the custom directory dialog and presses OK. */
    private void custom(String path) {
        pick(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setText(path);
        pressOk(dialog);
    }

    @Test
    public void customReadableFolderIsSavedAndMissingOneChangesNothing() throws Exception {
        String before = row("rootdir").getSummary().toString();
        // A path that does not exist changes neither the summary nor chrootDir, and sends no stop.
        custom(new java.io.File(folder.getRoot(), "missing").getPath());
        assertEquals(before, row("rootdir").getSummary());
        assertNull(prefs.getString("chrootDir", null));
        assertEquals(0, stops());

        String path = folder.newFolder("share").getPath();
        custom(path);
        assertEquals(path, prefs.getString("chrootDir", null));
        // rootdir stores the chosen list entry as "1", while chrootDir holds the full path, which
        // the summary also shows.
        assertEquals("1", prefs.getString("rootdir", null));
        assertEquals(path, row("rootdir").getSummary());
        assertEquals(1, stops());
    }

    @Test
    public void wakeLockToggleIsSavedAndStopsServer() {
        boolean before = prefs.getBoolean("stayAwake", false);
        click("stayAwake");
        // Passing before as the default makes a missing key fail the test instead of passing it.
        assertEquals(!before, prefs.getBoolean("stayAwake", before));
        assertEquals(1, stops());
    }
}
