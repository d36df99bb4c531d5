/*
 * Supplies PassengerManagerActivity with its presenter: injectMembers takes an instance from the
 * provider and hands it to BaseActivity_MembersInjector.injectMPresenter, which sets the presenter
 * field behind mPresenter.
 */
package com.branevan.trafficlibrary.ui.activity;

import com.branevan.trafficlibrary.base.activity.BaseActivity_MembersInjector;
import com.branevan.trafficlibrary.presenter.PassengerManagerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassengerManagerActivity_MembersInjector
		implements MembersInjector<PassengerManagerActivity>
{
	private final Provider<PassengerManagerPresenter> mPresenterProvider;

	public PassengerManagerActivity_MembersInjector(Provider<PassengerManagerPresenter> mPresenterProvider)
	{
		this.mPresenterProvider = mPresenterProvider;
	}

	public static MembersInjector<PassengerManagerActivity> create(Provider<PassengerManagerPresenter> mPresenterProvider)
	{
		return new PassengerManagerActivity_MembersInjector(mPresenterProvider);
	}

	@Override
	public void injectMembers(PassengerManagerActivity instance)
	{
		// get is called on every injection, so each call fetches whatever instance the provider
		// supplies at that moment.
		BaseActivity_MembersInjector.injectMPresenter(instance,mPresenterProvider.get());
	}
}
