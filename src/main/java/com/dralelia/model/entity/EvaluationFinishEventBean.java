/*
 * Carries one boolean, fixed at construction and read back through isFlag.
 */
package com.dralelia.model.entity;

/** Event: the evaluation was sent. */
public class EvaluationFinishEventBean {
    private boolean flag;

    public EvaluationFinishEventBean(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
