package stub.server;

import android.content.Context;

import com.google.gson.JsonParser;

/** A user logged in through the stand-in (SMS code, login) and stored as LoginActivity stores it; trips via /stub/. */
public final class StandInUser {

    private static final String HOST = "https://ride-service.example/";
    public final String phone;
    public final String uid;
    public final String token;

    public StandInUser(Context context, String phone) throws Exception {
        this.phone = phone;
        uid = Passenger.logIn(context, phone);
        // Read from the preferences that logIn has just committed, so it is the token the app
        // itself will send.
        token = context.getSharedPreferences("user_id", 0).getString("token", null);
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
        String reply = Passenger.http(form == null ? "GET" : "POST", HOST + path, form, null);
        // Passenger.http marks any non-200 reply as "<status>: <body>", and (?s) lets the body
        // span lines, so a multi-line error page matches too.
        if (reply.matches("(?s)\\d{3}: .*")) {
            throw new IllegalStateException(path + ": " + reply);
        }
        return reply;
    }
}
