// Backend stand-in (the app's real server can't be had): the web pages WebActivity loads
// as plain HTML made from the state, whose buttons call the app's JS bridge
// (window.JSInterface, com.dralelia.android.jsinterface.JsInterface), and the endpoints those
// bridge paths call: kims_volume/Customer/pay, dailyrent/index/data (orderpayinit is
// PayEndpoints'), and Kims_volume/notice/notification_center_read (unread messages).
// Signed page URLs carry /id/<uid><4 digits>/check/md5(md5(uid+token))/token/<4 digits><token>;
// the message centre is checked by WebActivity's Basic header (phone:md5(md5(phone[7:]))).
// Control path: GET /stub/exchange[?coupons=N]  a new exchange code worth N coupons (default 1).
package stub.server;

import static stub.server.Call.flag;
import static stub.server.Call.obj;
import static stub.server.Call.ret;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

final class WebEndpoints {

    /** Top-up offers: amount, gift (yuan). */
    static final String[][] TOP_UPS = {{"50", "0"}, {"100", "10"}, {"200", "30"}, {"500", "100"}};
    static final String INVOICE_POSTAGE = "10.00";
    static final String HOTLINE = "4000000000";
    /** Static pages by file name: title, text. */
    static final String[][] PAGES = {
            {"help", "使用帮助", "在首页选择出发地和目的地，点击叫车即可。"},
            {"xieyi", "法律条款", "使用本服务即表示您同意本条款。"},
            {"service", "服务协议", "本协议约定乘客与平台之间的权利和义务。"},
            {"chengchexieyi", "乘车须知", "请系好安全带，勿催促司机超速。"},
            {"warning", "紧急求助说明", "紧急求助会把您的位置发送给紧急联系人。"},
            {"delete_chuzuche", "取消规则", "司机接单后取消订单可能产生违约金。"},
            {"jijia", "计价规则", "车费 = 起步价 + 里程费 + 时长费。"},
            {"invite", "邀请有礼", "邀请好友注册乘车，双方各得优惠券。"},
            {"recruit", "司机招募", "欢迎加入，请联系客服报名。"},
            {"sidebar", "活动", "充值有礼，详见快捷充值。"},
            {"service_", "服务介绍", "顺风车与城际拼车，出行更省钱。"}};

    /** Day rentals offered on the rental page: id, name, price (yuan). */
    static final String[][] RENTALS = {{"1", "经济型 日租一天", "150.00"}, {"2", "舒适型 日租一天", "260.00"}};

    /** Rental bills by number (ddh_number): the user and the rental chosen. */
    static final Map<String, Object[]> RENTAL_BILLS = Collections.synchronizedMap(new HashMap<String, Object[]>());

    /** Exchange codes issued (/stub/exchange) and not yet redeemed: code -> the coupons it gives. */
    static final Map<String, Integer> CODES = new ConcurrentHashMap<String, Integer>();

    /** How many of each user's messages the message centre has shown. */
    static final Map<State.User, Integer> READ = Collections.synchronizedMap(new WeakHashMap<State.User, Integer>());

    /** Each user's messages (pushes sent to them), oldest first: time, text. Gone with the state's users. */
    static final Map<State.User, List<String[]>> NOTICES = Collections.synchronizedMap(new WeakHashMap<State.User, List<String[]>>());

    private WebEndpoints() {
    }

    private static State st() {
        return BackendStandIn.state();
    }

    static void registerAll() {
        BackendStandIn.register(WebEndpoints::charge, "shop_v_1/shop/charge", "kims_volume/customer/ac_capp2");
        BackendStandIn.register(WebEndpoints::coupon, "kims_volume/kims/coupon");
        BackendStandIn.register(WebEndpoints::autonym, "kims_volume/exchange/autonym");
        BackendStandIn.register(WebEndpoints::invoices, "kims_volume/customer/fapiao");
        BackendStandIn.register(WebEndpoints::invoicePay, "kims_volume/customer/pay");
        BackendStandIn.register(WebEndpoints::exchange, "kims_volume/kims/exchange");
        BackendStandIn.register(WebEndpoints::notices, "kims_volume/notice/notification_center");
        BackendStandIn.register(WebEndpoints::noticesRead, "kims_volume/notice/notification_center_read");
        BackendStandIn.register(WebEndpoints::rentalBill, "dailyrent/index/data");
        BackendStandIn.register(WebEndpoints::referral, "dailyrent/recommended/tuijian");
        BackendStandIn.register(c -> page("司机招募", "<p>招募专车、快车司机。</p>"
                + button("电话报名", "Callphone", Call.GSON.toJson(obj("num", HOTLINE)))), "dailyrent/recommended/driver_zm");
        BackendStandIn.register(c -> page("客服中心", "<p>客服电话 " + HOTLINE + "</p>"
                + button("拨打客服电话", "javaFunctionTel", HOTLINE)), "service/index/custom_service");
        BackendStandIn.register(WebEndpoints::mall, "shop/shop/shop_list");
        BackendStandIn.register(WebEndpoints::staticPage, "html");
        BackendStandIn.register(WebEndpoints::issueCode, "stub/exchange");
    }

