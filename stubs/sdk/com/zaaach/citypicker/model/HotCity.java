// Stand-in for CityPicker's HotCity model (zaaach, not served by any registry): a city offered
// in the picker's hot-city list.
package com.zaaach.citypicker.model;

public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, code);
    }
}
