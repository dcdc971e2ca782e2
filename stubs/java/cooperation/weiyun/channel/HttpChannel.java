// Stands in for the cloud SDK's HTTP channel: an Apache HttpClient for the SDK's plain HTTP calls to
// the cloud's servers. Here the cloud is on this machine, so the channel routes every request to a
// local stand-in of the cloud's upload server (a loopback socket that reads the posted body and
// answers 204 with no body, so a client that never reads the answer has its connection back for
// the next request), which is what the upload speed test times.
package cooperation.weiyun.channel;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.HttpConnectionParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class HttpChannel {
    private static final int TIMEOUT_MS = 30000;
    private static ServerSocket server;

    /** A new client with the channel's connect and read timeouts, routed to the local cloud server. */
    public static DefaultHttpClient a() {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_MS);
        client.setRoutePlanner((target, request, context) -> new HttpRoute(localServer()));
        return client;
    }

    /** Sets how many times the client retries a failed request. */
    public static void a(HttpClient client, int retries) {
        if (client instanceof DefaultHttpClient) {
            ((DefaultHttpClient) client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(retries, false));
        }
    }

    private static synchronized HttpHost localServer() {
        if (server == null) {
            try {
                server = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new IllegalStateException("cannot open the local cloud server", e);
            }
            Thread t = new Thread(HttpChannel::serve, "cloud-upload-server");
            t.setDaemon(true);
            t.start();
        }
        return new HttpHost(server.getInetAddress().getHostAddress(), server.getLocalPort(), "http");
    }

    private static void serve() {
        while (true) {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
                long length = 0;
                String line;
                while ((line = reader.readLine()) != null && !line.isEmpty()) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                        length = Long.parseLong(line.substring(15).trim());
                    }
                }
                for (long k = 0; k < length && reader.read() >= 0; k++) {
                    // the posted body is read and dropped
                }
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            } catch (IOException | RuntimeException e) {
                // one bad request does not stop the server
            }
        }
    }
}
