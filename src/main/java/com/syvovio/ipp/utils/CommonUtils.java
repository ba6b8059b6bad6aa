package com.syvovio.ipp.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** List helpers. */
public class CommonUtils {
    /** The list without repeated items (as equals() sees them), first ones kept, order kept. */
    public static <T> List<T> duplicateRemoval(List<T> list) {
        return new ArrayList<>(new LinkedHashSet<>(list));
    }
}
