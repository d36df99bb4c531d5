// Backend stand-in (the app's real server can't be had): trip records and booked rides
// and the push/push cancel, answered from the orders in State.
// What an order shows beyond State.Order (addresses, booking time, seats, fare) is kept here by
// order id and set through the control path (paid=1 marks the order paid in cash in PayEndpoints'
// bill, where every payment is kept):
//   GET /stub/trip?order=N[&start_addr=..&end_addr=..&end_lat=..&end_lon=..&yytime=<unix s or d_HH:mm>
//       &number=..&amount=..&paid=1&booked=1]
// The lists page by PAGE rows; `allpage` is the number of rows in all pages, which is what the
// four list screens compare with the rows they hold.
package stub.server;

import static stub.server.Call.json;
import static stub.server.Call.obj;
import static stub.server.Call.ret;
import static stub.server.Call.text;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TripEndpoints {

    static final int PAGE = 10;

    /** The details of one order that the trip screens show. */
    static final class Trip {
        String startAddr = "";
        String endAddr = "";
        String endLat = "";
        String endLon = "";
        String yytime = "";
        String number = "1";
        String amount = "0.00";
        boolean booked;
    }

    static final Map<String, Trip> TRIPS = new ConcurrentHashMap<String, Trip>();

    private TripEndpoints() {
    }

    private static State st() {
        return BackendStandIn.state();
    }

    static void registerAll() {
        BackendStandIn.register(TripEndpoints::tripLists, "sectionpa/index/triplists");
        BackendStandIn.register(TripEndpoints::trafficLists, "sectionpa/index/trandstriplists");
        BackendStandIn.register(TripEndpoints::poolingList, "sectionpa_v_1/poolin/orderlist");
        BackendStandIn.register(TripEndpoints::bookings, "sectionpa_v_1/user/getcircuitorder",
                "sectionpa_v_1/user/getcircuitcityorder");
        BackendStandIn.register(TripEndpoints::control, "stub/trip");
    }

    static Trip trip(State.Order o) {
        Trip t = TRIPS.get(o.id);
        return t == null ? new Trip() : t;
    }

    /** The status text the trip lists compare (TriprecorderActivity.onItemClick). */
    static String statusText(State.Order o) {
        if (o.status.equals(State.Order.CANCELLED)) {
            return "取消";
        }
        if (o.status.equals(State.Order.ENDED)) {
            return PayEndpoints.paid(o) ? "已完成" : "未付款";
        }
        return o.status.equals(State.Order.WAITING) ? "新增" : "已接";
    }

    static String typeName(String oType) {
        switch (oType) {
            case "1":
                return "快车";
            case "2":
                return "专车";
            case "5":
                return "预约班车";
            case "7":
                return "代驾";
            case "8":
                return "出租车";
            case "29":
                return "顺风车";
            case "31":
                return "交通车";
            case "32":
                return "城际拼车";
            default:
                return "用车";
        }
    }

    /**
     * A time as the app sends it, "d_HH:mm" (day 1 today, 2 tomorrow, 3 the day after), as the unix
     * seconds it stands for; any other value as sent.
     */
    static String at(String sent) {
        Matcher m = Pattern.compile("([1-3])_(\\d{1,2}):(\\d{2})").matcher(sent);
        if (!m.matches()) {
            return sent;
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, Integer.parseInt(m.group(1)) - 1);
        day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
        day.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
        day.set(Calendar.SECOND, 0);
        return String.valueOf(day.getTimeInMillis() / 1000);
    }

    static String clock(String unixSeconds) {
        if (!unixSeconds.matches("\\d+")) {
            return unixSeconds;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(unixSeconds) * 1000));
    }

    /** The user's orders of the given types (null = all), newest first. */
    static List<State.Order> ordersOf(State.User u, List<String> types) {
        List<State.Order> out = new ArrayList<State.Order>();
        for (State.Order o : st().orders.values()) {
            if (o.user == u && (types == null || types.contains(o.type))) {
                out.add(o);
            }
        }
        Collections.sort(out, new Comparator<State.Order>() {
            @Override
            public int compare(State.Order a, State.Order b) {
                return Integer.parseInt(b.id) - Integer.parseInt(a.id);
            }
        });
        return out;
    }

    static int page(Call c) {
        return c.get("page").matches("\\d+") ? Math.max(1, Integer.parseInt(c.get("page"))) : 1;
    }

    static <T> List<T> slice(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    /** A user by id whose signed token, when one is sent, matches; null otherwise. */
    static State.User caller(Call c, String... idNames) {
        State.User u = st().user(c.first(idNames));
        if (u == null || (!c.get("token").isEmpty() && !State.signed(c.get("token"), u.token))) {
            return null;
        }
        return u;
    }

    /** One TripRecordBean / TripFreeCarBean row. */
    static Map<String, Object> row(State.Order o) {
        Trip t = trip(o);
        Map<String, Object> m = obj("id", o.id, "or_id", o.id, "status", statusText(o), "o_type", o.type,
                "type", typeName(o.type), "start_addr", t.startAddr, "end_addr", t.endAddr,
                "start_lat", String.valueOf(o.startLat), "start_lon", String.valueOf(o.startLon),
                "end_lat", t.endLat, "end_lon", t.endLon, "yytime", clock(t.yytime),
                "time", clock(String.valueOf(o.created)), "number", t.number, "cityid", o.user.cityid,
                "voiceaddr", "", "typenum", Integer.parseInt(o.type.matches("\\d+") ? o.type : "0"));
        m.put("pay_status", PayEndpoints.paid(o) ? "1" : "0");
        m.put("budget", t.amount);
        return m;
    }

    private static Call.Reply listOf(State.User u, List<String> types, int page) {
        if (u == null) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        List<State.Order> all = ordersOf(u, types);
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (State.Order o : slice(all, page)) {
            data.add(row(o));
        }
        Map<String, Object> m = obj("ret", 200, "msg", data.isEmpty() ? "暂无行程" : "成功",
                "allpage", String.valueOf(all.size()), "data", data);
        return json(m);
    }

    /** All trips, or (carpool="1") the 顺风车 trips, o_type 29. */
    static Call.Reply tripLists(Call c) {
        List<String> types = "1".equals(c.get("carpool")) ? Collections.singletonList("29") : null;
        return listOf(caller(c, "p_id"), types, page(c));
    }

    /** The traffic (bus) trips, o_type 31. */
    static Call.Reply trafficLists(Call c) {
        return listOf(caller(c, "p_id"), Collections.singletonList("31"), page(c));
    }

    /** The intercity pooling orders (o_type 32); status codes as the list compares them. */
    static Call.Reply poolingList(Call c) {
        State.User u = caller(c, "pid", "p_id");
        if (u == null) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (State.Order o : slice(ordersOf(u, Collections.singletonList("32")), page(c))) {
            Trip t = trip(o);
            String code = o.status.equals(State.Order.WAITING) ? "2" : o.status.equals(State.Order.ACCEPTED) ? "3"
                    : o.status.equals(State.Order.STARTED) ? "4" : o.status.equals(State.Order.ENDED)
                    ? (PayEndpoints.paid(o) ? "6" : "5") : "-1";
            data.add(obj("or_id", o.id, "e_id", o.id, "status", code, "start_address", t.startAddr,
                    "end_address", t.endAddr, "go_time", clock(t.yytime.isEmpty() ? String.valueOf(o.created) : t.yytime)));
        }
        return ret(200, data.isEmpty() ? "暂无订单" : "成功", data);
    }

    /** The user's booked rides not yet started (status "2", p_status "0"). */
    static Call.Reply bookings(Call c) {
        State.User u = st().user(c.first("pid", "p_id"));
        if (u == null) {
            return ret(201, "用户不存在", null);
        }
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (State.Order o : ordersOf(u, null)) {
            Trip t = trip(o);
            if (t.booked && o.status.equals(State.Order.WAITING)) {
                data.add(obj("id", o.id, "o_type", o.type, "number", t.number, "status", "2", "p_status", "0",
                        "p_id", u.uid, "start_addr", t.startAddr, "end_addr", t.endAddr, "yytime", clock(t.yytime),
                        "start_lonlat", o.startLat + "," + o.startLon, "end_lonlat", t.endLat + "," + t.endLon,
                        "amount", t.amount, "payment", PayEndpoints.paid(o) ? "1" : "0", "cityid", u.cityid));
            }
        }
        Map<String, Object> m = obj("ret", 200, "msg", "成功", "status", data.isEmpty() ? 0 : 1, "data", data);
        return json(m);
    }

    /** Type "4" cancels the user's order id; any other type is a call (CallEndpoints). */
    static Call.Reply push(Call c) {
        if (!"4".equals(c.get("type"))) {
            return CallEndpoints.call(c);
        }
        State.User u = st().user(c.first("p_id", "uid"));
        if (u == null || !State.signed(c.get("token"), u.token)) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        State.Order o = st().orders.get(c.get("id"));
        if (o == null || o.user != u) {
            return ret(500, "订单不存在", null);
        }
        synchronized (Control.class) {
            if (!o.status.equals(State.Order.WAITING) && !o.status.equals(State.Order.ACCEPTED)) {
                return ret(500, "订单已无法取消", null);
            }
            o.status = State.Order.CANCELLED;
            if (o.car != null) {
                o.car.busy = false;
            }
        }
        return ret(200, "订单已取消", null);
    }

    /** /stub/trip: sets what the trip screens show of an order. */
    static Call.Reply control(Call c) {
        State.Order o = st().orders.get(c.get("order"));
        if (o == null) {
            return text(404, "no order " + c.get("order"));
        }
        Trip t = TRIPS.get(o.id);
        if (t == null) {
            t = new Trip();
            TRIPS.put(o.id, t);
        }
        if (c.params.containsKey("start_addr")) {
            t.startAddr = c.get("start_addr");
        }
        if (c.params.containsKey("end_addr")) {
            t.endAddr = c.get("end_addr");
        }
        if (c.params.containsKey("end_lat")) {
            t.endLat = c.get("end_lat");
            t.endLon = c.get("end_lon");
        }
        if (c.params.containsKey("yytime")) {
            t.yytime = at(c.get("yytime"));
        }
        if (c.params.containsKey("number")) {
            t.number = c.get("number");
        }
        if (c.params.containsKey("amount")) {
            t.amount = c.get("amount");
        }
        if (c.params.containsKey("paid")) {
            PayEndpoints.Bill b = PayEndpoints.bill(o);
            b.payment = "1".equals(c.get("paid")) ? "1" : "";
            b.paidAt = b.payment.isEmpty() ? "" : String.valueOf(System.currentTimeMillis() / 1000);
        }
        if (c.params.containsKey("booked")) {
            t.booked = "1".equals(c.get("booked"));
        }
        return json(row(o));
    }
}
