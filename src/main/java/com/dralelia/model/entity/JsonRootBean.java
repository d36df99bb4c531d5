package com.dralelia.model.entity;

import java.util.List;

/** Reply of push/citycircuit: {ret, msg, data:[{day, dataday, data}]}. */
public class JsonRootBean {
    private int ret;
    private String msg;
    private List<Data> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }
}
