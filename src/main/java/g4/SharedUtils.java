package g4;

import Q.e0_2;
import Q.j0_2;

import V.j;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import g3.ThemeValues;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

import m.d1_2;
import m.f1_2;

import q2.v_2;

import q3.l_2;

import y4.i;

import z1.w_2;

/**
 * b() and c() do nothing here. Subclasses supply the abstract callbacks.
 */
public abstract class SharedUtils implements j0_2, j {

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    public abstract boolean isMergeable(v.g_2 node, v.c_2 oldKey, v.c_2 newKey);

    public abstract boolean isCompatible(v.g_2 node, Object obj, Object obj2);

    public abstract boolean isEquivalent(v.g_2 node, v.f_2 oldItem, v.f_2 newItem);

    public abstract M1.c_2 decodeBuffer(M1.e_2 inputBuffer, ByteBuffer byteBuffer);

    public abstract void reportError(Throwable th);

    public abstract void dispatchEvent(I0.i event);

    public abstract void onPairChanged(v.f_2 oldItem, v.f_2 newItem);

    public abstract void onThreadStateChanged(v.f_2 node, Thread thread);

    /**
     * Visits the views produced by e0_2. A view with no W.a_2 holder under this tag id gets a new
     * one, stored before its list is read.
     */
    public static final void clearViewTags(View view) {
        i.e("<this>", view);
        e0_2 ancestors = new e0_2(view, null);
        F4.e_2 iterator = new F4.e_2();
        iterator.n = j4.f_2.i(iterator, iterator, ancestors);
        while (iterator.hasNext()) {
            View child = (View) iterator.next();
            W.a_2 tagHolder = (W.a_2) child.getTag(2131362300);
            if (tagHolder == null) {
                tagHolder = new W.a_2();
                child.setTag(2131362300, tagHolder);
            }
            ArrayList tagList = tagHolder.a;
            int lastIndex = m4.h_2.N(tagList);
            if (-1 < lastIndex) {
                B.j.s(tagList.get(lastIndex));
                throw null;
            }
        }
    }

    /**
     * Requires the buffer to be at position 0 and array-backed with array offset 0. Input for
     * which c(Integer.MIN_VALUE) is true yields null instead of a frame.
     */
    public M1.c_2 decodeFrame(M1.e_2 inputBuffer) {

        ByteBuffer byteBuffer = inputBuffer.n;
        byteBuffer.getClass();

        q2.a_2.g(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0);

        if (inputBuffer.c(Integer.MIN_VALUE)) {
            return null;
        }
        return decodeBuffer(inputBuffer, byteBuffer);
    }

    /**
     * The NullPointerException message is the argument's name.
     */
    public static void requireNotNullArgument(String argument, Object value) {
        if (value == null) {
            throw new NullPointerException(argument);
        }
    }

