// Stand-in for CityPicker 2.0 (not served): adapter.OnPickListener.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    /**
     * The city in the given row was tapped; the picker then closes.
     */
    void onPick(int position, City city);

    /**
     * 取消 or back closed the picker.
     */
    void onCancel();

    /**
     * The locate row was tapped; the answer comes back through CityPicker.locateComplete.
     */
    void onLocate();
}
