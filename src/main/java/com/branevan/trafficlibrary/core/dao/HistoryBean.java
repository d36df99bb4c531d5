package com.branevan.trafficlibrary.core.dao;

/**
 * One search history entry: the text searched and when (ms since 1970). id is set once stored.
 */
public class HistoryBean {

    private long id;
    private String data;
    private long date;

    public HistoryBean(String data, long date) {
        this.data = data;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public long getDate() {
        return date;
    }
}
