// Stand-in for the danmaku view interface of the DanmakuFlameMaster library (not served here).
package master.flame.danmaku.controller;

/**
 * A view where lines of text ("danmaku") enter at the right edge and cross to the left, one row
 * each, rows stacked from the top.
 *
 * Plain API of this stand-in:
 * <ul>
 * <li>{@code setMaxLines(int)}: rows used at most (0 or less: as many as fit). Default 0.</li>
 * <li>{@code setLineSpacing(int px)}: gap above each row. Default 0.</li>
 * <li>{@code setPreventOverlapping(boolean)}: true makes a new line wait until a row has room;
 *     false puts it on the row with the most room even if it overlaps. Default true.</li>
 * <li>{@code prepare()} then {@code start()}: lines move only once both were called; lines added
 *     before wait. {@code isPrepared()} tells whether prepare() ran since the last release().</li>
 * <li>{@code pause()} / {@code resume()}: freeze and continue the motion; {@code isPaused()}.</li>
 * <li>{@code release()}: drops every line and stops; prepare() and start() are needed again.</li>
 * <li>{@code addDanmaku(text, textSizePx, color, fromSelf)}: queues one line in the given text
 *     size (pixels) and colour; fromSelf draws a border round it, as for the user's own lines.
 *     A line takes about 4 s to cross the view's width. Call on the main thread.</li>
 * </ul>
 */
public interface IDanmakuView {

    void setMaxLines(int maxLines);

    void setLineSpacing(int px);

    void setPreventOverlapping(boolean prevent);

    void prepare();

    boolean isPrepared();

    void start();

    void pause();

    void resume();

    boolean isPaused();

    void release();

    void addDanmaku(String text, float textSizePx, int color, boolean fromSelf);
}
