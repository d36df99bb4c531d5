/*
 * Immutable name and phone pair, fixed in the constructor and only read back. Serializable lets a
 * list of them be written to a file.
 */
package com.dralelia.model.entity;

import java.io.Serializable;

/** An emergency contact, kept serialized in the "contactlist" file. */
public class EmergencyContact implements Serializable {
    private String name;
    private String phoneNum;

    public EmergencyContact(String name, String phoneNum) {
        this.name = name;
        this.phoneNum = phoneNum;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
