package app.util.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class provides basic utilities for dealing with streams.
 */
public abstract class StreamUtils {

    /**
     * Copies all bytes from the given input stream to the given output stream.
     *
     * @param input Input stream to read from.
     * @param output Output stream to write to.
     *
     * @return Number of byte copies.
     *
     * @throws IOException If reading from the input stream or writing to the output stream failed.
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        // Both streams are left open, and the caller must close them.
        return copyWithFlag(input, output, false);
    }

    /**
     * Closes (using {@link Closeable#close()}) given closeable() ignoring
     * any occurred {@link IOException}.
     *
     * @param c Possible closeable.
     */
    public static void closeQuietly(Closeable c) {
        // Null is accepted and ignored. Only IOException is swallowed; runtime exceptions from
        // close still propagate.
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // non-important exception
            }
        }
    }

    /**
     * Copies all bytes from the given input stream to the given output stream using buffer size of 1024.
     *
     * @param input Input stream to read from.
     * @param output Output stream to write to.
     * @param closeStreams Whether the streams should be closed once copying ends.
     *
     * @return Number of copied bytes.
     *
     * @throws IOException If reading from the input stream or writing to the output stream failed.
     */
    private static long copyWithFlag(InputStream input, OutputStream output, boolean closeStreams) throws IOException {
        return copyBuffered(input, output, closeStreams, 1024);
    }

    /**
     * Copies all bytes from the given input stream to the given output stream using custom buffer size.
     *
     * @param input Input stream to read from.
     * @param output Output stream to write to.
     * @param closeStreams Whether the streams should be closed once copying ends.
     * @param bufferSize Custom buffer size.
     *
     * @return Number of copied bytes.
     *
     * @throws IOException If reading from the input stream or writing to the output stream failed.
     */
    public static long copyBuffered(InputStream input, OutputStream output, boolean closeStreams, int bufferSize) throws IOException {
        // bufferSize must be at least 1.
        byte[] buffer = new byte[bufferSize];
        long bytesCopied = 0;
        try {
            int bytesRead;
            // read returns -1 only at end of stream. Short reads are fine because exactly
            // bytesRead bytes are written.
            while ((bytesRead = input.read(buffer, 0, bufferSize)) != -1) {
                // The counter is a long, so totals beyond the int range do not overflow.
                bytesCopied += bytesRead;
                output.write(buffer, 0, bytesRead);
            }
            return bytesCopied;
        } finally {
            // This runs in finally, so both streams close even when a read or write throws. Close
            // errors are dropped so they cannot replace that exception.
            if (closeStreams) {
                closeQuietly(input);
                closeQuietly(output);
            }
        }
    }
}
