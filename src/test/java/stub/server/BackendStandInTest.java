package stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The backend stand-in over TLS by the app's host names: log-in, profile, and a driver push. */
public class BackendStandInTest {

    private static final String API = "https://ride-service.example/xxxs/index.php/";
    private static final String PHONE = "13800138000";

    @BeforeClass
    public static void up() throws Exception {
        BackendStandIn.start();
        BackendStandIn.start(); // idempotent
    }

    @AfterClass
    public static void down() throws Exception {
        BackendStandIn.stop();
    }

    @Test
    public void logInThenProfileThenDriverPush() throws Exception {
        // picture captcha (bytes), its code through the control path, then the SMS code
        byte[] png = call("GET", "https://api.ride.example/xxxs/index.php/passenger_v_1_2/user/getYzmCode/device_id/cid1", null);
        assertEquals((byte) 0x89, png[0]);
        String pic = text("GET", "https://ride-service.example/stub/captcha?device_id=cid1", null);
        String secret = State.sign(State.API_SECRET);
        assertEquals(201, json(API + "passenger_v_1_2/user/checkYzm", "code=0000" + (pic.equals("0000") ? "1" : "")
                + "&phone=" + PHONE + "&device_id=cid1&token=" + secret).get("ret").getAsInt());
        assertEquals(200, json(API + "Passenger_v_1_2/user/checkYzm", "code=" + pic + "&phone=" + PHONE
                + "&device_id=cid1&device_type=Android&token=" + secret).get("ret").getAsInt());
        String sms = text("GET", "https://service.example/stub/sms?phone=" + PHONE, null);
        assertEquals(4, sms.length());

        assertEquals("0", json(API + "passenger_v_1_2/user/login", "phone=" + PHONE + "&valcode=x").get("flag").getAsString());
        JsonObject login = json("https://ride-service.example/xxxs/index.php//passenger_v_1_2/USER/login",
                "phone=" + PHONE + "&valcode=" + sms + "&decode=P1&cityid=500112");
        assertEquals("1", login.get("flag").getAsString());
        String uid = login.get("uid").getAsString();
        String token = login.get("token").getAsString();

        String info = API + "Sectionpa_v_1/user/getUserInfo";
        assertEquals(200, json(info, "p_id=" + uid + "&token=" + State.sign(token)).get("ret").getAsInt());
        assertEquals(204, json(info, "p_id=" + uid + "&token=" + State.sign(token + "x")).get("ret").getAsInt());
        assertEquals(200, json(API + "sectionpa/index/allowCar", "cityid=500112").get("ret").getAsInt());

        // the driver's side: accept publishes pa "1" on the passenger's topic
        BlockingQueue<String> got = new ArrayBlockingQueue<String>(4);
        MqttClient mqtt = new MqttClient("tcp://127.0.0.1:" + Integer.getInteger("stub.server.mqtt.port", 1883),
                "passenger-test", new MemoryPersistence());
        mqtt.connect();
        mqtt.subscribe("$ride-service.example/passenger/" + PHONE, (t, m) -> got.add(new String(m.getPayload(), StandardCharsets.UTF_8)));
        JsonObject order = JsonParser.parseString(text("GET", "https://ride-service.example/stub/order/new?phone="
                + PHONE + "&type=1&lat=29.56&lon=106.55", null)).getAsJsonObject();
        text("GET", "https://ride-service.example/stub/driver/accept?order=" + order.get("order").getAsString(), null);
        String msg = got.poll(10, TimeUnit.SECONDS);
        mqtt.disconnect();
        assertNotNull(msg);
        JsonObject pa = JsonParser.parseString(msg).getAsJsonObject();
        assertEquals("1", pa.get("pa").getAsString());
        assertTrue(pa.getAsJsonObject("date").getAsJsonObject("date").has("license_plate"));
    }

    private static JsonObject json(String url, String form) throws Exception {
        return JsonParser.parseString(text("POST", url, form)).getAsJsonObject();
    }

    private static String text(String method, String url, String form) throws Exception {
        return new String(call(method, url, form), StandardCharsets.UTF_8);
    }

    private static byte[] call(String method, String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return Call.readAll(in);
        }
    }
}
