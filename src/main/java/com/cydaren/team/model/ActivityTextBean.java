/*
 * Holds a single string with no setter, so nothing here assigns it.
 */
package com.cydaren.team.model;

/**
 * 活动正文的一段：文字或图片地址。
 */
public class ActivityTextBean {
    private String text;

    public String getText() {
        return text;
    }
}
