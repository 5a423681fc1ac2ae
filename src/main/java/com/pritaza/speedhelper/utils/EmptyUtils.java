/*
 * Decides whether a value counts as empty: null, a zero-length string or array, or an empty
 * collection, map or Android sparse array. isNotEmpty is simply the negation.
 */
package com.pritaza.speedhelper.utils;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtils {

    /**
     * Throws on construction so the class is used only through its static methods.
     */
    private EmptyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
    /**
     * 判空
     *
     * @param obj
     * @return
     */
    public static boolean isEmpty(Object obj) {
        // Only length or size is tested, so a string of spaces or an array holding nulls counts as
        // non-empty. The array branch also covers primitive arrays through reflection.
        if (obj == null) {
            return true;
        } else if (obj instanceof String && obj.toString().length() == 0) {
            return true;
        } else if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        } else if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
            return true;
        } else if (obj instanceof Map && ((Map) obj).isEmpty()) {
            return true;
        } else if (obj instanceof SparseArray && ((SparseArray) obj).size() == 0) {
            return true;
        } else if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
            return true;
        } else if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
            return true;
        } else if (obj.equals("")) {
            return true;
        } else {
            // SparseLongArray exists only from API 18, so the type test sits behind the SDK check;
            // on older devices anything reaching this point is non-empty.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                    obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0;
        }
    }

    /**
     * 判非空
     * @param o
     * @return
     */
    public static boolean isNotEmpty(Object o){
        return !isEmpty(o);
    }
}
