/*
 * Stand-in for the game's backend, IM relay and control socket: the game control socket.
 * The app connects once per game; steering goes over HTTP, so what it may write here is read and
 * dropped, and nothing is answered.
 */
package cn.ralvefen.stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

class GameSocket {

    private ServerSocket mListener;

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
                StubServer.daemon("stub-game-conn").newThread(() -> drain(s)).start();
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    private void drain(Socket s) {
        try (InputStream in = s.getInputStream()) {
            byte[] buf = new byte[1024];
            while (in.read(buf) >= 0) {
                // dropped
            }
        } catch (IOException ignored) {
            // the client disconnects at the end of each game
        }
    }
}
