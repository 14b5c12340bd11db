package com.cydaren.utils.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import org.junit.Test;

/**
 * Event types join a sender and a subscriber: a name one screen posts shares its value with the
 * name another screen tests, and names of different meanings never share a value.
 */
public class BusEventTest {

    @Test
    public void onlyJoinedNamesShareAValue() throws Exception {
        Map<String, Set<String>> namesByValue = new TreeMap<>();
        for (Field field : BusEvent.class.getFields()) {
            namesByValue.computeIfAbsent((String) field.get(null), v -> new TreeSet<>()).add(field.getName());
        }
        Set<Set<String>> shared = new HashSet<>();
        for (Set<String> names : namesByValue.values()) {
            if (names.size() > 1) {
                shared.add(names);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(
                new TreeSet<>(Arrays.asList("UNREAD_COUNT", "UNREAD_TOTAL", "TOTAL_UNREAD_COUNT")),
                new TreeSet<>(Arrays.asList("NOTICE_READ", "UNREAD_NOTICE_DECREASE")),
                new TreeSet<>(Arrays.asList("AVATAR_CHANGED", "AVATAR")),
                new TreeSet<>(Arrays.asList("CLOSE_CREATE", "CLOSE_CREATE_PAGE")))), shared);
        // PayActivity reposts PAY_SUCCESS on the pay broadcast's action: equal values would loop
        assertNotEquals("com.lewan.ring.action.pay.success", BusEvent.PAY_SUCCESS);
    }
}
