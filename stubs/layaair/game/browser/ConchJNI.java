// Stand-in for the LayaAir engine, which no registry serves.
package layaair.game.browser;

import android.util.Log;

/**
 * The engine's script runner; here it logs the script, so what the game would get can be read.
 */
public class ConchJNI {

    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
