/*
 * Searches an array element by element through ObjectEquality.areEqual; a null array counts as
 * empty, so the result is false.
 */
package app.util.core;

import app.util.equality.ObjectEquality;

public abstract class ObjectArrays {

    public static boolean containsElement(Object[] array, Object element) {
        int length = (array == null ? 0 : array.length);
        for (int i = 0; i < length; i++) {
            Object current = array[i];
            if (ObjectEquality.areEqual(current, element)) {
                if (i >= 0)
                    return true;
                break;
            }
        }

        return false;
    }

}
