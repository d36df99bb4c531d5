/*
 * Public-field holder for a region's number, initials and name, all null by default.
 */
package com.dralelia.model.entity;

public class DestinationRegionBean {

    public String number;
    public String initials;
    public String name;
}
