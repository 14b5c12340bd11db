/*
 * Serializable pair of cover image URL and title, fixed at construction because there are no
 * setters; being Serializable lets the draft be stored whole.
 */
package com.cydaren.team.model;

import java.io.Serializable;

/**
 * 活动草稿：封面图片和标题，存于 DataCache 的 "save"。
 */
public class SaveTheDraft implements Serializable {
    private String imageUrl;
    private String name;

    public SaveTheDraft(String imageUrl, String name) {
        this.imageUrl = imageUrl;
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
