/*
 * Carries two order-id strings, or_id and pa_orid, as a mutable pair that the constructor fills
 * and the setters can replace later; nothing is validated.
 */
package com.dralelia.model.entity;

public class FreeCarPayBean {
   private     String or_id ;
    private String pa_orid;

    public FreeCarPayBean(String or_id, String pa_orid) {
        this.or_id = or_id;
        this.pa_orid = pa_orid;
    }

    public String getOr_id() {
        return or_id;
    }

    public String getPa_orid() {
        return pa_orid;
    }

    public void setOr_id(String or_id) {
        this.or_id = or_id;
    }

    public void setPa_orid(String pa_orid) {
        this.pa_orid = pa_orid;
    }
}
