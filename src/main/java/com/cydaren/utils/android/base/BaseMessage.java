/*
 * Carries an immutable token and an optional tag; both fields are final and the one-argument
 * constructor leaves tag null.
 */
package com.cydaren.utils.android.base;

/**
 * 带令牌和附加标记的消息基类
 */
public class BaseMessage {

	protected final String token;
	protected final Object tag;

	public BaseMessage(String token) {
		this(token, null);
	}

	public BaseMessage(String token, Object tag) {
		this.token = token;
		this.tag = tag;
	}

}
