/*
 * Shows a fare and distance estimate for four car classes, lets the user pick one, and returns the
 * choice to the caller. The estimate arrives as a JSON string in the intent extra estimateResult,
 * and initData keeps its price object in info. initView first fills the texts with the economy
 * figures, then initChecked switches to the class passed in as typeCar. Each of the four
 * settypeCar methods fills price, distance and formula from that JSON and shows only its own check
 * mark, so the marks are the only record of the current choice. The confirm button reads the marks
 * back and returns class code, price and label under result code 220.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

public class EstimateActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private TextView title_tv;
	private ImageButton id_headerback;
	
	private String result;//预估结果json，含distance和price
	private String info;//result中price对应的json数据
	private TextView tvEstimatePrice,tvEstimateDistance,tvCalculateFormula,tvTypecarName;//预估价格、预估路程、计算公式
	private Button btnConfirm;//确定按钮
	/**
	 * Check marks for classes 1 to 4 in order. Each settypeCar method shows exactly one of them,
	 * and the confirm branch of onClick tests them in this order to find the choice.
	 */
	private ImageView choice_iv1, choice_iv2, choice_iv3, choice_iv4;
	/**
	 * Stays null when the caller sends no typeCar. initChecked then selects nothing, and the marks
	 * keep the visibility given by the layout.
	 */
	private String typeCar =null;//传回来的type_car（1经济型，2舒适型，3商务型，4豪华型）
	
	/**
	 * 根据传回来的车型进行打钩（1经济型，2舒适型，3商务型，4豪华型）
	 */
	private void initChecked() {
		// Comparing from the literal side tolerates a null typeCar, so null and any code outside 1
		// to 4 match no branch.
		if ("1".equals(typeCar)) {
			settypeCarSmart();
		} else if ("2".equals(typeCar)) {
			settypeCarComfort();
		} else if ("3".equals(typeCar)) {
			settypeCarBusiness();
		} else if ("4".equals(typeCar)) {
			settypeCarLuxury();
		}
	}
	
	/**
	 * 设置各种预估价格，路程，公式
	 * @param upprice 预估价格
	 * @param downprice 预估路程
	 * @param text 计算公式
	 */
	private void setOnClickText(String upprice, String downprice, String text) {
		// The parameters map in order to the price, distance and formula views, so downprice is
		// really the distance text.
		tvEstimatePrice.setText(upprice);
		tvEstimateDistance.setText(downprice);
		tvCalculateFormula.setText(text);
	}

	@Override
	protected void onViewClicked2(View view) {
	}
	
	/**
	 * 设置经济性计算的预估价格，路程和计算公式
	 * 
	 */
	private void settypeCarSmart() {
		// There are three cases. If result is non-empty and info is present, the smart and
		// smart_text keys come from info and distance comes from the top-level result. If result
		// is non-empty but info is null, all three stay null. If result is null or empty, the
		// price shows 0 with the two unable-to-estimate strings.
		String smartprice = null,distance = null,smarttext=null;
		if (result != null && !result.equals("")) {
			if (info != null) {
				smartprice = JSONAnalysis.getInstance().getJsonObjectData(info, "smart");
				distance = JSONAnalysis.getInstance().getJsonObjectData(result, "distance");
				smarttext = JSONAnalysis.getInstance().getJsonObjectData(info, "smart_text");
			}
		}else {
			smartprice = "0";
			distance = getString(R.string.unable_estimate_mileage);
			smarttext = getString(R.string.unable_estimate_price);
		}
		// 预预估价格和预估路程
		setOnClickText(smartprice, distance,smarttext);
		// Showing only the first mark is what makes the confirm button return class 1.
		choice_iv1.setVisibility(View.VISIBLE);
		choice_iv2.setVisibility(View.GONE);
		choice_iv3.setVisibility(View.GONE);
		choice_iv4.setVisibility(View.GONE);
		tvTypecarName.setText(getString(R.string.tv_estimate_type_hint1));
	}
	
	
	/**
	 * 设置舒适性计算的预估价格，路程和计算公式
	 * 
	 */
	private void settypeCarComfort() {
		// 预预估价格和预估路程
		String comfortprice = null,distance = null,textcomfort = null;
		// Same three cases as settypeCarSmart, reading the comfort and comfort_text keys.
		if (result != null && !result.equals("")) {
			if (info != null) {
				comfortprice =JSONAnalysis.getInstance().getJsonObjectData(info, "comfort");
				distance = JSONAnalysis.getInstance().getJsonObjectData(result, "distance");
				textcomfort = JSONAnalysis.getInstance().getJsonObjectData(info, "comfort_text");
			}
		}else {
			comfortprice = "0";
			distance = getString(R.string.unable_estimate_mileage);
			textcomfort = getString(R.string.unable_estimate_price);
		}
		setOnClickText(comfortprice, distance,textcomfort);
		// Only the second mark is visible, so confirm returns class 2.
		choice_iv1.setVisibility(View.GONE);
		choice_iv2.setVisibility(View.VISIBLE);
		choice_iv3.setVisibility(View.GONE);
		choice_iv4.setVisibility(View.GONE);
		tvTypecarName.setText(getString(R.string.tv_estimate_type_hint2));
	}
	
	/**
	 * 设置商务性计算的预估价格，路程和计算公式
	 * 
	 */
	private void settypeCarBusiness() {
		// 预预估价格和预估路程
		String businessprice = null,distance = null,textbusiness = null;
		// Same three cases, reading the business and business_text keys.
		if (result != null && !result.equals("")) {
			if (info != null) {
				businessprice =JSONAnalysis.getInstance().getJsonObjectData(info, "business");
				distance = JSONAnalysis.getInstance().getJsonObjectData(result, "distance");
				textbusiness = JSONAnalysis.getInstance().getJsonObjectData(info, "business_text");
			}
		}else {
			businessprice = "0";
			distance = getString(R.string.unable_estimate_mileage);
			textbusiness = getString(R.string.unable_estimate_price);
		}
		setOnClickText(businessprice, distance,textbusiness);
		choice_iv1.setVisibility(View.GONE);
		choice_iv2.setVisibility(View.GONE);
		// Only the third mark is visible, so confirm returns class 3.
		choice_iv3.setVisibility(View.VISIBLE);
		choice_iv4.setVisibility(View.GONE);
		tvTypecarName.setText(getString(R.string.tv_estimate_type_hint3));
	}
	
	/**
	 * 设置豪华性计算的预估价格，路程和计算公式
	 * 
	 */
	private void settypeCarLuxury() {
		String luxuryprice = null,distance = null,luxurytext =null;
		// Same three cases, reading the luxury and luxury_text keys.
		if (result != null && !result.equals("")) {
			if (info != null) {
				luxuryprice = JSONAnalysis.getInstance().getJsonObjectData(info, "luxury");
				distance = JSONAnalysis.getInstance().getJsonObjectData(result, "distance");
				luxurytext = JSONAnalysis.getInstance().getJsonObjectData(info, "luxury_text");
			}
		}else {
			luxuryprice = "0";
			distance = getString(R.string.unable_estimate_mileage);
			luxurytext = getString(R.string.unable_estimate_price);
		}
		// 预预估价格和预估路程
		setOnClickText(luxuryprice, distance,luxurytext);
		choice_iv1.setVisibility(View.GONE);
		choice_iv2.setVisibility(View.GONE);
		choice_iv3.setVisibility(View.GONE);
		// Only the fourth mark is visible, so confirm returns class 4.
		choice_iv4.setVisibility(View.VISIBLE);
		tvTypecarName.setText(getString(R.string.tv_estimate_type_hint4));
	}
	
	@Override
	protected void initWithoutLayout(Bundle savedInstanceState) {
	}

	@Override
	protected void initVariables() {
		// Either extra may be absent, leaving its field null. The code below treats a null or
		// empty result as the no-estimate case.
		result = getIntent().getStringExtra("estimateResult");
		typeCar = getIntent().getStringExtra("typeCar");
	}

	@Override
	protected void initData() {
		// info is set only for a non-empty result. It holds the text under the price key, which
		// each settypeCar method parses again for its own class.
		if(result!=null && !result.equals("")){
			info = JSONAnalysis.getInstance().getJsonObjectData(result, "price");
		}
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initView() {
		id_headerback = (ImageButton) findViewById(R.id.id_headerback);
		title_tv = (TextView) findViewById(R.id.name_headerview);
		tvEstimatePrice = (TextView) findViewById(R.id.tv_estimate_price);//预估价格
		tvEstimateDistance = (TextView) findViewById(R.id.tv_estimate_distance);//预估路程
		tvCalculateFormula = (TextView) findViewById(R.id.tv_estimate_calculate_formula);//价格计算公式
		tvTypecarName = (TextView) findViewById(R.id.tv_estimate_typecar_name);
		btnConfirm = (Button) findViewById(R.id.btn_estimate_confirm);//确定按钮
		// This block reads info, so initData must already have run. The economy figures written
		// here are overwritten by initChecked below, so they remain only when typeCar is not 1 to
		// 4.
		if(result!=null && !result.equals("")){
			if(info !=null){
				tvEstimatePrice.setText(JSONAnalysis.getInstance().getJsonObjectData(info, "smart"));//预估价格
				tvEstimateDistance.setText(JSONAnalysis.getInstance().getJsonObjectData(result, "distance"));//预估路程
				tvCalculateFormula.setText(JSONAnalysis.getInstance().getJsonObjectData(info, "smart_text"));//预估公式
			}
		}else {
			tvEstimatePrice.setText("0");
			tvEstimateDistance.setText(getString(R.string.unable_estimate_mileage));
			tvCalculateFormula.setText(getString(R.string.unable_estimate_price));
		}
		// The marks must be looked up before initChecked runs, because every branch of initChecked
		// changes their visibility.
		choice_iv1 = (ImageView) findViewById(R.id.choice_iv1);
		choice_iv2 = (ImageView) findViewById(R.id.choice_iv2);
		choice_iv3 = (ImageView) findViewById(R.id.choice_iv3);
		choice_iv4 = (ImageView) findViewById(R.id.choice_iv4);
		// The four rows are the click targets for choosing a class. They stay local because
		// onClick tells them apart only by view id.
		RelativeLayout zx_neixing_rl1 = (RelativeLayout) findViewById(R.id.zx_neixing_rl1);
		RelativeLayout zx_neixing_rl2 = (RelativeLayout) findViewById(R.id.zx_neixing_rl2);
		RelativeLayout zx_neixing_rl3 = (RelativeLayout) findViewById(R.id.zx_neixing_rl3);
		RelativeLayout zx_neixing_rl4 = (RelativeLayout) findViewById(R.id.zx_neixing_rl4);
		initChecked();
		title_tv.setText("预估车费");
		
		id_headerback.setOnClickListener(this);
		zx_neixing_rl1.setOnClickListener(this);
		zx_neixing_rl2.setOnClickListener(this);
		zx_neixing_rl3.setOnClickListener(this);
		zx_neixing_rl4.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_estimate;
	}
	
	@Override
	public void onClick(View view) {
		String price = null,strtypeCar=null,stricon = null;
		switch (view.getId()) {
		case R.id.id_headerback:
			finishCurrentActivity();
			break;
		case R.id.zx_neixing_rl1:// 经济型
			settypeCarSmart();
			break;
		case R.id.zx_neixing_rl2:// 舒适型
			settypeCarComfort();
			break;
		case R.id.zx_neixing_rl3:// 商务型
			settypeCarBusiness();
			break;
		case R.id.zx_neixing_rl4:// 豪华型
			settypeCarLuxury();
			break;
		case R.id.btn_estimate_confirm://确定
			Intent intent = new Intent();
			// The first visible mark decides the class, tested in order 1 to 4. If none is
			// visible, all three extras go out as null.
			if (choice_iv1.getVisibility() == View.VISIBLE) {
				// With no estimate, economy falls back to a price of 0, which matches what
				// settypeCarSmart displayed.
				if (result != null && !result.equals("")) {
					if (info != null) {
						price =JSONAnalysis.getInstance().getJsonObjectData(info, "smart");
					}
				}else {
					price = "0";
				}
				strtypeCar = "1";
				stricon = getString(R.string.tv_estimate_type_hint1);
			} else if (choice_iv2.getVisibility() == View.VISIBLE) {
				price = JSONAnalysis.getInstance().getJsonObjectData(info, "comfort");
				strtypeCar = "2";
				stricon = getString(R.string.tv_estimate_type_hint2);
			} else if (choice_iv3.getVisibility() == View.VISIBLE) {
				price = JSONAnalysis.getInstance().getJsonObjectData(info, "business");
				strtypeCar = "3";
				stricon = getString(R.string.tv_estimate_type_hint3);
			} else if (choice_iv4.getVisibility() == View.VISIBLE) {
				// Luxury uses the same fallback to 0 as economy.
				if (result != null && !result.equals("")) {
					if (info != null) {
						price = JSONAnalysis.getInstance().getJsonObjectData(info, "luxury");
					}
				}else {
					price = "0";
				}
				strtypeCar = "4";
				stricon = getString(R.string.tv_estimate_type_hint4);
			}
			// typeCar carries the class code "1" to "4", carPrice the price string, and carClass
			// the class label text shown on screen.
			intent.putExtra("typeCar", strtypeCar);
			intent.putExtra("carPrice", price);
			intent.putExtra("carClass", stricon);
			// The caller receives these three extras with result code 220, and then the screen
			// closes.
			setResult(220, intent);
			finishCurrentActivity();
			break;
		default:
			break;
		}
	}

}
