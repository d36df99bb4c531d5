// Backend stand-in (the app's real server can't be had): paying for a finished trip (or a carpool
// whose driver asked for the fare) and rating the driver, with the
// balance-pay, confirm and orderpayinit paths.
// Every answer comes from the order (its driver, its fare), the user's wallet (balance, givemon,
// coupons) and what was paid or rated before; a balance pay lowers the balance; a paid order stays paid.
// Control paths of its own:
//   GET /stub/order/fare?order=N&fare=23.50          sets the fare of order N (default: 起步价 10.00)
//   GET /stub/wallet?phone=P&balance=..&givemon=..&coupons=..   sets the user's wallet
package stub.server;

import static stub.server.Call.flag;
import static stub.server.Call.json;
import static stub.server.Call.obj;
import static stub.server.Call.ret;
import static stub.server.Call.text;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PayEndpoints {

    /** 起步价: the fare of an ended order nobody set one for. */
    static final BigDecimal START_FARE = new BigDecimal("10.00");
    /** Tags offered for a satisfied (type 1) and an unsatisfied (type 2) rating. */
    static final String[][] TAGS = {
            {"准时到达", "车内整洁", "服务热情", "驾驶平稳", "路线熟悉", "礼貌待人"},
            {"迟到", "绕路", "车内有异味", "态度差", "急刹急停", "未按路线行驶"}};

    /** What is known about an order's money and rating. */
    static final class Bill {
        BigDecimal fare;
        BigDecimal coupon = BigDecimal.ZERO;
        /** "" unpaid; else the pay method as triplistsMsg shows it: 1 cash, 4 balance. */
        String payment = "";
        String paidAt = "";
        String level = "";
        String more = "";
        String chkbox = "";
    }

    static final Map<State.Order, Bill> BILLS = new ConcurrentHashMap<State.Order, Bill>();

    private PayEndpoints() {
    }

    private static State st() {
        return BackendStandIn.state();
    }

    static void registerAll() {
        BackendStandIn.register(PayEndpoints::feeV3, "sectionpa/order/updatepsgstatus_v3");
        BackendStandIn.register(PayEndpoints::feeV4, "sectionpa_v_1/order/updatepsgstatus_v3");
        BackendStandIn.register(PayEndpoints::payInit, "passenger_v_1_3/order/orderpayinit");
        BackendStandIn.register(PayEndpoints::balancePay, "sectionpa_v_1/balance/balancepay",
                "passenger_v_1_3/balance/balancepay_v3");
        BackendStandIn.register(PayEndpoints::confirm, "passenger_v_1_3/order/confirm");
        BackendStandIn.register(PayEndpoints::wxSign, "sectionpa_v_1/wxpay/signatures");
        BackendStandIn.register(PayEndpoints::alipaySign, "sectionpa/pay/signatures");
        BackendStandIn.register(PayEndpoints::unionTn, "sectionpa_v_1/upacp/appconsume_v5");
        BackendStandIn.register(PayEndpoints::payCash, "passenger_v_1_2/order/paycash");
        BackendStandIn.register(c -> BusEndpoints.TICKETS.containsKey(c.get("id")) ? BusEndpoints.payInfo(c) : tripMsg(c),
                "sectionpa/index/triplistsmsg");
        BackendStandIn.register(PayEndpoints::evaluate, "sectionpa/index/evaluate");
        BackendStandIn.register(PayEndpoints::evaluateOrder, "sectionpa/order/evaluate");
        BackendStandIn.register(PayEndpoints::evaluateList, "sectionpa_v_1/index/evaluatelist");
        BackendStandIn.register(PayEndpoints::setFare, "stub/order/fare");
        BackendStandIn.register(PayEndpoints::setWallet, "stub/wallet");
    }

    // ---- helpers ----

    static Bill bill(State.Order o) {
        Bill b = BILLS.get(o);
        if (b == null) {
            b = new Bill();
            b.fare = START_FARE;
            BILLS.put(o, b);
        }
        return b;
    }

    /** Whether the order is paid: its one paid state, set by a payment or by /stub/trip paid=1. */
    static boolean paid(State.Order o) {
        Bill b = BILLS.get(o);
        return b != null && !b.payment.isEmpty();
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s.trim().isEmpty() ? "0" : s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The user's order (or carpool by its driver's route id) when the signed token matches; null otherwise. */
    static State.Order ownOrder(Call c, String... uidNames) {
        State.User u = st().user(c.first(uidNames));
        if (u == null || !State.signed(c.first("token", "tok"), u.token)) {
            return null;
        }
        return CarpoolEndpoints.order(c.get("or_id").isEmpty() ? c.get("id") : c.get("or_id"), u);
    }

    static boolean ended(State.Order o) {
        return State.Order.ENDED.equals(o.status) && o.car != null;
    }

    /** Whether the fare can be paid: the trip ended, or a carpool driver asked for it before. */
    static boolean due(State.Order o) {
        return ended(o) || CarpoolEndpoints.fareAsked(o);
    }

    static Map<String, Object> driver(State.Order o) {
        State.Car car = o.car;
        return obj("carName", car.carName, "haopin", "5", "head", "", "headimg", "", "license_plate", car.licence,
                "name", car.driverName, "phone", car.driverPhone, "oc", String.valueOf(car.orders), "oid", o.id,
                "com_name", "出行服务公司", "driver_type", o.type);
    }

    /** The fee object (PayStatusBean shape) of an ended order, with the user's wallet. */
    static Map<String, Object> fee(State.Order o) {
        Bill b = bill(o);
        State.User u = o.user;
        return obj("flag", "1", "status", b.payment.isEmpty() ? "1" : "2", "type", o.type, "payment", b.payment.isEmpty() ? "0" : "1",
                "amount", money(b.fare), "money", money(b.fare), "budget_price", money(b.fare), "likemoney", "[]",
                "balance", u.balance, "givemoney", u.givemon, "usetime", "0", "tip", "0",
                "coupons", String.valueOf(Math.min(u.coupons, b.fare.intValue())), "coupons_description", "代金券",
                "coupons_simple", String.valueOf(u.coupons), "coupons_standard", "0", "coupons_version", "1",
                "length", "", "nmoney", "", "otime", "", "tmoney", "", "et", "", "highprice", obj("way", "0", "price", "0"),
                "driver_info", obj("flag", "11", "isyy", "0", "oid", o.id, "date", driver(o)));
    }

    // ---- the fare of an order ----

    static Call.Reply feeV3(Call c) {
        State.Order o = ownOrder(c, "p_id", "uid");
        if (o == null) {
            return ret(201, "订单不存在", null);
        }
        return due(o) ? ret(200, "ok", fee(o)) : ret(201, "行程尚未结束", null);
    }

    static Call.Reply feeV4(Call c) {
        State.Order o = ownOrder(c, "p_id", "uid");
        if (o == null) {
            return ret(201, "订单不存在", null);
        }
        return ret(200, due(o) ? "ok" : "行程尚未结束", obj("data", due(o) ? fee(o) : "0"));
    }

    /** The whole fee as flat fields (flag "1"); a paid order says so. */
    static Call.Reply payInit(Call c) {
        State.Order o = ownOrder(c, "uid", "p_id");
        if (o == null || !due(o)) {
            return flag("0", o == null ? "订单不存在" : "行程尚未结束");
        }
        if (!bill(o).payment.isEmpty()) {
            return flag("0", "该订单已支付");
        }
        Map<String, Object> f = fee(o);
        f.remove("driver_info");
        f.put("oid", o.id);
        Map<String, Object> m = obj("flag", "1", "message", "ok");
        m.putAll(f);
        return json(m);
    }

    // ---- balance, confirm, the third-party signatures, cash ----

    /** Pays an ended, unpaid order from balance (then givemon), a voucher first when isCoupons is 1. */
    static synchronized Call.Reply balancePay(Call c) {
        State.Order o = ownOrder(c, "p_id", "uid");
        if (o == null) {
            return ret(204, "订单不存在或登录已失效", null);
        }
        if (!"0".equals(c.get("isTopUp")) && !c.get("isTopUp").isEmpty()) {
            return ret(201, "该项目不支持余额支付", null);
        }
        if (!due(o)) {
            return ret(201, "行程尚未结束", null);
        }
        Bill b = bill(o);
        if (!b.payment.isEmpty()) {
            return ret(201, "该订单已支付", null);
        }
        State.User u = o.user;
        BigDecimal coupon = "1".equals(c.get("isCoupons")) ? new BigDecimal(Math.min(u.coupons, b.fare.intValue())) : BigDecimal.ZERO;
        BigDecimal due = b.fare.subtract(coupon);
        if (dec(c.get("money")).compareTo(due) != 0) {
            return ret(205, "支付金额有误", null);
        }
        BigDecimal balance = dec(u.balance), give = dec(u.givemon);
        if (balance.add(give).compareTo(due) < 0) {
            return ret(201, "余额不足", null);
        }
        BigDecimal fromBalance = balance.min(due);
        u.balance = money(balance.subtract(fromBalance));
        u.givemon = money(give.subtract(due.subtract(fromBalance)));
        u.coupons -= coupon.intValue();
        b.coupon = coupon;
        b.payment = "4";
        b.paidAt = String.valueOf(System.currentTimeMillis() / 1000);
        return ret(200, "支付成功", null);
    }

    /** After a third-party pay: flag "1" when the order is paid. */
    static Call.Reply confirm(Call c) {
        State.Order o = ownOrder(c, "uid", "p_id");
        if (o == null) {
            return flag("-1", "订单不存在");
        }
        return bill(o).payment.isEmpty() ? flag("0", "订单未支付") : flag("1", "订单已支付");
    }

    /** A WeChat prepay order for an unpaid fare of the same amount (fen); 201 paid, 204 no order, 205 amount. */
    static Call.Reply wxSign(Call c) {
        State.User u = st().user(c.get("p_id"));
        if (u == null) {
            return ret(204, "用户不存在", null);
        }
        long fen = dec(c.get("paymoney")).longValue();
        if (!"0".equals(c.get("isTopUp"))) {
            if (fen <= 0) {
                return ret(205, "支付金额有误", null);
            }
        } else {
            State.Order o = st().orders.get(c.get("or_id"));
            if (o == null || o.user != u || !due(o)) {
                return ret(204, "订单不存在", null);
            }
            Bill b = bill(o);
            if (!b.payment.isEmpty()) {
                return ret(201, "该订单已支付", null);
            }
            if (fen <= 0 || fen > b.fare.movePointRight(2).longValue()) {
                return ret(205, "支付金额有误", null);
            }
        }
        String prepay = "wx" + st().newToken();
        String nonce = st().newToken();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return ret(200, "ok", obj("openid", "YOUR_WECHAT_APP_ID", "partnerid", "YOUR_WECHAT_MCH_ID", "prepayid", prepay,
                "noncestr", nonce, "timestamp", time, "sign", State.md5(prepay + nonce + time).toUpperCase()));
    }

    /** The Alipay order string signed (plain text), or 不匹配或为空. */
    static Call.Reply alipaySign(Call c) {
        String para = c.get("para");
        if (para.isEmpty() || !"mobile.securitypay.pay".equals(c.get("service"))) {
            return text(200, "不匹配或为空");
        }
        return text(200, para + "&sign=\"" + State.md5(para) + "\"&sign_type=\"RSA\"");
    }

    /** A UnionPay trade number for the order (or a -100/-200/-300 non-trip payment). */
    static Call.Reply unionTn(Call c) {
        State.User u = st().user(c.get("uid"));
        if (u == null || !State.signed(c.get("token"), u.token)) {
            return flag("0", "登录已失效");
        }
        String orId = c.get("or_id");
        if (!orId.startsWith("-")) {
            State.Order o = st().orders.get(orId);
            if (o == null || o.user != u || !due(o)) {
                return flag("0", "订单不存在");
            }
            if (!bill(o).payment.isEmpty()) {
                return flag("0", "该订单已支付");
            }
        }
        return flag("1", "ok", "tn", st().digits(21), "or_id", orId, "amount", c.get("amount"),
                "reqReserved", c.get("reqReserved"));
    }

    /** The driver was paid in cash. */
    static synchronized Call.Reply payCash(Call c) {
        State.Order o = ownOrder(c, "uid", "p_id");
        if (o == null) {
            return flag("-1", "订单不存在");
        }
        Bill b = bill(o);
        if (!due(o) || !b.payment.isEmpty()) {
            return flag("0", due(o) ? "该订单已支付" : "行程尚未结束");
        }
        if (dec(c.get("money")).compareTo(b.fare) != 0) {
            return flag("0", "支付金额有误");
        }
        b.payment = "1";
        b.paidAt = String.valueOf(System.currentTimeMillis() / 1000);
        return flag("1", "支付成功");
    }

    // ---- the finished trip and its rating ----

    /** The driver and the order's money (a bus ticket's id gets BusEndpoints' answer). */
    static Call.Reply tripMsg(Call c) {
        State.Order o = ownOrder(c, "p_id", "uid");
        if (o == null || o.car == null) {
            return ret(201, "订单不存在", null);
        }
        Bill b = bill(o);
        TripEndpoints.Trip t = TripEndpoints.trip(o);
        String at = o.startLat + "," + o.startLon;
        BigDecimal paid = b.payment.isEmpty() ? BigDecimal.ZERO : b.fare.subtract(b.coupon);
        return ret(200, "ok", obj("driverInfo", driver(o),
                "orderInfo", obj("o_type", o.type, "start_addr", t.startAddr, "end_addr", t.endAddr, "start_lonlat", at,
                        "end_lonlat", at, "number", t.number, "amount", money(b.fare), "pay_amount", money(paid), "thank_tip", "0",
                        "coumoney", money(b.coupon), "payment", b.payment, "receiving_time", TripEndpoints.clock(String.valueOf(o.created))),
                "fee", money(b.fare), "udtime", b.paidAt, "pinlun", obj("level", b.level)));
    }

    /**
     * With an empty level, the order's rating state (data "0" + more/level when rated, "2" when
     * not); with a level, stores the rating (ret 200, data "1") unless it was rated before.
     */
    static synchronized Call.Reply evaluate(Call c) {
        State.Order o = ownOrder(c, "p_id", "uid");
        if (o == null) {
            return ret(201, "订单不存在", null);
        }
        Bill b = bill(o);
        if (!b.level.isEmpty()) {
            Map<String, Object> m = obj("ret", c.get("level").isEmpty() ? 200 : 201, "msg", "该订单已评价",
                    "data", "0", "more", b.more, "level", b.level);
            return json(m);
        }
        if (c.get("level").isEmpty()) {
            return ret(200, "未评价", "2");
        }
        String err = rate(o, b, c);
        return err != null ? ret(201, err, null) : ret(200, "评价成功", "1");
    }

    /** The same rating, in the flag envelope. */
    static synchronized Call.Reply evaluateOrder(Call c) {
        State.Order o = ownOrder(c, "p_id", "uid");
        if (o == null) {
            return flag("0", "订单不存在");
        }
        Bill b = bill(o);
        String err = !b.level.isEmpty() ? "该订单已评价" : rate(o, b, c);
        return err != null ? flag("0", err) : flag("1", "评价成功", "success", "评价成功");
    }

    private static String rate(State.Order o, Bill b, Call c) {
        if (!ended(o)) {
            return "行程尚未结束";
        }
        if (!c.get("level").matches("[1-5]")) {
            return "评价等级有误";
        }
        b.level = c.get("level");
        b.more = c.get("more");
        b.chkbox = c.get("chkbox");
        return null;
    }

    /** The tags of a satisfied (1) or unsatisfied (2) rating. */
    static Call.Reply evaluateList(Call c) {
        String type = c.get("type");
        if (!type.equals("1") && !type.equals("2")) {
            return ret(201, "类型有误", null);
        }
        return ret(200, "ok", new ArrayList<String>(Arrays.asList(TAGS[Integer.parseInt(type) - 1])));
    }

    // ---- control ----

    static Call.Reply setFare(Call c) {
        State.Order o = st().orders.get(c.get("order"));
        if (o == null || dec(c.get("fare")).signum() <= 0) {
            return text(404, "no order " + c.get("order") + " or no fare");
        }
        bill(o).fare = dec(c.get("fare"));
        return json(obj("order", o.id, "fare", money(bill(o).fare)));
    }

    static Call.Reply setWallet(Call c) {
        State.User u = st().usersByPhone.get(c.get("phone"));
        if (u == null) {
            return text(404, "no user with phone " + c.get("phone"));
        }
        if (!c.get("balance").isEmpty()) {
            u.balance = money(dec(c.get("balance")));
        }
        if (!c.get("givemon").isEmpty()) {
            u.givemon = money(dec(c.get("givemon")));
        }
        if (!c.get("coupons").isEmpty()) {
            u.coupons = dec(c.get("coupons")).intValue();
        }
        List<Object> out = new ArrayList<Object>(Arrays.asList(u.balance, u.givemon, u.coupons));
        return json(obj("phone", u.phone, "wallet", out));
    }
}
