// Stand-in for CityPicker's LocatedCity model (zaaach, not served by any registry): the city the
// app reports as the current location.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, code);
    }
}
