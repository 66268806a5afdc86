/*
 * Each machine command carries a lowercase wire string. Use getCmd() rather than name() when
 * sending, because name() returns the uppercase constant, such as "GRAB" instead of "grab".
 */
package cn.ralvefen.cranemachine.game.model;

/**
 * 控制娃娃机的指令，getCmd() 是发给服务器的值
 */
public enum Cmd {
    UP("up"),
    DOWN("down"),
    LEFT("left"),
    RIGHT("right"),
    ROTATE("rotate"),
    GRAB("grab");

    private final String mCmd;

    Cmd(String cmd) {
        mCmd = cmd;
    }

    public String getCmd() {
        return mCmd;
    }
}
