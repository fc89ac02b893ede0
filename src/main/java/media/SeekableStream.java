package media;

import java.io.IOException;
import java.io.InputStream;

/**
 * A ByteOrderedDataInputStream that can move to any position: backwards by resetting the stream to
 * its start (the stream must support mark and reset), then forwards by skipping.
 */
public final class SeekableStream extends ByteOrderedDataInputStream {
    public SeekableStream(InputStream inputStream) {
        super(inputStream);
    }

    public final void seek(long position) throws IOException {
        if (this.bytesRead > position) {
            this.bytesRead = 0;
            this.input.reset();
        } else {
            position -= this.bytesRead;
        }
        skipFully((int) position);
    }
}
