// Stand-in for CityPicker 2.0 (not served): model.LocateState, the states CityPicker.locateComplete takes.
package com.zaaach.citypicker.model;

public class LocateState {
    public static final int SUCCESS = 132;
}
