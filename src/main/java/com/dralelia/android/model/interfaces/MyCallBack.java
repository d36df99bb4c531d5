/*
 * Declares a void callback with seven overloads, carrying a string, a string array, an int code, a
 * state with error text, or two counts.
 */
package com.dralelia.android.model.interfaces;

/**
 * 
 * Callback
 *
 */
public interface MyCallBack {
	public void CallBackParameters(String callStr);
	public void CallBackParameter();
	public void CallBackParametersOne(int type);
	public void CallBackParameters(int state, String error_msg);
	public void CallBackParameters(int broadcastType);
	public void CallBackParameters(int peopleNum, int packageNum);
	public void CallBackParameters(String[] strArrays);
}
