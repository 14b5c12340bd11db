/*
 * Plain public-field holder for one item's name, icon, count, position and type.
 */
package com.cydaren.team.domain;

public class ItemInfo {
    public String name;
    public String icon;
    public int count;
    public int position;
    public int type;
}
