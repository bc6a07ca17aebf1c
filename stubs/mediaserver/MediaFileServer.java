/*
 * Stand-in for the media download server (its host cannot be reached from here). This is not that
 * server: it is a small HTTP file server on 127.0.0.1 (a free port) that serves one file, the
 * media zip, under its own name, with "Range: bytes=N-" resume (206 + Content-Range, 416 past the
 * end). The app downloads from it when the system property "obbDownloadUrl" holds url() (see
 * app.dictionary.ui.DataPaths.getObbDownloadUrl and the README).
 *
 * Start it by hand:  java stubs/mediaserver/MediaFileServer.java <file>   (prints the URL)
 */
package mediaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaFileServer implements Closeable {

    private final HttpServer server;
    private final File file;
    /** The Range header of each request, "" when none was sent. */
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    /** When >= 0, the next response stops after this many body bytes and drops the connection. */
    public volatile long dropAfter = -1;
    /** When true, every request is refused with 503. */
    public volatile boolean refuse;
    /** When true, a Range header is ignored and the whole file is sent with 200. */
    public volatile boolean ignoreRange;

    private MediaFileServer(File file) throws IOException {
        this.file = file;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static MediaFileServer start(File file) throws IOException {
        return new MediaFileServer(file);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file.getName();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(range == null ? "" : range);
        if (ignoreRange) {
            range = null;
        }
        long length = file.length();
        if (refuse || !exchange.getRequestURI().getPath().equals("/" + file.getName())) {
            exchange.sendResponseHeaders(refuse ? 503 : 404, -1);
            exchange.close();
            return;
        }
        long start = 0;
        if (range != null && range.startsWith("bytes=")) {
            start = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        if (start >= length && length > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        long drop = dropAfter;
        dropAfter = -1;
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
        }
        // A dropped response is sent chunked, so the client sees the missing end as an error.
        exchange.sendResponseHeaders(range != null ? 206 : 200, drop >= 0 ? 0 : length - start);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            OutputStream out = exchange.getResponseBody();
            byte[] buffer = new byte[8192];
            long sent = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (drop >= 0 && sent + n > drop) {
                    out.write(buffer, 0, (int) (drop - sent));
                    out.flush();
                    throw new IOException("connection dropped after " + drop + " bytes");
                }
                out.write(buffer, 0, n);
                sent += n;
            }
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MediaFileServer s = start(new File(args[0]));
        System.out.println(s.url());
    }
}
