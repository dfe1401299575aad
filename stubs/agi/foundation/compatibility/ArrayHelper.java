// Stand-in for the foundation SDK class ArrayHelper.
package agi.foundation.compatibility;

import java.util.Arrays;
import java.util.List;

public final class ArrayHelper {
    private ArrayHelper() { }

    public static <T> void resize(T[][] holder, int newLength) { holder[0] = Arrays.copyOf(holder[0], newLength); }

    public static <T> List<T> arrayAsList(T[] array) { return Arrays.asList(array); }

    public static <T> int indexOf(T[] array, Object value) { return Arrays.asList(array).indexOf(value); }

    public static <T> void copy(T[] from, T[] to, int length) { System.arraycopy(from, 0, to, 0, length); }
}
