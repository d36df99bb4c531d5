package com.dralelia.model.entity;

/** Map icons of a car type st: mpic_url (chosen) and apic_url (not chosen). */
public class ImageCarTypeBean {
    private String st;
    private String mpic_url;
    private String apic_url;

    public String getSt() {
        return st;
    }

    public String getMpic_url() {
        return mpic_url;
    }

    public String getApic_url() {
        return apic_url;
    }
}
