/*
 * Turns values into compact readable text and drops null, zero, false and empty entries.
 * formatValue recurses through lists and maps, adding one to a depth counter at each level.
 * toDisplayString starts at depth 0, where an outer list or map gets no brackets or braces.
 * formatMap starts at depth 1, so the map it is given is wrapped in braces.
 */
package app.format;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class ObjectFormatter {
    public abstract void bindTo(ObjectFormatter clientHelper);

    // Zero, false and empty values are rendered as empty strings; the depth guard stops self-referencing structures.
    private static String formatValue(Object obj, int depth) {
        // Each nested list or map adds one to depth, so a value reached at depth 11 returns this
        // marker in place of its content.
        if (depth > 10) {
            return "ERROR: Recursive toString calls";
        }
        if (obj == null) {
            return "";
        }
        if (obj instanceof String) {
            return TextUtils.isEmpty((String) obj) ? "" : obj.toString();
        }
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue() == 0 ? "" : obj.toString();
        }
        if (obj instanceof Long) {
            return ((Long) obj).longValue() == 0 ? "" : obj.toString();
        }
        if (obj instanceof Double) {
            return ((Double) obj).doubleValue() == 0.0d ? "" : obj.toString();
        }
        if (obj instanceof Boolean) {
            return !((Boolean) obj).booleanValue() ? "" : obj.toString();
        }
        if (obj instanceof List) {
            StringBuilder sb = new StringBuilder();
            if (depth > 0) {
                sb.append("[");
            }
            // A separator is written only once the builder holds something past the opening
            // bracket, so empty elements at the start leave no comma. For example, a list of 0, 5
            // and 7 gives 5, 7 at depth 0 and [5, 7] at depth 1.
            int length = sb.length();
            for (Object element : (List) obj) {
                if (sb.length() > length) {
                    sb.append(", ");
                }
                sb.append(formatValue(element, depth + 1));
            }
            if (depth > 0) {
                sb.append("]");
            }
            return sb.toString();
        }
        if (obj instanceof Map) {
            StringBuilder mapBuilder = new StringBuilder();
            int start = mapBuilder.length();
            boolean opened = false;
            // Entries are visited in key order; nested maps get braces only once a non-empty value is written.
            for (Map.Entry entry : new TreeMap<Object, Object>((Map) obj).entrySet()) {
                // Copying into a TreeMap needs comparable, non-null keys, and each key is later
                // cast to String. For example, formatMap of b=0, a=x and c=true skips b and gives
                // {a=x, c=true}; if every value is empty, the result is an empty string, not {}.
                String formatted = formatValue(entry.getValue(), depth + 1);
                if (!TextUtils.isEmpty(formatted)) {
                    if (depth > 0 && !opened) {
                        mapBuilder.append("{");
                        start = mapBuilder.length();
                        opened = true;
                    }
                    if (mapBuilder.length() > start) {
                        mapBuilder.append(", ");
                    }
                    mapBuilder.append((String) entry.getKey());
                    mapBuilder.append('=');
                    mapBuilder.append(formatted);
                }
            }
            if (opened) {
                mapBuilder.append("}");
            }
            return mapBuilder.toString();
        }
        // Float, Short and any other type fall through to here, so a zero of those types is still
        // printed.
        return obj.toString();
    }

    public static String formatMap(Map map) {
        return formatValue(map, 1);
    }

    public static String toDisplayString(Object obj) {
        return formatValue(obj, 0);
    }
}
