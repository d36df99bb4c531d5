/*
 * Public-field holder for a city's name and initials plus its list of region entries.
 */
package com.dralelia.model.entity;

import java.util.ArrayList;
import java.util.List;

public class DestinationCityBean {
    public String name;
    public String initials;
    /**
     * Starts as an empty list, so callers can add regions without a null check.
     */
    public List<DestinationRegionBean>mDestinationRegionBeanList=new ArrayList<>();
}