    /**
     * Walks a sequence of SEI messages. Type and size are each a run of bytes summed while the
     * byte is 255, so FF FF 03 gives 255 + 255 + 3 = 513. Running out of input partway through a
     * value yields -1.
     */
    public static void consumeCeaSei(long timeUs, v_2 reader, w_2[] outputs) {
        // At least two bytes are needed to read a type and a size.
        while (reader.a() > 1) {
            int payloadType = 0;
            int tmp = 0;
            do {
                int remaining = reader.a();
                if (remaining == 0) {
                    payloadType = -1;
                    break;
                }
                tmp = reader.u();
                payloadType += tmp;
            } while (tmp == 255);
            int payloadSize = 0;
            int tmp2 = 0;
            do {
                int remaining2 = reader.a();
                if (remaining2 == 0) {
                    payloadSize = -1;
                    break;
                }
                tmp2 = reader.u();
                payloadSize += tmp2;
            } while (tmp2 == 255);
            // This is computed before validation. It is replaced by reader.c when the size is -1
            // or larger than what a() reports.
            int nextPosition = reader.b + payloadSize;
            if (payloadSize == -1 || payloadSize > reader.a()) {
                q2.a_2.Q("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                nextPosition = reader.c;
            } else if (payloadType == 4 && payloadSize >= 8) {
                int countryCode = reader.u();
                int providerCode = reader.z();
                int userIdentifier = providerCode == 49 ? reader.g() : 0;
                int userDataType = reader.u();
                if (providerCode == 47) {
                    reader.G(1);
                }
                boolean shouldConsume = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataType == 3;
                if (providerCode == 49) {
                    shouldConsume &= userIdentifier == 1195456820;
                }
                if (shouldConsume) {
                    consumeCeaPayload(timeUs, reader, outputs);
                }
            }
            // Every message ends with F(nextPosition), whether or not its payload was consumed.
            reader.F(nextPosition);
        }
    }

    public static void consumeCeaPayload(long timeUs, v_2 reader, w_2[] outputs) {
        // Bit 64 of the header gates everything. The low 5 bits count 3-byte entries, so header
        // 0x45 gives 5 * 3 = 15 bytes.
        int header = reader.u();
        if ((header & 64) != 0) {
            reader.G(1);
            int sampleLength = (header & 31) * 3;
            int start = reader.b;
            for (w_2 output : outputs) {
                // F(start) is called before each output, so every output is handed the same bytes.
                reader.F(start);
                output.f(sampleLength, reader);
                // Sample metadata is written only when timeUs is not Long.MIN_VALUE + 1.
                if (timeUs != -9223372036854775807L) {
                    output.d(timeUs, 1, sampleLength, 0, null);
                }
            }
        }
    }

    public static android.support.v4.media.session.b_2 createExtractor(int type) {
        // Type 1 selects q3.e_2. Type 0 and every other value fall back to l_2(0).
        return type != 0 ? type != 1 ? new l_2(0) : new q3.e_2() : new l_2(0);
    }

    public static boolean areEqual(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static final int getBitmapByteCount(Bitmap bitmap) {
        // A recycled bitmap has no size to report, so this throws instead.
        if (!(!bitmap.isRecycled())) {
            throw new IllegalStateException(("Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + " x " + bitmap.getHeight() + "] + " + bitmap.getConfig()).toString());
        }
        try {
            return bitmap.getAllocationByteCount();
        } catch (Exception unused) {
            // The fallback estimate depends on config: ALPHA_8 uses 1 byte per pixel, RGB_565 and
            // ARGB_4444 use 2, RGBA_F16 uses 8 on API 26+, and anything else uses 4. A 100 x 50
            // ARGB_8888 bitmap gives 20000.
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

    public static int getColumnIndexCompat(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        // Retries with the backtick-quoted name, so "id" is also tried as "`id`". This second
        // lookup throws when neither form exists.
        return cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }

    public static int hashLong(long value) {
        // Folds the high and low 32 bits as Long.hashCode does, so 0x100000001 hashes to 0.
        return (int) (value ^ (value >>> 32));
    }

    public static final boolean isHardwareConfig(Bitmap.Config config) {
        // The version check runs first, so HARDWARE is only read on API 26 and later.
        return Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE;
    }

    /**
     * With no dest, null names give null, one name returns the map's own entry, and several names
     * are merged into a new k2.f_2. An empty array returns the null dest. With a dest, the named
     * entries are added to it in place. A name missing from the map passes null to a().
     */
    public static k2.f_2 mergeByNames(k2.f_2 dest, String[] trackNames, Map allCues) {
        if (dest == null) {
            if (trackNames == null) {
                return null;
            }
            if (trackNames.length == 1) {
                return (k2.f_2) allCues.get(trackNames[0]);
            }
            if (trackNames.length > 1) {
                k2.f_2 merged = new k2.f_2();
                for (String name : trackNames) {
                    merged.a((k2.f_2) allCues.get(name));
                }
                return merged;
            }
        } else if (trackNames != null && trackNames.length == 1) {
            dest.a((k2.f_2) allCues.get(trackNames[0]));
        } else if (trackNames != null && trackNames.length > 1) {
            for (String name2 : trackNames) {
                dest.a((k2.f_2) allCues.get(name2));
            }
        }
        return dest;
    }

    public static void updateElevation(View view, q3.j state) {
        ThemeValues themeValues = state.l.c;
        // Nothing happens unless the theme values exist and their flag is set.
        if (themeValues == null || !themeValues.themeFlag) {
            return;
        }
        ViewParent parent = view.getParent();
        float elevation = 0.0f;
        // Sums the elevation of every View ancestor. The first non-View parent ends the walk.
        while (parent instanceof View) {
            elevation += ((View) parent).getElevation();
            parent = parent.getParent();
        }
        q3.h_2 drawableState = state.l;
        // u() runs only when the summed value changed.
        if (drawableState.n != elevation) {
            drawableState.n = elevation;
            state.u();
        }
    }

    public static void setDrawableTint(Drawable drawable, int color) {
        J.a_2.g(drawable, color);
    }

    public static void setTooltipText(View view, CharSequence charSequence) {
        // Below API 26, any pending tooltip for this view is cleared first. Empty text hides a
        // shown one and removes long-click and hover handling. Otherwise a new f1_2 is created and
        // not kept.
        if (Build.VERSION.SDK_INT >= 26) {
            d1_2.a(view, charSequence);
            return;
        }
        f1_2 pending = f1_2.u;
        if (pending != null && pending.k == view) {
            f1_2.b(null);
        }
        if (TextUtils.isEmpty(charSequence)) {
            f1_2 shown = f1_2.v;
            if (shown != null && shown.k == view) {
                shown.a();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        new f1_2(view, charSequence);
    }
}
