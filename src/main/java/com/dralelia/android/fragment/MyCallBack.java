/*
 * Callback contract between the home screen and its children. It offers seven overloads for
 * passing strings, ints or nothing.
 */
package com.dralelia.android.fragment;

public interface MyCallBack {
	public void CallBackParameters(String []inputParam);
	public void CallBackParametersOne(int inputParam);
	public void CallBackParameter();
	public void CallBackParameters(String inputParam);
	public void CallBackParameters(int inputParam1,String inputParam2);
	public void CallBackParameters(int inputParam1,int inputParam2);
	public void CallBackParameters(int inputParam1);
}
