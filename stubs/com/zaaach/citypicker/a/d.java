// Stand-in for CityPicker 2.0 (not served): adapter.OnPickListener under its shrunk name a.d.
package com.zaaach.citypicker.a;

import com.zaaach.citypicker.c.a_2;

public interface d {
    /**
     * onPick: the city in the given row was tapped; the picker then closes.
     */
    void a(int position, a_2 city);

    /**
     * onCancel: 取消 or back closed the picker.
     */
    void a();

    /**
     * onLocate: the locate row was tapped; the answer comes back through CityPicker.locateComplete.
     */
    void b();
}
