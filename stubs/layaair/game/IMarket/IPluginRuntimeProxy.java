// Stand-in for the LayaAir engine, which no registry serves.
package layaair.game.IMarket;

/**
 * What the engine asks of the app that hosts it.
 */
public interface IPluginRuntimeProxy {
    String getCacheDir();
}
