// Backend stand-in (the app's real server can't be had): the endpoints of start-up, the home
// screen and log-in, generated pictures, and the
// stand-in's own control path /stub/... (SMS codes, captchas, services, the drivers' side).
// Each answer is computed from the request and State, in the envelope the calling code parses.
package stub.server;

import static stub.server.Call.flag;
import static stub.server.Call.json;
import static stub.server.Call.obj;
import static stub.server.Call.ret;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Endpoints {

    /** Base of the URLs the stand-in hands out (pictures, apk); the app's own main host. */
    static final String BASE = "https://ride-service.example/xxxs/";

    private Endpoints() {
    }

    private static State st() {
        return BackendStandIn.state();
    }

    static void registerAll() {
        BackendStandIn.register(Endpoints::launch, "launch.php");
        BackendStandIn.register(Endpoints::image, "image");
        BackendStandIn.register(Endpoints::version, "passenger_v_1_3/common/getversion", "passenger_v_1_3/common/getsoft");
        BackendStandIn.register(Endpoints::location, "passenger_v_1_2/user/location");
        BackendStandIn.register(Endpoints::pushIds, "passenger_v_1_2/user/gupdcode", "passenger_v_1_2/user/updcode");
        BackendStandIn.register(Endpoints::advertise, "sectionpa_v_1/index/advertise");
        BackendStandIn.register(Endpoints::allowCar, "sectionpa/index/allowcar");
        BackendStandIn.register(Endpoints::carIcons, "sectionpa/index/getpicture");
        BackendStandIn.register(Endpoints::drivers, "sectionpa_v_1/index/getdrivers", "passenger_v_1_2/index/getdrivers");
        BackendStandIn.register(Endpoints::captchaImage, "passenger_v_1_2/user/getyzmcode");
        BackendStandIn.register(Endpoints::checkYzm, "passenger_v_1_2/user/checkyzm");
        BackendStandIn.register(Endpoints::sendCaptcha, "passenger_v_1_2/user/sendcaptcha");
        BackendStandIn.register(Endpoints::login, "passenger_v_1_2/user/login");
        BackendStandIn.register(Endpoints::userInfo, "sectionpa_v_1/user/getuserinfo", "passenger_v_1_2/user/getuserinfo");
        Control.registerAll();
        WebEndpoints.registerAll();
        AddressEndpoints.registerAll();
        PayEndpoints.registerAll();
        TripEndpoints.registerAll();
        ProfileEndpoints.registerAll();
        RouteEndpoints.registerAll();
        BusEndpoints.registerAll();
        CallEndpoints.registerAll();
        CarpoolEndpoints.registerAll();
    }

    // ---- start-up ----

    /** The launch picture (MainActivity caches the fields and downloads imgurl). */
    static Call.Reply launch(Call c) {
        boolean show = !"n".equals(System.getProperty("stub.server.launch", "y"));
        return json(obj("diaplay", show ? "y" : "n", "time", "3",
                "imgurl", BASE + "Public/upload/launch/launch.png", "httpurl", ""));
    }

    /** Answers 200 + data when a newer build than install_code is published, else 201. */
    static Call.Reply version(Call c) {
        int mine = c.get("install_code").matches("\\d+") ? Integer.parseInt(c.get("install_code")) : 0;
        int latest = st().latestInstallCode;
        if (latest <= mine) {
            return ret(201, "已是最新版本", null);
        }
        return ret(200, "发现新版本", obj("version_number", "1." + latest, "install_code", String.valueOf(latest),
                "stop", "0", "url_address", BASE + "Public/upload/app/passenger_" + latest + ".apk",
                "update_content", "新版本 " + latest));
    }

    /** Remembers the user's city. */
    static Call.Reply location(Call c) {
        State.User u = st().user(c.first("userid", "uid"));
        if (u == null) {
            return ret(201, "用户不存在", null);
        }
        u.cityid = c.get("cityid");
        return ret(200, "ok", null);
    }

    /** The Getui cid (gdecode) and the JPush id (decode, "P"+regId) of a user. */
    static Call.Reply pushIds(Call c) {
        State.User u = st().user(c.get("id"));
        if (u == null) {
            return ret(201, "用户不存在", null);
        }
        if (c.key.endsWith("gupdcode")) {
            u.getuiCid = c.get("gdecode");
        } else {
            u.jpushId = c.get("decode");
        }
        return ret(200, "ok", null);
    }

    // ---- home ----

    /** The service ids a city has: a 6-digit adcode gets the catalogue unless set by /stub/services. */
    static List<String> services(String cityid) {
        if (!cityid.matches("\\d{6}")) {
            return new ArrayList<String>();
        }
        List<String> ids = st().cityServices.get(cityid);
        if (ids != null) {
            return ids;
        }
        List<String> all = new ArrayList<String>();
        for (String[] s : State.SERVICES) {
            all.add(s[0]);
        }
        return all;
    }

    static String serviceName(String id) {
        for (String[] s : State.SERVICES) {
            if (s[0].equals(id)) {
                return s[1];
            }
        }
        return id;
    }

    /** The city's services, or 500 "no service here". */
    static Call.Reply allowCar(Call c) {
        List<Object> data = new ArrayList<Object>();
        for (String id : services(c.get("cityid"))) {
            data.add(obj("id", id, "carname", serviceName(id), "pic_url", BASE + "Public/upload/service/" + id + ".png"));
        }
        return data.isEmpty() ? ret(500, "当前地区暂无该业务", null) : ret(200, "ok", data);
    }

    /** The icons (chosen, plain; under /xxxs/Public/) of each car type the city offers. */
    static Call.Reply carIcons(Call c) {
        List<Object> data = new ArrayList<Object>();
        for (String id : services(c.get("cityid"))) {
            data.add(obj("st", id, "mpic_url", "upload/cartype/" + id + "_m.png", "apic_url", "upload/cartype/" + id + "_a.png"));
        }
        return data.isEmpty() ? ret(201, "当前地区暂无该业务", null) : ret(200, "ok", data);
    }

    /**
     * POST (MainActivity, type 4 + cityid): ret 200, data.{home[], sidebar, charge}; the popup
     * has one picture per service the city offers. GET (MenuFragment's drawer carousel): flag "1", data[].
     */
    static Call.Reply advertise(Call c) {
        if ("GET".equals(c.method)) {
            List<Object> list = new ArrayList<Object>();
            for (String page : new String[]{"invite", "recruit"}) {
                list.add(obj("img", BASE + "Public/upload/ad/menu_" + page + ".png", "link", BASE + "about/" + page + ".html"));
            }
            return flag("1", "ok", "data", list);
        }
        List<Object> home = new ArrayList<Object>();
        for (String id : services(c.get("cityid"))) {
            if (id.equals("9") || id.equals("23")) {
                home.add(obj("img", BASE + "Public/upload/ad/home_" + id + ".png", "link", BASE + "about/service_" + id + ".html"));
            }
        }
        return ret(200, "ok", obj("home", home,
                "sidebar", obj("img", BASE + "Public/upload/ad/sidebar.png", "link", BASE + "about/sidebar.html"),
                "charge", home.isEmpty() ? "" : "充值有礼"));
    }

    /** Free cars within 5 km of fPLat/fPLon, grouped by kind; 201 bad point, 204 none. */
    static Call.Reply drivers(Call c) {
        double lat, lon;
        try {
            lat = Double.parseDouble(c.get("fPLat"));
            lon = Double.parseDouble(c.get("fPLon"));
        } catch (NumberFormatException e) {
            return ret(201, "查询异常", null);
        }
        List<State.Car> near = st().carsNear(lat, lon, 5);
        if (near.isEmpty()) {
            return ret(204, "很抱歉，附近一辆车都没有", null);
        }
        Map<String, Object> data = obj("taxi", new ArrayList<Object>(), "zhuan", new ArrayList<Object>(),
                "daijia", new ArrayList<Object>(), "section", new ArrayList<Object>());
        for (State.Car car : near) {
            @SuppressWarnings("unchecked")
            List<Object> group = (List<Object>) data.get(car.kind);
            group.add(obj("licence", car.licence, "lat", String.valueOf(car.lat), "lon", String.valueOf(car.lon),
                    "distance", String.format("%.0f", State.km(lat, lon, car.lat, car.lon) * 1000)));
        }
        return ret(200, "ok", data);
    }

    // ---- log-in ----

    static {
        // Draws once on loading: the first use of fonts takes seconds, longer than Glide waits
        // for the picture captcha (2.5 s).
        try {
            picture("0", 8, 8, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A new 4-digit picture code for the device, remembered and drawn as a PNG. */
    static Call.Reply captchaImage(Call c) throws Exception {
        String code = st().digits(4);
        st().captchas.put(c.get("device_id"), code);
        return Call.png(picture(code, 120, 48, true));
    }

    /** Checks the picture code; on success sends (remembers) an SMS code for the phone. */
    static Call.Reply checkYzm(Call c) {
        if (!State.signed(c.get("token"), State.API_SECRET)) {
            return ret(201, "签名错误", null);
        }
        if (!st().validPhone(c.get("phone"))) {
            return ret(201, "手机号码格式不正确", null);
        }
        String want = st().captchas.get(c.get("device_id"));
        if (want == null || !want.equalsIgnoreCase(c.get("code"))) {
            return ret(201, "图形验证码错误", null);
        }
        st().captchas.remove(c.get("device_id"));
        st().sms.put(c.get("phone"), st().digits(4));
        return ret(200, "验证码已发送", null);
    }

    /** An SMS (type 1) or voice (type 2) code for the phone. */
    static Call.Reply sendCaptcha(Call c) {
        if (!State.signed(c.get("token"), State.API_SECRET)) {
            return flag("-1", "签名错误");
        }
        if (!st().validPhone(c.get("phone"))) {
            return flag("0", "手机号码格式不正确");
        }
        st().sms.put(c.get("phone"), st().digits(4));
        return flag("1", "2".equals(c.get("type")) ? "语音验证码已发送，请注意接听" : "验证码已发送");
    }

    /** The code must be the last one sent to the phone; finds or creates the user, new token. */
    static Call.Reply login(Call c) {
        String phone = c.get("phone");
        String code = c.get("valcode");
        if (!st().validPhone(phone)) {
            return flag("0", "手机号码格式不正确");
        }
        if (code.isEmpty() || !code.equals(st().sms.get(phone))) {
            return flag("0", "验证码错误");
        }
        st().sms.remove(phone);
        State.User u = st().userForPhone(phone);
        u.token = st().newToken();
        u.jpushId = c.get("decode");
        if (!c.get("dgcode").isEmpty()) {
            u.getuiCid = c.get("dgcode");
        }
        u.cityid = c.get("cityid");
        return flag("1", "登录成功", "nickname", u.nickname, "uid", u.uid, "phone", u.phone,
                "valcode", code, "token", u.token);
    }

    /**
     * The profile for p_id with the signed token (ret 200; 201 unknown user; 204 bad token =
     * session over). IntegralMall sends only uid and reads flag + info.{phone, cap}.
     */
    static Call.Reply userInfo(Call c) {
        if (c.get("p_id").isEmpty() && c.get("token").isEmpty()) {
            State.User u = st().user(c.get("uid"));
            return u == null ? flag("0", "用户不存在")
                    : flag("1", "ok", "info", obj("phone", u.phone, "cap", String.valueOf(u.integration)));
        }
        State.User u = st().user(c.first("p_id", "uid"));
        if (u == null) {
            return ret(201, "用户不存在", null);
        }
        if (!State.signed(c.get("token"), u.token)) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        Map<String, Object> d = obj("uid", u.uid, "phone", u.phone, "nickname", u.nickname, "head_img", u.headImg,
                "sex", u.sex, "birthday", u.birthday, "coupons", String.valueOf(u.coupons), "balance", u.balance,
                "givemon", u.givemon, "integration", String.valueOf(u.integration), "auth", ProfileEndpoints.authOf(u));
        for (String kind : Arrays.asList("home", "com", "common")) {
            String[] a = u.addresses.get(kind);
            d.put(kind + "_addr", a == null ? "" : a[0]);
            d.put(kind + "_lat", a == null ? "" : a[1]);
            d.put(kind + "_lon", a == null ? "" : a[2]);
        }
        return ret(200, "ok", d);
    }

    // ---- pictures ----

    /** Any picture path (/xxxs/Public/..., timthumb): a PNG labelled with the file's name. */
    static Call.Reply image(Call c) throws Exception {
        String p = c.get("src").isEmpty() ? c.get("path") : c.get("src");
        String name = p.substring(p.lastIndexOf('/') + 1).replaceAll("\\.[A-Za-z]+$", "");
        return Call.png(picture(name.isEmpty() ? "?" : name, 160, 160, false));
    }

    static byte[] picture(String text, int w, int h, boolean noisy) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xEEF3F8));
        g.fillRect(0, 0, w, h);
        if (noisy) {
            for (int i = 0; i < 6; i++) {
                g.setColor(new Color(st().random.nextInt(0xFFFFFF)));
                g.drawLine(st().random.nextInt(w), st().random.nextInt(h), st().random.nextInt(w), st().random.nextInt(h));
            }
        }
        g.setColor(new Color(0x2A5B8C));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(h * 2 / 3, w * 3 / 2 / Math.max(1, text.length()))));
        int tw = g.getFontMetrics().stringWidth(text);
        g.drawString(text, (w - tw) / 2, (h + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
