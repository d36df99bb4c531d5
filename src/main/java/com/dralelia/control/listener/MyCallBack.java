package com.dralelia.control.listener;

/**
 * Hands a result text (e.g. the recorded voice file path) back to the screen.
 */
public interface MyCallBack {

    void callBackPar(String par);
}
