/*
 * Keeps the application context in a static field that onCreate fills, so static code can reach it
 * without being handed a Context.
 */
package velreto.app.wifishare;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It keeps the application context for code that has no Context at hand.
 */
public class WiFiFTPApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return sContext;
    }
}
