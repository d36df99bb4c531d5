/*
 * Wraps one boolean, set in the constructor and changeable through setReSet, with no other state.
 */
package com.dralelia.model.entity;

/**
 * @description:true需要重新设置地图需要重新刷新第一页网络请求时获取数据在语音监听
 */

public class ResetMapBean {
    private boolean reSet;
    public ResetMapBean(boolean reSet) {
        this.reSet = reSet;
    }

    public boolean isReSet() {
        return reSet;
    }

    public void setReSet(boolean reSet) {
        this.reSet = reSet;
    }
}
