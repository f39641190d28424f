/*
 * A static helper that turns dp sizes into pixels.
 */
package velreto.app.wifishare.common;

import android.content.Context;
import android.util.TypedValue;

public class Util {
    /** Converts density-independent pixels to pixels for the current display. */
    public static int convertDensityPixels(Context context, int dp) {
        // The cast truncates the float, so 3 dp at density 1.5 gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
