/*
 * Lets the user add a passenger or edit and delete an existing one, and reports success back to
 * the caller with RESULT_OK. The intent's extras give the title, a user id and an optional
 * passenger bean; the bean's presence chooses edit mode, which prefills and locks the name and ID
 * fields and shows the delete control. The adult and child radio buttons switch the parent-name
 * row and the field labels. That row's visibility is the shared flag the OK handler later reads to
 * decide which kind of passenger to submit. Requests go through the injected presenter, whose
 * results come back through showAddPassengerData and showDeletePassengerData.
 */
package com.branevan.trafficlibrary.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.branevan.trafficlibrary.R;
import com.branevan.trafficlibrary.R2;
import com.branevan.trafficlibrary.app.BaseApplication;
import com.branevan.trafficlibrary.base.activity.BaseRootActivity;
import com.branevan.trafficlibrary.contract.PassengerManagerContract;
import com.branevan.trafficlibrary.core.bean.AddPassengerBean;
import com.branevan.trafficlibrary.core.bean.ContactListBean;
import com.branevan.trafficlibrary.core.bean.PassengerDeleteBean;
import com.branevan.trafficlibrary.di.component.DaggerPassengerManagerComponent;
import com.branevan.trafficlibrary.di.module.AppModule;
import com.branevan.trafficlibrary.di.module.HttpModule;
import com.branevan.trafficlibrary.presenter.PassengerManagerPresenter;
import com.branevan.trafficlibrary.utils.CAVPHandler;
import com.branevan.trafficlibrary.utils.CommonUtils;
import com.branevan.trafficlibrary.utils.RegexUtils;

