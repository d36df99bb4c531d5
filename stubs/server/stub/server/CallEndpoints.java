// Backend stand-in (the app's real server can't be had): calling a car, waiting, the driver on
// the way, the trip and ckopen, answered from the orders in
// State. The driver's side moves through Control's /stub/driver/... steps; this file adds:
//   GET /stub/driver/move?order=N&lat=..&lon=..   the order's car drives to a point
//   GET /stub/ckopen?special=0|1&taxi=0|1&driver=0|1   opens or closes a service (ckopen)
package stub.server;

import static stub.server.Call.json;
import static stub.server.Call.obj;
import static stub.server.Call.ret;
import static stub.server.Call.text;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CallEndpoints {

    /** The hotline complaints go to. */
    static final String COMPLAINT_PHONE = "4008007788";
    /** Widening the call area: minutes between widenings and how many an order may have. */
    static final int EXTEND_INTERVAL = 60, EXTEND_TIMES = 3;

    /** What a called order keeps beyond State.Order. */
    static final class Ride {
        String endLat = "";
        String endLon = "";
        String tip = "";
        String saymore = "";
        String number = "";
        String yytime = "0";
        boolean peak;
        boolean manual;
        int extended;
    }

    static final Map<String, Ride> RIDES = new ConcurrentHashMap<String, Ride>();
    /** ckopen flags by service key (ck_open_special / _taxi / _driver); missing = open. */
    static final Map<String, String> OPEN = new ConcurrentHashMap<String, String>();

    private CallEndpoints() {
    }

    private static State st() {
        return BackendStandIn.state();
    }

    static void registerAll() {
        BackendStandIn.register(CallEndpoints::listerOrder, "passenger_v_1_3/order/listerorder", "sectionpa/order/listerorder");
        BackendStandIn.register(CallEndpoints::highPrice, "sectionpa/push/highprice");
        BackendStandIn.register(CallEndpoints::extendRule, "sectionpa_v_1/extendedpush/checkeextendedrule");
        BackendStandIn.register(CallEndpoints::extend, "sectionpa_v_1/extendedpush/extendedpush");
        BackendStandIn.register(CallEndpoints::peopleHelp, "sectionpa/order/peoplehelp");
        BackendStandIn.register(CallEndpoints::tip, "sectionpa/order/tip");
        BackendStandIn.register(CallEndpoints::tipV13, "passenger_v_1_3/order/tip");
        BackendStandIn.register(CallEndpoints::checkOrderStat, "sectionpa/order/checkorderstat");
        BackendStandIn.register(CallEndpoints::driverPosition, "sectionpa/order/getdriverposition");
        BackendStandIn.register(CallEndpoints::complaintPhone, "sectionpa_v_1/broadcast/complaintphone");
        BackendStandIn.register(CallEndpoints::shares, "general/index/shares");
        BackendStandIn.register(CallEndpoints::sharePage, "general/index/share");
        BackendStandIn.register(c -> json(openFlags()), "passenger_v_1_3/order/ckopen");
        BackendStandIn.register(CallEndpoints::setOpen, "stub/ckopen");
        BackendStandIn.register(CallEndpoints::move, "stub/driver/move");
    }

    static Ride ride(String orderId) {
        Ride r = RIDES.get(orderId);
        return r == null ? new Ride() : r;
    }

    /** The signed-in user: id by one of the names, token (token or tok) signed with theirs. */
    static State.User user(Call c, String... idNames) {
        State.User u = st().user(c.first(idNames));
        return u != null && State.signed(c.first("token", "tok"), u.token) ? u : null;
    }

    static Map<String, Object> openFlags() {
        Map<String, Object> m = obj();
        for (String k : new String[]{"ck_open_special", "ck_open_taxi", "ck_open_driver"}) {
            m.put(k, OPEN.containsKey(k) ? OPEN.get(k) : "1");
        }
        return m;
    }

    /** The ckopen key of a push/push type ("8" taxi/express, "7" special, "9" designated). */
    static String serviceKey(String type) {
        return "7".equals(type) ? "ck_open_special" : "9".equals(type) ? "ck_open_driver" : "ck_open_taxi";
    }

    static boolean peakHour() {
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return (h >= 7 && h < 9) || (h >= 17 && h < 19);
    }

    /** The user's newest order that is not cancelled and not both ended and paid; null if none. */
    static State.Order current(State.User u) {
        for (State.Order o : TripEndpoints.ordersOf(u, null)) {
            if (!o.status.equals(State.Order.CANCELLED)
                    && !(o.status.equals(State.Order.ENDED) && PayEndpoints.paid(o))) {
                return o;
            }
        }
        return null;
    }

    /** listerorder's `date`: flag "11" and the driver once a driver has the order. */
    static Map<String, Object> date(State.Order o) {
        Ride r = ride(o.id);
        Map<String, Object> m = obj("flag", o.car == null ? "1" : "11", "yytime", r.yytime, "oid", o.id, "type", o.type);
        if (o.car != null) {
            m.put("date", obj("oid", o.id, "type", o.type, "haopin", "5", "name", o.car.driverName,
                    "carName", o.car.carName, "phone", o.car.driverPhone, "license_plate", o.car.licence,
                    "oc", String.valueOf(o.car.orders), "head", ""));
        }
        return m;
    }

    /** A call (push/push with a type other than "4"). */
    static Call.Reply call(Call c) {
        State.User u = user(c, "p_id", "uid");
        if (u == null) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        if ("0".equals(openFlags().get(serviceKey(c.get("type"))))) {
            return ret(201, "该服务暂未开放", obj("data", "1"));
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(c.first("start_lat", "fPLat"));
            lon = Double.parseDouble(c.first("start_lon", "fPLon"));
        } catch (NumberFormatException e) {
            return ret(500, "请选择上车地点", null);
        }
        State.Order old = current(u);
        if (old != null) {
            if (old.status.equals(State.Order.WAITING)) {
                return ret(203, "您已有订单在等待司机接单", obj("data", "1", "date", date(old)));
            }
            String status = old.status.equals(State.Order.ENDED) ? "5" : old.status;
            return ret(200, status.equals("5") ? "您有未支付的订单" : "您有正在进行的订单",
                    obj("data", "2", "status", status, "or_id", old.id, "date", date(old)));
        }
        String oType = c.get("o_type").isEmpty() ? c.get("type") : c.get("o_type");
        State.Order o = st().newOrder(u, oType, lat, lon);
        u.cityid = c.get("cityid").isEmpty() ? u.cityid : c.get("cityid");
        Ride r = new Ride();
        r.endLat = c.first("end_lat", "ePLat");
        r.endLon = c.first("end_lon", "ePLon");
        r.tip = c.get("tip");
        r.saymore = c.get("saymore");
        r.number = c.get("number");
        r.yytime = c.get("yytime").isEmpty() ? "0" : c.get("yytime");
        r.peak = peakHour();
        RIDES.put(o.id, r);
        TripEndpoints.Trip t = new TripEndpoints.Trip();
        t.startAddr = c.get("start_addr");
        t.endAddr = c.get("end_addr");
        t.endLat = r.endLat;
        t.endLon = r.endLon;
        t.booked = !"0".equals(r.yytime);
        t.yytime = t.booked ? TripEndpoints.at(r.yytime) : "";
        TripEndpoints.TRIPS.put(o.id, t);
        Map<String, Object> data = obj("data", "1", "or_id", o.id, "status", r.peak ? "1" : "0",
                "start_lonlat", lat + "," + lon, "date", date(o));
        if (r.peak) {
            data.put("award", obj("typeid", oType, "id", 1, "rule", 1, "way", 1, "price", 5.0, "ruletime", 0));
        }
        return ret(200, "呼叫成功，正在为您寻找司机", data);
    }

    /** The order's status and, once accepted, the driver. */
    static Call.Reply listerOrder(Call c) {
        State.Order o = st().orders.get(c.get("oid"));
        if (o == null) {
            return json(obj("status", "0", "message", "订单不存在"));
        }
        return json(obj("status", o.status, "date", date(o)));
    }

    /** The peak-time award of an order called at a peak hour. */
    static Call.Reply highPrice(Call c) {
        State.User u = user(c, "u_id");
        State.Order o = st().orders.get(c.get("or_id"));
        if (u == null || o == null || o.user != u) {
            return ret(201, "订单不存在", null);
        }
        if (!ride(o.id).peak || !"1".equals(c.get("h_id")) || !o.status.equals(State.Order.WAITING)) {
            return ret(500, "没有高峰奖励", null);
        }
        return json(obj("ret", "200", "msg", "已获得高峰奖励", "data", obj("way", "1", "price", "5.0")));
    }

    static State.Order ownOrder(Call c, State.User u) {
        State.Order o = st().orders.get(c.get("or_id"));
        return o == null || u == null || o.user != u ? null : o;
    }

    /** How often and how many times the call area may widen. */
    static Call.Reply extendRule(Call c) {
        State.Order o = ownOrder(c, user(c, "uid", "p_id"));
        if (o == null) {
            return ret(201, "订单不存在", null);
        }
        return ret(200, "成功", obj("interval", String.valueOf(EXTEND_INTERVAL), "number", String.valueOf(EXTEND_TIMES)));
    }

    /** Widens the call area of a waiting order once more. */
    static Call.Reply extend(Call c) {
        State.Order o = ownOrder(c, user(c, "uid", "p_id"));
        if (o == null || !o.status.equals(State.Order.WAITING)) {
            return ret(201, "订单不在等待中", null);
        }
        Ride r = RIDES.get(o.id);
        if (r == null || r.extended >= EXTEND_TIMES) {
            return ret(201, "已达到最大扩大范围次数", null);
        }
        r.extended++;
        return json(obj("ret", "200", "msg", "已扩大通知范围", "data", obj("times", String.valueOf(r.extended))));
    }

    /** Manual dispatch of a waiting order. */
    static Call.Reply peopleHelp(Call c) {
        State.Order o = ownOrder(c, st().user(c.get("uid")));
        if (o == null || !o.status.equals(State.Order.WAITING)) {
            return json(obj("status", "0", "msg", "订单不在等待中"));
        }
        Ride r = RIDES.get(o.id);
        if (r != null) {
            r.manual = true;
        }
        return json(obj("status", "1", "msg", "已为您转人工派单"));
    }

    /** Changes one option (tip, number, yytime or saymore) of a waiting order. */
    static Call.Reply tip(Call c) {
        State.User u = user(c, "p_id", "uid");
        if (u == null) {
            return Call.flag("-1", "登录已失效，请重新登录");
        }
        State.Order o = ownOrder(c, u);
        Ride r = o == null ? null : RIDES.get(o.id);
        if (r == null || !o.status.equals(State.Order.WAITING)) {
            return Call.flag("0", "订单不在等待中");
        }
        for (String k : new String[]{"tip", "number", "yytime", "saymore"}) {
            if (c.params.containsKey(k)) {
                String v = c.get(k);
                if (k.equals("tip")) {
                    r.tip = v;
                } else if (k.equals("number")) {
                    r.number = v;
                } else if (k.equals("yytime")) {
                    r.yytime = v.isEmpty() ? "0" : v;
                } else {
                    r.saymore = v;
                }
            }
        }
        return json(obj("flag", "1", "message", obj("message", "修改成功", "modetype", c.get("modetype"),
                "tip", r.tip, "number", r.number, "yytime", r.yytime, "saymore", r.saymore)));
    }

    /** The older tip path, which never adds a tip after the call. */
    static Call.Reply tipV13(Call c) {
        State.User u = st().user(c.get("uid"));
        if (u == null || !State.signed(c.get("token"), u.token)) {
            return Call.flag("-1", "登录已失效，请重新登录");
        }
        return Call.flag("0", "订单已发出，无法再添加小费");
    }

    /** The user's current order, so the home screen can restore it. */
    static Call.Reply checkOrderStat(Call c) {
        State.User u = user(c, "uid", "p_id");
        if (u == null) {
            return Call.flag("-1", "登录已失效，请重新登录");
        }
        State.Order o = current(u);
        if (o == null) {
            return json(obj("flag", "3", "message", "没有进行中的订单", "number", "0"));
        }
        if (o.status.equals(State.Order.ENDED)) {
            return json(obj("flag", "2", "message", "您有未支付的订单", "number", "1", "pay", "1", "or_id", o.id));
        }
        if (o.car != null && ("29".equals(o.type) || "32".equals(o.type))) {
            return json(obj("flag", "11", "message", "司机已接单", "number", "1", "date", date(o)));
        }
        return json(obj("flag", "0", "message", "您有进行中的订单", "number", "1", "pay", "0", "or_id", o.id));
    }

    /** Where the order's car is and how far the trip has got. */
    static Call.Reply driverPosition(Call c) {
        State.User u = user(c, "p_id", "uid");
        State.Order o = ownOrder(c, u);
        if (o == null || o.status.equals(State.Order.CANCELLED)) {
            return Call.flag("-1", o == null ? "订单不存在" : "订单已取消");
        }
        if (o.car == null) {
            return Call.flag("0", "司机尚未接单");
        }
        Ride r = ride(o.id);
        TripEndpoints.Trip t = TripEndpoints.trip(o);
        boolean started = o.status.equals(State.Order.STARTED), ended = o.status.equals(State.Order.ENDED);
        double km = started || ended ? State.km(o.startLat, o.startLon, o.car.lat, o.car.lon) : 0;
        String end = r.endLat.isEmpty() ? "" : r.endLat + "," + r.endLon;
        Map<String, Object> data = obj("lat", String.valueOf(o.car.lat), "lon", String.valueOf(o.car.lon),
                "type", o.type, "status", o.status, "p_status", ended ? "2" : started ? "1" : "0",
                "start_lonlat", o.startLat + "," + o.startLon, "end_lonlat", end,
                "start", String.valueOf((int) km), "length", String.format("%.1f", km), "money", t.amount,
                "otime", "0", "nmoney", t.amount, "tmoney", "0", "tip", r.tip, "yytime", r.yytime,
                "up_time", "", "pmsg", o.arrived && !started && !ended ? "司机已到达上车地点" : "",
                "or_id", o.id);
        return json(obj("flag", "1", "message", "成功", "or_id", o.id, "data", data));
    }

    /** The complaint hotline for an order of the user's (a carpool's by its driver's route id too). */
    static Call.Reply complaintPhone(Call c) {
        State.User u = user(c, "p_id", "uid");
        if (u == null || CarpoolEndpoints.order(c.get("or_id"), u) == null) {
            return ret(201, "订单不存在", null);
        }
        return ret(200, "成功", COMPLAINT_PHONE);
    }

    /** The trip-share link of an order. */
    static Call.Reply shares(Call c) {
        State.Order o = st().orders.get(c.get("or_id"));
        if (o == null) {
            return json(obj("status", 0, "title", "", "url", "", "msg", "订单不存在"));
        }
        String who = o.car == null ? "" : "，司机" + o.car.driverName + "（" + o.car.licence + "）";
        return json(obj("status", 1, "title", "我正在乘车" + who,
                "url", "https://ride-service.example/xxxs/index.php/General/index/share/or_id/" + o.id));
    }

    /** The trip-share link's page (what the help SMS and the share popup carry): the order as it stands. */
    static Call.Reply sharePage(Call c) {
        State.Order o = st().orders.get(c.get("or_id"));
        if (o == null) {
            return Call.html(404, "<!DOCTYPE html><html><body><p>行程不存在</p></body></html>");
        }
        TripEndpoints.Trip t = TripEndpoints.trip(o);
        String state = o.status.equals(State.Order.WAITING) ? "等待司机接单" : o.status.equals(State.Order.ACCEPTED)
                ? (o.arrived ? "司机已到达上车地点" : "司机正在赶来") : o.status.equals(State.Order.STARTED) ? "行程中"
                : o.status.equals(State.Order.ENDED) ? "行程已结束" : "订单已取消";
        StringBuilder b = new StringBuilder("<p>").append(state).append("</p><p>下单时间 ")
                .append(TripEndpoints.clock(String.valueOf(o.created))).append("</p>");
        if (!t.startAddr.isEmpty() || !t.endAddr.isEmpty()) {
            b.append("<p>").append(WebEndpoints.esc(t.startAddr)).append(" → ").append(WebEndpoints.esc(t.endAddr)).append("</p>");
        }
        if (o.car != null) {
            b.append("<p>司机 ").append(WebEndpoints.esc(o.car.driverName)).append("，").append(WebEndpoints.esc(o.car.carName))
                    .append(" ").append(WebEndpoints.esc(o.car.licence)).append("</p><p>车辆位置 ")
                    .append(o.car.lat).append(",").append(o.car.lon).append("</p>");
        }
        return WebEndpoints.page("行程分享", b.toString());
    }

    static Call.Reply setOpen(Call c) {
        for (String k : new String[]{"special", "taxi", "driver"}) {
            if (c.params.containsKey(k)) {
                OPEN.put("ck_open_" + k, "0".equals(c.get(k)) ? "0" : "1");
            }
        }
        return json(openFlags());
    }

    /** /stub/driver/move: the order's car drives to lat, lon (getDriverPosition reports it). */
    static Call.Reply move(Call c) {
        State.Order o = st().orders.get(c.get("order"));
        if (o == null || o.car == null) {
            return text(404, "no order with a driver: " + c.get("order"));
        }
        try {
            o.car.lat = Double.parseDouble(c.get("lat"));
            o.car.lon = Double.parseDouble(c.get("lon"));
        } catch (NumberFormatException e) {
            return text(400, "lat and lon needed");
        }
        return json(Control.describe(o));
    }
}
