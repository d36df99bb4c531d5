package com.dralelia.model.entity;

/**
 * 两点线路
 */
public class TwoPointLineBean {

    /**
     * id : 27
     * price : 25.00
     * seatnum : 14
     * fdiscount : 6
     * sdiscount : 0
     * start_addres : 梁村
     * end_addres : 深统院
     */

    public String id;
    /**
     * Price is text like "25.00". Parse before arithmetic.
     */
    public String price;//费用
    public String seatnum;
    public String fdiscount;
    public String sdiscount;
    public String start_addres;
    public String end_addres;
}
