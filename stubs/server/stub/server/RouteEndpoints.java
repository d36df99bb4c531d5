// Backend stand-in (the app's real server can't be had): fixed-price routes and drivers' routes
// (route booking, the ride-code switch, the driver's
// code). Routes live here, added through the control paths:
//   GET /stub/route?cityid=C&start=A&end=B&price=P[&discount=D&start_lat=..&start_lon=..&end_lat=..
//       &end_lon=..&ecityid=..&hours=08:00,14:00&sed_id=S]   a route (of driver S when given); its id
//   GET /stub/drivercode?sed_id=S          the URL a driver's QR code holds (answered by driverCode)
// A booking (push/push with ordertype 1, or orderCreate) is an order waiting for a driver and
// kept as a booked trip, so getCircuitOrder reports it as unfinished.
package stub.server;

import static stub.server.Call.json;
import static stub.server.Call.obj;
import static stub.server.Call.ret;
import static stub.server.Call.text;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class RouteEndpoints {

    /** The salt of the driver code's signature (MenuFragment checks md5(md5(sed_id + salt))). */
    static final String CODE_SALT = "YOUR_SIGNATURE_SALT";
    private static final String[] DAYS = {"今天", "明天", "后天"};

    static final class Route {
        final String id;
        String cityid, ecityid, start, end, price, discount, sedId;
        String startLat, startLon, endLat, endLon;
        String[] hours;

        Route(String id) {
            this.id = id;
        }
    }

    static final Map<String, Route> ROUTES = new ConcurrentHashMap<String, Route>();
    private static final AtomicInteger nextId = new AtomicInteger(101);

    private RouteEndpoints() {
    }

    private static State st() {
        return BackendStandIn.state();
    }

    static void registerAll() {
        BackendStandIn.register(RouteEndpoints::circuits, "sectionpa_v_1/user/circuit",
                "sectionpa_v_1/user/transportcircuit", "sectionpa_v_1/user/citycircuit");
        BackendStandIn.register(RouteEndpoints::allCity, "carpooling/circuit/getallcity");
        BackendStandIn.register(RouteEndpoints::driverCircuit, "sectionpa_v_1/user/getdrivercircuit");
        BackendStandIn.register(RouteEndpoints::days, "sectionpa_v_1/push/circuit", "sectionpa_v_1/push/citycircuit");
        BackendStandIn.register(RouteEndpoints::driverTimes, "sectionpa_v_1/poolinopenpa/drivertimelist");
        BackendStandIn.register(RouteEndpoints::budget, "sectionpa_v_1/order/budgetcircuit");
        BackendStandIn.register(RouteEndpoints::orderCreate, "sectionpa_v_1/poolinopenpa/ordercreate");
        BackendStandIn.register(RouteEndpoints::createCode, "sectionpa_v_1/poolinopenpa/createcode");
        BackendStandIn.register(RouteEndpoints::isOpen, "sectionpa_v_1/poolinopenpa/isopen");
        BackendStandIn.register(RouteEndpoints::driverCode, "sectionpa_v_1/poolinopenpa/drivercode");
        // push/push is shared: type "4" (cancel) stays with TripEndpoints.
        // A route booking (ordertype 1); cancels (type 4) and calls go through TripEndpoints.push
        BackendStandIn.register(c -> "1".equals(c.get("ordertype")) && !"4".equals(c.get("type")) ? book(c) : TripEndpoints.push(c),
                "sectionpa_v_1/push/push");
        BackendStandIn.register(RouteEndpoints::addRoute, "stub/route");
        BackendStandIn.register(c -> json(obj("url", codeUrl(c.get("sed_id")))), "stub/drivercode");
    }

    static String codeUrl(String sedId) {
        return "https://ride-service.example/xxxs/index.php/Sectionpa_v_1/Poolinopenpa/driverCode/sed_id/" + sedId;
    }

    static Call.Reply addRoute(Call c) {
        if (c.get("start").isEmpty() || c.get("end").isEmpty() || !c.get("price").matches("\\d+(\\.\\d+)?")) {
            return text(400, "start, end and a numeric price needed");
        }
        Route r = new Route(String.valueOf(nextId.getAndIncrement()));
        r.cityid = c.get("cityid");
        r.ecityid = c.get("ecityid").isEmpty() ? r.cityid : c.get("ecityid");
        r.start = c.get("start");
        r.end = c.get("end");
        r.price = c.get("price");
        r.discount = c.get("discount").isEmpty() ? "1" : c.get("discount");
        r.startLat = or(c.get("start_lat"), "29.56");
        r.startLon = or(c.get("start_lon"), "106.55");
        r.endLat = or(c.get("end_lat"), "29.72");
        r.endLon = or(c.get("end_lon"), "106.64");
        r.hours = or(c.get("hours"), "08:00,14:00,20:00").split(",");
        r.sedId = c.get("sed_id");
        ROUTES.put(r.id, r);
        return json(obj("id", r.id, "sed_id", r.sedId));
    }

    private static String or(String v, String dflt) {
        return v.isEmpty() ? dflt : v;
    }

    /** One route as the lists read it (RouteDataBean / CodeLineListBean fields). */
    static Map<String, Object> row(Route r) {
        String km = String.valueOf(Math.round(State.km(Double.parseDouble(r.startLat), Double.parseDouble(r.startLon),
                Double.parseDouble(r.endLat), Double.parseDouble(r.endLon))));
        return obj("id", r.id, "circuit_name", r.start + "-" + r.end, "start_addr", r.start, "end_addr", r.end,
                "startarea", r.start, "endarea", r.end, "price", r.price, "discount", r.discount,
                "start_lat", r.startLat, "start_lon", r.startLon, "end_lat", r.endLat, "end_lon", r.endLon,
                "cityid", r.cityid, "ecityid", r.ecityid, "k_metres", km, "kilometre_describe", "约" + km + "公里",
                "buget_describe", "一口价" + r.price + "元/人", "notice", "",
                "first", initial(r.end), "second", initial(r.start));
    }

    /** Sort letter of a name: its first letter when Latin, else "#". */
    private static String initial(String name) {
        char ch = Character.toUpperCase(name.charAt(0));
        return ch >= 'A' && ch <= 'Z' ? String.valueOf(ch) : "#";
    }

    /** The city's routes grouped by start area. */
    static Call.Reply circuits(Call c) {
        State.User u = st().user(c.get("p_id"));
        if (u == null || !State.signed(c.get("token"), u.token)) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        Map<String, List<Object>> data = new LinkedHashMap<String, List<Object>>();
        for (Route r : ROUTES.values()) {
            if (r.sedId.isEmpty() && (c.get("cityid").isEmpty() || c.get("cityid").equals(r.cityid))) {
                if (!data.containsKey(r.start)) {
                    data.put(r.start, new ArrayList<Object>());
                }
                data.get(r.start).add(row(r));
            }
        }
        return data.isEmpty() ? ret(500, "暂无线路", null) : ret(200, "成功", data);
    }

    /** The cities (by adcode prefix) that routes start or end in. */
    static Call.Reply allCity(Call c) {
        Map<String, List<Object>> byCity = new LinkedHashMap<String, List<Object>>();
        for (Route r : ROUTES.values()) {
            if (r.cityid.startsWith(c.get("area").length() >= 2 ? c.get("area").substring(0, 2) : "")) {
                if (!byCity.containsKey(r.cityid)) {
                    byCity.put(r.cityid, new ArrayList<Object>());
                }
                byCity.get(r.cityid).add(obj("number", r.id, "name", r.end, "initials", initial(r.end)));
            }
        }
        List<Object> data = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> e : byCity.entrySet()) {
            data.add(obj("initials", "#", "name", e.getKey(), "area", Call.GSON.toJson(e.getValue())));
        }
        return data.isEmpty() ? json(obj("code", "500", "msg", "暂无城市")) : json(obj("code", "200", "data", data));
    }

    /** A driver's routes. */
    static Call.Reply driverCircuit(Call c) {
        List<Object> data = new ArrayList<Object>();
        for (Route r : ROUTES.values()) {
            if (!r.sedId.isEmpty() && r.sedId.equals(c.get("sed_id"))) {
                data.add(row(r));
            }
        }
        return ret(data.isEmpty() ? 500 : 200, data.isEmpty() ? "暂无线路" : "成功", data);
    }

    /** Departure hours of the route still ahead on day d (0 = today). */
    private static List<String> hoursOn(Route r, int d) {
        String now = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
        List<String> out = new ArrayList<String>();
        for (String h : r.hours) {
            if (d > 0 || h.compareTo(now) > 0) {
                out.add(h);
            }
        }
        return out;
    }

    /** The next three days with their hours (push/circuit) or with a dataday (push/citycircuit). */
    static Call.Reply days(Call c) {
        Route r = ROUTES.get(c.get("circuit_id"));
        if (r == null) {
            return ret(500, "线路不存在", null);
        }
        List<Object> data = new ArrayList<Object>();
        Calendar day = Calendar.getInstance();
        for (int d = 0; d < DAYS.length; d++, day.add(Calendar.DATE, 1)) {
            List<String> hours = hoursOn(r, d);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            data.add(obj("name", DAYS[d], "hour", hours, "day", DAYS[d] + " " + date, "dataday", date, "data", hours));
        }
        return ret(200, "成功", data);
    }

    /** The driver's published departures on the route ("明天 08:00"). */
    static Call.Reply driverTimes(Call c) {
        Route r = ROUTES.get(c.get("circuit_id"));
        if (r == null || !r.sedId.equals(c.get("sed_id"))) {
            return ret(500, "线路不存在", null);
        }
        List<Object> data = new ArrayList<Object>();
        for (int d = 0; d < 2; d++) {
            for (String h : hoursOn(r, d)) {
                data.add(obj("puahtime", DAYS[d] + " " + h));
            }
        }
        return ret(200, "成功", data);
    }

    /** The seat price of the route and the distance between the two points. */
    static Call.Reply budget(Call c) {
        Route r = ROUTES.get(c.get("circuit_id"));
        if (r == null) {
            return ret(500, "线路不存在", null);
        }
        double km;
        try {
            km = State.km(Double.parseDouble(c.get("start_lat")), Double.parseDouble(c.get("start_lon")),
                    Double.parseDouble(c.get("end_lat")), Double.parseDouble(c.get("end_lon")));
        } catch (NumberFormatException e) {
            return ret(500, "坐标错误", null);
        }
        String seat = String.valueOf(Math.round(Double.parseDouble(r.price) * Double.parseDouble(r.discount) * 100) / 100.0);
        return ret(200, "成功", obj("price", seat, "distance", String.valueOf(Math.round(km * 10) / 10.0),
                "start_price", seat, "rate", "0", "activity", "", "name", r.start + "-" + r.end, "start_mileage", "0"));
    }

    /** True while the user has a booked ride still waiting (what getCircuitOrder reports). */
    private static boolean hasBooking(State.User u) {
        for (State.Order o : TripEndpoints.ordersOf(u, null)) {
            if (TripEndpoints.trip(o).booked && o.status.equals(State.Order.WAITING)) {
                return true;
            }
        }
        return false;
    }

    /** A booked order on a route; null with the reason in err[0] when the request does not hold. */
    private static State.Order newBooking(Call c, String[] err) {
        State.User u = st().user(c.get("p_id"));
        if (u == null || !State.signed(c.get("token"), u.token)) {
            err[0] = "登录已失效，请重新登录";
            return null;
        }
        Route r = ROUTES.get(c.get("circuit_id"));
        if (r == null) {
            err[0] = "线路不存在";
            return null;
        }
        if (!c.get("number").matches("[1-9]\\d*")) {
            err[0] = "预约人数不能小于1人";
            return null;
        }
        if (hasBooking(u)) {
            err[0] = "您有未完成的订单，不能预约";
            return null;
        }
        // Route orders are interzonal (o_type 5): WaitingDriverActivity draws a driver for these.
        State.Order o = st().newOrder(u, "5",
                Double.parseDouble(or(c.get("fPLat"), r.startLat)), Double.parseDouble(or(c.get("fPLon"), r.startLon)));
        TripEndpoints.Trip t = new TripEndpoints.Trip();
        t.startAddr = or(c.get("sestart"), c.get("start_addr"));
        t.endAddr = c.get("end_addr");
        t.endLat = or(c.get("ePLat"), r.endLat);
        t.endLon = or(c.get("ePLon"), r.endLon);
        t.yytime = TripEndpoints.at(c.get("yytime"));
        t.number = c.get("number");
        t.amount = c.get("amount");
        t.booked = true;
        TripEndpoints.TRIPS.put(o.id, t);
        return o;
    }

    /** push/push with a route order (ordertype 1): the order waits for a driver (data "1", or_id). */
    static Call.Reply book(Call c) {
        String[] err = new String[1];
        State.Order o = newBooking(c, err);
        if (o == null) {
            return ret(500, err[0], null);
        }
        Map<String, Object> m = obj("ret", "200", "msg", "发布成功", "data", "1", "or_id", o.id, "status", o.status);
        return json(m);
    }

    /** A seat on the scanned driver's route. */
    static Call.Reply orderCreate(Call c) {
        Route r = ROUTES.get(c.get("circuit_id"));
        if (r != null && !r.sedId.equals(c.get("sed_id"))) {
            return ret(500, "该司机没有这条线路", null);
        }
        String[] err = new String[1];
        State.Order o = newBooking(c, err);
        return o == null ? ret(500, err[0], null) : ret(200, "预约成功", obj("or_id", o.id));
    }

    /** What a driver's code URL answers. */
    static Call.Reply driverCode(Call c) {
        String sedId = c.get("sed_id");
        if (!sedId.matches("\\d+")) {
            return ret(500, "无效的二维码", null);
        }
        Map<String, Object> m = obj("ret", 200, "data", sedId, "signature", State.md5(State.md5(sedId + CODE_SALT)),
                "qr_type", "1");
        return json(m);
    }

    /** Whether the drawer shows the ride code ("show my code"): for a user with the raw token. */
    static Call.Reply isOpen(Call c) {
        State.User u = st().user(c.get("p_id"));
        if (u == null || !c.get("token").equals(u.token)) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        return ret(200, "已开通", null);
    }

    /** E77b: the passenger's own code, a picture labelled with the user id. */
    static Call.Reply createCode(Call c) throws Exception {
        if (st().user(c.get("p_id")) == null) {
            return text(404, "no user " + c.get("p_id"));
        }
        return Call.png(Endpoints.picture(c.get("p_id"), 240, 240, false));
    }
}
