/*
 * Both values are set once in the constructor and exposed only through getters.
 */
package com.cydaren.team.model;

/**
 * 选择弹窗的一项：点击标记和显示文字。
 */
public class ClickItemEvent {
    private int clickTag;
    private String itemTx;

    public ClickItemEvent(int clickTag, String itemTx) {
        this.clickTag = clickTag;
        this.itemTx = itemTx;
    }

    public int getClickTag() {
        return clickTag;
    }

    public String getItemTx() {
        return itemTx;
    }
}
