// Backend stand-in (the app's real server can't be had): free-ride carpool (o_type 29) and intercity
// pooling (o_type 32). Drivers publish routes with free seats; a passenger's
// order is matched to the routes whose start and end lie near its own (nearest first). The order
// is one of State's orders (its status there, so the trip lists show it; its fare is the budget sent,
// its car the accepting driver's, so PayEndpoints bills and pays it once the driver asked for the
// fare); what only a carpool has (the form sent, the invited route, the fare asked) is kept here.
// The driver's side runs on the control path:
//   GET /stub/carpool/route?name=N&from=lat,lon&to=lat,lon&seats=S[&from_addr=..&to_addr=..]  a driver's route
//   GET /stub/carpool/order?order=N        the passenger order's state
//   GET /stub/carpool/{accept,charge,pickup,dropoff}?order=N   the invited driver accepts (riding panel),
//       asks for the fare (pay panel), marks the passenger aboard, drops them off; each sends the
//       pa 2 push with data.type 29 or 32 and the new status.
package stub.server;

import static stub.server.Call.json;
import static stub.server.Call.obj;
import static stub.server.Call.ret;
import static stub.server.Call.text;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CarpoolEndpoints {

    /** Routes and passenger orders near each other within this many km count as a match. */
    static final double MATCH_KM = 10;

    static final class Route {
        final String id, name, phone, licence, carName, fromAddr, toAddr;
        final double fromLat, fromLon, toLat, toLon;
        /** The driver's car as the order holds it once he accepts. */
        final State.Car car;
        int seats;

        Route(String id, String name, String phone, String licence, String carName, double fromLat, double fromLon,
              double toLat, double toLon, String fromAddr, String toAddr, int seats) {
            this.id = id;
            this.name = name;
            this.phone = phone;
            this.licence = licence;
            this.carName = carName;
            this.fromLat = fromLat;
            this.fromLon = fromLon;
            this.toLat = toLat;
            this.toLon = toLon;
            this.fromAddr = fromAddr;
            this.toAddr = toAddr;
            this.seats = seats;
            this.car = new State.Car(licence, "carpool", name, phone, carName, fromLat, fromLon);
        }
    }

    /** A passenger order: State's order, the form sent, the invited driver and whether the fare was asked. */
    static final class Trip {
        final State.Order order;
        final String id, type;
        final State.User user;
        final Map<String, String> form;
        final int seats;
        String cancelReason;
        boolean charged;
        Route invited;

        Trip(State.Order order, Map<String, String> form, int seats) {
            this.order = order;
            this.id = order.id;
            this.type = order.type;
            this.user = order.user;
            this.form = form;
            this.seats = seats;
        }

        /** getPassengerOrder's data.status (and the ride's status): 2 waiting, 4 riding, 3 to pay, 6 finished, -1 cancelled. */
        String status() {
            switch (order.status) {
                case State.Order.ACCEPTED:
                    return charged && !PayEndpoints.paid(order) ? "3" : "4";
                case State.Order.STARTED:
                    return "4";
                case State.Order.ENDED:
                    return "6";
                case State.Order.CANCELLED:
                    return "-1";
                default:
                    return "2";
            }
        }

        /** p_status of the ride: 0 not aboard, 1 aboard, 2 dropped off. */
        String pStatus() {
            return order.status.equals(State.Order.STARTED) ? "1" : order.status.equals(State.Order.ENDED) ? "2" : "0";
        }

        boolean open() {
            return !order.status.equals(State.Order.CANCELLED) && !order.status.equals(State.Order.ENDED);
        }

        double num(String k) {
            return Double.parseDouble(form.get(k));
        }
    }

    static final Map<String, Route> ROUTES = new ConcurrentHashMap<String, Route>();
    static final Map<String, Trip> TRIPS = new ConcurrentHashMap<String, Trip>();
    private static final AtomicInteger NEXT = new AtomicInteger(5001);

    private CarpoolEndpoints() {
    }

    static void registerAll() {
        BackendStandIn.register(CarpoolEndpoints::push, "sectionpa_v_1/order/carpoolpush", "sectionpa_v_1/poolin/poolinpush");
        BackendStandIn.register(CarpoolEndpoints::drivers, "sectionpa_v_1/order/get_rim_order");
        BackendStandIn.register(CarpoolEndpoints::invite, "sectionpa_v_1/order/invite_rob_order");
        BackendStandIn.register(CarpoolEndpoints::passengerOrder, "sectionpa_v_1/order/getpassengerorder");
        BackendStandIn.register(c -> step(c, "board"), "sectionpa_v_1/order/setpassengercar");
        BackendStandIn.register(c -> step(c, "arrive"), "sectionpa_v_1/order/setpadestination");
        BackendStandIn.register(CarpoolEndpoints::driverTel, "sectionpa_v_1/poolin/pagetdrtel");
        BackendStandIn.register(CarpoolEndpoints::openOrders, "sectionpa_v_1/user/getcarpoolorder");
        BackendStandIn.register(CarpoolEndpoints::cancel, "sectionpa_v_1/order/passenger_cancel_order",
                "sectionpa_v_1/poolin/pdcancle");
        BackendStandIn.register(CarpoolEndpoints::addRoute, "stub/carpool/route");
        BackendStandIn.register(c -> {
            Trip t = TRIPS.get(c.get("order"));
            return t == null ? text(404, "no order " + c.get("order")) : json(describe(t));
        }, "stub/carpool/order");
        for (String s : new String[]{"accept", "charge", "pickup", "dropoff"}) {
            BackendStandIn.register(c -> driver(s, c), "stub/carpool/" + s);
        }
    }

    /** The signed-in user of a call (p_id or pid with a signed token), else null. */
    private static State.User user(Call c) {
        State.User u = BackendStandIn.state().user(c.first("p_id", "pid", "uid"));
        return u != null && State.signed(c.get("token"), u.token) ? u : null;
    }

    private static Trip trip(Call c, State.User u, String... names) {
        Trip t = TRIPS.get(c.first(names));
        return t != null && t.user == u ? t : null;
    }

    /** Publishes the order; data.id is the passenger order id. */
    static Call.Reply push(Call c) {
        State.User u = user(c);
        if (u == null) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        try {
            Double.parseDouble(c.get("fPLat"));
            Double.parseDouble(c.get("fPLon"));
            Double.parseDouble(c.get("ePLat"));
            Double.parseDouble(c.get("ePLon"));
        } catch (NumberFormatException e) {
            return ret(201, "请选择起点和终点", null);
        }
        if (!c.get("number").matches("[1-9]\\d*")) {
            return ret(201, "请选择乘车人数", null);
        }
        if (c.get("time").isEmpty()) {
            return ret(201, "请选择出发时间", null);
        }
        for (Trip t : TRIPS.values()) {
            if (t.user == u && t.open()) {
                return ret(201, "您有未完成的订单", null);
            }
        }
        String type = c.key.endsWith("poolinpush") ? "32" : "29";
        State.Order o = BackendStandIn.state().newOrder(u, type, Double.parseDouble(c.get("fPLat")), Double.parseDouble(c.get("fPLon")));
        Trip t = new Trip(o, new ConcurrentHashMap<String, String>(c.params), Integer.parseInt(c.get("number")));
        TRIPS.put(t.id, t);
        TripEndpoints.Trip row = new TripEndpoints.Trip();
        row.startAddr = c.get("start_addr");
        row.endAddr = c.get("end_addr");
        row.endLat = c.get("ePLat");
        row.endLon = c.get("ePLon");
        row.yytime = TripEndpoints.at(c.get("time"));
        row.number = c.get("number");
        row.amount = c.get("budget");
        TripEndpoints.TRIPS.put(o.id, row);
        if (PayEndpoints.dec(row.amount).signum() > 0) {
            PayEndpoints.bill(o).fare = PayEndpoints.dec(row.amount);
        }
        return ret(200, "发布成功", obj("id", Integer.parseInt(t.id)));
    }

    /** Routes near the order's start and end with enough free seats, nearest first. */
    static Call.Reply drivers(Call c) {
        State.User u = user(c);
        if (u == null) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        Trip t = trip(c, u, "pa_orid");
        if (t == null) {
            return ret(201, "订单不存在", null);
        }
        List<Object[]> found = new ArrayList<Object[]>();
        for (Route r : ROUTES.values()) {
            double d = State.km(t.num("fPLat"), t.num("fPLon"), r.fromLat, r.fromLon);
            double e = State.km(t.num("ePLat"), t.num("ePLon"), r.toLat, r.toLon);
            if (r.seats >= t.seats && d <= MATCH_KM && e <= MATCH_KM) {
                found.add(new Object[]{r, d, e});
            }
        }
        found.sort(Comparator.comparingDouble(a -> (Double) a[1] + (Double) a[2]));
        List<Object> data = new ArrayList<Object>();
        for (Object[] f : found) {
            Route r = (Route) f[0];
            double d = (Double) f[1], e = (Double) f[2];
            double all = State.km(r.fromLat, r.fromLon, r.toLat, r.toLon);
            data.add(obj("id", r.id, "or_id", r.id, "name", r.name, "licence", r.licence, "carName", r.carName,
                    "residue_seat", String.valueOf(r.seats), "dr_phone", r.phone, "head_img", "",
                    "origin_lat", String.valueOf(r.fromLat), "origin_lon", String.valueOf(r.fromLon),
                    "origin_address", r.fromAddr, "bourn_lat", String.valueOf(r.toLat), "bourn_lon", String.valueOf(r.toLon),
                    "bourn_address", r.toAddr, "distance", String.format("%.1f", d), "enddistance", String.format("%.1f", e),
                    "alldistance", String.format("%.1f", all), "is_intercity", t.form.get("is_intercity"), "status", "1",
                    "matching_degree", String.valueOf(Math.max(0, 100 - (int) Math.round((d + e) * 100 / (2 * MATCH_KM))))));
        }
        return ret(200, data.isEmpty() ? "暂无顺路司机" : "ok", data);
    }

    /** Invites a matching driver; the driver's side accepts on the control path. */
    static Call.Reply invite(Call c) {
        State.User u = user(c);
        if (u == null) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        Trip t = trip(c, u, "pa_orid");
        Route r = ROUTES.get(c.get("dr_orid"));
        if (t == null || r == null) {
            return ret(201, "订单不存在", null);
        }
        if (!t.order.status.equals(State.Order.WAITING)) {
            return ret(201, "订单已被接单或已取消", null);
        }
        if (r.seats < t.seats) {
            return ret(201, "司机余座不足", null);
        }
        t.invited = r;
        return ret(200, "已邀请司机" + r.name + "，请等待司机确认", null);
    }

    /**
     * The order (data) with the driver once one accepted (data.or_id his route, data.order the
     * passenger's own order, which the pay panel bills), plus status_name for requestState.
     */
    static Call.Reply passengerOrder(Call c) {
        State.User u = user(c);
        if (u == null) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        Trip t = trip(c, u, "oid");
        if (t == null) {
            return ret(201, "订单不存在", null);
        }
        Map<String, Object> data = obj("id", t.id, "p_id", u.uid, "status", t.status(), "o_type", t.type,
                "number", String.valueOf(t.seats), "time", t.form.get("time"), "etime", t.form.get("etime"),
                "start_address", t.form.get("start_addr"), "end_address", t.form.get("end_addr"),
                "start_lat", t.form.get("fPLat"), "start_lon", t.form.get("fPLon"),
                "end_lat", t.form.get("ePLat"), "end_lon", t.form.get("ePLon"), "budget", t.form.get("budget"),
                "is_intercity", t.form.get("is_intercity"), "is_permit", t.form.get("is_permit"),
                "any_time_go", t.form.get("any_time_go"), "saymore", t.form.get("saymore"));
        Route r = t.invited;
        if (r != null && !t.order.status.equals(State.Order.WAITING)) {
            data.put("or_id", r.id);
            data.put("driver", obj("id", r.id, "name", r.name, "phone", r.phone, "licence", r.licence,
                    "carName", r.carName, "head_img", ""));
            data.put("order", obj("id", t.id, "status", t.status(), "p_status", t.pStatus()));
        }
        Map<String, Object> m = obj("ret", 200, "msg", "ok", "status_name", statusName(t), "data", data);
        return json(m);
    }

    /** The user's carpool orders not yet finished or cancelled (the home screen's guide); raw token. */
    static Call.Reply openOrders(Call c) {
        State.User u = BackendStandIn.state().user(c.get("pid"));
        if (u == null || !u.token.equals(c.get("token"))) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        java.util.List<Map<String, Object>> list = new java.util.ArrayList<Map<String, Object>>();
        for (Trip t : TRIPS.values()) {
            if (t.user == u && t.type.equals("29") && t.open()) {
                list.add(obj("id", t.id, "status", t.status(), "o_type", t.type, "number", String.valueOf(t.seats),
                        "start_addr", t.form.get("start_addr"), "end_addr", t.form.get("end_addr")));
            }
        }
        return ret(200, "ok", list);
    }

    /** requestState's status_name: 1 waiting, 4 riding, 5 to pay, 6 finished, 7 cancelled. */
    static String statusName(Trip t) {
        switch (t.status()) {
            case "3":
                return "5";
            case "4":
                return "4";
            case "6":
                return "6";
            case "-1":
                return "7";
            default:
                return "1";
        }
    }

    /** Board (passenger aboard, p_status 1) and arrive (the ride ends). */
    static Call.Reply step(Call c, String what) {
        State.User u = user(c);
        if (u == null) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        Trip t = trip(c, u, "oid");
        if (t == null) {
            return ret(201, "订单不存在", null);
        }
        if (!t.status().equals("4")) {
            return ret(201, t.status().equals("6") ? "订单已结束" : "司机尚未接单", null);
        }
        if (what.equals("board")) {
            t.order.status = State.Order.STARTED;
            return ret(200, "已确认上车", null);
        }
        if (!t.pStatus().equals("1")) {
            return ret(201, "请先确认上车", null);
        }
        finish(t);
        return ret(200, "已到达目的地", null);
    }

    /**
     * The user's order with this id; else, for a driver's route id (what the trip-finished page is
     * handed, getPassengerOrder's data.or_id), the user's latest carpool that driver took; else null.
     */
    static State.Order order(String id, State.User u) {
        State.Order o = BackendStandIn.state().orders.get(id);
        if (o != null) {
            return o.user == u ? o : null;
        }
        Route r = ROUTES.get(id);
        if (r == null) {
            return null;
        }
        Trip found = null;
        for (Trip t : TRIPS.values()) {
            if (t.user == u && t.order.car == r.car && (found == null || Integer.parseInt(t.id) > Integer.parseInt(found.id))) {
                found = t;
            }
        }
        return found == null ? null : found.order;
    }

    /** Whether the driver asked for the fare of an order still open (PayEndpoints may bill it). */
    static boolean fareAsked(State.Order o) {
        Trip t = TRIPS.get(o.id);
        return t != null && t.charged && t.open();
    }

    private static void finish(Trip t) {
        t.order.status = State.Order.ENDED;
        t.invited.seats += t.seats;
    }

    /** The accepted driver's phone. */
    static Call.Reply driverTel(Call c) {
        State.User u = user(c);
        if (u == null) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        for (Trip t : TRIPS.values()) {
            if (t.user == u && t.invited != null && !t.order.status.equals(State.Order.WAITING) && t.invited.id.equals(c.get("or_id"))) {
                return ret(200, "ok", t.invited.phone);
            }
        }
        return ret(201, "手机号不能为空", "");
    }

    /** Cancels with a reason before the ride starts. */
    static Call.Reply cancel(Call c) {
        State.User u = user(c);
        if (u == null) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        Trip t = trip(c, u, "pa_orid", "e_id");
        if (t == null) {
            return ret(201, "订单不存在", null);
        }
        if (c.get("message").isEmpty()) {
            return ret(201, "请选择取消原因", null);
        }
        if (!t.open() || t.pStatus().equals("1")) {
            return ret(201, "订单已结束，无法取消", null);
        }
        if (t.invited != null && !t.order.status.equals(State.Order.WAITING)) {
            t.invited.seats += t.seats;
        }
        t.order.status = State.Order.CANCELLED;
        t.cancelReason = c.get("message");
        return ret(200, "取消成功", null);
    }

    static Call.Reply addRoute(Call c) {
        String[] from = c.get("from").split(","), to = c.get("to").split(",");
        int seats;
        try {
            seats = Integer.parseInt(c.get("seats"));
            Route r = new Route(String.valueOf(NEXT.getAndIncrement()), c.get("name"), c.get("phone"), c.get("licence"),
                    c.get("car"), Double.parseDouble(from[0]), Double.parseDouble(from[1]), Double.parseDouble(to[0]),
                    Double.parseDouble(to[1]), c.get("from_addr"), c.get("to_addr"), seats);
            ROUTES.put(r.id, r);
            return json(obj("route", r.id, "seats", seats));
        } catch (RuntimeException e) {
            return text(400, "from=lat,lon&to=lat,lon&seats=N needed");
        }
    }

    static Map<String, Object> describe(Trip t) {
        return obj("order", t.id, "type", t.type, "status", t.status(), "p_status", t.pStatus(),
                "seats", t.seats, "driver", t.invited == null ? "" : t.invited.id, "paid", PayEndpoints.paid(t.order),
                "cancel_reason", t.cancelReason == null ? "" : t.cancelReason, "form", t.form);
    }

    /** The driver's side; 409 when the order is not in a state that allows the step. */
    static synchronized Call.Reply driver(String step, Call c) {
        Trip t = TRIPS.get(c.get("order"));
        if (t == null) {
            return text(404, "no order " + c.get("order"));
        }
        String s = t.status(), p = t.pStatus();
        if (step.equals("accept") && s.equals("2") && t.invited != null && t.invited.seats >= t.seats) {
            t.invited.seats -= t.seats;
            t.invited.car.orders++;
            t.order.car = t.invited.car;
            t.order.status = State.Order.ACCEPTED;
        } else if (step.equals("charge") && s.equals("4") && p.equals("0")) {
            t.charged = true;
        } else if (step.equals("pickup") && (s.equals("4") || s.equals("3")) && p.equals("0")) {
            t.order.status = State.Order.STARTED;
        } else if (step.equals("dropoff") && s.equals("4") && p.equals("1")) {
            finish(t);
        } else {
            return text(409, "order " + t.id + " is " + s + "/" + p
                    + (t.invited == null ? " (no driver invited)" : "") + ": cannot " + step);
        }
        String pmsg = step.equals("accept") ? "司机已接受邀请" : step.equals("charge") ? "请支付车费"
                : step.equals("pickup") ? "您已上车" : "您已下车";
        Map<String, Object> msg = obj("pa", "2", "type", t.type, "or_id", t.invited.id, "pa_orid", t.id, "flag", "1",
                "data", obj("type", t.type, "status", t.status(), "pmsg", pmsg, "or_id", t.invited.id),
                "jpushmsg", pmsg);
        String err = Control.push(t.user, c.get("channel"), Call.GSON.toJson(msg), false);
        Map<String, Object> out = describe(t);
        if (err != null) {
            out.put("error", err);
        }
        out.put("pushed", msg);
        return json(out);
    }
}
