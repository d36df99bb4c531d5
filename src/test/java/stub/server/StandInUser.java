package stub.server;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** A user logged in through the stand-in (SMS code, login) and stored as LoginActivity stores it; trips via /stub/. */
public final class StandInUser {

    private static final String HOST = "https://ride-service.example/";
    public final String phone;
    public final String uid;
    public final String token;

    public StandInUser(Context context, String phone) throws Exception {
        this.phone = phone;
        post("xxxs/index.php/passenger_v_1_2/user/sendCaptcha", "type=1&phone=" + phone + "&token="
                + URLEncoder.encode(State.sign(State.API_SECRET), "UTF-8"));
        String sms = get("stub/sms?phone=" + phone);
        JsonObject login = JsonParser.parseString(post("xxxs/index.php/passenger_v_1_2/user/login",
                "phone=" + phone + "&valcode=" + sms)).getAsJsonObject();
        uid = login.get("uid").getAsString();
        token = login.get("token").getAsString();
        context.getSharedPreferences("user_id", 0).edit().putString("uid", uid).putString("token", token)
                .putString("us_phone", phone).commit();
    }

    /** An ended express trip (driver accepted, started, ended) with the given fare; its order id. */
    public String finishedTrip(String fare) throws Exception {
        String order = JsonParser.parseString(get("stub/order/new?phone=" + phone + "&type=1&lat=29.56&lon=106.55"))
                .getAsJsonObject().get("order").getAsString();
        for (String step : new String[]{"accept", "start", "end"}) {
            get("stub/driver/" + step + "?order=" + order);
        }
        get("stub/order/fare?order=" + order + "&fare=" + fare);
        return order;
    }

    public void wallet(String balance, String coupons) throws Exception {
        get("stub/wallet?phone=" + phone + "&balance=" + balance + "&givemon=0&coupons=" + coupons);
    }

    public static String get(String path) throws Exception {
        return call(path, null);
    }

    public static String post(String path, String form) throws Exception {
        return call(path, form);
    }

    private static String call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() != 200) {
            throw new IllegalStateException(path + ": " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            return new String(Call.readAll(in), StandardCharsets.UTF_8);
        }
    }
}
