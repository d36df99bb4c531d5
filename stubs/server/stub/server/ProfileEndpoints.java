// Backend stand-in (the app's real server can't be had): the profile, safety, feedback, rating
// and real-name endpoints (with user/addNickname).
// Answers come from the request and what earlier requests stored here or in State.
package stub.server;

import static stub.server.Call.flag;
import static stub.server.Call.obj;
import static stub.server.Call.ret;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class ProfileEndpoints {

    /** Feedback texts, trip-share settings, help recordings and real-name records by user (gone with the State). */
    static final Map<State.User, List<String>> FEEDBACK = users();
    static final Map<State.User, Map<String, Object>> SHARES = users();
    static final Map<State.User, List<String>> VOICES = users();
    static final Map<State.User, Map<String, Object>> AUTH = users();
    static final AtomicInteger GOOD = new AtomicInteger();

    private ProfileEndpoints() {
    }

    private static <V> Map<State.User, V> users() {
        return Collections.synchronizedMap(new WeakHashMap<State.User, V>());
    }

    private static State st() {
        return BackendStandIn.state();
    }

    static void registerAll() {
        BackendStandIn.register(ProfileEndpoints::addNickname, "sectionpa_v_1/user/addnickname", "passenger_v_1_2/user/addnickname");
        BackendStandIn.register(ProfileEndpoints::feedback, "sectionpa_v_1/common/feedback", "passenger_v_1_2/index/feedback");
        BackendStandIn.register(ProfileEndpoints::good, "passenger_v_1_2/index/good");
        BackendStandIn.register(ProfileEndpoints::helps, "sectionpa/index/helps");
        BackendStandIn.register(ProfileEndpoints::addShare, "sectionpa/index/addshare");
        BackendStandIn.register(ProfileEndpoints::auth, "sectionpa_v_1/customized/auth");
        BackendStandIn.register(ProfileEndpoints::safety, "stub/safety");
    }

    /** GET /stub/safety?phone=P: the trip-share setting and help recordings kept for P (control path). */
    static Call.Reply safety(Call c) {
        State.User u = st().usersByPhone.get(c.get("phone"));
        return u == null ? Call.text(404, "no user") : Call.json(obj("share", SHARES.get(u), "voices", VOICES.get(u)));
    }

    /** The user of p_id when the signed token is theirs, else null. */
    private static State.User signedUser(Call c) {
        State.User u = st().user(c.first("p_id", "uid"));
        return u != null && State.signed(c.get("token"), u.token) ? u : null;
    }

    /** auth of getUserInfo: the real-name record's state, "0" when none was sent. */
    static String authOf(State.User u) {
        Map<String, Object> a = AUTH.get(u);
        return a == null ? "0" : String.valueOf(a.get("auth"));
    }

    /** Saves nickname, sex, birthday and (when a head_img file came) the avatar path. */
    static Call.Reply addNickname(Call c) {
        State.User u = signedUser(c);
        if (u == null) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        String nick = c.get("nickname");
        if (nick.isEmpty() || nick.length() > 20) {
            return ret(201, "昵称应为1到20个字", null);
        }
        String birthday = c.get("birthday");
        if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return ret(201, "生日格式不正确", null);
        }
        u.nickname = nick;
        u.sex = "1".equals(c.get("sex")) ? "1" : "0";
        u.birthday = birthday;
        if (!c.get("head_img").isEmpty()) {
            u.headImg = "upload/head/" + u.uid + "_" + System.currentTimeMillis() + ".jpg";
        }
        return ret(200, "保存成功", obj("nickname", u.nickname, "head_img", u.headImg));
    }

    /** Keeps the text; 201 when empty or too long, 204 bad token. */
    static Call.Reply feedback(Call c) {
        State.User u = signedUser(c);
        if (u == null) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        String text = c.get("content");
        if (text.isEmpty() || text.length() > 200) {
            return ret(201, "反馈内容应为1到200个字", null);
        }
        List<String> list = FEEDBACK.computeIfAbsent(u, k -> new ArrayList<String>());
        list.add(text);
        return ret(200, "感谢您的反馈（第" + list.size() + "条），我们会尽快处理", null);
    }

    /** Counts the ratings. */
    static Call.Reply good(Call c) {
        return flag("1", "感谢您的好评，您是第" + GOOD.incrementAndGet() + "位好评用户");
    }

    /** A help recording of an order (the voice part arrives as its file name). */
    static Call.Reply helps(Call c) {
        State.User u = st().user(c.get("p_id"));
        if (u == null || c.get("voice").isEmpty()) {
            return Call.json(obj("status", 0, "msg", u == null ? "用户不存在" : "没有录音"));
        }
        VOICES.computeIfAbsent(u, k -> new ArrayList<String>()).add(c.get("or_id") + "@" + c.get("lat_lon"));
        return Call.json(obj("status", 1, "msg", "上传语音成功"));
    }

    /** The automatic trip-share window and contact of a user (response not parsed). */
    static Call.Reply addShare(Call c) {
        State.User u = st().user(c.get("p_id"));
        if (u == null) {
            return ret(201, "用户不存在", null);
        }
        String s = c.get("stime"), e = c.get("etime");
        if (!s.matches("\\d{1,2}:00") || !e.matches("\\d{1,2}:00") || s.equals(e) || !st().validPhone(c.get("phone"))) {
            return ret(201, "参数错误", null);
        }
        SHARES.put(u, obj("stime", s, "etime", e, "phone", c.get("phone"), "auto", "1".equals(c.get("auto")) ? "1" : "0"));
        return ret(200, "设置成功", SHARES.get(u));
    }

    /** A real-name record (under review, auth "2") from name, ID number, address and photos. */
    static Call.Reply auth(Call c) {
        State.User u = signedUser(c);
        if (u == null) {
            return ret(204, "登录已失效，请重新登录", null);
        }
        String id = c.get("certificate");
        if (c.get("name").isEmpty() || !id.matches("\\d{15}|\\d{17}[0-9Xx]") || c.get("address").split("_").length != 3) {
            return ret(201, "请填写正确的姓名、身份证号和地址", null);
        }
        Map<String, Object> old = AUTH.get(u);
        for (String p : new String[]{"photo1", "photo2", "photo3"}) {
            if (c.get(p).isEmpty() && (old == null || !"1".equals(c.get("type")))) {
                return ret(201, "请上传三张证件照片", null);
            }
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, Object> d = obj("id", u.uid, "name", c.get("name"), "certificate_type", "1", "certificate", id,
                "phone", u.phone, "carrental_num", "0", "address", c.get("address"), "time", now, "aud_time", "",
                "auth_status", "资料已提交，等待审核", "satus", "2", "auth", "2",
                "sex", id.length() == 18 ? String.valueOf((id.charAt(16) - '0' + 1) % 2) : "",
                "photo1", "", "photo2", "", "photo3", "");
        for (String p : new String[]{"photo1", "photo2", "photo3"}) {
            d.put(p, c.get(p).isEmpty() ? old.get(p) : Endpoints.BASE + "Public/upload/auth/" + u.uid + "_" + p + ".jpg");
        }
        AUTH.put(u, d);
        return ret(200, "提交成功，请等待审核", d);
    }
}
