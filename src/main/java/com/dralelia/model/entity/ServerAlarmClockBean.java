package com.dralelia.model.entity;

/** Event: the booked time (push yytime) for a reminder. */
public class ServerAlarmClockBean {
    private long time;

    public ServerAlarmClockBean(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
