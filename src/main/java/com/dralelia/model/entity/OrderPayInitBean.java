/*
 * Plain holder for order payment setup values: order id, status flag, balance, coupon fields, use
 * time, extra money and a list of candidate coupons. It has no logic; values go in and out through
 * paired accessors. Money amounts are kept as Strings, and four fields are typed Object so they
 * accept any value.
 */
package com.dralelia.model.entity;

/**
 * flag 状态，0，普通，1，拼车，2，限免，3，加价，4，取消
*/
public class OrderPayInitBean {

	/**
	 * message : 您可能适合加价
	 * oid : 64
	 * flag : 2
	 * balance : 0
	 * coupons :
	 * coupons_description :
	 * coupons_simple : 0
	 * coupons_standard : 0
	 * coupons_version :
	 * likemoney : [{"money":"10","discount_type":1,"frequency":0,"id":"3","name":"平台第三步代金劵"},{"money":"11","discount_type":1,"frequency":0,"id":"6","name":"a满20走9.8"},{"money":"20","discount_type":1,"frequency":5,"id":"7","name":"a满10走3333"},{"money":"125","discount_type":0,"frequency":0,"id":"11","name":"a满20走18"},{"money":"111","discount_type":1,"frequency":10,"id":"13","name":"aa"}]
	 * usetime : 0000-00-00 00:00:00
	 * budget_price :
	 * type :
	 * givemoney : 0
	 * status : 0
	 * tip :
	 */

	private String message;
	private String oid;
	/**
	 * Read with the codes in the class comment; as an int it reads 0 when never set, which is the
	 * same as the first code in that list.
	 */
	private int flag;
	private String balance;
	private String coupons;
	private String coupons_description;
	private String coupons_simple;
	private String coupons_standard;
	private String coupons_version;
	private String usetime;
	/**
	 * budget_price, type and tip are Object because their sample values are empty; whatever is
	 * assigned is kept as is, so readers check the runtime type before casting.
	 */
	private Object budget_price;
	private Object type;
	private String givemoney;
	/**
	 * An int, so an unset status reads 0, the same as the value in the sample.
	 */
	private int status;
	private Object tip;
	/**
	 * Held as Object even though the sample shows an array of coupon entries with money,
	 * discount_type, frequency, id and name; getLikemoney returns it untyped and callers convert
	 * it themselves.
	 */
	private Object likemoney;

	public Object getLikemoney() {
		return likemoney;
	}

	public void setLikemoney(Object likemoney) {
		this.likemoney = likemoney;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCoupons() {
		return coupons;
	}

	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}

	public String getCoupons_description() {
		return coupons_description;
	}

	public void setCoupons_description(String coupons_description) {
		this.coupons_description = coupons_description;
	}

	public String getCoupons_simple() {
		return coupons_simple;
	}

	public void setCoupons_simple(String coupons_simple) {
		this.coupons_simple = coupons_simple;
	}

	public String getCoupons_standard() {
		return coupons_standard;
	}

	public void setCoupons_standard(String coupons_standard) {
		this.coupons_standard = coupons_standard;
	}

	public String getCoupons_version() {
		return coupons_version;
	}

	public void setCoupons_version(String coupons_version) {
		this.coupons_version = coupons_version;
	}


	public String getUsetime() {
		return usetime;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}

	public Object getBudget_price() {
		return budget_price;
	}

	public void setBudget_price(Object budget_price) {
		this.budget_price = budget_price;
	}

	public Object getType() {
		return type;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public String getGivemoney() {
		return givemoney;
	}

	public void setGivemoney(String givemoney) {
		this.givemoney = givemoney;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Object getTip() {
		return tip;
	}

	public void setTip(Object tip) {
		this.tip = tip;
	}

	
}
