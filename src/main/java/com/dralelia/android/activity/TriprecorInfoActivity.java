/*
 * Shows the details of one trip order and lets the user rate its driver. initView reads the order
 * id, type number and other extras from the launching Intent, binds every view, and then fires two
 * POST requests. RequestLineItem loads the driver and fare rows. RequestrEvaluation's reply sets
 * the starting state of the rating area. The submit button calls RequestrEvaluation again with the
 * star rating and the tags from getUserAppraise, and the reply's data code decides whether the
 * rating area is locked, shown or hidden. The star value picks which of two seven-checkbox tag
 * groups is visible, and getUserAppraise and the evaluation reply both work on whichever group is
 * visible.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branevan.carapp.R;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.customControls.MyProgressDialog;
import com.dralelia.control.util.Arith;
import com.dralelia.control.util.Utils;
import com.dralelia.model.encode.CAVPHandler;

import java.util.Random;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TriprecorInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher{

	/** 获取返回按钮 */
	private ImageButton ib_back;

	/** 获取评价跳转按钮 */
	private View mEvaluationBt;

	/** 按钮响应 */
	private View btn_evaluation;
	private LinearLayout llBtnEvaluation;
	/** 司机头像 */
	private ImageView iv_driver_header;

	/** 司机信息 */
	private TextView tv_driver_name, tv_driver_plate, tv_driver_number, tv_driver_order;
	/** 司机评分 */
	private RatingBar rb_driver_showRating;
	/** 点击评分 */
	private RatingBar rb_actpaysuccess_big;

	/** 服务器电话 */
	private TextView tv_phone;
	/** 司机电话 */
	private ImageView iv_driver_phone;

	/** 打车费用 */
	private TextView tv_total_money;

	/** 里程费用 */
	private TextView tv_legend, tv_legend_money;

	/** 时长费用 */
	private TextView tv_time_long, tv_time_money;

	/** 优惠券 */
	private TextView tv_voucher, tv_voucher_money;

	/** 现金支付 */
	private TextView tv_cash_pay;
	/**
	 * Driver phone taken from the order reply; it stays empty until RequestLineItem succeeds, so
	 * tapping the driver phone icon earlier dials "tel:" with no number.
	 */
	private String phone = "";
	private String start_lonlat = "";
	private String end_lonlat = "";
	/**
	 * Intent extras read in initView; info_order is sent as "id" to both endpoints and handed to
	 * EvaluationListActivity, and typeNum is sent as "typenum".
	 */
	private String info_order, payment, coupon, typeNum, yytime;

	/** 打车费用布局 */
	private LinearLayout ll_total, ll_legend, ll_time_long, ll_voucher, ll_cash_pay;

	private SharedPreferences sp;
	protected MyProgressDialog pro;

	//出租车部分
	private TextView tv_taxi_money, tv_taxi_tip_money, tv_taxi_balance_money, tv_taxi_balance, tv_taxi_voucher_money, tv_taxi_preferential_voucher_money;
	private LinearLayout ll_car_taxi, ll_car_rental, ll_taxi_balance_voucher;

	//用戶評價

	private EditText etFeedBackMsg;
	/**
	 * Star rating as text, empty on the first evaluation request; on submit it is set from the
	 * rating bar, so 4 stars gives "4.0".
	 */
	private String estimate="";
	/**
	 * Tag checkboxes for the 4 to 5 star group, resolved from ids evaluate0 to evaluate6.
	 */
	private CheckBox [] driver_evaluation;
	/**
	 * Tag checkboxes for the 1 to 3 star group, resolved from ids evaluate_two0 to evaluate_two6.
	 */
	private CheckBox [] driver_evaluation_two;
	/**
	 * Checked tag labels joined by ";"; null on the first evaluation request made from initView.
	 */
	private String userAppraise;
	private TextView tvRightBottomHint;
	/**
	 * Containers of the two tag groups; whichever is VISIBLE decides which checkbox array
	 * getUserAppraise and the evaluation reply work on.
	 */
	private RelativeLayout rlActRadioOne,rlActRadioTwo;
	//邀请司机界面
	private LinearLayout infoShare;
	@Override
	protected void initWithoutLayout(Bundle savedInstanceState) {
	}
	@Override
	protected String getToken() {
		// The local sp hides the field of the same name; both getters read the private "user_id"
		// preferences file and return null when the key is absent.
		SharedPreferences sp = getSharedPreferences("user_id", MODE_PRIVATE);
		return sp.getString("token", null);
	}

	@Override
	protected String getLoginUserId() {
		SharedPreferences sp = getSharedPreferences("user_id", MODE_PRIVATE);
		return sp.getString("uid", null);
	}
	@Override
	protected void initVariables() {

	}
	@Override
	protected void initData() {

	}
	@Override
	protected void initListener() {
		// Keeps the remaining-characters hint under the feedback box in step with its text.
		etFeedBackMsg.addTextChangedListener(this);
	}
	@Override
	protected void initView() {

		// An extra the caller leaves out comes back as null and is passed straight into the
		// request params.
		coupon = getIntent().getStringExtra("coupon");
		payment = getIntent().getStringExtra("payment");
		info_order = getIntent().getStringExtra("info_order");
		typeNum = getIntent().getStringExtra("typenum");
		yytime = getIntent().getStringExtra("yytime");

		driver_evaluation = new CheckBox[7];
		driver_evaluation_two = new CheckBox[7];
		rlActRadioOne=(RelativeLayout)findViewById(R.id.rl_act_radio_one);
		rlActRadioTwo=(RelativeLayout)findViewById(R.id.rl_act_radio_two);
		// Ids are looked up by name at runtime, so the layout must define evaluate0 to evaluate6
		// and evaluate_two0 to evaluate_two6; if one is missing, getIdentifier returns 0 and
		// findViewById returns null before the listener is set.
		for (int j = 0; j < driver_evaluation.length; j++) {
			int id_evaluate = getResources().getIdentifier("evaluate" + j, "id", getPackageName());
			driver_evaluation[j] = (CheckBox) findViewById(id_evaluate);
			driver_evaluation[j].setOnCheckedChangeListener(onCheckedChangeListener);
			int id_evaluate2 = getResources().getIdentifier("evaluate_two" + j, "id", getPackageName());
			driver_evaluation_two[j] = (CheckBox) findViewById(id_evaluate2);
			driver_evaluation_two[j].setOnCheckedChangeListener(onCheckedChangeListener);

		}
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		ib_back.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		iv_driver_header = (ImageView) findViewById(R.id.iv_driver_header);
		mEvaluationBt = findViewById(R.id.mEvaluationBt);
		tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
		tv_driver_plate = (TextView) findViewById(R.id.tv_driver_plate);
		tv_driver_number = (TextView) findViewById(R.id.tv_driver_number);

		rb_driver_showRating = (RatingBar) findViewById(R.id.rb_driver_showRating);
		rb_actpaysuccess_big = (RatingBar)findViewById(R.id.rb_actpaysuccess_big);
		rb_actpaysuccess_big.setOnRatingBarChangeListener(onRatingChangeListener);
		tv_driver_order = (TextView) findViewById(R.id.tv_driver_order);
		iv_driver_phone = (ImageView) findViewById(R.id.iv_driver_phone);
		iv_driver_phone.setOnClickListener(this);

		tv_total_money = (TextView) findViewById(R.id.tv_total_money);

		tv_legend = (TextView) findViewById(R.id.tv_legend);
		tv_legend_money = (TextView) findViewById(R.id.tv_legend_money);
		tv_time_long = (TextView) findViewById(R.id.tv_time_long);
		tv_time_money = (TextView) findViewById(R.id.tv_time_money);
		tv_voucher = (TextView) findViewById(R.id.tv_voucher);
		tv_voucher_money = (TextView) findViewById(R.id.tv_voucher_money);

		ll_total = (LinearLayout) findViewById(R.id.ll_total);
		ll_legend = (LinearLayout) findViewById(R.id.ll_legend);
		ll_time_long = (LinearLayout) findViewById(R.id.ll_time_long);
		ll_voucher = (LinearLayout) findViewById(R.id.ll_voucher);
		ll_cash_pay = (LinearLayout) findViewById(R.id.ll_cash_pay);

		tv_cash_pay = (TextView) findViewById(R.id.tv_cash_pay);
		btn_evaluation = (View) findViewById(R.id.btn_evaluation);
		llBtnEvaluation=(LinearLayout)findViewById(R.id.ll_btn_evaluation);
		etFeedBackMsg=(EditText)findViewById(R.id.et_feed_back_msg);
		tvRightBottomHint=(TextView)findViewById(R.id.tv_right_bottom_hint);
		btn_evaluation.setOnClickListener(this);
		mEvaluationBt.setOnClickListener(this);

		ll_car_taxi = (LinearLayout) findViewById(R.id.ll_car_taxi);
		ll_car_rental = (LinearLayout) findViewById(R.id.ll_car_rental);

		tv_taxi_money = (TextView) findViewById(R.id.tv_taxi_money);
		tv_taxi_tip_money = (TextView) findViewById(R.id.tv_taxi_tip_money);
		tv_taxi_balance_money = (TextView) findViewById(R.id.tv_taxi_balance_money);
		tv_taxi_balance = (TextView) findViewById(R.id.tv_taxi_balance);
		ll_taxi_balance_voucher = (LinearLayout) findViewById(R.id.ll_taxi_balance_voucher);
		tv_taxi_voucher_money = (TextView) findViewById(R.id.tv_taxi_voucher_money);
		tv_taxi_preferential_voucher_money = (TextView) findViewById(R.id.tv_taxi_preferential_voucher_money);
		infoShare=(LinearLayout)findViewById(R.id.rl_user_info_share);
		infoShare.setOnClickListener(noDoubleClickListener);
		// Both requests start only after every view is bound, because their callbacks write to
		// those views. This first call to the evaluate endpoint, with an empty estimate and null
		// tags, sets the starting state of the rating area through its reply.
		RequestLineItem();
		RequestrEvaluation(estimate,userAppraise);

	}


	/**
	 * 设置布局
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_scheduledetails;
	}

	@Override
	protected void showProgressDialog() {
		// Guarded because pro may be null; in that case showing and dismissing do nothing.
		if (null != pro) {
			pro.show();
		}

	}

	@Override
	protected void dismissProgressDialog() {
		if (null != pro) {
			pro.dismiss();
		}

	}

	@Override
	public void onClick(View v) {
		// Only the two phone cases fall through to startActivity below; every other case returns,
		// so the empty default Intent is never started.
		Intent intent = new Intent();
		switch (v.getId()) {

			case R.id.tv_phone:
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0000-00000"));
				break;
			case R.id.iv_driver_phone:
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				break;
			case R.id.ib_back:
				finishCurrentActivity();
				return;
			case R.id.btn_evaluation:
				// The float rating becomes text, so 3 stars is sent as "3.0".
				estimate=rb_actpaysuccess_big.getRating()+"";
				userAppraise=getUserAppraise();
				// Submits the rating, the tags and the trimmed feedback; the reply updates the
				// rating area through the same code as the first load.
				RequestrEvaluation(estimate,userAppraise);
				return;
			case R.id.mEvaluationBt:
				// Opens the evaluation list for this order, passing the order id under "id_key".
				Intent intents = new Intent(TriprecorInfoActivity.this,EvaluationListActivity.class);
				Bundle bundles = new Bundle();
				bundles.putString("id_key", info_order);
				intents.putExtras(bundles);
				startActivity(intents);
				return;
			default:
				return;
		}
		startActivity(intent);
	}

	/**
	 * 费用界面内容填充（使用）
	 *
	 * @param total_money
	 *            费用
	 * @param legend
	 *            里程
	 * @param time_long
	 *            时长
	 * @param legend_money
	 *            里程费
	 * @param time_money
	 *            时长费
	 */
	public void InfofeesetView(String total_money, String legend, String time_long, String legend_money, String time_money) {
		// Each amount gets the currency unit appended, and the distance and minutes go into the
		// row labels.
		tv_total_money.setText(total_money + "元");
		tv_legend.setText("里程 (" + legend + "公里)");
		tv_legend_money.setText(legend_money + "元");
		tv_time_long.setText("时长费 (" + time_long + "分钟)");
		tv_time_money.setText(time_money + "元");
	}

	/**
	 * 司机信息（使用）
	 *
	 * @param name
	 *            司机name
	 * @param plate
	 *            车牌
	 * @param carnum
	 *            车型、车牌
	 * @param star
	 *            星级
	 * @param ordernum
	 *            接单量
	 */
	public void InfosetView(String name, String plate, String carnum, String star, String ordernum) {

		tv_driver_name.setText(name);
		tv_driver_plate.setText(plate);
		tv_driver_number.setText(carnum);
		tv_driver_order.setText(ordernum + "单");
		// An empty star string shows 0; any other value must be a plain integer, because
		// Integer.parseInt rejects text such as "4.5".
		if(!star.equals("")){
			rb_driver_showRating.setProgress(Integer.parseInt(star));
		}else{
			rb_driver_showRating.setProgress(0);
		}
	}

	@Override
	protected void onViewClicked2(View v) {
		switch (v.getId()){
			case R.id.rl_user_info_share:
				StringBuilder builder=new StringBuilder();
				// The share id is the user id followed by a random 4-digit number. nextInt(9000)
				// gives 0 to 8999, and adding 1000 gives 1000 to 9999, so uid "57" with a draw of
				// 234 becomes "571234".
				builder.append(getLoginUserId());
				Random rand = new Random();
				builder.append(String.valueOf(rand.nextInt(9000)+1000));
				Intent intent=new Intent(getActivityContext(), WebActivity.class);
				intent.putExtra("webUrl", "https://taxi.example/xxxs/index.php/dailyrent/recommended/tuijian/id/" + builder.toString());
				startActivity(intent);
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Remaining count is 50 minus the current length, so 12 typed characters show 38 left.
		if(s==null||s.equals("")){
			tvRightBottomHint.setText("还可以输入50字");
		}else {
			int i = 50 - s.length();
			tvRightBottomHint.setText("还可以输入" + i + "字");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	RatingBar.OnRatingBarChangeListener onRatingChangeListener = new RatingBar.OnRatingBarChangeListener() {
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// Only whole-star values switch groups: 4 or 5 shows the first tag group and 1 to 3
			// the second. A rating of 0 or a half step such as 3.5 leaves both groups as they
			// were.
			if(rating==4||rating==5){
				rlActRadioOne.setVisibility(View.VISIBLE);
				rlActRadioTwo.setVisibility(View.GONE);
			}else if(rating==1||rating==2||rating==3){
				rlActRadioOne.setVisibility(View.GONE);
				rlActRadioTwo.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * 状态监听判断
	 */
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Recolors the label on every toggle, including the setChecked calls made when a saved
			// evaluation is restored.
			if(isChecked){
				buttonView.setTextColor(getResources().getColor(R.color.white));
			}else{
				buttonView.setTextColor(getResources().getColor(R.color.gray));
			}
		}
	};

	/**
	 * 请求网络 - 订單信息
	 */
	private void RequestLineItem() {
		// Both callbacks dismiss this dialog before doing anything else.
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("id",info_order);
		params.put("typenum",typeNum);
		params.put("p_id",getLoginUserId());
		// The stored token is passed through CAVPHandler before sending; the evaluate request does
		// the same.
		params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
		httpPostRepeatedly("https://taxi.example/xxxs/index.php/Sectionpa/index/triplistsMsg",params,  new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String objStr) {
				super.onSuccess(objStr);
				dismissProgressDialog();
				if(objStr == null)
					return;
				JSONObject jsonObj;
				String data;
				try {
					jsonObj = new JSONObject(objStr);
					// A reply without "ret" throws here and ends in the catch; the value itself is
					// not read.
					jsonObj.getString("ret");
					// data holds a JSON object as a string, so it is parsed a second time to reach
					// driverInfo and orderInfo.
					data = jsonObj.getString("data");
					final JSONObject json = new JSONObject(data);
					final JSONObject driverInfo = json.getJSONObject("driverInfo");
					final JSONObject  orderInfo = json.getJSONObject("orderInfo");
					String categoryCode=orderInfo.optString("o_type");
					start_lonlat = orderInfo.optString("start_lonlat");
					end_lonlat = orderInfo.optString("end_lonlat");
					phone = driverInfo.getString("phone");

					//driverInfo数据
					final String name = driverInfo.getString("name");
					// A missing driver key throws before the UI is touched, so the catch shows the
					// server-error toast instead of a half-filled screen.
					final String oc = driverInfo.getString("oc");
					final String carName = driverInfo.getString("carName");
					final String haopin = driverInfo.getString("haopin");
					final String license_plate = driverInfo.getString("license_plate");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The plate and car name are joined for the car line, so plate "A123"
							// and car "Sedan" show "A123·Sedan"; haopin fills the star rating and
							// oc the order count.
							InfosetView(name, license_plate, license_plate + "·" + carName, haopin, oc);

								// The taxi fare layout is shown and the rental one hidden for
								// every order, whatever its type.
								ll_car_rental.setVisibility(View.GONE);
								ll_car_taxi.setVisibility(View.VISIBLE);
							mEvaluationBt.setVisibility(View.VISIBLE);
							//费用详情
							try {
								// Fare fields are read again from the captured json. A missing key
								// here is only logged, which leaves the fare rows unfilled while
								// the driver rows and the share entry still show.
								JSONObject orderInfo = json.getJSONObject("orderInfo");
								String thank_tip = orderInfo.getString("thank_tip");
								String payMoney = orderInfo.getString("pay_amount");
								String couponMoney = orderInfo.getString("coumoney");
								String payment = orderInfo.getString("payment");
								String coupon = orderInfo.getString("coumoney");

								//支付方式
								if (payment.equals("1")) {
									ll_cash_pay.setVisibility(View.VISIBLE);
								} else if (payment.equals("2")) {
									tv_taxi_balance.setText("支付宝支付付款");
								} else if (payment.equals("3")) {
									tv_taxi_balance.setText("微信支付付款");
								} else {
									tv_taxi_balance.setText("余额支付付款");
									ll_cash_pay.setVisibility(View.GONE);
									ll_car_taxi.setVisibility(View.VISIBLE);
								}

								//优惠券情况
								if (coupon.equals("0")) {
									ll_voucher.setVisibility(View.GONE);
								} else {
									tv_taxi_voucher_money.setText(coupon + "元");
									ll_voucher.setVisibility(View.VISIBLE);
								}

								//价格
								String  orderMoney=Utils.keepTwoDecimal(Arith.add(payMoney,couponMoney));
								orderInfoView(orderMoney, thank_tip, payMoney, couponMoney);

							} catch (JSONException e) {
								e.printStackTrace();
							}


							// The share entry appears only after the fare part has run.
							infoShare.setVisibility(View.VISIBLE);

						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					toastHint();
				}
			}


		});



	}

	/**
	 * 網絡-評價信息
	 * @param estimate
	 * @param userAppraise
     */
	private void RequestrEvaluation(String estimate,String userAppraise) {
		String msg;
		// The feedback is trimmed, and null becomes an empty string, so "chkbox" is sent on every
		// request.
		if(etFeedBackMsg.getText()==null){
			msg=null;
		}else{
			msg=etFeedBackMsg.getText().toString().trim();
		}
		if(msg==null){
			msg="";
		}
		AjaxParams params = new AjaxParams();
		params.put("id",info_order);
		params.put("chkbox",msg);
		params.put("p_id", getLoginUserId());
		params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
		// On the first call level is empty and more is null; on submit they carry the rating text
		// and the ";"-joined tags.
		params.put("level",estimate+"");
		params.put("more",userAppraise);
		httpPostRepeatedly("https://taxi.example/xxxs/index.php/Sectionpa/index/evaluate",params,  new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(String objStr) {
				super.onSuccess(objStr);
				if(objStr == null)
					return;
				JSONObject jsonObj;
				String data;
				try {
					jsonObj = new JSONObject(objStr);
					// "more" and "level" are later read from this same top-level object, not from
					// inside data.
					data = jsonObj.getString("data");
					final JSONObject  dat=jsonObj;
					final String datas=data;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Code "0" locks the rating area to the saved evaluation, "2" shows
							// the submit button, and "1" hides both the button and its row; any
							// other code changes nothing.
							if(datas.equals("0")){
								try {
								String	more=dat.getString("more");
								String	level=dat.getString("level");


										btn_evaluation.setVisibility(View.GONE);
										llBtnEvaluation.setVisibility(View.GONE);
										// The saved level picks the tag group the same way a live
										// rating does, then disables the bar and sets it to that
										// level. Any other level shows 0 and leaves the groups as
										// they were.
										if (level.equals("4") || level.equals("5")) {
											rlActRadioOne.setVisibility(View.VISIBLE);
											rlActRadioTwo.setVisibility(View.GONE);
											rb_actpaysuccess_big.setEnabled(false);
											rb_actpaysuccess_big.setProgress(Integer.parseInt(level));
										} else if (level.equals("1") || level.equals("2") || level.equals("3")) {
											rlActRadioOne.setVisibility(View.GONE);
											rlActRadioTwo.setVisibility(View.VISIBLE);
											rb_actpaysuccess_big.setEnabled(false);
											rb_actpaysuccess_big.setProgress(Integer.parseInt(level));
										} else {
											rb_actpaysuccess_big.setEnabled(false);
											rb_actpaysuccess_big.setProgress(0);
										}
										// The group is chosen after visibility was just set from
										// level, so it matches the saved rating.
										CheckBox [] a;
										if(rlActRadioOne.getVisibility()== View.VISIBLE){
											a=driver_evaluation;
										}else{
											a=driver_evaluation_two;
										}
										// With no saved tags, every unchecked box in the chosen
										// group is made unclickable, which freezes the current
										// selection.
										if(more.equals("")){
											if(rlActRadioOne.getVisibility()== View.VISIBLE){
											for (CheckBox evaluate:a){
												if(!evaluate.isChecked()){
													evaluate.setClickable(false);
												}
											}
											}else{
												for (CheckBox evaluate:a){
													if(!evaluate.isChecked()){
														evaluate.setClickable(false);
													}
												}
											}
									}else{
											String text="";

										if(rlActRadioOne.getVisibility()== View.VISIBLE){
											// Each unchecked label is appended and its trailing
											// comma stripped right away. So the endsWith check
											// fires once per unchecked box and makes that box
											// unclickable; the built text is not read afterwards.
											for (CheckBox evaluate:a){
												if(!evaluate.isChecked()){
													text+=evaluate.getText().toString()+",";
												}
												if(text.endsWith( ",")){
													text= text.substring(0, text.lastIndexOf(","));
													evaluate.setClickable(false);
												}
											}
										}else{

											for (CheckBox evaluate:a){
												if(!evaluate.isChecked()){
													text+=evaluate.getText().toString()+",";
												}
												if(text.endsWith( ",")){
													text= text.substring(0, text.lastIndexOf(","));
													evaluate.setClickable(false);
												}
											}

										}

											// Checks each box whose label exactly matches an entry
											// of more split on ";", the separator getUserAppraise
											// joins with, so more "A;C" checks the boxes labeled A
											// and C. Those boxes were made unclickable above while
											// still unchecked, so they stay fixed.
											for(int i=0;i<a.length;i++){
											   String[] strings = more.split(";");
											   for(int m=0;m<strings.length;m++){
												   if(strings[m].equals(a[i].getText().toString())){
													   a[i].setChecked(true);
												   }

											   }

											}

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else if(datas.equals("2")){
								btn_evaluation.setVisibility(View.VISIBLE);
							}else if(datas.equals("1")){
								btn_evaluation.setVisibility(View.GONE);
								llBtnEvaluation.setVisibility(View.GONE);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					toastHint();
				}
			}
		});
	}
	/**
	 * 用戶評價
	 * @return
     */
	private String getUserAppraise() {
		String userappraise="";
		CheckBox [] a;
		// Reads whichever group is visible, so the rating must already have chosen a group.
		if(rlActRadioOne.getVisibility()== View.VISIBLE){
			a=driver_evaluation;
		}else{
			a=driver_evaluation_two;
		}
		// Joins checked labels with ";" and drops the final separator, so checked A and B give
		// "A;B" and none checked gives an empty string.
		for (CheckBox evaluate:a){
			if (evaluate.isChecked()) {
				userappraise += evaluate.getText().toString()+";";
			}
		}
		if(userappraise.endsWith(";")){
			userappraise=userappraise.substring(0, userappraise.lastIndexOf(";"));
		}
		return userappraise;
	}


	/**
	 * 费用信息
	 * @param money 费用
	 * @param tip 小费
	 */
	public void orderInfoView(String money, String tip,String payMoney,String couponMoney){

		// Every amount is shown exactly as received, with the currency unit appended.
		tv_taxi_money.setText(money+"元");
		tv_taxi_tip_money.setText(tip+"元");
		tv_taxi_balance_money.setText(payMoney+"元");
		tv_taxi_preferential_voucher_money.setText(couponMoney+"元");

	}


	public void toastHint(){
		// Posts to the UI thread, so the network callbacks' catch blocks can call it whatever
		// thread they run on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(TriprecorInfoActivity.this,"服务器异常",Toast.LENGTH_LONG).show();
			}
		});
	}



}
