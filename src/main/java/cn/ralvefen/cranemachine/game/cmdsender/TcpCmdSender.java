/*
 * Sends commands to the machine over a plain TCP socket. connect queues a ConnectTask on one
 * single-thread executor, which tries to open the socket and then publishes it with a writer.
 * sendCmd queues writes on a second single-thread executor, and each write uses whichever writer
 * is current when it runs. The two AtomicBoolean flags are shared across these threads: disconnect
 * clears both, which ends a pending retry loop and suppresses its failure callback.
 */
package cn.ralvefen.cranemachine.game.cmdsender;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.game.model.Cmd;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TcpCmdSender extends CmdSender {
    private final ExecutorService mConnectService;
    /**
     * True only while a ConnectTask is retrying; cleared by success, by running out of attempts,
     * or by disconnect.
     */
    private final AtomicBoolean mConnecting = new AtomicBoolean(false);
    private final AtomicBoolean mConnected = new AtomicBoolean(false);
    private final String mHost;
    private final int mPort;
    private volatile Socket mSocket;
    private volatile BufferedWriter mBufferedWriter;
    private final ExecutorService mWriteExecutor;

    public TcpCmdSender(String host, int port) {
        mHost = host;
        mPort = port;

        mConnectService = newSerialExecutor();
        mWriteExecutor = newSerialExecutor();
    }

    /**
     * One thread, so commands reach the machine in the order sent; it ends when idle, so a discarded
     * sender leaves no thread behind.
     */
    private static ExecutorService newSerialExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    @Override
    public void connect() {
        // Closes the live socket first, so the new task does not replace mSocket while the old one
        // is still open.
        if (mConnected.get()) {
            disconnect();
        }

        mConnectService.execute(new ConnectTask());
    }

    @Override
    public void disconnect() {
        // Clearing mConnecting ends a running ConnectTask's loop after its current attempt and
        // stops it from calling onInitFailure.
        mConnecting.compareAndSet(true, false);
        mConnected.compareAndSet(true, false);

        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mSocket = null;

        if (mBufferedWriter != null) {
            try {
                mBufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mBufferedWriter = null;
    }

    @Override
    public boolean isConnected() {
        // Both are checked because a failed write clears mConnected but leaves mSocket set.
        return mSocket != null && mConnected.get();
    }

    @Override
    public void sendCmd(final Cmd cmd, @Nullable final CmdListener listener) {
        final String json = getCmdJson(cmd);
        // If there is no writer yet, the command is dropped and the listener is never called.
        if (mBufferedWriter != null) {
            mWriteExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Read again on the write thread, since disconnect may have nulled the writer
                    // after this task was queued.
                    final BufferedWriter writer = mBufferedWriter;
                    if (writer != null) {
                        try {
                            writer.write(json);
                            writer.flush();
                            LogPlus.e("发送成功，json=" + json);

                            // The listener runs on the write thread, not on the caller's thread.
                            if (listener != null) {
                                listener.onSendSuccess(cmd);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Only the flag is cleared; the socket stays set until disconnect or a
                            // new connect.
                            mConnected.set(false);
                        }
                    }
                }
            });
        }
    }

    private class ConnectTask implements Runnable {

        @Override
        public void run() {
            mConnected.set(false);
            mConnecting.set(true);
            Socket socket = null;
            OutputStream os = null;
            // At most three attempts, with i = 0, 1, 2 (the log shows this zero-based index), 50
            // ms apart; the loop also stops once disconnect clears mConnecting.
            for (int i = 0; i < 3 && mConnecting.get(); i++) {
                try {
                    socket = new Socket(mHost, mPort);
                    os = socket.getOutputStream();
                    break;
                } catch (IOException e) {
                    LogPlus.e("第" + i + "次连接失败", e);
                    SystemClock.sleep(50);
                }
            }
            if (socket != null && os != null) {
                mSocket = socket;
                mBufferedWriter = new BufferedWriter(new OutputStreamWriter(os));
                mConnecting.set(false);
                mConnected.set(true);
            } else if (mConnecting.getAndSet(false) && mInitListener != null) {
                mInitListener.onInitFailure();
            }
        }
    }
}
