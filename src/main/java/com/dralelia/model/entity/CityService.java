/*
 * Value object for one city service entry with three string fields; equality and hashing use all
 * three.
 */
package com.dralelia.model.entity;

import java.io.Serializable;

public class CityService implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -3297186046830325214L;
    private String carname;
    private String id;
    private String pic_url;

    /**
     * Arguments come in the order id, carname, pic_url, which is not the field order.
     */
    public CityService(String id, String carname, String pic_url) {
        this.carname = carname;
        this.id = id;
        this.pic_url = pic_url;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // The classes must match exactly, so a subclass instance never equals a CityService.
        if (o == null || CityService.class != o.getClass()) return false;

        CityService that = (CityService) o;

        // Each field is compared null-safely: two nulls match, null and non-null do not.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (carname != null ? !carname.equals(that.carname) : that.carname != null)
            return false;
        return pic_url != null ? pic_url.equals(that.pic_url) : that.pic_url == null;

    }

    @Override
    public int hashCode() {
        // Null fields count as 0 at each step. Example: with all three fields null the hash is 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (carname != null ? carname.hashCode() : 0);
        result = 31 * result + (pic_url != null ? pic_url.hashCode() : 0);
        return result;
    }

    public String getCarname() {
        return carname;
    }

    public String getId() {
        return id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    @Override
    public String toString() {
        return "CityService{" +
                "carname='" + carname + '\'' +
                ", id='" + id + '\'' +
                ", pic_url='" + pic_url + '\'' +
                '}';
    }
}
