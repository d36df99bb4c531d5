// Backend stand-in (the app's real server can't be had): addresses and fare estimates.
// Hot places come from the server's own place table (the same file the map
// stand-in reads), ranked by how often riders asked for them; prices come from a fare rule per
// city and car type kept here (a default rule unless one is set), applied to the sent distance
// and time.
package stub.server;

import static stub.server.Call.flag;
import static stub.server.Call.obj;
import static stub.server.Call.ret;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AddressEndpoints {

    /** A fare rule: yuan, yuan per km, yuan per minute, km beyond which long_fee_rate is added per km. */
    public static final class Rule {
        public final double startPrice, startKm, rate, timeRate, longFee, longFeeRate, waitFeeRate;

        public Rule(double startPrice, double startKm, double rate, double timeRate, double longFee,
                    double longFeeRate, double waitFeeRate) {
            this.startPrice = startPrice;
            this.startKm = startKm;
            this.rate = rate;
            this.timeRate = timeRate;
            this.longFee = longFee;
            this.longFeeRate = longFeeRate;
            this.waitFeeRate = waitFeeRate;
        }

        double distanceMoney(double km) {
            return Math.max(0, km - startKm) * rate + Math.max(0, km - longFee) * longFeeRate;
        }
    }

    /** Rules by "cityid/type"; a city or type without one gets DEFAULT_RULE, type 0 turns a service off. */
    public static final Map<String, Rule> RULES = new ConcurrentHashMap<String, Rule>();
    static final Rule DEFAULT_RULE = new Rule(10, 3, 2.5, 0.4, 15, 1.2, 0.5);
    /** How often each place name was asked for as a destination. */
    static final Map<String, Integer> ASKED = new ConcurrentHashMap<String, Integer>();
    private static List<String[]> places;

    private AddressEndpoints() {
    }

    static void registerAll() {
        BackendStandIn.register(AddressEndpoints::hot, "sectionpa/common/gethot", "passenger_v_1_3/common/gethot");
        BackendStandIn.register(AddressEndpoints::budget, "sectionpa/order/budget", "sectionpa/order/budgetnew");
        BackendStandIn.register(AddressEndpoints::passengerBudget, "sectionpa_v_1/order/passenger_budget",
                "sectionpa_v_1/poolin/poolinbudget");
        BackendStandIn.register(AddressEndpoints::feeRule, "sectionpa/order/fee_rulee");
        BackendStandIn.register(AddressEndpoints::saveAddress, "passenger_v_1_2/user/address");
        BackendStandIn.register(AddressEndpoints::setRule, "stub/fare");
    }

    /**
     * Control path GET /stub/fare?cityid=C&type=T&start=..&rate=..&time_rate=.. sets the rule of city C
     * (adcode or xxxx00) and car type T, the rest as in the default rule; start=0&rate=0 turns T off there.
     */
    static Call.Reply setRule(Call c) {
        Rule d = DEFAULT_RULE;
        Rule r = new Rule(num(c, "start", d.startPrice), num(c, "start_km", d.startKm), num(c, "rate", d.rate),
                num(c, "time_rate", d.timeRate), num(c, "long_fee", d.longFee), num(c, "long_fee_rate", d.longFeeRate),
                num(c, "wait_fee_rate", d.waitFeeRate));
        RULES.put(c.get("cityid") + "/" + c.get("type"), r);
        return Call.json(obj("cityid", c.get("cityid"), "type", c.get("type"), "start_price", r.startPrice, "rate", r.rate));
    }

    private static double num(Call c, String name, double dflt) {
        try {
            return Double.parseDouble(c.get(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The rule for a city (adcode, or its city code xxxx00) and car type; null when the type is off there. */
    public static Rule rule(String cityid, String type) {
        String city = cityid.length() == 6 ? cityid.substring(0, 4) + "00" : cityid;
        Rule r = RULES.get(cityid + "/" + type);
        if (r == null) {
            r = RULES.get(city + "/" + type);
        }
        if (r == null) {
            return DEFAULT_RULE;
        }
        return r.startPrice <= 0 && r.rate <= 0 ? null : r;
    }

    static String money(double yuan) {
        return String.format("%.1f", Math.round(yuan * 10) / 10.0);
    }

    /** The city's places (adcode's first four digits), most asked-for first; 500 when none. */
    static Call.Reply hot(Call c) {
        String city = c.get("city");
        List<String[]> in = new ArrayList<String[]>();
        for (String[] p : places()) {
            if (city.length() >= 4 && p[7].startsWith(city.substring(0, 4))) {
                in.add(p);
            }
        }
        Collections.sort(in, (a, b) -> ASKED.getOrDefault(b[0], 0) - ASKED.getOrDefault(a[0], 0));
        List<Object> data = new ArrayList<Object>();
        for (int i = 0; i < in.size() && i < 8; i++) {
            String[] p = in.get(i);
            data.add(obj("address", p[0], "detail_address", p[8] + p[1], "lat_lon", p[2] + "," + p[3]));
        }
        return data.isEmpty() ? ret(500, "暂无热门地址", null) : ret(200, "ok", data);
    }

    /**
     * The price of the trip by the city's rule for typeCar: start price, then per km beyond
     * the start distance, per minute, and per km beyond the long distance. flag "2" without a distance,
     * "0" for an unknown city or a car type not run there.
     */
    static Call.Reply budget(Call c) {
        String cityid = c.get("cityid");
        String type = c.get("typeCar");
        if (!cityid.matches("\\d{6}")) {
            return flag("0", "当前城市未开通服务");
        }
        if (!type.matches("\\d+")) {
            return flag("0", "请选择车型");
        }
        Rule r = rule(cityid, type);
        if (r == null) {
            return flag("0", "当前城市未开通该车型");
        }
        double metres;
        try {
            metres = Double.parseDouble(c.get("distance"));
        } catch (NumberFormatException e) {
            return flag("2", "暂无预估价");
        }
        if (metres <= 0) {
            return flag("2", "暂无预估价");
        }
        if (!c.get("end_addr").isEmpty()) {
            ASKED.merge(c.get("end_addr"), 1, Integer::sum);
        }
        long seconds = c.get("time").matches("\\d+") ? Long.parseLong(c.get("time")) : 0;
        double km = metres / 1000;
        double nmoney = r.distanceMoney(km);
        double tmoney = seconds / 60 * r.timeRate;
        double total = r.startPrice + nmoney + tmoney;
        if (type.equals("32")) { // pooling (the city's service 23) for the seats sent, as poolinBudget prices it
            total = poolFare(r, km, c.get("number"));
        }
        String name = Endpoints.serviceName(type.equals("32") ? "23" : type);
        return flag("1", "ok", "distanceNum", String.valueOf(Math.round(metres)),
                "timestamp", c.get("timestamp").isEmpty() ? "0" : c.get("timestamp"),
                "typeCar", type, "time", String.valueOf(seconds),
                "price", Collections.singletonList(obj("cartype", type, "name", name, "start_price", money(r.startPrice),
                        "tmoney", money(tmoney), "nmoney", money(nmoney), "money", money(total),
                        "number", c.get("number"), "notice", "", "voucher", "0")));
    }

    /** The straight-line distance (km, to 0.1) and the per-seat price for number riders. */
    static Call.Reply passengerBudget(Call c) {
        State.User u = BackendStandIn.state().user(c.first("p_id", "uid"));
        if (u == null) {
            return ret(201, "用户不存在", null);
        }
        if (!State.signed(c.get("token"), u.token)) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        double km;
        try {
            km = State.km(Double.parseDouble(c.get("fPLat")), Double.parseDouble(c.get("fPLon")),
                    Double.parseDouble(c.get("ePLat")), Double.parseDouble(c.get("ePLon")));
        } catch (NumberFormatException e) {
            return ret(201, "请选择起点和终点", null);
        }
        String type = c.key.endsWith("poolinbudget") ? "32" : "29";
        Rule r = rule(c.get("cityid"), type);
        if (r == null) {
            return ret(201, "当前城市未开通该业务", null);
        }
        km = Math.round(km * 10) / 10.0; // the distance answered is the one priced
        return Call.json(obj("ret", "200", "msg", "ok",
                "budget", obj("alldistance", String.format("%.1f", km), "budget", money(poolFare(r, km, c.get("number"))))));
    }

    /** A shared ride's fare: 0.6 of the rule's start and distance price per seat, for number seats (at least 1). */
    static double poolFare(Rule r, double km, String number) {
        int seats = number.matches("\\d+") ? Math.max(1, Integer.parseInt(number)) : 1;
        return (r.startPrice + r.distanceMoney(km)) * 0.6 * seats;
    }

    /** The rule for cityid and o_type. */
    static Call.Reply feeRule(Call c) {
        if (!c.get("cityid").matches("\\d{6}")) {
            return flag("0", "当前城市未开通服务");
        }
        Rule r = rule(c.get("cityid"), c.get("o_type"));
        if (r == null) {
            return flag("0", "当前城市未开通该车型");
        }
        return flag("1", "ok", "data", obj("wait_fee_rate", money(r.waitFeeRate), "start_price", money(r.startPrice),
                "rate", money(r.rate), "time_rate", money(r.timeRate), "long_fee", money(r.longFee),
                "long_fee_rate", money(r.longFeeRate)));
    }

    /** Saves the home (1), company (2) or common (3) address of uid and returns it. */
    static Call.Reply saveAddress(Call c) {
        State.User u = BackendStandIn.state().user(c.get("uid"));
        if (u == null || !State.signed(c.get("token"), u.token)) {
            return flag("-1", "登录已失效，请重新登录");
        }
        String kind = "1".equals(c.get("type")) ? "home" : "2".equals(c.get("type")) ? "com"
                : "3".equals(c.get("type")) ? "common" : null;
        if (kind == null) {
            return flag("0", "地址类型错误");
        }
        try {
            Double.parseDouble(c.get("address_lat"));
            Double.parseDouble(c.get("address_lon"));
        } catch (NumberFormatException e) {
            return flag("0", "地址坐标错误");
        }
        if (c.get("address").isEmpty()) {
            return flag("0", "地址不能为空");
        }
        u.addresses.put(kind, new String[]{c.get("address"), c.get("address_lat"), c.get("address_lon")});
        return flag("1", "保存成功", "address", c.get("address"), "address_lat", c.get("address_lat"),
                "address_lon", c.get("address_lon"));
    }

    /** The place table: name, address, lat, lng, province, city, citycode, adcode, district, type. */
    static synchronized List<String[]> places() {
        if (places != null) {
            return places;
        }
        places = new ArrayList<String[]>();
        File file = new File(System.getProperty("amap.places", "stubs/amap/places.txt"));
        try (InputStream in = file.isFile() ? new FileInputStream(file)
                : AddressEndpoints.class.getClassLoader().getResourceAsStream("amap/places.txt")) {
            if (in == null) {
                return places;
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.split("\t");
                if (!line.startsWith("#") && f.length >= 10) {
                    places.add(f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return places;
    }
}
