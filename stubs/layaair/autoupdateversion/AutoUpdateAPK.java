// Stand-in for the LayaAir engine, which no registry serves.
package layaair.autoupdateversion;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

/**
 * There is no update server here: it answers 1, carry on.
 */
public class AutoUpdateAPK {

    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        Log.i("AutoUpdateAPK", "no update server, carry on");
        callback.onReceiveValue(1);
    }
}
