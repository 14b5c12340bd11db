// Stand-in for CityPicker 2.0 (not served): model.LocatedCity under its shrunk name c.d.
package com.zaaach.citypicker.c;

public class d extends a_2 {
    /**
     * The picker shows the name only; province and area code are not kept.
     */
    public d(String name, String province, String code) {
        super(name);
    }
}
