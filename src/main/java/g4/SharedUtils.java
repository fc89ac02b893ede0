/*
 * Groups an abstract metadata-decoder base with unrelated static helpers. On the instance side,
 * decodeFrame checks a MetadataInputBuffer's layout, returns null for decode-only input and
 * otherwise delegates to the subclass's decodeBuffer. On the static side, consumeCeaSei parses SEI
 * message headers and passes matching payloads to consumeCeaPayload, which writes caption bytes to
 * every TrackOutput. The remaining statics cover corner-treatment choice, null-aware equality,
 * bitmap byte size, cursor column lookup, long hashing, and view helpers for elevation, tint,
 * tooltips and pooling-container release. The statics share no state.
 */
package g4;

import androidx.appcompat.widget.TooltipCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.customview.poolingcontainer.PoolingContainer;
import androidx.emoji2.text.MetadataRepo;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public abstract class SharedUtils {

    public void b() {

    }

    public void c() {

    }

    /**
     * Receives the same ByteBuffer held in inputBuffer.data, after decodeFrame has checked its
     * position and backing array.
     */
    public abstract Metadata decodeBuffer(MetadataInputBuffer inputBuffer, ByteBuffer byteBuffer);

    public abstract void reportError(Throwable th);

    public abstract void dispatchEvent(MetadataRepo event);


    /**
     * Releases the pooling-container listeners of the view and of every view under it.
     */
    public static final void releasePoolingContainer(View view) {
        // A null view throws here before any listener is released.
        Intrinsics.checkNotNullParameter(view, "<this>");
        PoolingContainer.callPoolingContainerOnRelease(view);
    }

    /**
     * Requires the buffer to be at position 0 and array-backed with array offset 0. Input for
     * which isDecodeOnly() is true yields null instead of a frame.
     */
    public Metadata decodeFrame(MetadataInputBuffer inputBuffer) {

        ByteBuffer byteBuffer = inputBuffer.data;
        // getClass() throws NullPointerException when data is null, so a missing buffer fails
        // before the layout check.
        byteBuffer.getClass();

        // A failed check throws IllegalArgumentException.
        Assertions.checkArgument(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0);

        if (inputBuffer.isDecodeOnly()) {
            return null;
        }
        return decodeBuffer(inputBuffer, byteBuffer);
    }

    /**
     * Throws NullPointerException with the argument name as its message when value is null;
     * otherwise it does nothing.
     */
    public static void requireNotNullArgument(String argument, Object value) {
        if (value == null) {
            throw new NullPointerException(argument);
        }
    }

    /**
     * Reads SEI messages until fewer than two bytes are left. Type and size are each a run of
     * bytes summed while the byte read is 255: bytes 255, 255, 10 give 520. Running out of bytes
     * in the middle of a field sets it to -1. Only type 4 messages of at least 8 bytes are
     * inspected. Their payload is forwarded only when the country code is 181, the provider code
     * is 49 or 47, the user data type is 3 and, for provider 49, the user identifier equals
     * 1195456820.
     */
    public static void consumeCeaSei(long timeUs, ParsableByteArray reader, TrackOutput[] outputs) {
        while (reader.bytesLeft() > 1) {
            int payloadType = 0;
            int typeByte = 0;
            do {
                int remaining = reader.bytesLeft();
                if (remaining == 0) {
                    payloadType = -1;
                    break;
                }
                typeByte = reader.readUnsignedByte();
                payloadType += typeByte;
            } while (typeByte == 255);
            int payloadSize = 0;
            int sizeByte = 0;
            do {
                int remaining2 = reader.bytesLeft();
                if (remaining2 == 0) {
                    payloadSize = -1;
                    break;
                }
                sizeByte = reader.readUnsignedByte();
                payloadSize += sizeByte;
            } while (sizeByte == 255);
            // This is computed before validation. It is replaced by reader.limit when the size is -1
            // or larger than what bytesLeft() reports.
            int nextPosition = reader.getPosition() + payloadSize;
            if (payloadSize == -1 || payloadSize > reader.bytesLeft()) {
                Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                nextPosition = reader.limit();
            } else if (payloadType == 4 && payloadSize >= 8) {
                int countryCode = reader.readUnsignedByte();
                int providerCode = reader.readUnsignedShort();
                // Only provider 49 reads a 4-byte user identifier; for any other provider it stays
                // 0 and is not checked.
                int userIdentifier = providerCode == 49 ? reader.readInt() : 0;
                int userDataType = reader.readUnsignedByte();
                // For provider 47 one byte after the user data type is skipped before the payload
                // starts.
                if (providerCode == 47) {
                    reader.skipBytes(1);
                }
                boolean shouldConsume = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataType == 3;
                if (providerCode == 49) {
                    shouldConsume &= userIdentifier == 1195456820;
                }
                if (shouldConsume) {
                    consumeCeaPayload(timeUs, reader, outputs);
                }
            }
            // Every message ends with setPosition(nextPosition), whether or not its payload was consumed.
            reader.setPosition(nextPosition);
        }
    }

    /**
     * Nothing is written unless the header has bit value 64 set. The low 5 bits count 3-byte
     * entries, so header 69 (64 + 5) gives 5 * 3 = 15 bytes. The byte after the header is skipped
     * before the payload. With an empty outputs array the reader stays at start.
     */
    public static void consumeCeaPayload(long timeUs, ParsableByteArray reader, TrackOutput[] outputs) {
        int header = reader.readUnsignedByte();
        if ((header & 64) != 0) {
            reader.skipBytes(1);
            int sampleLength = (header & 31) * 3;
            int start = reader.getPosition();
            for (TrackOutput output : outputs) {
                // setPosition(start) is called before each output, so every output is handed the same bytes.
                reader.setPosition(start);
                output.sampleData(reader, sampleLength);
                // Sample metadata, with flags 1 and offset 0, is written only when timeUs differs
                // from -9223372036854775807; otherwise only the data is written.
                if (timeUs != -9223372036854775807L) {
                    output.sampleMetadata(timeUs, 1, sampleLength, 0, null);
                }
            }
        }
    }

    /**
     * Any type other than 1, including negative values, gets a RoundedCornerTreatment.
     */
    public static CornerTreatment createCornerTreatment(int type) {
        // Type 1 selects CutCornerTreatment. Type 0 and every other value fall back to RoundedCornerTreatment.
        return type != 0 ? type != 1 ? new RoundedCornerTreatment() : new CutCornerTreatment() : new RoundedCornerTreatment();
    }

    /**
     * Two nulls are equal and a null left operand never equals a non-null one; when obj is
     * non-null, obj.equals decides.
     */
    public static boolean areEqual(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    /**
     * A recycled bitmap throws IllegalStateException. Otherwise the method returns
     * getAllocationByteCount. If that throws, it estimates width × height × bytes per pixel: 1 for
     * ALPHA_8, 2 for RGB_565 and ARGB_4444, 8 for RGBA_F16 on API 26 and up, and 4 for anything
     * else, including a null config. For example, a 100 × 50 RGB_565 bitmap gives 5000 × 2 =
     * 10000.
     */
    public static final int getBitmapByteCount(Bitmap bitmap) {
        if (!(!bitmap.isRecycled())) {
            throw new IllegalStateException(("Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + " x " + bitmap.getHeight() + "] + " + bitmap.getConfig()).toString());
        }
        try {
            return bitmap.getAllocationByteCount();
        } catch (Exception unused) {
            int pixelCount = bitmap.getWidth() * bitmap.getHeight();
            Bitmap.Config config = bitmap.getConfig();
            int bytesPerPixel = 1;
            if (config != Bitmap.Config.ALPHA_8) {
                Bitmap.Config config2 = Bitmap.Config.RGB_565;
                bytesPerPixel = 2;
                if (config != config2 && config != Bitmap.Config.ARGB_4444) {
                    bytesPerPixel = Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.RGBA_F16 ? 8 : 4;
                }
            }
            return pixelCount * bytesPerPixel;
        }
    }

    /**
     * Tries the plain name first. If it is absent, the method retries with the name in backticks,
     * and getColumnIndexOrThrow throws IllegalArgumentException if that is absent too.
     */
    public static int getColumnIndexCompat(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        return cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }

    /**
     * XORs the high 32 bits into the low 32 bits, the same mix Long.hashCode uses; for example
     * 4294967297 (2^32 + 1) gives 1 ^ 1 = 0.
     */
    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }

    public static final boolean isHardwareConfig(Bitmap.Config config) {
        // Below API 26 this returns false without comparing against HARDWARE.
        return Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE;
    }

    public static void updateElevation(View view, MaterialShapeDrawable drawable) {
        // Nothing happens unless the drawable has its elevation overlay enabled.
        if (!drawable.isElevationOverlayEnabled()) {
            return;
        }
        // Walks up while each parent is a View and sums getElevation, so parents at 2 and 4 give
        // 6. The view's own elevation is not included, and the walk stops at the first non-View
        // parent.
        ViewParent parent = view.getParent();
        float elevation = 0.0f;
        while (parent instanceof View) {
            elevation += ((View) parent).getElevation();
            parent = parent.getParent();
        }
        // The drawable updates itself only when the summed value changed.
        drawable.setParentAbsoluteElevation(elevation);
    }

    public static void setDrawableTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }

    public static void setTooltipText(View view, CharSequence charSequence) {
        // Below API 26, AppCompat's tooltip handler takes over: empty text hides a shown tooltip
        // and removes long-click and hover handling.
        if (Build.VERSION.SDK_INT >= 26) {
            view.setTooltipText(charSequence);
            return;
        }
        TooltipCompat.setTooltipText(view, charSequence);
    }
}
