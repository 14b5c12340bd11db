package com.cydaren.utils.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.cydaren.utils.android.base.BaseEvent;
import com.cydaren.utils.android.util.EventBusUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Event types join a sender and a subscriber: what one screen posts under one name reaches the
 * subscriber that tests another name, and names of different meanings never share a value.
 */
public class BusEventTest {

    private final List<BusEvent> received = new ArrayList<>();

    @Subscribe
    public void onEvent(BusEvent event) {
        received.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private BusEvent post(BusEvent event) {
        EventBusUtils.post(event);
        return received.get(received.size() - 1);
    }

    @Test
    public void unreadTotalsOfBothMessagePagesReachTheTabBadge() {
        // MessageFragment and MessageFragment2 post; MainActivity and MainActivity2 test UNREAD_COUNT.
        BusEvent event = post(new BusEvent(BusEvent.UNREAD_TOTAL, 3));
        assertEquals(BusEvent.UNREAD_COUNT, event.getType());
        assertEquals(3, (int) event.getData());
        assertEquals(BusEvent.UNREAD_COUNT, post(new BusEvent(BusEvent.TOTAL_UNREAD_COUNT, (Object) 5)).getType());
    }

    @Test
    public void readNoticeLowersTheNoticeCountOfBothMessagePages() {
        // NoticeFragment posts; MessageFragment2 tests getAction(), MessageFragment getType().
        BusEvent event = post(new BusEvent(BusEvent.NOTICE_READ));
        assertEquals(BusEvent.NOTICE_READ, event.getAction());
        assertEquals(BusEvent.UNREAD_NOTICE_DECREASE, event.getType());
    }

    @Test
    public void changedAvatarReachesTheMinePage() {
        // EditAccountInfoActivity posts the new path; MineFragment tests AVATAR and loads the data.
        BusEvent event = post(new BusEvent(BusEvent.AVATAR_CHANGED, "file:///avatar.png"));
        assertEquals(BusEvent.AVATAR, event.getAction());
        assertEquals("file:///avatar.png", event.getData());
    }

    @Test
    public void createdActivityClosesTheEditPage() {
        // ActivitesSelecteTypeActivity posts; CreateActivitiesActivity tests getKey().
        assertEquals(BusEvent.CLOSE_CREATE, post(new BusEvent(BusEvent.CLOSE_CREATE_PAGE)).getKey());
    }

    @Test
    public void baseEventsReachBusEventSubscribers() {
        // MainActivity and MessageFragment post BaseEvent; their subscribers take BusEvent.
        assertEquals(BusEvent.SWITCH_TO_MINE, post(new BaseEvent(BaseEvent.SWITCH_TO_MINE)).getType());
        assertEquals(BusEvent.SHOW_CONTACT_TAB, post(new BaseEvent(BaseEvent.SHOW_CONTACT_TAB)).getType());
    }

    @Test
    public void paySuccessIsNotThePayBroadcastAction() {
        // PayActivity reposts PAY_SUCCESS on the broadcast action; equal values would loop.
        String action = "com.lewan.ring.action.pay.success";
        assertEquals(action, post(new BusEvent(action)).getAction());
        assertNotEquals(action, BusEvent.PAY_SUCCESS);
    }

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
    }
}
