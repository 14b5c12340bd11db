/*
 * Carries a string type and an optional payload through EventBus; subscribers tell events apart by
 * comparing the type with these constants. Several constants are aliases holding the same string,
 * so posting under one name and checking under another still match. Every constant is a
 * compile-time string, so its value is copied into each class that uses it and a change needs
 * those classes rebuilt.
 */
package com.cydaren.utils.event;

/**
 * EventBus 事件：类型字符串加可选数据。
 * 类型由构造方法的第一个参数给出，getType/getKey/getAction/getCode 都返回它。
 * 一处发送、另一处用别的名字判断的事件，两个常量取同一个值。
 */
public class BusEvent {

	/** 主页切换到各个标签（BaseEvent 继承这些常量） */
	public static final String SWITCH_TO_MESSAGE = "switch_to_message";
	public static final String SWITCH_TO_ACTIVITY = "switch_to_activity";
	public static final String SWITCH_TO_DISCOVER = "switch_to_discover";
	public static final String SWITCH_TO_MINE = "switch_to_mine";
	public static final String BACK_TO_ACTIVITY = "back_to_activity";
	/** 消息页切换到会话 / 通讯录 */
	public static final String SHOW_CHAT_TAB = "show_chat_tab";
	public static final String SHOW_CONTACT_TAB = "show_contact_tab";

	/** 未读总数（数据为 int），消息页发送，主页显示角标 */
	public static final String UNREAD_COUNT = "unread_count";
	/**
	 * Same string as UNREAD_COUNT, so an event posted under UNREAD_TOTAL or TOTAL_UNREAD_COUNT
	 * cannot be told apart from UNREAD_COUNT.
	 */
	public static final String UNREAD_TOTAL = UNREAD_COUNT;
	public static final String TOTAL_UNREAD_COUNT = UNREAD_COUNT;
	/** 一条通知已读，消息页的未读通知数减一 */
	public static final String NOTICE_READ = "notice_read";
	/**
	 * Alias of NOTICE_READ.
	 */
	public static final String UNREAD_NOTICE_DECREASE = NOTICE_READ;
	/**
	 * UNREAD_NOTICE_LOADED and NOTICE_COUNT_LOADED hold different strings, so a subscriber
	 * matching one ignores the other.
	 */
	public static final String UNREAD_NOTICE_LOADED = "unread_notice_loaded";
	public static final String NOTICE_COUNT_LOADED = "notice_count_loaded";
	public static final String REFRESH_UNREAD_COUNT = "refresh_unread_count";
	public static final String UNREAD_CHANGED = "unread_changed";

	/** 即时通讯 */
	public static final String CHECK_LOGIN_STATE = "check_login_state";
	public static final String IM_LOGIN = "im_login";
	public static final String IM_CONNECTED = "im_connected";
	public static final String IM_READY = "im_ready";
	public static final String ADD_MESSAGE_LISTENER = "add_message_listener";
	/**
	 * Not an alias: its value differs from ADD_MESSAGE_LISTENER.
	 */
	public static final String REGISTER_MESSAGE_LISTENER = "register_message_listener";
	public static final String LOAD_GROUPS = "load_groups";
	public static final String GROUPS_RELOAD = "groups_reload";
	public static final String OPEN_CHAT = "open_chat";

	/** 用户信息与头像（数据为新头像地址） */
	public static final String AVATAR_CHANGED = "avatar_changed";
	/**
	 * Alias of AVATAR_CHANGED.
	 */
	public static final String AVATAR = AVATAR_CHANGED;
	public static final String USER_INFO = "user_info";
	public static final String USER_INFO_LOADED = "user_info_loaded";
	/**
	 * USER_INFO, USER_INFO_LOADED and TYPE_USER_INFO are three distinct values.
	 */
	public static final String TYPE_USER_INFO = "type_user_info";
	public static final String UPDATE_USER_INFO = "update_user_info";
	public static final String ALBUM_IMG_ADDED = "album_img_added";
	public static final String PASSWORD_INPUT_CHANGED = "password_input_changed";
	public static final String SHARE_AUTH = "share_auth";

	/** 首页与活动 */
	public static final String HOME_DATA = "home_data";
	public static final String TEST = "test";
	public static final String SELECT_TAB = "select_tab";
	public static final String SEARCH_RESULT = "search_result";
	public static final String KEYWORDS_LOADED = "keywords_loaded";
	public static final String REFRESH_NEARBY = "refresh_nearby";
	public static final String ACTIVITIES_LOADED = "activities_loaded";
	public static final String ACTIVITY_DETAIL_LOADED = "activity_detail_loaded";
	public static final String ACTIVITY_PEOPLE_LOADED = "activity_people_loaded";
	public static final String REFRESH_ACTIVITY_DETAIL = "refresh_activity_detail";
	public static final String REFRESH_ACTIVITY_LIST = "refresh_activity_list";
	public static final String ACTIVITY_LIST_CHANGED = "activity_list_changed";

	/** 创建活动；CLOSE_CREATE_PAGE 发出后编辑页按 CLOSE_CREATE 关闭 */
	public static final String ACTIVITY_CREATED = "activity_created";
	public static final String CLOSE_CREATE = "close_create";
	/**
	 * Alias of CLOSE_CREATE, which is how sender and editor match.
	 */
	public static final String CLOSE_CREATE_PAGE = CLOSE_CREATE;
	public static final String SCROLL_BOTTOM = "scroll_bottom";
	public static final String SORTED_CONTENT = "sorted_content";
	public static final String TITLE_CHANGED = "title_changed";
	public static final String TEXT_CHANGED = "text_changed";

	/**
	 * 钱包。PayActivity 收到动作为支付广播 action 的事件后再发送 PAY_SUCCESS，两者取值不能相同。
	 */
	public static final String PAY_SUCCESS = "pay_success";
	public static final String RED_PACKETS = "red_packets";
	public static final String USE_RED_PACKET = "use_red_packet";
	public static final String TRADING_RECORDS = "trading_records";
	public static final String BILL_LOADED = "bill_loaded";
	public static final String BANK_CARDS_LOADED = "bank_cards_loaded";
	public static final String BANK_CARD_DELETED = "bank_card_deleted";
	public static final String APPLY_LIST_LOADED = "apply_list_loaded";

	/**
	 * Not checked; a null type is stored and returned by all four getters.
	 */
	private final String type;
	/**
	 * Null from the one-argument constructor; an int payload such as the unread count arrives
	 * boxed as Integer and must be cast back.
	 */
	private final Object data;

	public BusEvent(String type) {
		this(type, null);
	}

	public BusEvent(String type, Object data) {
		this.type = type;
		this.data = data;
	}

	public String getType() {
		return type;
	}

	/**
	 * getKey, getAction and getCode return the same field as getType.
	 */
	public String getKey() {
		return type;
	}

	public String getAction() {
		return type;
	}

	public String getCode() {
		return type;
	}

	public Object getData() {
		return data;
	}

}
