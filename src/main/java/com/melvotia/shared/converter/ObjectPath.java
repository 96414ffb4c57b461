package com.melvotia.shared.converter;

abstract class YamlPath implements Comparable<YamlPath> {
    abstract Object getKey();

    static YamlPath of(String path, boolean composed) {
        try {
            // Text parseInt accepts, like "-1" or "007" (index 7), becomes an index; too-large
            // numbers and null stay keys.
            int index = Integer.parseInt(path);

            return ofIndex(index, composed);
        } catch (NumberFormatException e) {
            // not a number, so the segment is a named key
            return ofPath(path, composed);
        }
    }

    private static YamlPath ofPath(String path, boolean composed) {
        return new StringYamlPath(path, composed);
    }

    private static YamlPath ofIndex(int index, boolean composed) {
        return new IndexYamlPath(index, composed);
    }
}
