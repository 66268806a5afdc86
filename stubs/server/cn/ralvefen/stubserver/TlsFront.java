/*
 * TLS front of the stand-in server: the app's https:// requests reach it as their proxy
 * (https.proxyHost/https.proxyPort). It answers CONNECT, ends TLS with the key in stub-tls.p12 (a
 * self-signed certificate for the API hosts, made once with the JDK's keytool, password "stand-in")
 * and relays the plain bytes to the server's HTTP port. The app's JVM trusts that certificate
 * through javax.net.ssl.trustStore = trustStore (StubServer.pointAppHere()).
 */
package cn.ralvefen.stubserver;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class TlsFront {

    static final String PASSWORD = "stand-in";

    /** A PKCS12 file trusting only the front's certificate. */
    final File trustStore;
    private final SSLSocketFactory tls;
    private final int httpPort;
    private final ServerSocket listener;
    private final ExecutorService pool = Executors.newCachedThreadPool(StubServer.daemon("stub-tls"));
    /** Local ports of the open relays to the HTTP port: a request from one of them came over TLS. */
    private final Set<Integer> relayPorts = ConcurrentHashMap.newKeySet();

    TlsFront(int httpPort) throws IOException {
        this.httpPort = httpPort;
        try (InputStream in = TlsFront.class.getResourceAsStream("stub-tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            tls = context.getSocketFactory();

            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("stand-in", keys.getCertificate("stand-in"));
            trustStore = File.createTempFile("stub-trust", ".p12");
            trustStore.deleteOnExit();
            try (OutputStream out = new FileOutputStream(trustStore)) {
                trust.store(out, PASSWORD.toCharArray());
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(this::accept);
    }

    int port() {
        return listener.getLocalPort();
    }

    boolean relays(SocketAddress from) {
        return from instanceof InetSocketAddress && relayPorts.contains(((InetSocketAddress) from).getPort());
    }

    void stop() {
        close(listener);
        pool.shutdownNow();
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the CONNECT head up to its empty line, answers 200, then relays TLS's plain side. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            for (int tail = 0; tail != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    close(client);
                    return;
                }
                tail = tail << 8 | b;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            SSLSocket ssl = (SSLSocket) tls.createSocket(client, null, client.getPort(), true);
            ssl.setUseClientMode(false);
            Socket http = new Socket("127.0.0.1", httpPort);
            int port = http.getLocalPort();
            relayPorts.add(port);
            pool.execute(() -> pump(http, ssl));
            pump(ssl, http);
            relayPorts.remove(port);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }
}
