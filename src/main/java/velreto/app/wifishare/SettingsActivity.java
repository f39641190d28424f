/*
 * Lets the user edit the FTP server settings and shows each current value as its preference
 * summary. onCreate reads the stored values, fills in the summaries and attaches a change listener
 * to each preference. Most listeners check the new value, update the summary and then broadcast a
 * stop request, so a running server does not keep using old settings. The root directory picker
 * shares the newChroot field with its custom-path dialog. The password summary is masked or shown
 * according to "show_password", and a change to that key redraws it through a listener that is
 * registered only between onResume and onPause.
 */
package velreto.app.wifishare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import velreto.app.wifishare.common.Util;

/**
 * Preference screen for the FTP server settings (user name, password, port, root directory, wake lock).
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static String TAG = SettingsActivity.class.getSimpleName();
    private static final int API = Build.VERSION.SDK_INT;
    /**
     * Read once when the class loads; used as the default root and as the value for list entry
     * "0".
     */
    private static final String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().toString();
    /**
     * Kept as a field so onSharedPreferenceChanged can redraw the password summary when
     * "show_password" changes.
     */
    EditTextPreference mPassWordPref;

    /**
     * Shared by the root directory listener and its custom-path dialog, which runs after that
     * listener has returned; it also pre-fills the dialog's text field.
     */
    String newChroot;

    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        setContentView(R.layout.setting);

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        final Resources resources = getResources();

        EditTextPreference username_pref = (EditTextPreference) findPreference("username");
        username_pref.setSummary(settings.getString("username", resources.getString(R.string.username_default)));
        username_pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean rc = true;
                String newUsername = (String) newValue;
                // Returning false when the name has not changed means nothing is saved and no stop
                // broadcast is sent.
                if (preference.getSummary().equals(newUsername)) {
                    rc = false;
                } else {
                    preference.setSummary(newUsername);
                    stopServer();
                }
                return rc;
            }
        });

        mPassWordPref = (EditTextPreference) findPreference("password");
        String password = resources.getString(R.string.password_default);
        password = settings.getString("password", password);
        mPassWordPref.setSummary(transformPassword(password));
        mPassWordPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String newPassword = (String) newValue;
                // The listener accepts every value, even an unchanged one, so saving the password
                // always stops the server.
                preference.setSummary(transformPassword(newPassword));
                stopServer();
                return true;
            }
        });


        EditTextPreference portnum_pref = (EditTextPreference) findPreference("portNum");
        portnum_pref.setSummary(settings.getString("portNum", resources.getString(R.string.portnumber_default)));
        portnum_pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean rc = false;
                String newPortnumString = (String) newValue;
                if (!preference.getSummary().equals(newPortnumString)) {
                    int portnum = 0;
                    // Extract the port number and validate it
                    try {
                        // If parsing fails, portnum stays 0, which fails the range check below, so
                        // input such as "abc" gets the same error toast as an out-of-range number.
                        portnum = Integer.parseInt(newPortnumString);
                    } catch (Exception e) {
                    }

                    // Only 1025 to 65535 is accepted. For example, "1024" is rejected with a
                    // toast, and "2121" updates the summary and is saved because rc is true.
                    if (portnum <= 1024 || 65535 < portnum) {
                        Toast.makeText(SettingsActivity.this, R.string.port_validation_error, Toast.LENGTH_LONG).show();
                    } else {
                        preference.setSummary(newPortnumString);
                        rc = true; // Do the update
                        stopServer(); // Stop the running server
                    }
                }
                return rc;
            }
        });

        ListPreference chroot_pref = (ListPreference) findPreference("rootdir");

        // The path is stored under "chrootDir", separate from the "rootdir" list key, because the
        // list only stores the choice ("/", "0" or "1") and not the path itself.
        newChroot = settings.getString("chrootDir", EXTERNAL_STORAGE);
        chroot_pref.setSummary(newChroot);
        chroot_pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @SuppressWarnings("deprecation")
            public boolean onPreferenceChange(final Preference preference, Object newValue) {
                Boolean rc = false;
                String value = (String) newValue;
                // "/" means the file system root, "0" means external storage, "1" asks for a
                // custom path, and any other value falls back to external storage.
                if (value.equals("/")) {
                    newChroot = "/";
                } else if (value.equals("0")) {
                    newChroot = EXTERNAL_STORAGE;
                } else if (value.equals("1")) {
                    // Custom directory: ask the user for a path
                    AlertDialog.Builder chrootPicker = new AlertDialog.Builder(SettingsActivity.this);
                    LinearLayout layout = new LinearLayout(SettingsActivity.this);
                    chrootPicker.setTitle(R.string.custom_title);
                    final EditText pathInput = new EditText(SettingsActivity.this);
                    pathInput.setBackgroundResource(0);
                    int padding = Util.convertDensityPixels(SettingsActivity.this, 10);
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    pathInput.setLayoutParams(lparams);
                    pathInput.setTextColor(Color.DKGRAY);
                    pathInput.setText(newChroot);
                    // The padding is 10 passed through Util.convertDensityPixels. It goes on the
                    // top, right and bottom, and the left stays at 0.
                    pathInput.setPadding(0, padding, padding, padding);
                    layout.addView(pathInput);
                    // setBackground exists only from Jelly Bean onward, so older versions use the
                    // deprecated setBackgroundDrawable.
                    if (API < Build.VERSION_CODES.JELLY_BEAN) {
                        layout.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.edit_text));
                    } else {
                        layout.setBackground(getResources().getDrawable(android.R.drawable.edit_text));
                    }
                    chrootPicker.setView(layout);
                    chrootPicker.setPositiveButton(R.string.ok, new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    newChroot = pathInput.getText().toString();
                                    // An empty path, or one equal to the current summary, is
                                    // dropped without saving anything.
                                    if (preference.getSummary().equals(newChroot) || TextUtils.isEmpty(newChroot)) {
                                        return;
                                    }
                                    File test = new File(newChroot);
                                    if (test.isDirectory() && test.canRead()) {
                                        preference.setSummary(newChroot);
                                        settings.edit().putString("chrootDir", newChroot).commit();
                                        // "rootdir" is written by hand because this dialog runs
                                        // after the preference listener has already returned, so
                                        // the framework does not save the list choice.
                                        settings.edit().putString("rootdir", "1").commit();
                                        stopServer(); // Stop the running server
                                    }
                                }
                            });
                    chrootPicker.show();
                } else {
                    newChroot = EXTERNAL_STORAGE;
                }
                // When the chosen path is empty or unchanged, rc stays false, so the framework
                // keeps the old list value.
                if (preference.getSummary().equals(newChroot) || TextUtils.isEmpty(newChroot)) {
                    return rc;
                }
                File test = new File(newChroot);
                // A path that is not a readable directory is rejected without a message; the
                // summary and stored path stay as they were.
                if (test.isDirectory() && test.canRead()) {
                    preference.setSummary(newChroot);
                    settings.edit().putString("chrootDir", newChroot).commit();
                    rc = true;
                    stopServer(); // Stop the running server
                }
                return rc;
            }
        });

        CheckBoxPreference wakelock_pref = (CheckBoxPreference) findPreference("stayAwake");
        wakelock_pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Any change to the wake lock option stops the server and is accepted.
                stopServer();
                return true;
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Only "show_password" is handled here; it redraws the masked or plain password summary.
        // The other keys update their summaries in their own listeners.
        if (key.equals("show_password")) {
            Context context = WiFiFTPApplication.getAppContext();

            String password = context.getResources().getString(R.string.password_default);
            password = sp.getString("password", password);
            mPassWordPref.setSummary(transformPassword(password));

        }
    }

    private void stopServer() {
        // Sends a broadcast with the stop action; any receiver registered for that action handles
        // the stop.
        sendBroadcast(new Intent("velreto.app.wifishare.ACTION_STOP_FTPSERVER"));
    }

    @Override
    protected void onResume() {
        Log.v(TAG, "onResume");
        super.onResume();

        // Registered here and unregistered in onPause, so this activity gets preference callbacks
        // only while it is in the foreground.
        this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // The analytics library's session tracking is paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        Log.v(TAG, "onPause");
        super.onPause();

        Log.v(TAG, "Unregistering the FTPServer actions");
        SharedPreferences sprefs = this.getPreferenceScreen().getSharedPreferences();
        sprefs.unregisterOnSharedPreferenceChangeListener(this);


        MobclickAgent.onPause(this);
    }

    /** Masks the password with asterisks unless "show_password" is enabled. */
    private static String transformPassword(String password) {
        // Static and based on the application context, so it also works when it is called from
        // onCreate before any view exists.
        Context context = WiFiFTPApplication.getAppContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The default is taken from a string resource, so only the exact text "true" turns it on.
        boolean showPassword = context.getResources().getString(R.string.show_password_default).equals("true");
        boolean value = sp.getBoolean("show_password", showPassword);
        if (!value) {
            StringBuilder sb = new StringBuilder(password.length());
            // Writes one asterisk per character, for example "abc" becomes "***", so the length of
            // the password stays visible.
            for (int i = 0; i < password.length(); i++) {
                sb.append('*');
            }
            password = sb.toString();
        }
        return password;
    }
}
