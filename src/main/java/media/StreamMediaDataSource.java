package media;

import android.media.MediaDataSource;

import java.io.IOException;

/**
 * The position is -1 after any failed read, which skips the buffered-range check and forces a
 * seek.
 */
public final class StreamMediaDataSource extends MediaDataSource {
    public long position;
    public final SeekableStream stream;

    public StreamMediaDataSource(SeekableStream seekableStream) {
        this.stream = seekableStream;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        // A value of -1 reports an unknown size.
        return -1L;
    }

    @Override
    public final int readAt(long requested, byte[] bytes, int offset, int size) {
        if (size == 0) {
            return 0;
        }
        if (requested < 0) {
            return -1;
        }
        try {
            long current = this.position;
            SeekableStream seekableStream = this.stream;
            // Example: at position 100 with 50 bytes available, a request for 150 fails but one
            // for 120 seeks.
            if (current != requested) {
                // Positions beyond what is still buffered cannot be served
                if (current >= 0 && requested >= current + seekableStream.input.available()) {
                    return -1;
                }
                seekableStream.seek(requested);
                this.position = requested;
            }
            // The read is capped at available(), so it may return fewer bytes than asked.
            // With nothing buffered it asks for the full size, so the end of the stream gives -1.
            int buffered = seekableStream.input.available();
            int readN = seekableStream.read(bytes, offset, size > buffered && buffered > 0 ? buffered : size);
            if (readN >= 0) {
                this.position += readN;
                return readN;
            }
        } catch (IOException e) {
            // handled below as a failed read
        }
        this.position = -1L;
        return -1;
    }
}
