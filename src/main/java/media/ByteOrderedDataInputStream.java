/*
 * Reads primitive values from a byte source, decoding multi-byte integers in big- or little-endian
 * order and keeping a running count of bytes consumed. Every read goes through a DataInputStream
 * wrapper. readShort, readUnsignedShort, readInt and readLong assemble values byte by byte
 * according to byteOrder, and readFloat and readDouble reuse the integer readers so they follow
 * the same order. Only forward reading is offered: mark, reset and skipBytes throw, and skipFully
 * is the way to move ahead.
 */
package media;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class ByteOrderedDataInputStream extends InputStream implements DataInput {
    public final DataInputStream input;
    public static final ByteOrder littleEndian = ByteOrder.LITTLE_ENDIAN;
    public static final ByteOrder bigEndian = ByteOrder.BIG_ENDIAN;
    /**
     * Defaults to big-endian and is public, so it can be switched between reads and affects later
     * multi-byte reads. It is compared by identity with the two ByteOrder constants. A null order
     * makes the multi-byte readers throw IOException.
     */
    public ByteOrder byteOrder = bigEndian;
    /**
     * Multi-byte readers add their width before reading, so a read that ends in EOFException still
     * leaves the count advanced.
     */
    public int bytesRead;
    /**
     * Scratch array for skipFully, created at 8192 bytes on first need and reused by later calls.
     */
    public byte[] buffer;

    public ByteOrderedDataInputStream(byte[] bytes) {
        this(new ByteArrayInputStream(bytes), bigEndian);
    }

    /**
     * The given stream is wrapped, so reads here also advance it.
     */
    public ByteOrderedDataInputStream(InputStream inputStream, ByteOrder byteOrder) {
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        this.input = dataInputStream;
        dataInputStream.mark(0);
        this.bytesRead = 0;
        this.byteOrder = byteOrder;
    }

    public ByteOrderedDataInputStream(InputStream inputStream) {
        this(inputStream, bigEndian);
    }

    @Override
    public final int available() throws IOException {
        return this.input.available();
    }

    @Override
    public final void mark(int readLimit) {
        throw new UnsupportedOperationException("Mark is currently unsupported");
    }

    @Override
    public final int read() throws IOException {
        this.bytesRead++;
        return this.input.read();
    }

    @Override
    public final int read(byte[] bytes, int offset, int length) throws IOException {
        int read = this.input.read(bytes, offset, length);
        this.bytesRead += read;
        return read;
    }

    @Override
    public final boolean readBoolean() throws IOException {
        this.bytesRead++;
        return this.input.readBoolean();
    }

    @Override
    public final byte readByte() throws IOException {
        this.bytesRead++;
        // read() gives -1 at the end of the stream, which becomes an EOFException here. Otherwise
        // the 0 to 255 value is cast, so 200 comes back as -56.
        int read = this.input.read();
        if (read >= 0) {
            return (byte) read;
        }
        throw new EOFException();
    }

    @Override
    public final char readChar() throws IOException {
        this.bytesRead += 2;
        return this.input.readChar();
    }

    @Override
    public final double readDouble() throws IOException {
        // Built on readLong, so the 8 bytes follow byteOrder and are counted there.
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public final void readFully(byte[] bytes) throws IOException {
        this.bytesRead += bytes.length;
        this.input.readFully(bytes);
    }

    @Override
    public final int readInt() throws IOException {
        this.bytesRead += 4;
        InputStream inputStream = this.input;
        int read = inputStream.read();
        int read2 = inputStream.read();
        int read3 = inputStream.read();
        int read4 = inputStream.read();
        // Each read() yields 0 to 255, or -1 at the end, so OR-ing the four results is negative
        // exactly when one of them hit the end.
        if ((read | read2 | read3 | read4) < 0) {
            throw new EOFException();
        }
        ByteOrder byteOrder = this.byteOrder;
        if (byteOrder == littleEndian) {
            // Bytes 01 02 03 04 give 0x04030201 (67305985) here and 0x01020304 (16909060) in
            // big-endian. A top byte of 0x80 or more lands in the sign bit, so FF FF FF FF yields
            // -1.
            return (read4 << 24) + (read3 << 16) + (read2 << 8) + read;
        }
        if (byteOrder != bigEndian) {
            throw new IOException("Invalid byte order: " + this.byteOrder);
        }
        return (read << 24) + (read2 << 16) + (read3 << 8) + read4;
    }

    @Override
    public final String readLine() {
        // Text lines are not read: a debug message is logged and null returned.
        Log.d("ExifInterface", "Currently unsupported");
        return null;
    }

    @Override
    public final long readLong() throws IOException {
        this.bytesRead += 8;
        InputStream inputStream = this.input;
        int read = inputStream.read();
        int read2 = inputStream.read();
        int read3 = inputStream.read();
        int read4 = inputStream.read();
        int read5 = inputStream.read();
        int read6 = inputStream.read();
        int read7 = inputStream.read();
        int read8 = inputStream.read();
        if ((read | read2 | read3 | read4 | read5 | read6 | read7 | read8) < 0) {
            throw new EOFException();
        }
        ByteOrder byteOrder = this.byteOrder;
        if (byteOrder == littleEndian) {
            // Each byte is widened to long before shifting, because an int shifted by 56 moves
            // only 24 places, as int shifts use the low five bits of the count.
            return ((long) read8 << 56) + ((long) read7 << 48) + ((long) read6 << 40) + ((long) read5 << 32)
                    + ((long) read4 << 24) + ((long) read3 << 16) + ((long) read2 << 8) + read;
        }
        if (byteOrder != bigEndian) {
            throw new IOException("Invalid byte order: " + this.byteOrder);
        }
        return ((long) read << 56) + ((long) read2 << 48) + ((long) read3 << 40) + ((long) read4 << 32)
                + ((long) read5 << 24) + ((long) read6 << 16) + ((long) read7 << 8) + read8;
    }

    @Override
    public final short readShort() throws IOException {
        this.bytesRead += 2;
        InputStream inputStream = this.input;
        int read = inputStream.read();
        int read2 = inputStream.read();
        if ((read | read2) < 0) {
            throw new EOFException();
        }
        ByteOrder byteOrder = this.byteOrder;
        if (byteOrder == littleEndian) {
            // The sum is 0 to 65535, and the short cast wraps the upper half negative: big-endian
            // FF 80 sums to 65408 and returns -128.
            return (short) ((read2 << 8) + read);
        }
        if (byteOrder == bigEndian) {
            return (short) ((read << 8) + read2);
        }
        throw new IOException("Invalid byte order: " + this.byteOrder);
    }

    @Override
    public final String readUTF() throws IOException {
        this.bytesRead += 2;
        return this.input.readUTF();
    }

    @Override
    public final int readUnsignedByte() throws IOException {
        this.bytesRead++;
        return this.input.readUnsignedByte();
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        this.bytesRead += 2;
        InputStream inputStream = this.input;
        int read = inputStream.read();
        int read2 = inputStream.read();
        if ((read | read2) < 0) {
            throw new EOFException();
        }
        ByteOrder byteOrder = this.byteOrder;
        if (byteOrder == littleEndian) {
            // Same assembly as readShort but kept as an int, so big-endian FF 80 returns 65408.
            return (read2 << 8) + read;
        }
        if (byteOrder == bigEndian) {
            return (read << 8) + read2;
        }
        throw new IOException("Invalid byte order: " + this.byteOrder);
    }

    @Override
    public final void readFully(byte[] bytes, int offset, int length) throws IOException {
        this.bytesRead += length;
        this.input.readFully(bytes, offset, length);
    }

    @Override
    public final void reset() {
        throw new UnsupportedOperationException("Reset is currently unsupported");
    }

    @Override
    public final int skipBytes(int count) {
        throw new UnsupportedOperationException("skipBytes is currently unsupported");
    }

    public final void skipFully(int count) throws IOException {
        int skipped = 0;
        // Loops because skip() may move fewer bytes than asked; a count of zero or below does
        // nothing.
        while (skipped < count) {
            DataInputStream dataInputStream = this.input;
            int skip = (int) dataInputStream.skip(count - skipped);
            if (skip <= 0) {
                // skip() made no progress, so consume the bytes through a scratch buffer
                if (this.buffer == null) {
                    this.buffer = new byte[8192];
                }
                // With count 10000 and skip() making no progress, one pass reads 8192 bytes and
                // the next reads the remaining 1808.
                int min = Math.min(8192, count - skipped);
                int readCount = dataInputStream.read(this.buffer, 0, min);
                if (readCount == -1) {
                    throw new EOFException("Reached EOF while skipping " + count + " bytes.");
                }
                skip = readCount;
            }
            skipped += skip;
        }
        // Added only once the whole count is passed, so an EOFException mid-skip leaves bytesRead
        // without the bytes already skipped.
        this.bytesRead += skipped;
    }
}
