/*
 * Classifies one path segment: text that parses as an int becomes an index path, any other text a
 * named-key path, both keeping the composed flag.
 */
package com.melvotia.shared.converter;

abstract class ObjectPath implements Comparable<ObjectPath> {
    abstract Object getKey();

    abstract String getStringKey();

    static ObjectPath of(String path, boolean composed) {
        try {
            // "99999999999" overflows int, throws, and becomes a named key.
            int index = Integer.parseInt(path);

            return ofIndex(index, composed);
        } catch (NumberFormatException e) {
            // not a number, so the segment is a named key
            return ofPath(path, composed);
        }
    }

    private static ObjectPath ofPath(String path, boolean composed) {
        return new StringObjectPath(path, composed);
    }

    private static ObjectPath ofIndex(int index, boolean composed) {
        return new IndexObjectPath(index, composed);
    }
}
