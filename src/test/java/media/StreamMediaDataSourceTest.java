/*
 * Wraps three bytes in a SeekableStream and checks that readAt returns 3 when asked for 8 at
 * offset 0, then -1 at offset 3, the end of the stream.
 */
package media;

import static org.junit.Assert.assertEquals;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamMediaDataSourceTest {
    @Test
    public void readsTheBufferedBytesThenReportsTheEndOfTheStream() {
        StreamMediaDataSource source = new StreamMediaDataSource(new SeekableStream(new BufferedInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3}))));
        byte[] buffer = new byte[8];
        assertEquals(3, source.readAt(0, buffer, 0, 8));
        assertEquals(-1, source.readAt(3, buffer, 0, 8));
    }
}
