/*
 * Numeric key segment made by ObjectPath.of: getKey gives the index boxed as an Integer,
 * getStringKey gives its decimal text, and compareTo orders indexes numerically.
 */
package com.melvotia.shared.converter;

import javax.annotation.Nonnull;

import lombok.Value;

@Value
class IndexObjectPath extends ObjectPath {

    private final int index;
    private final boolean composed;

    @Override
    Object getKey() {
        // A boxed Integer, so test lists can compare it with int literals.
        return index;
    }

    @Override
    String getStringKey() {
        return String.valueOf(index);
    }

    @Override
    public int compareTo(@Nonnull ObjectPath o) {
        // Same ordering rule as StringObjectPath across classes, so IndexObjectPath sorts first.
        if (getClass().equals(o.getClass())) {
            return Integer.compare(index, ((IndexObjectPath) o).index);
        } else {
            return getClass().getSimpleName().compareTo(o.getClass().getSimpleName());
        }
    }
}
