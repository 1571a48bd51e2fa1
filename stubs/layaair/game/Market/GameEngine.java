// Stand-in for the LayaAir engine, which no registry serves.
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * Keeps its options and logs what it is told; a plain surface stands for the game, and no script
 * runs.
 */
public class GameEngine implements IPlugin {

    private static final String TAG = "GameEngine";
    private final Map<String, String> options = new LinkedHashMap<>();
    private final View view;
    private IPluginRuntimeProxy proxy;

    public GameEngine(Context context) {
        view = new SurfaceView(context);
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int mode) {
        // Options set before init are only logged here, along with the host's cache folder; the
        // LayaAir engine would start its runtime at this point and load the game.
        Log.i(TAG, "init " + mode + " " + options + " cache " + proxy.getCacheDir());
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "onPause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "onDestory");
    }
}
