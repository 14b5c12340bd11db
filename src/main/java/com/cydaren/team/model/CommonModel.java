/*
 * A mutable holder for one comment, with a getter and a setter for each field and no other logic.
 * Deciding between comment and reply, and choosing which names to show, is left to the code that
 * displays it.
 */
package com.cydaren.team.model;

/**
 * 动态下的一条评论：type 0 为评论，否则为 pl_name 回复 be_name。
 * pl_id 为评论人的用户 id，flag 为删除评论时回传的标记。
 */
public class CommonModel {
    private String pl_id;
    private String pl_name;
    private String be_name;
    private String text;
    /**
     * Zero marks a plain comment; any other value marks a reply, and only then does be_name apply.
     */
    private int type;
    /**
     * Kept as a string so it can be sent back unchanged when deleting.
     */
    private String flag;

    public String getPl_id() {
        return pl_id;
    }

    public void setPl_id(String pl_id) {
        this.pl_id = pl_id;
    }

    public String getPl_name() {
        return pl_name;
    }

    public void setPl_name(String pl_name) {
        this.pl_name = pl_name;
    }

    public String getBe_name() {
        return be_name;
    }

    public void setBe_name(String be_name) {
        this.be_name = be_name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
