/*
 * Holds a named-key YAML path segment, printed in brackets when composed; equality and hashing use
 * only the text, while ordering groups by class name first.
 */
package com.melvotia.shared.converter;

import java.util.Objects;

import javax.annotation.Nonnull;

final class StringYamlPath extends YamlPath {
    private final String path;
    private final boolean composed;

    @Override
    public String toString() {
        return (composed ? "[" : "") + path + (composed ? "]" : "") ;
    }

    @Override
    Object getKey() {
        return path;
    }

    @Override
    public int compareTo(@Nonnull YamlPath o) {
        if (this.getClass().equals(o.getClass())) {
            return this.path.compareTo(((StringYamlPath) o).path);
        } else {
            // Mixed classes order by simple class name, so a StringYamlPath sorts against another
            // YamlPath subclass the same way whatever its path text.
            return this.getClass().getSimpleName().compareTo(o.getClass().getSimpleName());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StringYamlPath)) return false;
        StringYamlPath that = (StringYamlPath) o;
        // composed is ignored, so "a" and "[a]" segments are equal.
        return Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path);
    }

    public StringYamlPath(String path, boolean composed) {
        this.path = path;
        this.composed = composed;
    }

    public String getPath() {
        return path;
    }

    public boolean isComposed() {
        return composed;
    }
}
