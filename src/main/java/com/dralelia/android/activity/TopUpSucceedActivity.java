/*
 * Shows the result of an account top-up from string values passed in a Bundle, and hands a result
 * code back to the caller. initData takes the Bundle out of the launching Intent, and initView
 * reads it to fill in the payment method, the paid amount and an optional extra-amount row.
 * onViewClicked2 handles the home button by setting GO_BACK_HOME and closing the screen.
 */
package com.dralelia.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevan.carapp.R;

/**
 * @ClassName: TopUpSucceedActivity
 * @Description: 账户充值详情界面
 */
public class TopUpSucceedActivity extends BaseActivity {
	/**
	 * Key of the Bundle extra in the launching Intent; TOP_UP_METHOD, TOP_UP_MONEY and TOP_UP_ZS
	 * name the string values read from inside that Bundle.
	 */
	public static final String TOP_UP_SUCCEED_DATA="topupData";
	public static final String TOP_UP_METHOD="topupMethod";
	public static final String TOP_UP_MONEY="topupMoney";
	public static final String TOP_UP_ZS="topupZS";
	public static final String TOP_UP_AMOUNT="topupAmount";
	public static final String TOP_UP_CONTENT="topupContent";
	
	public static final int  GO_BACK_HOME=0x458;
	private Bundle bundleData;
	private TextView tvTopupMethodSucceed;
	private TextView tvTopupMoneySucceed;
	private RelativeLayout rlZSMoney;
	private TextView tvZsMoneySucceed;
	private TextView tvTopupAmount;
	private Button btnHomeBack;
	private ImageButton idHeaderback;
	@Override
	protected void initWithoutLayout(Bundle savedInstanceState) {

	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initData() {
		bundleData=getIntent().getBundleExtra(TOP_UP_SUCCEED_DATA);
	}

	@Override
	protected void initListener() {
		btnHomeBack.setOnClickListener(noDoubleClickListener);
	}

	@Override
	protected void initView() {
		tvTopupAmount=findViewById(R.id.tv_text_topup_amount);
		tvTopupMethodSucceed=findViewById(R.id.tv_topup_method_succeed);
		tvTopupMoneySucceed=findViewById(R.id.tv_topup_money_succeed);
		rlZSMoney=findViewById(R.id.rl_zs_money);
		tvZsMoneySucceed=findViewById(R.id.tv_zs_money_succeed);
		btnHomeBack=findViewById(R.id.btn_home_back);
		idHeaderback=findViewById(R.id.id_headerback);
		idHeaderback.setVisibility(View.GONE);
		// bundleData is assigned in initData; when it is null nothing below runs and the views
		// keep their layout text.
		if(bundleData==null)return;
		String topup_method=bundleData.getString(TOP_UP_METHOD);
		String topup_money=bundleData.getString(TOP_UP_MONEY);
		String topup_ZS=bundleData.getString(TOP_UP_ZS);
		// TOP_UP_MONEY must hold a numeric string, parsed before the method is checked so the
		// total line below always has a value.
		Double topAmount=Double.parseDouble(topup_money);
		if(topup_method!=null&&!topup_method.equals("")){
			// Only methods 0, 1 and 2 change the labels, and the number indexes topup_method_text
			// directly. Example: method "1" with money "1050" is shown as 10.5 followed by the
			// unit string.
			int paymethod=Integer.parseInt(topup_method);
			switch (paymethod) {
			case 0:
			case 1:
			case 2:
				String[] topupMethodText=getResources().getStringArray(R.array.topup_method_text);
				tvTopupMethodSucceed.setText(topupMethodText[paymethod]);
				// methods 1 and 2 report the amount in cents
				if(paymethod!=0){
					topAmount=topAmount/100;
				}
				tvTopupMoneySucceed.setText(topAmount+getString(R.string.text_pay_succeed_amount_2));
				break;

			default:
				break;
			}
		}
		// Written for every method; for a method outside 0 to 2 the amount stays unscaled.
		tvTopupAmount.setText(getResources().getString(R.string.top_up_succeed_amount)+topAmount+getResources().getString(R.string.text_pay_succeed_amount_2));
		
		if(topup_ZS!=null&&!topup_ZS.equals("")){
			int topupZS=Integer.parseInt(topup_ZS);
			// Zero hides the extra-amount row; a negative number leaves the row as the layout
			// defines it.
			if(topupZS==0){
				rlZSMoney.setVisibility(View.GONE);
				tvZsMoneySucceed.setText(getString(R.string.text_loading));
			}else if(topupZS>0){
				rlZSMoney.setVisibility(View.VISIBLE);
				tvZsMoneySucceed.setText(topupZS+getString(R.string.text_pay_succeed_amount_2));
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_top_up_succeed;
	}

	@Override
	protected void onViewClicked2(View v) {
		switch (v.getId()) {
		case R.id.btn_home_back:
			setResult(GO_BACK_HOME);
			finishCurrentActivity();
			break;
		default:
			break;
		}
	}

}
