// Replacement for SwipeBackLayout's Utils, written for this project: lets the activity below show through while swiping.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public class Utils {

    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) activity.setTranslucent(true);
    }
}
