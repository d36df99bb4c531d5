/*
 * Pairs a fee String with an int oid, both given at construction; toString quotes the fee, e.g.
 * PushTaxiInfo{fee='12', oid=5}.
 */
package com.dralelia.model.entity;

public class PushTaxiInfo {
        private String fee;
        private int oid;


    public PushTaxiInfo(String fee, int oid) {
        this.fee = fee;
        this.oid = oid;
    }


    public String getFee() {
        return fee;
    }

    public int getOid() {
        return oid;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    @Override
    public String toString() {
        return "PushTaxiInfo{" +
                "fee='" + fee + '\'' +
                ", oid=" + oid +
                '}';
    }
}
