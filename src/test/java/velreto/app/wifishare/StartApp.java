/*
 * Stands in for the launcher under Robolectric by reading the manifest's launch intent, loading
 * the activity class it names and setting that activity up. It then prints one line per preference
 * row, with a tick box for check-box rows and the summary when there is one, and pauses the
 * activity last so the pause callback runs too.
 */
package velreto.app.wifishare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: does the host's part under Robolectric. It resolves the launch intent from the
 * manifest, starts that activity, prints each row of its screen and pauses it.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
        // Assumes the launched screen has an android.R.id.list whose items are all Preference
        // rows.
        ListAdapter rows = ((ListView) controller.get().findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            Preference row = (Preference) rows.getItem(i);
            String state = row instanceof CheckBoxPreference
                    ? (((CheckBoxPreference) row).isChecked() ? "[x] " : "[ ] ") : "";
            // The ": summary" part is added only when the summary is not null, so a row without
            // one prints just its title.
            System.out.println(state + row.getTitle() + (row.getSummary() == null ? "" : ": " + row.getSummary()));
        }
        controller.pause();
    }
}
