package com.dralelia.model.entity;

/** An order whose arrival was announced, queued by the push receivers. */
public class PublishTask {
    private String oid;

    public PublishTask(String oid) {
        this.oid = oid;
    }

    public String getOid() {
        return oid;
    }
}
