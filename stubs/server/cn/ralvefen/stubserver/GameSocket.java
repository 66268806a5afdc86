/*
 * Stand-in for the game's backend, IM relay and control socket: the game control socket.
 * The app's command sender connects once per game and writes compact JSON objects back to back
 * (no delimiter): {"macno","sysnum","type","move_time","top_time","mactype","sign"}. The client
 * never reads, so nothing is answered; each frame is applied to the running game of the machine
 * whose fac_id is macno.
 */
package cn.ralvefen.stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class GameSocket {

    private final StubServer mServer;
    private ServerSocket mListener;

    GameSocket(StubServer server) {
        mServer = server;
    }

    void start() throws IOException {
        mListener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        StubServer.daemon("stub-game-socket").newThread(this::acceptLoop).start();
    }

    int port() {
        return mListener.getLocalPort();
    }

    void stop() {
        try {
            mListener.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!mListener.isClosed()) {
            try {
                Socket s = mListener.accept();
                StubServer.daemon("stub-game-conn").newThread(() -> readFrames(s)).start();
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    /** Splits the stream into JSON objects by brace depth, minding strings. */
    private void readFrames(Socket s) {
        try (Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder frame = new StringBuilder();
            int depth = 0;
            boolean inString = false;
            boolean escaped = false;
            int c;
            while ((c = in.read()) >= 0) {
                char ch = (char) c;
                if (depth == 0 && ch != '{') continue; // between frames
                frame.append(ch);
                if (inString) {
                    if (escaped) escaped = false;
                    else if (ch == '\\') escaped = true;
                    else if (ch == '"') inString = false;
                } else if (ch == '"') {
                    inString = true;
                } else if (ch == '{') {
                    depth++;
                } else if (ch == '}' && --depth == 0) {
                    onFrame(frame.toString());
                    frame.setLength(0);
                }
            }
        } catch (IOException ignored) {
            // the client disconnects at the end of each game
        }
    }

    private void onFrame(String json) {
        System.out.println("control socket frame: " + json);
        try {
            Map<String, Object> frame = StubServer.GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
            mServer.game.onSocketFrame(frame);
        } catch (RuntimeException e) {
            System.err.println("control socket: bad frame " + json);
        }
    }
}
