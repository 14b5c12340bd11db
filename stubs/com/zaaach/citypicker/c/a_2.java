// Stand-in for CityPicker 2.0 (not served): model.City under its shrunk name c.a_2.
package com.zaaach.citypicker.c;

public class a_2 {
    private final String name;

    public a_2(String name) {
        this.name = name;
    }

    /**
     * getName
     */
    public String b() {
        return name;
    }
}
