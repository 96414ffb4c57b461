/*
 * Turns flat property keys such as a.b[0].c into a tree of nested maps and lists whose leaves are
 * the property values. Each String key is parsed once by getParts into path segments, then map
 * recurses one segment level at a time: a lone key becomes a chain of singleton maps or lists
 * ending in its value, while several keys are grouped by their current segment and each group is
 * mapped one level deeper. Non-String keys are ignored.
 */
package com.melvotia.shared.converter;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.stream.Collectors;

import lombok.Getter;

public class PropertiesToObjectConverter {

    public Object convertPropertiesToObject(Properties properties) {
        List<PropertyKey> propertyKeys = properties.keySet().stream()
                .filter(k -> k instanceof String)
                .map(k -> new PropertyKey((String) k))
                .collect(Collectors.toList());

        // With no String keys the list is empty, so mapMultiple finds no groups and returns an
        // empty list.
        return map(properties, 0, propertyKeys);
    }


    /**
     * Level is the index of the next segment to examine; the branch depends on how many keys share
     * the prefix consumed so far.
     */
    private Object map(Properties properties, int level, List<PropertyKey> propertyKeys) {

        if (propertyKeys.size() == 1) {
            // This is the last element so no need to do complex grouping of elements.
            return mapSingle(properties, level, propertyKeys);
        } else {
            // There are multiple keys with the same prefix.
            return mapMultiple(properties, level, propertyKeys);
        }
    }

    private Object mapSingle(Properties properties, int level, List<PropertyKey> propertyKeys) {
        PropertyKey propertyKey = propertyKeys.get(0);

        // Once level passes the last segment the key is fully consumed and its value is the leaf.
        boolean hasSubPath = propertyKey.paths.length > level;
        if (hasSubPath) {
            int nextLevel = level + 1;
            var child = propertyKey.paths[level];

            // Checks the exact class rather than instanceof, so subclasses of either segment type
            // reach the exception below.
            if (StringObjectPath.class.equals(child.getClass())) {
                return Collections.singletonMap(((StringObjectPath) child).getPath(), map(properties, nextLevel, propertyKeys));
            } else if (IndexObjectPath.class.equals(child.getClass())) {
                // A lone index segment gives a one-element list, so its index value does not
                // position the element.
                return Collections.singletonList(map(properties, nextLevel, propertyKeys));
            }
            throw new IllegalStateException("Not supported class " + child.getClass());

        } else {
            // This is the value that we have to return
            return properties.get(propertyKey.propertyName);
        }
    }

    /**
     * Groups keys into a TreeMap by their segment at this level, so segments that compare equal
     * share one group.
     */
    private Object mapMultiple(Properties properties, int level, List<PropertyKey> propertyKeys) {
        int nextLevel = level + 1;

        // All elements that have the current level as final path
        List<PropertyKey> endPath = propertyKeys.stream()
                .filter(e -> e.paths.length == level)
                .collect(Collectors.toList());

        // All elements that have more than the current level. IE that are deeper in the structure.
        Map<ObjectPath, List<PropertyKey>> groupedPathElement = propertyKeys.stream()
                .filter(e -> e.paths.length > level)
                .sorted(Comparator.comparing((PropertyKey propertyKey) -> propertyKey.paths[level]))
                .collect(Collectors.groupingBy((PropertyKey propertyKey) -> propertyKey.paths[level], TreeMap::new, Collectors.toList()));

        // End path should be empty as we have multiple keys and end path / declaration means there is only one key.
        if (!endPath.isEmpty()) {
            // A key ending here while others continue, as with a=1 and a.b=2, cannot be both a
            // value and a container.
            throw new IllegalStateException("There are multiple keys registered for the same key. Path: " + propertyKeys.get(0).propertyName + ", Level: " + level + ", Count: " + propertyKeys.size());
        }

        // How are elements grouped. Only check class as the value is incremental.
        var numberByClass = groupedPathElement.keySet()
                .stream()
                .collect(Collectors.groupingBy(Object::getClass, Collectors.counting()));
        // Any string segment, or a mix of segment classes, gives a sorted map keyed by
        // getStringKey; only groups of a single non-string class become a list.
        if (numberByClass.size() > 1 || numberByClass.get(StringObjectPath.class) != null) {
            return groupedPathElement.entrySet().stream()
                    .collect(Collectors.toMap(e -> e.getKey().getStringKey(),
                            e -> map(properties, nextLevel, e.getValue()), (v1, v2) -> {
                                // Groups whose segments differ but yield the same getStringKey
                                // collide here and are rejected.
                                throw new IllegalStateException("There are multiple keys registered for the same key. Key: " + v1 + ", Level: " + level + ", Count: " + propertyKeys.size());
                            }, TreeMap::new));

        } else {
            // Elements follow the TreeMap order of the segments and gaps are not filled, so [0]
            // and [5] give a two-element list.
            return groupedPathElement.values()
                    .stream()
                    .map(e -> map(properties, nextLevel, e))
                    .collect(Collectors.toList());
        }
    }

    List<ObjectPath> getParts(String propertyKey) {
        List<ObjectPath> pathSegments = new LinkedList<>();
        // Delimiters come back as tokens, so a.b[0] yields a, b and composed 0.
        StringTokenizer tokenizer = new StringTokenizer(propertyKey.trim(), ".[]", true);

        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken(".[]");

            if (token.equals(".") || token.equals("]")) {
                continue;
            }

            if (token.equals("[")) {
                // Reads up to the closing bracket so dots inside brackets stay in the segment; for
                // [] this returns the bracket itself and no segment is added.
                String part = tokenizer.nextToken("]");

                if (!part.equals("]")) {
                    pathSegments.add(ObjectPath.of(part, true));
                }

            } else {
                pathSegments.add(ObjectPath.of(token, false));
            }
        }
        return pathSegments;
    }

    @Getter
    private class PropertyKey {

        private final ObjectPath[] paths;
        private final String propertyName;


        /**
         * Inner, non-static class so the constructor can call the outer getParts.
         */
        private PropertyKey(String propertyName) {
            this.propertyName = propertyName;
            this.paths = getParts(propertyName).toArray(new ObjectPath[0]);
        }

    }
}