    // ---- page helpers ----

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A button calling JSInterface.fn(args): strings quoted for JS, numbers and booleans as they are. */
    static String button(String label, String fn, Object... args) {
        StringBuilder js = new StringBuilder("JSInterface.").append(fn).append('(');
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            js.append(i > 0 ? "," : "").append(a instanceof String
                    ? "'" + ((String) a).replace("\\", "\\\\").replace("'", "\\'") + "'" : String.valueOf(a));
        }
        return "<p><button onclick=\"" + esc(js.append(')').toString()) + "\">" + esc(label) + "</button></p>";
    }

    static Call.Reply page(String title, String body) {
        return Call.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\""
                + " content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
                + "</h3>" + body + button("返回", "back") + "</body></html>");
    }

    static Call.Reply expired() {
        return Call.html(403, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>登录已失效</title></head>"
                + "<body><p>登录已失效，请重新登录</p>" + button("返回首页", "RentCarSuccessToHome") + "</body></html>");
    }

    /** The user of a signed page URL, or null when id, check and token do not match. */
    static State.User pageUser(Call c) {
        String id = c.get("id");
        String token = c.get("token");
        State.User u = id.length() > 4 ? st().user(id.substring(0, id.length() - 4)) : null;
        if (u == null || u.token.isEmpty() || token.length() <= 4 || !token.substring(4).equals(u.token)
                || !c.get("check").equals(State.md5(State.md5(u.uid + u.token)))) {
            return null;
        }
        return u;
    }

    /** The user named by the Basic header, when its password is md5(md5(phone[7:])). */
    static State.User headerUser(Call c) {
        if (!c.authorization.startsWith("Basic ")) {
            return null;
        }
        String[] pw;
        try {
            pw = new String(Base64.getDecoder().decode(c.authorization.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        } catch (IllegalArgumentException e) {
            return null;
        }
        State.User u = st().usersByPhone.get(pw[0]);
        return u != null && pw.length == 2 && pw[0].length() > 7
                && pw[1].equals(State.md5(State.md5(pw[0].substring(7)))) ? u : null;
    }

    /** The signed pairs of a page URL, for links to the user's other pages. */
    static String signedPairs(Call c) {
        return "/id/" + c.get("id") + "/check/" + c.get("check") + "/token/" + c.get("token");
    }

    // ---- pages ----

    /** Top-up: balance and the offers; choosing one hands {ret, data.{money, gift, txt}} to the app's pay screen. */
    static Call.Reply charge(Call c) {
        State.User u = pageUser(c);
        if (u == null) {
            return expired();
        }
        StringBuilder b = new StringBuilder("<p>账户余额 " + esc(u.balance) + " 元，赠送余额 " + esc(u.givemon) + " 元</p><p>选择充值金额：</p>");
        for (String[] t : TOP_UPS) {
            String txt = "充" + t[0] + "元" + (t[1].equals("0") ? "" : "送" + t[1] + "元");
            b.append(button(txt, "toRechargeMoneyPay", Call.GSON.toJson(obj("ret", 200, "data", obj("money", t[0], "gift", t[1], "txt", txt)))));
        }
        if (c.key.equals("kims_volume/customer/ac_capp2")) {
            // the page WXPayEntryActivity opens for rentals (enter 4): each choice is a new bill
            b.append("<p>日租车：</p>");
            for (String[] r : RENTALS) {
                String num = "R" + st().digits(12);
                RENTAL_BILLS.put(num, new Object[]{u, r});
                b.append(button(r[1] + " " + r[2] + "元", "Serial_number",
                        Call.GSON.toJson(obj("carrentId", r[0], "ddhNumber", num, "moneys", r[2]))));
            }
            b.append(button("租车完成，返回首页", "RentCarSuccessToHome"));
        } else {
            b.append(button("日租车", "javaFunctionClickRentCar", "{}"));
        }
        return page("快捷充值", b.toString());
    }

    /** A rental bill (num) with the user's balance; no rental coupons here. */
    static Call.Reply rentalBill(Call c) {
        Object[] bill = RENTAL_BILLS.get(c.get("num"));
        if (bill == null) {
            return ret(201, "租车订单不存在", null);
        }
        State.User u = (State.User) bill[0];
        return ret(200, "ok", obj("ddh_number", c.get("num"), "abc", ((String[]) bill[1])[2], "balance", u.balance,
                "givemon", u.givemon, "cid", "", "denomination", "0", "discount_type", "0"));
    }

    static Call.Reply coupon(Call c) {
        State.User u = pageUser(c);
        if (u == null) {
            return expired();
        }
        StringBuilder b = new StringBuilder("<p>您有 " + u.coupons + " 张优惠券</p><ul>");
        for (int i = 1; i <= u.coupons; i++) {
            b.append("<li>乘车优惠券 ").append(i).append("</li>");
        }
        String exchange = Endpoints.BASE + "index.php/kims_volume/Kims/exchange" + signedPairs(c);
        return page("我的优惠券", b.append("</ul>").toString()
                + button("兑换优惠券", "DCOpenNewWeb", Call.GSON.toJson(obj("openURL", exchange))));
    }

    /** Real name: the record Customized/auth keeps for the user (name, masked ID number, its state), else none. */
    static Call.Reply autonym(Call c) {
        State.User u = pageUser(c);
        if (u == null) {
            return expired();
        }
        Map<String, Object> a = ProfileEndpoints.AUTH.get(u);
        String record = a == null ? "<p>" + esc(u.phone) + " 尚未实名认证，请联系客服办理。</p>"
                : "<p>姓名 " + esc(String.valueOf(a.get("name"))) + "</p><p>身份证号 "
                + esc(String.valueOf(a.get("certificate")).replaceAll("(?<=.{3}).(?=.{4})", "*")) + "</p><p>"
                + esc(String.valueOf(a.get("auth_status"))) + "（提交于 " + esc(String.valueOf(a.get("time"))) + "）</p>";
        return page("实名认证", record + button("联系客服", "Callphone", Call.GSON.toJson(obj("num", HOTLINE))));
    }

    /** Invoices: one per finished trip (postage to pay), and a top-up link for the balance. */
    static Call.Reply invoices(Call c) {
        State.User u = pageUser(c);
        if (u == null) {
            return expired();
        }
        StringBuilder b = new StringBuilder();
        for (State.Order o : st().orders.values()) {
            if (o.user == u && State.Order.ENDED.equals(o.status)) {
                b.append("<p>行程 ").append(o.id).append("</p>")
                        .append(button("开具发票（邮寄费 " + INVOICE_POSTAGE + " 元）", "isPay", o.id, INVOICE_POSTAGE, "1"));
            }
        }
        return page("我的发票", (b.length() == 0 ? "<p>暂无可开票的行程</p>" : b.toString())
                + button("余额充值", "isPay", u.phone, "", "0"));
    }

    /** The invoice of a finished trip (id = order id): postage and the user's balance. */
    static Call.Reply invoicePay(Call c) {
        State.Order o = st().orders.get(c.get("id"));
        if (o == null || !State.Order.ENDED.equals(o.status)) {
            return ret(201, "发票不存在", null);
        }
        return ret(200, "ok", obj("message", "行程 " + o.id + " 发票邮寄费", "money", INVOICE_POSTAGE,
                "balance", o.user.balance, "givemon", o.user.givemon));
    }

    /** Exchange code: a code issued by /stub/exchange goes into the user's coupons, once. */
    static Call.Reply exchange(Call c) {
        State.User u = pageUser(c);
        if (u == null) {
            return expired();
        }
        String code = c.get("code");
        Integer coupons = code.isEmpty() ? null : CODES.remove(code);
        if (coupons != null) {
            u.coupons += coupons;
        }
        return page("兑换码", (code.isEmpty() ? "" : coupons == null ? "<p>兑换码 " + esc(code) + " 不存在或已使用</p>"
                : "<p>兑换成功，获得 " + coupons + " 张优惠券，您现有 " + u.coupons + " 张优惠券</p>")
                + "<form method=\"get\"><input name=\"code\" placeholder=\"请输入兑换码\"><button>兑换</button></form>");
    }

    /** Control: a new exchange code worth `coupons` (default 1) coupons. */
    static Call.Reply issueCode(Call c) {
        int coupons = c.get("coupons").matches("[1-9]\\d{0,3}") ? Integer.parseInt(c.get("coupons")) : 1;
        String code = "DH" + st().digits(8);
        CODES.put(code, coupons);
        return Call.json(obj("code", code, "coupons", coupons));
    }

    static Call.Reply notices(Call c) {
        State.User u = headerUser(c);
        String id = c.get("id");
        if (u == null || id.length() <= 4 || !id.substring(0, id.length() - 4).equals(u.uid)) {
            return expired();
        }
        List<String[]> list = NOTICES.get(u);
        StringBuilder b = new StringBuilder("<ul>");
        synchronized (NOTICES) {
            for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                b.append("<li>").append(esc(list.get(i)[0])).append(" ").append(esc(list.get(i)[1])).append("</li>");
            }
        }
        READ.put(u, list == null ? 0 : list.size());
        return page("消息中心", list == null ? "<p>暂无消息</p>" : b.append("</ul>").toString());
    }

    /** data.code "1" when the message centre has shown all of the user's messages. */
    static Call.Reply noticesRead(Call c) {
        State.User u = st().user(c.get("uid"));
        if (u == null) {
            return ret(201, "用户不存在", null);
        }
        List<String[]> list = NOTICES.get(u);
        Integer read = READ.get(u);
        return ret(200, "ok", obj("code", list == null || read != null && read >= list.size() ? "1" : "0"));
    }

    static Call.Reply referral(Call c) {
        String url = Endpoints.BASE + "about/invite.html?from=" + c.get("id");
        StringBuilder b = new StringBuilder("<p>邀请好友注册乘车，双方各得优惠券。</p>");
        for (String[] p : new String[][]{{"22", "分享给微信好友"}, {"24", "分享到朋友圈"}}) {
            b.append(button(p[1], "share", Call.GSON.toJson(obj("title", "邀请有礼", "text", "注册即得乘车优惠券",
                    "url", url, "image", Endpoints.BASE + "Public/upload/share/invite.png", "platformType", p[0]))));
        }
        return page("邀请有礼", b.toString());
    }

    /** Mall: ckstr = md5(phone + pwd); shows the user's points. */
    static Call.Reply mall(Call c) {
        State.User u = st().usersByPhone.get(c.get("phone"));
        if (u == null || !c.get("ckstr").equals(State.md5(c.get("phone") + c.get("pwd")))) {
            return expired();
        }
        return page("积分商城", "<p>我的积分 " + u.integration + "</p><p>暂无可兑换的商品</p>");
    }

    /** about/*.html and the fare rules page. */
    static Call.Reply staticPage(Call c) {
        String path = c.get("path");
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.html$", "");
        if (name.equals("daijia")) {
            return designatedFares(c);
        }
        for (String[] p : PAGES) {
            if (name.equals(p[0]) || p[0].endsWith("_") && name.startsWith(p[0])) {
                return page(p[1], "<p>" + esc(p[2]) + "</p>" + button("联系客服", "javaFunctionTel", HOTLINE));
            }
        }
        return Call.html(404, "<!DOCTYPE html><html><body><p>页面不存在</p></body></html>");
    }

    /** about/daijia.html: the designated-driver fare rule (car type 7) of the city of the user the header names. */
    static Call.Reply designatedFares(Call c) {
        State.User u = headerUser(c);
        AddressEndpoints.Rule r = AddressEndpoints.rule(u == null ? "" : u.cityid, "7");
        if (r == null) {
            return page("代驾计费规则", "<p>当前城市未开通代驾服务</p>");
        }
        return page("代驾计费规则", "<p>起步价 " + num(r.startPrice) + " 元（含 " + num(r.startKm) + " 公里）</p><p>超出部分每公里 "
                + num(r.rate) + " 元，每分钟 " + num(r.timeRate) + " 元</p><p>超过 " + num(r.longFee) + " 公里后每公里另加 "
                + num(r.longFeeRate) + " 元</p><p>等候每分钟 " + num(r.waitFeeRate) + " 元</p>");
    }

    private static String num(double v) {
        return java.math.BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    // ---- messages ----

    /** Keeps the text of a push sent to the user (jpushmsg, msg, message or pmsg) as a message. */
    static void notice(State.User u, String json) {
        Map<?, ?> m;
        try {
            m = Call.GSON.fromJson(json, Map.class);
        } catch (RuntimeException e) {
            return;
        }
        Object data = m == null ? null : m.get("data");
        for (Object text : new Object[]{m == null ? null : m.get("jpushmsg"), m == null ? null : m.get("msg"),
                m == null ? null : m.get("message"), m == null ? null : m.get("pmsg"),
                data instanceof Map ? ((Map<?, ?>) data).get("pmsg") : null}) {
            if (text instanceof String && !((String) text).isEmpty()) {
                synchronized (NOTICES) {
                    NOTICES.computeIfAbsent(u, k -> new ArrayList<String[]>())
                            .add(new String[]{new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), (String) text});
                }
                return;
            }
        }
    }
}
