// Stand-in for the settings class of the DanmakuFlameMaster library (not served here).
package master.flame.danmaku.danmaku.model.android;

/**
 * Only named by the app (an unused field); the settings of this stand-in live on IDanmakuView.
 */
public class DanmakuContext {
}