// 乘车人管理
public class PassengerManagerActivity
		extends BaseRootActivity<PassengerManagerPresenter>
		implements PassengerManagerContract.View
{
	/**
	 * Fields are bound through the R2 ids, and each one must exist in activity_passenger_manager.
	 */
	@BindView(R2.id.mPassengerMangerBackIv)
	ImageView mPassengerMangerBackIv;
	@BindView(R2.id.mPassengerMangerTitleTv)
	TextView mPassengerMangerTitleTv;
	@BindView(R2.id.mPassengerMangerDeleteTv)
	TextView mPassengerMangerDeleteTv;
	@BindView(R2.id.mPassengerMangerAdultRadioButton)
	RadioButton mPassengerMangerAdultRadioButton;
	@BindView(R2.id.mPassengerMangerChildrenRadioButton)
	RadioButton mPassengerMangerChildrenRadioButton;
	@BindView(R2.id.mPassengerMangerRadioGroup)
	RadioGroup mPassengerMangerRadioGroup;
	/**
	 * Its visibility is the only record of child mode: VISIBLE means child and GONE means adult,
	 * and the OK handler branches on it.
	 */
	@BindView(R2.id.mPassengerMangerParentNameLayout)
	LinearLayout mPassengerMangerParentNameLayout;
	@BindView(R2.id.mPassengerMangerParentNameEt)
	EditText mPassengerMangerParentNameEt;
	@BindView(R2.id.mPassengerMangerNameEt)
	EditText mPassengerMangerNameEt;
	@BindView(R2.id.mPassengerMangerNumberEt)
	EditText mPassengerMangerNumberEt;
	@BindView(R2.id.mPassengerMangerNumberTv)
	TextView mPassengerMangerNumberTv;
	@BindView(R2.id.mPassengerMangerPhoneEt)
	EditText mPassengerMangerPhoneEt;
	@BindView(R2.id.mPassengerMangerPhoneTv)
	TextView mPassengerMangerPhoneTv;
	@BindView(R2.id.mPassengerMangerOkTv)
	TextView mPassengerMangerOkTv;
	@BindView(R2.id.mPassengerMangerTypeTagTv)
	TextView mPassengerMangerTypeTagTv;

	private String mTitle;
	private String mUserId;
	/**
	 * Null means add mode; otherwise it is the passenger being edited, and the delete handler
	 * reads its id.
	 */
	private ContactListBean.DataBean mIntentBean;

	/**
	 * Expects the launching intent to carry extras. A missing title becomes an empty string, while
	 * a missing user id stays null and is passed to the presenter as is.
	 */
	private void initIntentData()
	{
		mTitle = getIntent().getExtras().getString("title", "");
		mUserId = getIntent().getExtras().getString("mUserId");

		// 根据bean是否为null，判断是否显示乘车人
		mIntentBean = (ContactListBean.DataBean)getIntent().getExtras()
		                                                 .getSerializable("bean");
	}

	/**
	 * Must run after initIntentData, since it reads mTitle and mIntentBean. In add mode only the
	 * title is set, and the rest keeps the layout's defaults.
	 */
	private void setData()
	{
		mPassengerMangerTitleTv.setText(mTitle);
		if (mIntentBean!=null)
		{
			// When editing, the name and ID number cannot be changed; only the phone and, for a
			// child, the parent name remain editable.
			mPassengerMangerNameEt.setEnabled(false);
			mPassengerMangerNumberEt.setEnabled(false);

			// 修改乘车人，显示删除控件
			mPassengerMangerDeleteTv.setVisibility(View.VISIBLE);
			// Only people_type "0" counts as an adult; any other value, including null, takes the
			// child branch.
			if (TextUtils.equals(mIntentBean.getPeople_type(),"0"))
			{
				// 成人
				mPassengerMangerAdultRadioButton.setChecked(true);
				mPassengerMangerParentNameLayout.setVisibility(View.GONE);
				mPassengerMangerPhoneEt.setText(mIntentBean.getPhone());
				// Each setSelection puts the cursor at the end of the prefilled text, so the
				// bean's phone, ID number and name getters must return non-null strings here.
				mPassengerMangerPhoneEt.setSelection(mIntentBean.getPhone()
				                                                .length());
				mPassengerMangerNumberEt.setText(mIntentBean.getIdentity_card());
				mPassengerMangerNumberEt.setSelection(mIntentBean.getIdentity_card()
				                                                 .length());
				mPassengerMangerNameEt.setText(mIntentBean.getName());
				mPassengerMangerNameEt.setSelection(mIntentBean.getName()
				                                               .length());
			}
			else
			{
				// 儿童
				mPassengerMangerChildrenRadioButton.setChecked(true);
				mPassengerMangerParentNameLayout.setVisibility(View.VISIBLE);
				mPassengerMangerPhoneEt.setText(mIntentBean.getPhone());
				mPassengerMangerPhoneEt.setSelection(mIntentBean.getPhone()
				                                                .length());
				mPassengerMangerNumberEt.setText(mIntentBean.getIdentity_card());
				mPassengerMangerNumberEt.setSelection(mIntentBean.getIdentity_card()
				                                                 .length());
				// For a child, the main name field holds the child's name and the parent-name
				// field holds the bean's name, the reverse of the adult layout.
				mPassengerMangerNameEt.setText(mIntentBean.getChildname());
				mPassengerMangerNameEt.setSelection(mIntentBean.getChildname()
				                                               .length());
				mPassengerMangerParentNameEt.setText(mIntentBean.getName());
				mPassengerMangerParentNameEt.setSelection(mIntentBean.getName()
				                                                     .length());
			}
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_passenger_manager;
	}

	@Override
	protected void initParams()
	{
		// 关联依赖
		DaggerPassengerManagerComponent.builder()
		                               .appModule(new AppModule(BaseApplication
				                                                        .getInstance()))
		                               .httpModule(new HttpModule())
		                               .build()
		                               .inject(this);
	}

	@Override
	protected void initStateViews()
	{
		// Intent data is read first because setData depends on it.
		initIntentData();

		setData();
	}

	@Override
	protected void initData2()
	{

	}

	@Override
	protected void initListener()
	{
		// Going back finishes without setting a result, so the caller sees a cancel.
		mPassengerMangerBackIv.setOnClickListener(view -> finish());

		// These are click listeners, not checked-change listeners, so the setChecked calls in
		// setData do not trigger them, and the labels change only when the user taps.
		mPassengerMangerAdultRadioButton.setOnClickListener(view -> {
			// 切换成人
			mPassengerMangerAdultRadioButton.setChecked(true);
			mPassengerMangerParentNameLayout.setVisibility(View.GONE);
			mPassengerMangerNumberTv.setText(getString(R.string.passengerManagerInputNumberTagString));
			mPassengerMangerPhoneTv.setText(getString(R.string.passengerManagerInputPhoneTagString));
			mPassengerMangerTypeTagTv.setText(getString(R.string.passengerManagerTypeString));
		});

		mPassengerMangerChildrenRadioButton.setOnClickListener(view -> {
			// 切换儿童
			mPassengerMangerChildrenRadioButton.setChecked(true);
			mPassengerMangerParentNameLayout.setVisibility(View.VISIBLE);
			// In child mode the ID number and phone labels ask for the parent's details, while the
			// name field takes the child's name.
			mPassengerMangerNumberTv.setText(getString(R.string.passengerManagerParentNumberTagString));
			mPassengerMangerPhoneTv.setText(getString(R.string.passengerManagerParentPhoneTagString));
			mPassengerMangerTypeTagTv.setText(getString(R.string.passengerManagerParentTypeString));
		});

		// Checks run in a fixed order: name, then parent name in child mode only, then ID number
		// present, then its format, then phone present. Each later check runs only while errorTip
		// is still empty, so only the first failure is shown. For example, in child mode with a
		// name but a blank parent name and blank number, only the parent-name message appears.
		mPassengerMangerOkTv.setOnClickListener(view -> {
			if (CommonUtils.isNetworkAvailable(this))
			{
				String errorTip = "";

				// 请求前，对数据进行校验
				if (!CommonUtils.getTextIsNotEmpty(mPassengerMangerNameEt.getText()
				                                                         .toString()))
				{
					errorTip = getString(R.string.passengerManagerInputNameString);
				}
				else
				{
					if (mPassengerMangerParentNameLayout.getVisibility()==View.VISIBLE)
					{
						// 如果是儿童，需要验证家长名字是否为空
						if (!CommonUtils.getTextIsNotEmpty(mPassengerMangerParentNameEt.getText()
						                                                               .toString()))
						{
							errorTip = getString(R.string.passengerManagerInputParentNameString);
						}
					}

					if ("".equals(errorTip))
					{
						if (!CommonUtils.getTextIsNotEmpty(mPassengerMangerNumberEt.getText()
						                                                           .toString()))
						{
							errorTip = getString(R.string.passengerManagerInputNumberString);
						}
					}

					if ("".equals(errorTip))
					{
						// Format is judged solely by RegexUtils.isIDCard; the phone only has to be
						// non-empty.
						if (!RegexUtils.isIDCard(mPassengerMangerNumberEt.getText()
						                                                 .toString()))
						{
							errorTip = getString(R.string.passengerManagerInputNumberErrorString);
						}
					}

					if ("".equals(errorTip))
					{
						if (!CommonUtils.getTextIsNotEmpty(mPassengerMangerPhoneEt.getText()
						                                                          .toString()))
						{
							errorTip = getString(R.string.passengerManagerInputPhoneString);
						}
					}

					if ("".equals(errorTip))
					{
						// For a child, the parent's name is sent first, people type is "1", and
						// the child's name goes in the sixth argument. For an adult, the entered
						// name is sent first, the type is "0", and the sixth argument is an empty
						// string. Edit mode submits through this same call.
						if (mPassengerMangerParentNameLayout.getVisibility()==View.VISIBLE)
						{
							// 如果是儿童
							mPresenter.addPassengerData(mPassengerMangerParentNameEt.getText()
							                                                        .toString(),
							                            CAVPHandler.getInstance()
							                                       .encryptionAlgorithm(getToken()),
							                            "1",
							                            mPassengerMangerNumberEt.getText()
							                                                    .toString(),
							                            mPassengerMangerPhoneEt.getText()
							                                                   .toString(),
							                            mPassengerMangerNameEt.getText()
							                                                  .toString(),
							                            mUserId);
						}
						else
						{
							mPresenter.addPassengerData(mPassengerMangerNameEt.getText()
							                                                  .toString(),
							                            CAVPHandler.getInstance()
							                                       .encryptionAlgorithm(getToken()),
							                            "0",
							                            mPassengerMangerNumberEt.getText()
							                                                    .toString(),
							                            mPassengerMangerPhoneEt.getText()
							                                                   .toString(),
							                            "",
							                            mUserId);
						}

						// Returning skips the message below, because errorTip is empty on this
						// path.
						return;
					}
				}

				CommonUtils.showMessage(PassengerManagerActivity.this,errorTip);
			}
			else
			{
				CommonUtils.showMessage(PassengerManagerActivity.this,"网络连接异常");
			}
		});

		// 删除乘车人
		mPassengerMangerDeleteTv.setOnClickListener(view -> {
			// setData makes this control visible only when mIntentBean is set, and the confirm
			// action reads mIntentBean.getId().
			if (CommonUtils.isNetworkAvailable(PassengerManagerActivity.this))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(PassengerManagerActivity.this);
				builder.setMessage(getString(R.string.dialogDeletePassengerString));
				// The cancel button has no listener, so it just dismisses the dialog; the delete
				// request goes out only from the positive button.
				builder.setNegativeButton(getString(R.string.cancelString),null)
				       .setPositiveButton(getString(R.string.okString),(dialog,which) -> mPresenter.getDeletePassengerData(mUserId,
				                                                                                                           CAVPHandler.getInstance()
				                                                                                                                      .encryptionAlgorithm(
						                                                                                                                      getToken()),
				                                                                                                           mIntentBean.getId()));
				builder.show();
			}
			else
			{
				CommonUtils.showMessage(PassengerManagerActivity.this,"网络连接异常");
			}
		});
	}

	@Override
	protected void initView()
	{

	}

	/**
	 * These state callbacks are intentionally empty; this screen has no loading, reload or error
	 * views.
	 */
	@Override
	public void showNormalView()
	{

	}

	@Override
	public void showLoadingView()
	{

	}

	@Override
	public void showReLoadView()
	{

	}

	@Override
	public void showErrorView()
	{

	}

	@Override
	public void showAddPassengerData(AddPassengerBean addPassengerBean)
	{
		// A null result is ignored without any message.
		if (addPassengerBean!=null)
		{
			// Only ret 200 sets RESULT_OK and finishes. The server's message is shown in every
			// case, and on success it appears after finish has been called.
			if (addPassengerBean.getRet()==200)
			{
				setResult(Activity.RESULT_OK);
				finish();
			}

			CommonUtils.showMessage(PassengerManagerActivity.this,addPassengerBean.getMsg());
		}
	}

	@Override
	public void showDeletePassengerData(PassengerDeleteBean passengerDeleteBean)
	{
		// The message is shown, and only ret 200 returns RESULT_OK and closes the screen.
		// passengerDeleteBean is used directly, so it must be non-null.
		CommonUtils.showMessage(PassengerManagerActivity.this,passengerDeleteBean.getMsg());
		if (passengerDeleteBean.getRet()==200)
		{
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
