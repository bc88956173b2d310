/*
 * Small static helpers for lists and collections.
 */
package com.android.alipay.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtils {
    /**
     * A null list counts as size 0.
     */
    public static int size(List<?> bundles) {
        if (bundles == null) {
            return 0;
        }
        return bundles.size();
    }

    /**
     * Copies elements into a new ArrayList in iteration order, keeping duplicates and nulls.
     */
    public static <T> ArrayList<T> newArrayList(Collection<T> checkBundles){
        ArrayList<T> list = new ArrayList<>();
        for (T checkBundle : checkBundles) {
            list.add(checkBundle);
        }
        return list;
    }

}
