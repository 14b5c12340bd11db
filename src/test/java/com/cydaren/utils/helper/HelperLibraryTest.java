/*
 * Exercises the helper library through JUnit tests: each test builds its own small lists, maps,
 * sets or arrays, runs one group of helpers on them and asserts the results, including null,
 * empty, missing-key and unparseable inputs. The row helper builds the one-entry maps that the
 * map-field comparator checks sort. No state is shared between tests, so they can run in any
 * order.
 */
package com.cydaren.utils.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydaren.utils.comparator.IntegerOrderComparator;
import com.cydaren.utils.comparator.MapFieldComparator;
import com.cydaren.utils.comparator.StringOrderComparator;
import com.cydaren.utils.convert.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

/**
 * The helper library's jobs: ordering, joining, typed map reads with their defaults.
 */
public class HelperLibraryTest {

    /**
     * A fresh mutable HashMap per call, so each row can be sorted or compared on its own.
     */
    private static Map<String, Object> row(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void comparatorsOrderUpDownAndDefaultToUp() {
        // The int extremes are here because ordering by subtraction would overflow: MAX_VALUE
        // minus MIN_VALUE wraps to a negative number and would misplace them.
        List<Integer> ints = new ArrayList<>(Arrays.asList(3, Integer.MIN_VALUE, Integer.MAX_VALUE, 1));
        ListUtils.sortIntegersDesc(ints);
        assertEquals(Arrays.asList(Integer.MAX_VALUE, 3, 1, Integer.MIN_VALUE), ints);
        ListUtils.sortIntegersAsc(ints);
        assertEquals(Arrays.asList(Integer.MIN_VALUE, 1, 3, Integer.MAX_VALUE), ints);
        // Both a null order and an unrecognised one such as "sideways" are expected to sort
        // ascending.
        assertTrue(new IntegerOrderComparator(null).compare(1, 2) < 0);
        assertTrue(new IntegerOrderComparator("sideways").compare(2, 1) > 0);

        // The expected order B, a, c means strings are ordered by char value and not
        // case-insensitively: 'B' (66) comes before 'a' (97).
        List<String> strings = new ArrayList<>(Arrays.asList("a", "B", "c"));
        ListUtils.sortStringsAsc(strings);
        assertEquals(Arrays.asList("B", "a", "c"), strings);
        assertTrue(new StringOrderComparator(StringOrderComparator.DOWN).compare("a", "b") > 0);
    }

    @Test
    public void mapFieldComparatorIsNumericOnlyForTheSameBoxedType() {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row("age", 10));
        rows.add(row("age", 9));
        // The sorts work in place, so rows.get(0) is read after each call; both values are
        // Integer, so 9 sorts before 10 numerically.
        ListUtils.sortByKeyAsc(rows, "age");
        assertEquals(9, rows.get(0).get("age"));
        ListUtils.sortByKeyDesc(rows, "age");
        assertEquals(10, rows.get(0).get("age"));

        // Integer against Double: compared as text, so "10" comes before "9.5"
        assertTrue(new MapFieldComparator("age", MapFieldComparator.UP)
                .compare(row("age", 10), row("age", 9.5)) < 0);
        // a missing key reads as "" and sorts first
        assertTrue(new MapFieldComparator("age", MapFieldComparator.UP)
                .compare(row("name", "x"), row("age", "1")) < 0);
    }

    @Test
    public void listJoinDistinctAndEmpty() {
        // Each element is trimmed before joining, while the separator keeps its spaces.
        assertEquals("a, b, c", ListUtils.join(Arrays.asList(" a ", "b ", "c"), ", "));
        assertEquals("", ListUtils.join(null, ","));
        // Arrays.asList gives a fixed-size list, so distinct must build a new list; it keeps
        // first-occurrence order, and the size check shows the source is left unchanged.
        List<String> source = Arrays.asList("b", "a", "b");
        assertEquals(Arrays.asList("b", "a"), ListUtils.distinct(source));
        assertEquals(3, source.size());
        assertTrue(ListUtils.isEmpty(null));
        assertFalse(ListUtils.contains("x", null));
    }

    @Test
    public void mapReadsFallBackToDefaults() {
        // All values are strings, so typed reads must parse them: the literal "null" reads back as
        // "", while "abc" and absent keys fall back to the given default.
        Map<String, Object> map = new HashMap<>();
        map.put("name", " 张三 ");
        map.put("nick", "null");
        map.put("age", "31");
        map.put("score", "abc");
        map.put("vip", "true");
        map.put("time", "0");
        assertEquals("张三", MapUtils.getString(map, "name", "x"));
        assertEquals("", MapUtils.getString(map, "nick", "x"));
        assertEquals("上海", MapUtils.getString(map, "city", "上海"));
        assertEquals("上海", MapUtils.getString(null, "city", "上海"));
        assertEquals(31, MapUtils.getInt(map, "age", 0));
        assertEquals(7, MapUtils.getInt(map, "score", 7));
        assertEquals(7, MapUtils.getInt(map, "missing", 7));
        assertEquals(2.5d, MapUtils.getDouble(map, "missing", 2.5d), 0d);
        assertTrue(MapUtils.getBoolean(map, "vip"));
        assertFalse(MapUtils.getBoolean(map, "missing"));
        // A time of "0" is expected to give the epoch date, and a missing key gives an empty date
        // string rather than null.
        assertEquals(0L, MapUtils.getDate(map, "time").getTime());
        assertEquals("", MapUtils.getDateString(map, "missing"));
    }

    @Test
    public void setAndArrayHelpers() {
        Set<String> set = new LinkedHashSet<>(Arrays.asList("a ", "b"));
        // "a " is trimmed to "a"; LinkedHashSet keeps insertion order, so the joined text is
        // predictable.
        assertEquals("a,b", SetUtils.join(set, ","));
        assertEquals("露营 / 骑行", SetUtils.join(new LinkedHashSet<>(Arrays.asList("露营", "骑行")), " / "));
        Set<Object> left = new LinkedHashSet<>(Arrays.asList(1, 2, 3));
        Set<Object> right = new LinkedHashSet<>(Arrays.asList(2, 3, 4));
        assertEquals(new LinkedHashSet<>(Arrays.asList(2, 3)), SetUtils.intersection(left, right));
        assertEquals(new LinkedHashSet<>(Arrays.asList(1)), SetUtils.difference(left, right));
        assertEquals(4, SetUtils.union(left, right).size());
        // Left still holds three elements after union, so the set operations return new sets
        // instead of changing their arguments.
        assertEquals(3, left.size());

        String[] array = {" a", "b "};
        // Both sides are trimmed, so " a" matches "a "; the join below trims the separator too,
        // turning " - " into "-".
        assertTrue(ArrayUtils.contains(array, "a "));
        assertFalse(ArrayUtils.contains(null, "a"));
        assertEquals("a-b", ArrayUtils.join(array, " - "));
        assertEquals(Arrays.asList("a", "b"), ArrayUtils.toList(array));
        assertTrue(ArrayUtils.isArray(array));
        // String[] counts as an array, but a primitive int[] is expected to give false.
        assertFalse(ArrayUtils.isArray(new int[0]));

        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        // A single space is not empty, so isEmpty does not trim; removeLineBreaks deletes \n and
        // \t rather than replacing them with spaces and then trims, so " a\n b\t " becomes " a b "
        // and then "a b".
        assertFalse(StringUtil.isEmpty(" "));
        assertEquals("a b", StringUtil.removeLineBreaks(" a\n b\t "));
        assertEquals("", StringUtil.removeLineBreaks(null));
    }
}
