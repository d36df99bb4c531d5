// Backend stand-in (the app's real server can't be had): the bus-ticket endpoints of the traffic
// library: schedules per route and day, seat maps whose seats are
// sold once, riders per user, prices from seats and riders, ticket orders with statuses, cancel.
package stub.server;

import static stub.server.Call.obj;
import static stub.server.Call.ret;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class BusEndpoints {

    /** Days ahead that can be queried (the app's next-day limit). */
    static final int DAYS = 7;
    static final String SERVICE_PHONE = "4006006000";
    static final String TOO_LATE = "离出发时间小于60分钟，请购买下一行程时间座位";

    static final class Schedule {
        final String id, cid, day, goTime, upTime;
        final int seats, price;

        Schedule(String id, String cid, String day, String goTime, String upTime, int seats, int price) {
            this.id = id;
            this.cid = cid;
            this.day = day;
            this.goTime = goTime;
            this.upTime = upTime;
            this.seats = seats;
            this.price = price;
        }

        long departs() {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(day + " " + goTime).getTime();
            } catch (Exception e) {
                return 0;
            }
        }

        /** Price of a seat: the front seat (item 1) costs 5 more. */
        int seatPrice(int item) {
            return item == 1 ? price + 5 : price;
        }
    }

    static final class Rider {
        final String id, name, type, card, phone, child;

        Rider(String id, String name, String type, String card, String phone, String child) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.card = card;
            this.phone = phone;
            this.child = child;
        }

        boolean isChild() {
            return !"0".equals(type);
        }
    }

    static final class Ticket {
        final State.Order order;
        final Schedule schedule;
        final List<Integer> seats;
        final List<Rider> riders;
        final Rider contact;
        final String startAddr, endAddr;
        final double amount;
        String status = "3";
        double charge, refund;

        Ticket(State.Order order, Schedule schedule, List<Integer> seats, List<Rider> riders, Rider contact,
               String startAddr, String endAddr, double amount) {
            this.order = order;
            this.schedule = schedule;
            this.seats = seats;
            this.riders = riders;
            this.contact = contact;
            this.startAddr = startAddr;
            this.endAddr = endAddr;
            this.amount = amount;
        }

        boolean holdsSeats() {
            return !"-1".equals(status);
        }
    }

    static final Map<String, Schedule> SCHEDULES = new ConcurrentHashMap<String, Schedule>();
    static final Map<String, Schedule> SCHEDULES_BY_SLOT = new ConcurrentHashMap<String, Schedule>();
    static final Map<String, List<Rider>> RIDERS = new ConcurrentHashMap<String, List<Rider>>();
    static final Map<String, Ticket> TICKETS = new ConcurrentHashMap<String, Ticket>();
    private static final AtomicInteger NEXT_SCHEDULE = new AtomicInteger(501);
    private static final AtomicInteger NEXT_RIDER = new AtomicInteger(1);

    private BusEndpoints() {
    }

    static void registerAll() {
        register(BusEndpoints::schedules, "sectionpa_v_1/order/schedulinginfo");
        register(BusEndpoints::seats, "sectionpa_v_1/order/seatinfo");
        register(BusEndpoints::checkSeat, "sectionpa_v_1/order/checkseat");
        register(BusEndpoints::notice, "sectionpa_v_1/order/transportnotice");
        register(BusEndpoints::riders, "sectionpa_v_1/user/contactlist");
        register(BusEndpoints::addRider, "sectionpa_v_1/user/transportpassenger");
        register(BusEndpoints::deleteRider, "sectionpa_v_1/user/transportpassengerdelete");
        register(BusEndpoints::price, "sectionpa_v_1/order/transportprice");
        register(BusEndpoints::place, "sectionpa_v_1/order/transportpassengerpush");
        register(BusEndpoints::orderList, "sectionpa_v_1/order/transportorderlist");
        register(BusEndpoints::openTickets, "sectionpa_v_1/user/gettransportorder");
        register(BusEndpoints::detail, "sectionpa_v_1/order/orderdetail");
        register(BusEndpoints::cancel, "sectionpa_v_1/order/cancleorder");
        BackendStandIn.register(BusEndpoints::fail, "stub/bus/fail");
        BackendStandIn.register(BusEndpoints::addSchedule, "stub/bus/schedule");
    }

    /** Failures set through stub/bus/fail: endpoint key -> {HTTP status, requests left}. */
    static final Map<String, int[]> FAILS = new ConcurrentHashMap<String, int[]>();

    /** Registers an endpoint that answers a set failure first. */
    private static void register(BackendStandIn.Handler h, String key) {
        BackendStandIn.register(c -> {
            int[] f = FAILS.get(c.key);
            synchronized (FAILS) {
                if (f != null && f[1] > 0) {
                    f[1]--;
                    return Call.text(f[0], "stand-in failure " + f[0]);
                }
            }
            return h.handle(c);
        }, key);
    }

    /** Control: the next `times` (default 1) requests to `path` answer HTTP `code` (default 500). */
    static Call.Reply fail(Call c) {
        String key = c.get("path").toLowerCase(Locale.US);
        int code = c.get("code").matches("\\d{3}") ? Integer.parseInt(c.get("code")) : 500;
        int times = c.get("times").matches("\\d+") ? Integer.parseInt(c.get("times")) : 1;
        FAILS.put(key, new int[]{code, times});
        return Call.json(obj("path", key, "code", code, "times", times));
    }

    /** Control: an extra departure of route c_id, `in` minutes from now (may be negative). */
    static Call.Reply addSchedule(Call c) {
        if (c.get("c_id").isEmpty() || !c.get("in").matches("-?\\d+")) {
            return Call.text(400, "c_id and in (minutes) needed");
        }
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, Integer.parseInt(c.get("in")));
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(at.getTime());
        String go = new SimpleDateFormat("HH:mm", Locale.CHINA).format(at.getTime());
        at.add(Calendar.MINUTE, -30);
        Schedule s = new Schedule(String.valueOf(NEXT_SCHEDULE.getAndIncrement()), c.get("c_id"), day, go,
                new SimpleDateFormat("HH:mm", Locale.CHINA).format(at.getTime()), 5, routePrice(c.get("c_id")));
        synchronized (BusEndpoints.class) {
            SCHEDULES_BY_SLOT.put(s.cid + "|" + day + "|" + go, s);
            SCHEDULES.put(s.id, s);
        }
        return Call.json(obj("id", s.id, "daytime", day, "go_time", go));
    }

    /** A seat's base price: the route's one-price fare when c_id is a route, else by c_id. */
    static int routePrice(String cid) {
        RouteEndpoints.Route r = RouteEndpoints.ROUTES.get(cid);
        if (r != null && r.price.matches("\\d+")) {
            return Integer.parseInt(r.price);
        }
        return 25 + (cid.matches("\\d+") ? Integer.parseInt(cid) : 0) % 5 * 5;
    }

    /** The user named by p_id when the signed token matches, else null. */
    private static State.User user(Call c) {
        State.User u = BackendStandIn.state().user(c.first("p_id", "uid"));
        return u != null && State.signed(c.get("token"), u.token) ? u : null;
    }

    private static Call.Reply denied() {
        return ret(204, "登录已失效，请重新登录", null);
    }

    private static String money(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.2f", v);
    }

    // ---- schedules and seats ----

    /**
     * The day's departures of a route: the route's hours when c_id is a route (/stub/route), else every
     * two hours from 06:00; 7 and 5 seats in turn, boarding 30 minutes before; and any added ones.
     */
    static synchronized List<Schedule> daySchedules(String cid, String day) {
        RouteEndpoints.Route route = RouteEndpoints.ROUTES.get(cid);
        List<String> hours = new ArrayList<String>();
        if (route != null) {
            hours.addAll(Arrays.asList(route.hours));
        } else {
            for (int h = 6; h <= 20; h += 2) {
                hours.add(String.format(Locale.US, "%02d:00", h));
            }
        }
        List<Schedule> out = new ArrayList<Schedule>();
        for (int n = 0; n < hours.size(); n++) {
            String go = hours.get(n).trim();
            String slot = cid + "|" + day + "|" + go;
            Schedule s = SCHEDULES_BY_SLOT.get(slot);
            if (s == null) {
                int up = Integer.parseInt(go.substring(0, 2)) * 60 + Integer.parseInt(go.substring(3)) + 24 * 60 - 30;
                s = new Schedule(String.valueOf(NEXT_SCHEDULE.getAndIncrement()), cid, day, go,
                        String.format(Locale.US, "%02d:%02d", up / 60 % 24, up % 60), n % 2 == 0 ? 7 : 5, routePrice(cid));
                SCHEDULES_BY_SLOT.put(slot, s);
                SCHEDULES.put(s.id, s);
            }
            out.add(s);
        }
        for (Schedule s : SCHEDULES_BY_SLOT.values()) {
            if (s.cid.equals(cid) && s.day.equals(day) && !out.contains(s)) {
                out.add(s);
            }
        }
        out.sort((a, b) -> a.goTime.compareTo(b.goTime));
        return out;
    }

    static boolean sold(Schedule s, int item) {
        for (Ticket t : TICKETS.values()) {
            if (t.schedule == s && t.holdsSeats() && t.seats.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /** Schedules for c_id on day daytime (1 = today), filtered by time bucket and seat count. */
    static Call.Reply schedules(Call c) {
        int offset = c.get("daytime").matches("\\d+") ? Integer.parseInt(c.get("daytime")) : 1;
        if (offset < 1 || offset > DAYS) {
            return ret(201, "只能查询最近" + DAYS + "天的行程时间", null);
        }
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset - 1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
        String bucket = c.get("time_bucket");
        List<String> sizes = new ArrayList<String>();
        for (String v : c.get("site").split(",")) {
            if (!v.trim().isEmpty() && !"0".equals(v.trim())) {
                sizes.add(v.trim());
            }
        }
        List<Object> data = new ArrayList<Object>();
        for (Schedule s : daySchedules(c.get("c_id"), day)) {
            int hour = Integer.parseInt(s.goTime.substring(0, 2));
            int b = hour < 12 ? 1 : hour < 18 ? 2 : 3;
            if ((bucket.isEmpty() || "0".equals(bucket) || bucket.equals(String.valueOf(b)))
                    && (sizes.isEmpty() || sizes.contains(String.valueOf(s.seats)))) {
                data.add(obj("id", s.id, "daytime", s.day, "go_time", s.goTime, "up_time", s.upTime,
                        "seats", String.valueOf(s.seats)));
            }
        }
        List<Object> td = Arrays.<Object>asList(obj("name", "全天", "val", "0"), obj("name", "上午", "val", "1"),
                obj("name", "下午", "val", "2"), obj("name", "晚上", "val", "3"));
        List<Object> zw = Arrays.<Object>asList(obj("name", "全部车型", "val", "0"), obj("name", "5座", "val", "5"),
                obj("name", "7座", "val", "7"));
        Map<String, Object> m = obj("ret", 200, "msg", data.isEmpty() ? "暂无班次" : "", "days", String.valueOf(DAYS),
                "data", data, "td", td, "zw", zw);
        return Call.json(m);
    }

    /** The seat map of a schedule in rows; the driver's seat first, sold seats status 1. */
    static Call.Reply seats(Call c) {
        if (user(c) == null) {
            return denied();
        }
        Schedule s = SCHEDULES.get(c.get("id"));
        if (s == null) {
            return ret(201, "班次不存在", null);
        }
        int[][] rows = s.seats == 7 ? new int[][]{{0, 1}, {2, 3}, {4, 5, 6}} : new int[][]{{0, 1}, {2, 3, 4}};
        List<Object> data = new ArrayList<Object>();
        for (int[] row : rows) {
            List<Object> r = new ArrayList<Object>();
            for (int item : row) {
                if (item == 0) {
                    r.add(obj("item", "0", "price", "", "seatname", "司机", "status", 1, "isd", 1, "yprice", ""));
                } else {
                    r.add(obj("item", String.valueOf(item), "price", String.valueOf(s.seatPrice(item)),
                            "seatname", item + "号座", "status", sold(s, item) ? 1 : 0, "isd", 0,
                            "yprice", String.valueOf(s.seatPrice(item) + 10)));
                }
            }
            data.add(r);
        }
        Map<String, Object> m = obj("ret", 200, "msg", "", "data", data,
                "remark", "儿童须由成人陪同乘车，儿童票半价", "servicephone", SERVICE_PHONE);
        return Call.json(m);
    }

    /** Seat items of a siteinfo value: [{"seatname":..,"val":"2",..}] or ["2","3"]. */
    static List<Integer> items(String siteinfo) {
        List<Integer> out = new ArrayList<Integer>();
        try {
            JsonArray a = JsonParser.parseString(siteinfo).getAsJsonArray();
            for (JsonElement e : a) {
                String v = e.isJsonObject() ? e.getAsJsonObject().get("val").getAsString() : e.getAsString();
                out.add(Integer.parseInt(v));
            }
        } catch (Exception e) {
            return new ArrayList<Integer>();
        }
        return out;
    }

    /** Answers 201 with the names of seats in siteinfo that are sold meanwhile, else 200. */
    static Call.Reply checkSeat(Call c) {
        if (user(c) == null) {
            return denied();
        }
        Schedule s = SCHEDULES.get(c.get("scheduling_id"));
        if (s == null) {
            return ret(201, "班次不存在", new ArrayList<Object>());
        }
        List<String> taken = new ArrayList<String>();
        for (int item : items(c.get("siteinfo"))) {
            if (sold(s, item)) {
                taken.add(item + "号座");
            }
        }
        return taken.isEmpty() ? ret(200, "座位可选", taken) : ret(201, "座位已售", taken);
    }

    /** The riding notice. */
    static Call.Reply notice(Call c) {
        if (user(c) == null) {
            return denied();
        }
        return ret(200, "", obj("title", "乘车须知", "notice", Arrays.asList(
                "请在接人时间前到达上车点，过时不候", "儿童须由成人陪同，儿童票半价", "发车前60分钟停止售票")));
    }

    // ---- riders ----

    static List<Rider> ridersOf(State.User u) {
        List<Rider> list = RIDERS.get(u.uid);
        if (list == null) {
            list = new ArrayList<Rider>();
            RIDERS.put(u.uid, list);
        }
        return list;
    }

    static Rider rider(State.User u, String id) {
        for (Rider r : ridersOf(u)) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** The user's riders. */
    static Call.Reply riders(Call c) {
        State.User u = user(c);
        if (u == null) {
            return denied();
        }
        List<Object> data = new ArrayList<Object>();
        synchronized (ridersOf(u)) {
            for (Rider r : ridersOf(u)) {
                data.add(obj("id", r.id, "name", r.name, "people_type", r.type, "identity_card", r.card,
                        "phone", r.phone, "childname", r.child));
            }
        }
        return ret(200, "", data);
    }

    /** Adds a rider (adult "0", or child "1" with the parent's name, card and phone). */
    static Call.Reply addRider(Call c) {
        State.User u = user(c);
        if (u == null) {
            return denied();
        }
        boolean child = "1".equals(c.get("people_type"));
        if (c.get("name").isEmpty() || (child && c.get("childname").isEmpty())) {
            return ret(201, "请填写姓名", null);
        }
        if (!c.get("identity_card").matches("\\d{17}[\\dXx]|\\d{15}")) {
            return ret(201, "身份证号码格式不正确", null);
        }
        if (!c.get("phone").matches("1\\d{10}")) {
            return ret(201, "手机号码格式不正确", null);
        }
        List<Rider> list = ridersOf(u);
        synchronized (list) {
            for (Rider r : list) {
                if (r.card.equalsIgnoreCase(c.get("identity_card")) && r.child.equals(child ? c.get("childname") : "")) {
                    return ret(201, "该乘车人已存在", null);
                }
            }
            list.add(new Rider(String.valueOf(NEXT_RIDER.getAndIncrement()), c.get("name"), child ? "1" : "0",
                    c.get("identity_card"), c.get("phone"), child ? c.get("childname") : ""));
        }
        return ret(200, "添加乘车人成功", null);
    }

    /** Deletes one of the user's riders. */
    static Call.Reply deleteRider(Call c) {
        State.User u = user(c);
        if (u == null) {
            return denied();
        }
        List<Rider> list = ridersOf(u);
        synchronized (list) {
            Rider r = rider(u, c.get("id"));
            if (r == null) {
                return ret(201, "乘车人不存在", null);
            }
            list.remove(r);
        }
        return ret(200, "删除成功", null);
    }

    // ---- price and orders ----

    /** Riders of a "7,9" list, in order; null when one is not the user's. */
    static List<Rider> riderList(State.User u, String ids) {
        List<Rider> out = new ArrayList<Rider>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Rider r = rider(u, id.trim());
            if (r == null) {
                return null;
            }
            out.add(r);
        }
        return out;
    }

    /** Seat i goes to rider i; a child pays half the seat's price. */
    static double seatPrice(Schedule s, int item, Rider r) {
        return r.isChild() ? s.seatPrice(item) / 2.0 : s.seatPrice(item);
    }

    /** The total for the seats and riders, with the per-seat lines. */
    static Call.Reply price(Call c) {
        State.User u = user(c);
        if (u == null) {
            return denied();
        }
        Schedule s = SCHEDULES.get(c.get("scheduling_id"));
        List<Integer> seats = items(c.get("siteinfo"));
        List<Rider> riders = riderList(u, c.get("riding"));
        if (s == null || seats.isEmpty()) {
            return ret(201, "请选择座位", null);
        }
        if (riders == null || riders.isEmpty()) {
            return ret(201, "请选择乘车人", null);
        }
        if (riders.size() != seats.size()) {
            return ret(201, "乘车人数与座位数不一致", null);
        }
        double total = 0;
        List<Object> lines = new ArrayList<Object>();
        for (int i = 0; i < seats.size(); i++) {
            double p = seatPrice(s, seats.get(i), riders.get(i));
            total += p;
            lines.add(obj("seatname", seats.get(i) + "号座", "price", money(p), "ischild", riders.get(i).isChild() ? 1 : 0));
        }
        Map<String, Object> m = obj("ret", 200, "msg", seats.size() + "个座位共" + money(total) + "元",
                "data", money(total), "info", obj("takemoney", "0", "sedmoney", "0"), "riding", lines);
        return Call.json(m);
    }

    /** Places a ticket order (status 3, to pay) when the seats are free and departure is 60+ min away. */
    static Call.Reply place(Call c) {
        State.User u = user(c);
        if (u == null) {
            return denied();
        }
        Schedule s = SCHEDULES.get(c.get("scheduling_id"));
        if (s == null) {
            return ret(201, "班次不存在", null);
        }
        if (s.departs() - System.currentTimeMillis() < 60 * 60 * 1000L) {
            return ret(201, TOO_LATE, null);
        }
        List<Integer> seats = items(c.get("siteinfo"));
        List<Rider> riders = riderList(u, c.get("riding"));
        Rider contact = rider(u, c.get("contact_id"));
        if (seats.isEmpty()) {
            return ret(201, "请选择座位", null);
        }
        if (riders == null || riders.isEmpty() || contact == null) {
            return ret(201, "请选择乘车人", null);
        }
        if (riders.size() != seats.size()) {
            return ret(201, "乘车人数与座位数不一致", null);
        }
        double total = 0;
        synchronized (BusEndpoints.class) {
            for (int item : seats) {
                if (sold(s, item)) {
                    return ret(201, item + "号座已售，请选择其他座位", null);
                }
            }
            for (int i = 0; i < seats.size(); i++) {
                total += seatPrice(s, seats.get(i), riders.get(i));
            }
            double lat = c.get("fPLat").matches("-?[\\d.]+") ? Double.parseDouble(c.get("fPLat")) : 0;
            double lon = c.get("fPLon").matches("-?[\\d.]+") ? Double.parseDouble(c.get("fPLon")) : 0;
            State.Order o = BackendStandIn.state().newOrder(u, "31", lat, lon);
            o.status = "3";
            Ticket t = new Ticket(o, s, seats, riders, contact, c.get("start_addr"), c.get("end_addr"), total);
            TICKETS.put(o.id, t);
            return ret(200, "下单成功，请尽快支付", obj("id", Integer.parseInt(o.id), "status", 3,
                    "order_no", orderNo(t), "amount", (int) Math.round(total), "budget", (int) Math.round(total),
                    "p_id", u.uid, "start_addr", t.startAddr, "end_addr", t.endAddr, "number", String.valueOf(seats.size()),
                    "o_type", "31", "type", c.get("type"), "circuit_id", s.cid, "yytime", s.day + " " + s.goTime));
        }
    }

    static String orderNo(Ticket t) {
        return "T" + t.schedule.day.replace("-", "") + String.format(Locale.US, "%06d", Integer.parseInt(t.order.id));
    }

    static String statusText(String status) {
        return "3".equals(status) ? "待支付" : "4".equals(status) ? "已支付" : "6".equals(status) ? "已完成" : "已退票";
    }

    static String seatNames(Ticket t) {
        StringBuilder sb = new StringBuilder();
        for (int item : t.seats) {
            sb.append(sb.length() == 0 ? "" : ",").append(item).append("号座");
        }
        return sb.toString();
    }

    /** The user's ticket, or null. */
    static Ticket ticket(State.User u, String id) {
        Ticket t = TICKETS.get(id);
        return t != null && t.order.user == u ? t : null;
    }

    /** The user's ticket orders with one status, newest first. */
    static Call.Reply orderList(Call c) {
        State.User u = user(c);
        if (u == null) {
            return denied();
        }
        List<Object> data = new ArrayList<Object>();
        for (Ticket t : TICKETS.values()) {
            if (t.order.user == u && t.status.equals(c.get("status"))) {
                data.add(0, obj("id", t.order.id, "start_addr", t.startAddr, "end_addr", t.endAddr,
                        "amount", money(t.amount), "status", t.status, "statusmess", statusText(t.status),
                        "scheduling_mess", obj("go_time", t.schedule.day + " " + t.schedule.goTime,
                                "up_time", t.schedule.day + " " + t.schedule.upTime),
                        "cartype", t.schedule.seats + "座车", "site", seatNames(t), "message", "",
                        "p_status", "0", "driverinfos", new ArrayList<Object>()));
            }
        }
        return ret(200, data.isEmpty() ? "暂无订单" : "", data);
    }

    /** The user's tickets to pay or to ride (the home screen's guide); sent with pid only. */
    static Call.Reply openTickets(Call c) {
        State.User u = BackendStandIn.state().user(c.get("pid"));
        List<Object> data = new ArrayList<Object>();
        for (Ticket t : TICKETS.values()) {
            if (u != null && t.order.user == u && ("3".equals(t.status) || "4".equals(t.status))) {
                data.add(obj("id", t.order.id, "status", t.status, "start_addr", t.startAddr, "end_addr", t.endAddr,
                        "amount", money(t.amount)));
            }
        }
        return ret(200, data.isEmpty() ? "暂无订单" : "", data);
    }

    /** One ticket order with seats, riders, contact and its price / refund lines. */
    static Call.Reply detail(Call c) {
        State.User u = user(c);
        if (u == null) {
            return denied();
        }
        Ticket t = ticket(u, c.get("orid"));
        if (t == null) {
            return ret(201, "订单不存在", null);
        }
        List<Object> site = new ArrayList<Object>();
        List<Object> riding = new ArrayList<Object>();
        for (int i = 0; i < t.seats.size(); i++) {
            Rider r = t.riders.get(i);
            site.add(obj("seatname", t.seats.get(i) + "号座", "price", money(seatPrice(t.schedule, t.seats.get(i), r)),
                    "ischild", r.isChild() ? "1" : "0"));
            riding.add(obj("name", r.name, "people_type", r.type, "childname", r.child, "identity_card", r.card));
        }
        boolean paid = "4".equals(t.status) || "6".equals(t.status);
        Map<String, Object> refund = obj("amount", money(t.amount), "program", "-1".equals(t.status) ? "已退票" : "",
                "charge_say", "发车前2小时以上退票免手续费，2小时内收取20%手续费",
                "refund", money(t.refund), "charge", money(t.charge), "voucher", null,
                "takemomey", "0", "sedmomey", "0");
        Map<String, Object> d = obj("order_no", orderNo(t), "start_addr", t.startAddr, "end_addr", t.endAddr,
                "saddress", t.startAddr, "eaddress", t.endAddr,
                "up_time", t.schedule.day + " " + t.schedule.upTime, "go_time", t.schedule.day + " " + t.schedule.goTime,
                "contact", t.contact.isChild() ? t.contact.child : t.contact.name, "contact_phone", t.contact.phone,
                "pay_amount", paid ? money(t.amount) : null, "refundinfo", Arrays.asList(refund),
                "ridinginfo", riding, "site", site);
        return ret(200, "", Arrays.asList(d));
    }

    /** triplistsMsg (typenum 2): what the pay screen needs for a ticket order. */
    static Call.Reply payInfo(Call c) {
        State.User u = user(c);
        if (u == null) {
            return denied();
        }
        Ticket t = ticket(u, c.get("id"));
        if (t == null) {
            return ret(201, "订单不存在", null);
        }
        Map<String, Object> info = obj("id", t.order.id, "order_no", orderNo(t), "p_id", u.uid,
                "circuit_id", t.schedule.cid, "start_addr", t.startAddr, "end_addr", t.endAddr,
                "yytime", t.schedule.day + " " + t.schedule.goTime, "number", String.valueOf(t.seats.size()),
                "status", t.status, "amount", money(t.amount), "pay_amount", money(t.amount),
                "o_type", "31", "budget", money(t.amount), "time", String.valueOf(t.order.created));
        return ret(200, "", obj("driverInfo", obj("name", "", "phone", "", "license_plate", "", "carName",
                t.schedule.seats + "座车", "haopin", 0), "orderInfo", info, "fee", money(t.amount),
                "udtime", t.schedule.day + " " + t.schedule.goTime, "pinlun", obj("level", 0)));
    }

    /** Cancels a ticket to pay or paid before departure; a paid one within 2 h keeps 20%. */
    static Call.Reply cancel(Call c) {
        State.User u = user(c);
        if (u == null) {
            return denied();
        }
        Ticket t = ticket(u, c.get("or_id"));
        if (t == null) {
            return ret(201, "订单不存在", null);
        }
        synchronized (BusEndpoints.class) {
            if (!"3".equals(t.status) && !"4".equals(t.status)) {
                return ret(201, "该订单不能取消", null);
            }
            long left = t.schedule.departs() - System.currentTimeMillis();
            if (left <= 0) {
                return ret(201, "车辆已发出，不能取消", null);
            }
            t.charge = "4".equals(t.status) && left < 2 * 60 * 60 * 1000L ? Math.round(t.amount * 20) / 100.0 : 0;
            t.refund = "4".equals(t.status) ? t.amount - t.charge : 0;
            t.status = "-1";
            t.order.status = State.Order.CANCELLED;
        }
        return ret(200, "取消成功", null);
    }
}
