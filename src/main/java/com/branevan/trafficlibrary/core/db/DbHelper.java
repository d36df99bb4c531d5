package com.branevan.trafficlibrary.core.db;

import com.branevan.trafficlibrary.core.dao.HistoryBean;

import java.util.List;

/**
 * Local storage of the search history.
 */
public interface DbHelper {

    /**
     * Stores the entry (an older entry with the same text is replaced) and returns the history,
     * newest first.
     */
    List<HistoryBean> insertHistoryData(HistoryBean historyBean);

    void deleteAllHistoryData();

    /**
     * The history, newest first.
     */
    List<HistoryBean> queryHistoryData();
}
