// Stand-in for CityPicker 2.0 (not served): model.LocatedCity.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    /**
     * The picker shows the name only; province and area code are not kept.
     */
    public LocatedCity(String name, String province, String code) {
        super(name);
    }
}
