package com.dralelia.model.entity;

/** Event: the trip ended, the home screen resets. */
public class FinishHomeBean {
    private boolean finish;

    public FinishHomeBean(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
