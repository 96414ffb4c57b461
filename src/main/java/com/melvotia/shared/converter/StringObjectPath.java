/*
 * Holds one path segment named by a string, with a composed flag that only changes toString,
 * rendering [x] instead of x. Ordering, equality and hashing look only at path, so x and [x] count
 * as the same key; against other segment classes, ordering compares simple class names.
 */
package com.melvotia.shared.converter;

import java.util.Objects;

import javax.annotation.Nonnull;

import lombok.Value;

@Value
class StringObjectPath extends ObjectPath {

    public StringObjectPath(String path, boolean composed) {
        this.path = path;
        this.composed = composed;
    }

    private final String path;
    private final boolean composed;

    @Override
    public String toString() {
        return (composed ? "[" : "") + path + (composed ? "]" : "");
    }

    @Override
    Object getKey() {
        return path;
    }

    @Override
    String getStringKey() {
        return path;
    }

    @Override
    public int compareTo(@Nonnull ObjectPath o) {
        if (getClass().equals(o.getClass())) {
            return path.compareTo(((StringObjectPath) o).path);
        } else {
            return getClass().getSimpleName().compareTo(o.getClass().getSimpleName());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StringObjectPath)) {
            return false;
        }
        StringObjectPath that = (StringObjectPath) o;
        return Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path);
    }
}
