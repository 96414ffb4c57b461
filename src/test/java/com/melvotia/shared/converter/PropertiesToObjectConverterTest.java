/*
 * Checks PropertiesToObjectConverter by building Properties from alternating key/value strings and
 * comparing the results with Map.of and List.of literals. These pass because Map and List equality
 * ignores the implementation class. Also checks how getParts splits keys, including brackets, dots
 * and number edge cases.
 */
package com.melvotia.shared.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PropertiesToObjectConverterTest {

    private final PropertiesToObjectConverter converter = new PropertiesToObjectConverter();

    /**
     * Keys sit at even positions and values at the odd positions after them, so the argument count
     * must be even.
     */
    private static Properties properties(String... keysAndValues) {
        Properties properties = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return properties;
    }

    /**
     * Index segments come back as Integers and named segments as Strings, matching the mixed
     * expected lists below.
     */
    private List<Object> keys(String propertyKey) {
        return converter.getParts(propertyKey).stream().map(ObjectPath::getKey).collect(Collectors.toList());
    }

    @Test
    void convertsKeysIntoNestedMapsAndLists() {
        Object result = converter.convertPropertiesToObject(properties(
                "servers[0].host", "alpha", "servers[0].port", "80", "servers[1].host", "beta", "db.user", "sa"));

        assertEquals(Map.of("db", Map.of("user", "sa"),
                "servers", List.of(Map.of("host", "alpha", "port", "80"), Map.of("host", "beta"))), result);
    }

    @Test
    void splitsKeysIntoSegments() {
        assertEquals(List.of("a", "b"), keys(" a..b. "));
        assertEquals(List.of("a", 0, "b"), keys("a[0].b"));
        assertEquals(List.of("a", "x.y", "z"), keys("a[x.y].z"));
        assertEquals(List.of("a", "b"), keys("a[].b"));
        // Integer.parseInt turns "007" into 7 and "-1" into -1, so both become index segments.
        assertEquals(List.of("a", 7, -1), keys("a.007[-1]"));
    }

    @Test
    void listsFollowIndexOrderWithoutGaps() {
        // Indexes 10, 2 and 0 fill list positions 2, 1 and 0, so gaps close up after sorting.
        assertEquals(Map.of("l", List.of("a", "b", "c")),
                converter.convertPropertiesToObject(properties("l[10]", "c", "l[2]", "b", "l[0]", "a")));
    }

    @Test
    void mixedIndexesAndNamesGiveAMap() {
        // Once a name shares the same parent, the index 0 becomes the string key "0".
        assertEquals(Map.of("m", Map.of("0", "x", "name", "y")),
                converter.convertPropertiesToObject(properties("m[0]", "x", "m.name", "y")));
    }

    @Test
    void loneIndexedKeyAndEmptyPropertiesGiveLists() {
        assertEquals(List.of(Map.of("a", "1")), converter.convertPropertiesToObject(properties("[0].a", "1")));
        assertEquals(List.of(), converter.convertPropertiesToObject(new Properties()));
    }

    @Test
    void keyEndingWhereAnotherGoesDeeperThrows() {
        // Key "a" holds a value, yet "a.b" needs "a" as a container.
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> converter.convertPropertiesToObject(properties("a", "1", "a.b", "2")));
        assertTrue(e.getMessage().startsWith("There are multiple keys registered for the same key"));
    }
}
