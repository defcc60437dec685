/*
 * Maps sentence identifiers to field parsers and turns a delimited location sentence into values
 * stored on a LocationFix. The static initializer sets xorKey, builds each identifier with
 * decryptString and registers five parser instances in a LinkedHashMap. parseSentence checks a
 * prefix built the same way, splits the sentence on a separator string, upper-cases the first part
 * and hands every part to the matching parser. Each parser checks field count and emptiness before
 * converting coordinates through parseLatitude and parseLongitude. The static counters stateA,
 * stateB, sequenceSeed and sequenceIndex are shared by all methods and change on each call.
 */
package com.velvetec.location;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.velvetec.internal.DecodeState;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VelveTecClientBootBroadcastReceiver {
    /**
     * Lookups use the upper-cased first field, so only keys stored in upper case can ever match;
     * LinkedHashMap keeps registration order.
     */
    private static final Map<String, SentenceParser> parsers;
    /**
     * Only decryptString reads and writes sequenceSeed and sequenceIndex, each kept modulo 128.
     */
    private static int sequenceSeed = 1;
    /**
     * stateA and stateB are advanced from each other modulo 128 by almost every method, so call
     * order changes their values.
     */
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * decryptString subtracts a value derived from this key from every character, so it must be
     * set before the first decode.
     */
    private static int xorKey;
    private static int sequenceIndex = 0;

    /**
     * Needs at least two fields and reads altitude from fields[1]; an empty fields[1] returns
     * false with data untouched, while non-numeric text throws NumberFormatException out of parse.
     */
    public static final class AltitudeParser implements SentenceParser {
        private AltitudeParser() {
        }

        @Override
        public final boolean parse(String[] fields, LocationFix data) {
            if (fields.length >= 2 && !isEmptyField(fields[1])) {
                data.setAltitude(Float.parseFloat(fields[1]));
                return true;
            }
            return false;
        }
    }

    /**
     * Reads latitude value and direction from fields 1-2, longitude value and direction from 3-4,
     * and fix time from 5; all five must be non-empty.
     */
    public static final class BasicFixParser implements SentenceParser {
        private BasicFixParser() {
        }

        @Override
        public final boolean parse(String[] fields, LocationFix data) {
            if (fields.length >= 6 && !isEmptyField(fields[1]) && !isEmptyField(fields[2]) && !isEmptyField(fields[3]) && !isEmptyField(fields[4]) && !isEmptyField(fields[5])) {
                float lat = parseLatitude(fields[1], fields[2]);
                // Float.MAX_VALUE is the sentinel the coordinate helpers return on malformed
                // input, so the sentence is rejected before any setter runs and data stays
                // unchanged.
                if (lat >= Float.MAX_VALUE) {
                    return false;
                }
                float lon = parseLongitude(fields[3], fields[4]);
                if (lon >= Float.MAX_VALUE) {
                    return false;
                }
                data.setLatitude(lat);
                data.setLongitude(lon);
                data.setFixTime(Float.parseFloat(fields[5]));
                return true;
            }
            return false;
        }
    }

    /**
     * Needs ten fields: time at 1, latitude at 2-3, longitude at 4-5, quality at 6 and altitude at
     * 9; fields 7 and 8 are neither checked nor read.
     */
    public static final class ExtendedFixParser implements SentenceParser {
        private ExtendedFixParser() {
        }

        @Override
        public final boolean parse(String[] fields, LocationFix data) {
            if (fields.length >= 10 && !isEmptyField(fields[1]) && !isEmptyField(fields[2]) && !isEmptyField(fields[3]) && !isEmptyField(fields[4]) && !isEmptyField(fields[5]) && !isEmptyField(fields[6]) && !isEmptyField(fields[9])) {
                float lat = parseLatitude(fields[2], fields[3]);
                if (lat >= Float.MAX_VALUE) {
                    return false;
                }
                float lon = parseLongitude(fields[4], fields[5]);
                if (lon >= Float.MAX_VALUE) {
                    return false;
                }
                data.setLatitude(lat);
                data.setLongitude(lon);
                data.setFixTime(Float.parseFloat(fields[1]));
                // Integer.parseInt rejects a decimal such as 1.0 with NumberFormatException, which
                // is not caught here, after latitude, longitude and time have already been set.
                data.setFixQuality(Integer.parseInt(fields[6]));
                data.setAltitude(Float.parseFloat(fields[9]));
                return true;
            }
            return false;
        }
    }

    /**
     * Needs nine fields: time at 1, latitude at 3-4, longitude at 5-6, speed at 7 and bearing at
     * 8; field 2 is neither checked nor read.
     */
    public static final class MotionFixParser implements SentenceParser {
        private MotionFixParser() {
        }

        @Override
        public final boolean parse(String[] fields, LocationFix data) {
            if (fields.length >= 9 && !isEmptyField(fields[1]) && !isEmptyField(fields[3]) && !isEmptyField(fields[4]) && !isEmptyField(fields[5]) && !isEmptyField(fields[6]) && !isEmptyField(fields[7]) && !isEmptyField(fields[8])) {
                float lat = parseLatitude(fields[3], fields[4]);
                if (lat >= Float.MAX_VALUE) {
                    return false;
                }
                float lon = parseLongitude(fields[5], fields[6]);
                if (lon >= Float.MAX_VALUE) {
                    return false;
                }
                data.setLatitude(lat);
                data.setLongitude(lon);
                data.setFixTime(Float.parseFloat(fields[1]));
                data.setSpeed(Float.parseFloat(fields[7]));
                data.setBearing(Float.parseFloat(fields[8]));
                return true;
            }
            return false;
        }
    }

    /**
     * Implementations get the whole split sentence with the identifier still at index 0 and return
     * true only after writing their values into data.
     */
    public interface SentenceParser {
        boolean parse(String[] fields, LocationFix data);
    }

    /**
     * Reads speed from fields[3] when at least four fields exist; fields 1 and 2 are ignored.
     */
    public static final class SpeedParser implements SentenceParser {
        private SpeedParser() {
        }

        @Override
        public final boolean parse(String[] fields, LocationFix data) {
            if (fields.length >= 4 && !isEmptyField(fields[3])) {
                data.setSpeed(Float.parseFloat(fields[3]));
                return true;
            }
            return false;
        }
    }

    /**
     * Must run before any decryptString call; the static block calls it first.
     */
    public static void initXorKey() {
        xorKey = 238956860;
    }

    static {
        initXorKey();
        parsers = new LinkedHashMap();
        int i = (ViewConfiguration.getPressedStateDuration() >> 16) + 5;
        float f = TypedValue.complexToFloat(0);
        int i2 = (f > 0.0f ? 1 : (f == 0.0f ? 0 : -1)) + 208;
        long j = Process.getElapsedCpuTime();
        Object[] objArr = new Object[1];
        decryptString(true, i, "", i2, (j < 0 ? -1 : (j == 0 ? 0 : 1)) + 5, objArr);
        // intern makes equal identifiers share one instance, though containsKey still compares
        // keys with equals.
        parsers.put(((String) objArr[0]).intern(), new ExtendedFixParser());
        i = 5 - Color.red(0);
        i2 = (Process.getThreadPriority(0) + 20 >> 6) + 210;
        long j2 = Process.getElapsedCpuTime();
        objArr = new Object[1];
        decryptString(true, i, "", i2, (j2 < 0 ? -1 : (j2 == 0 ? 0 : 1)) + 5, objArr);
        parsers.put(((String) objArr[0]).intern(), new BasicFixParser());
        i = 4 - (byte) KeyEvent.getModifierMetaStateMask();
        i2 = 211 - (ViewConfiguration.getPressedStateDuration() >> 16);
        f = TypedValue.complexToFraction(0, 0.0f, 0.0f);
        objArr = new Object[1];
        decryptString(true, i, "", i2, 6 - (f > 0.0f ? 1 : (f == 0.0f ? 0 : -1)), objArr);
        parsers.put(((String) objArr[0]).intern(), new MotionFixParser());
        i = 2 - MotionEvent.axisFromString("");
        i2 = 215 + ExpandableListView.getPackedPositionGroup(0);
        j2 = 6 - ExpandableListView.getPackedPositionGroup(0);
        objArr = new Object[1];
        decryptString(true, i, "", i2, (int) j2, objArr);
        // A later put with an equal key would replace the parser registered earlier under it.
        parsers.put(((String) objArr[0]).intern(), new AltitudeParser());
        long now = SystemClock.elapsedRealtime();
        i = 5 - (now < 0 ? -1 : (now == 0 ? 0 : 1));
        i2 = 214 - Drawable.resolveOpacity(0, 0);
        int maximumDrawingCacheSize = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 6;
        objArr = new Object[1];
        decryptString(true, i, "", i2, maximumDrawingCacheSize, objArr);
        parsers.put(((String) objArr[0]).intern(), new SpeedParser());
        // Registration ends by resetting stateB from stateA.
        stateB = (stateA + 109) % 128;
    }

    /**
     * Delegates to parseLonDegrees and passes its result through, including the Float.MAX_VALUE
     * sentinel.
     */
    public static float parseLongitude(String value, String direction) {
        int previous = stateA;
        stateB = (previous + 63) % 128;
        if ((previous + 63) % 2 == 0) {
            parseLonDegrees(value, direction);
            throw null;
        }
        return parseLonDegrees(value, direction);
    }

    // Converts a dddmm.mmmm value to degrees; Float.MAX_VALUE on malformed input.
    private static float parseLonDegrees(String value, String direction) {
        stateB = (stateA + 41) % 128;
        try {
            // The first three characters are whole degrees and the rest minutes, so 12311.25 gives
            // 11.25 / 60 + 123 = 123.1875; text shorter than three characters throws from
            // substring and is caught.
            float degrees = Float.parseFloat(value.substring(3)) / 60.0f + Float.parseFloat(value.substring(0, 3));
            Object[] objArr = new Object[1];
            decryptString(false, 1 - Drawable.resolveOpacity(0, 0), "", 230 - (Process.myTid() >> 22), (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1, objArr);
            // A direction starting with the decryptString result negates the degrees, and any
            // other direction keeps them positive; a null direction throws inside the try and also
            // yields Float.MAX_VALUE.
            if (direction.startsWith(((String) objArr[0]).intern())) {
                stateA = (stateB + 31) % 128;
                degrees = -degrees;
            }
            return degrees;
        } catch (Exception e) {
            return Float.MAX_VALUE;
        }
    }

    /**
     * Delegates to parseLatDegrees, whose Float.MAX_VALUE sentinel the parsers test before storing
     * anything.
     */
    public static float parseLatitude(String value, String direction) {
        int previous = stateA;
        stateB = (previous + 25) % 128;
        if ((previous + 25) % 2 == 0) {
            parseLatDegrees(value, direction);
            throw null;
        }
        return parseLatDegrees(value, direction);
    }

    // Converts a ddmm.mmmm value to degrees; Float.MAX_VALUE on malformed input.
    private static float parseLatDegrees(String value, String direction) {
        stateA = (stateB + 67) % 128;
        try {
            // Two degree digits here, so 4807.038 gives 7.038 / 60 + 48 = 48.1173.
            float degrees = Float.parseFloat(value.substring(2)) / 60.0f + Float.parseFloat(value.substring(0, 2));
            Object[] objArr = new Object[1];
            decryptString(true, View.resolveSizeAndState(0, 0, 0) + 1, "", 226 - Color.argb(0, 0, 0, 0), 1 - (ViewConfiguration.getTouchSlop() >> 8), objArr);
            if (direction.startsWith(((String) objArr[0]).intern())) {
                stateA = (stateB + 21) % 128;
                degrees = -degrees;
            }
            return degrees;
        } catch (Exception e) {
            return Float.MAX_VALUE;
        }
    }

    /**
     * TextUtils.isEmpty is true for null or zero-length text, so whitespace-only text counts as
     * present.
     */
    private static boolean isEmptyText(String text) {
        int previous = stateB;
        stateA = (previous + 59) % 128;
        if ((previous + 59) % 2 != 0) {
            TextUtils.isEmpty(text);
            throw null;
        }
        boolean isEmpty = TextUtils.isEmpty(text);
        stateB = (stateA + 97) % 128;
        return isEmpty;
    }

    /**
     * Parser guards call this for every required field, so a null entry fails the sentence instead
     * of reaching parseFloat.
     */
    public static boolean isEmptyField(String text) {
        int previous = stateB;
        stateA = (previous + 55) % 128;
        int parity = (previous + 55) % 2;
        boolean isEmpty = isEmptyText(text);
        if (parity != 0) {
            // Deliberately throws ArithmeticException.
            int trap = 51 / 0;
        }
        return isEmpty;
    }

    /**
     * Reports whether the upper-cased first part is a registered identifier, splitting on the same
     * separator as parseSentence; unlike parseSentence it does not check the leading prefix.
     */
    public static boolean isKnownSentence(String sentence) {
        int previous = stateA;
        stateB = (previous + 29) % 128;
        if ((previous + 29) % 2 == 0) {
            TextUtils.isEmpty(sentence);
            throw null;
        } else if (TextUtils.isEmpty(sentence)) {
            stateA = (stateB + 77) % 128;
            if ((stateB + 77) % 2 != 0) {
                throw null;
            }
            return false;
        } else {
            Object[] objArr = new Object[1];
            decryptString(true, 1 - (ViewConfiguration.getScrollBarSize() >> 8), "", 187 - (ViewConfiguration.getTapTimeout() >> 16), 1 - View.MeasureSpec.getSize(0), objArr);
            // String.split treats its argument as a regular expression, so the separator string is
            // used as a pattern.
            String[] parts = sentence.split(((String) objArr[0]).intern());
            // split drops trailing empty strings, so a sentence made only of separators gives zero
            // parts and is rejected here.
            if (parts.length <= 0 || !parsers.containsKey(parts[0].toUpperCase())) {
                return false;
            }
            stateB = (stateA + 69) % 128;
            return true;
        }
    }

    /**
     * Returns true only when the prefix matches, the identifier is registered and that parser
     * accepts the fields.
     */
    public static boolean parseSentence(String sentence, LocationFix data) {
        stateA = (stateB + 47) % 128;
        Object[] objArr = new Object[1];
        boolean parsed = false;
        decryptString(false, (ViewConfiguration.getFadingEdgeLength() >> 16) + 1, "", (ViewConfiguration.getFadingEdgeLength() >> 16) + 179, (ViewConfiguration.getFadingEdgeLength() >> 16) + 1, objArr);
        if (sentence.startsWith(((String) objArr[0]).intern())) {
            objArr = new Object[1];
            decryptString(true, TextUtils.indexOf("", "") + 1, "", 187 - View.combineMeasuredStates(0, 0), 1 - Color.argb(0, 0, 0, 0), objArr);
            String[] parts = sentence.split(((String) objArr[0]).intern());
            // A sentence made only of separators splits into nothing, and returning here skips
            // markProcessed.
            if (parts.length == 0) {
                return false;
            }
            // The first part keeps the prefix characters, because the prefix is tested with
            // startsWith but never stripped before the split.
            String id = parts[0].toUpperCase();
            if (parsers.containsKey(id)) {
                SentenceParser parser = parsers.get(id);
                // A NumberFormatException from a parser leaves this method before markProcessed
                // runs.
                parsed = parser.parse(parts, data);
                stateB = (stateA + 77) % 128;
            }
            // Runs for any non-empty split with a matching prefix, even when no parser exists or
            // parsing returned false.
            data.markProcessed();
        }
        return parsed;
    }

    // Decodes an obfuscated string (shift, rotate, optional reverse) into out[0].
    private static void decryptString(boolean reverse, int rotation, String masked, int seed, int length, Object[] out) {
        // Output character i comes from masked at index i, so masked must hold at least length
        // characters.
        char[] reserved = masked != null ? masked.toCharArray() : null;
        DecodeState state = new DecodeState();
        char[] buffer = new char[length];

        for (state.index = 0; state.index < length; state.index++) {
            sequenceIndex = (sequenceSeed + 35) % 128;
            state.current = reserved[state.index];
            buffer[state.index] = (char) (reserved[state.index] + seed);
            // Each character is the masked character plus seed minus a fixed value derived from
            // xorKey; the char cast keeps only the low 16 bits, so the arithmetic wraps.
            buffer[state.index] = (char) (buffer[state.index] - (int) (xorKey ^ 0x855fcffe0e3e31b3L));
        }

        // Rotates left by rotation: the first rotation characters move to the end, so abcde with
        // rotation 2 becomes cdeab; a rotation equal to length leaves the text unchanged, and one
        // above length throws from arraycopy.
        if (rotation > 0) {
            state.rotation = rotation;
            char[] temp = new char[length];
            System.arraycopy(buffer, 0, temp, 0, length);
            int split = state.rotation;
            System.arraycopy(temp, 0, buffer, length - split, split);
            int split2 = state.rotation;
            System.arraycopy(temp, split2, buffer, 0, length - split2);
        }

        // Copies the buffer back to front into a new array, so abc becomes cba when the copy
        // starts at index 0.
        if (reverse) {
            sequenceSeed = (sequenceIndex + 65) % 128;
            char[] reversed = new char[length];
            if ((sequenceIndex + 65) % 2 == 0) {
                state.index = 1;
            } else {
                state.index = 0;
            }
            for (; state.index < length; state.index++) {
                reversed[state.index] = buffer[length - state.index - 1];
            }
            buffer = reversed;
        }

        // out needs at least one slot, and every caller passes a fresh one-element array and casts
        // out[0] to String.
        out[0] = new String(buffer);
    }
}
