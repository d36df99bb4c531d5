// Backend stand-in (the app's real server can't be had): everything it remembers, in memory only.
// Users by phone, picture captchas by device, SMS codes by phone, tokens, profiles and addresses,
// each city's services and cars, orders and their states; plus the token check.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class State {

    /** The salt CAVPHandler mixes into every signed token. */
    public static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    /** The traffic library signs with its own salt (trafficlibrary CAVPManager.strFinal). */
    public static final String TRAFFIC_SALT = "<SIGNATURE_SALT>";
    /** What login-stage calls sign instead of a user token. */
    public static final String API_SECRET = "API_SECRET_PLACEHOLDER";
    private static final String KEYS = "0123456789ABCDEFGHIJKLMNOPQRSTUV";

    final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    public final Map<String, User> usersByPhone = new ConcurrentHashMap<String, User>();
    public final Map<String, User> usersByUid = new ConcurrentHashMap<String, User>();
    /** Picture captcha code by device id (the Getui cid in the image URL). */
    public final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
    /** Last SMS (or voice) code sent to each phone. */
    public final Map<String, String> sms = new ConcurrentHashMap<String, String>();
    /** Service ids offered by city adcode; a city not in the map gets the full catalogue. */
    public final Map<String, List<String>> cityServices = new ConcurrentHashMap<String, List<String>>();
    public final List<Car> cars = new ArrayList<Car>();
    public final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
    /** Newest app build the server knows (getVersion); 0 = no update published. */
    public volatile int latestInstallCode = Integer.getInteger("stub.server.latestInstallCode", 0);

    /** Service catalogue: id, name (the tab ids the app knows). */
    static final String[][] SERVICES = {
            {"1", "快车"}, {"2", "专车"}, {"3", "出租车"}, {"5", "代驾"}, {"9", "顺风车"}, {"22", "交通车"}, {"23", "城际拼车"}};

    public static final class User {
        public final String uid;
        public final String phone;
        public String token = "";
        public String nickname = "";
        public String headImg = "";
        public String sex = "";
        public String birthday = "";
        public String cityid = "";
        public String getuiCid = "";
        public String jpushId = "";
        public String balance = "0.00";
        public String givemon = "0.00";
        public int coupons;
        public int integration;
        /** home / com / common -> {addr, lat, lon} */
        public final Map<String, String[]> addresses = new LinkedHashMap<String, String[]>();

        User(String uid, String phone) {
            this.uid = uid;
            this.phone = phone;
        }
    }

    public static final class Car {
        public final String licence;
        public final String kind;      // taxi, zhuan, daijia, section (getDrivers groups)
        public final String driverName;
        public final String driverPhone;
        public final String carName;
        public double lat;
        public double lon;
        public int orders;
        public boolean busy;

        Car(String licence, String kind, String driverName, String driverPhone, String carName, double lat, double lon) {
            this.licence = licence;
            this.kind = kind;
            this.driverName = driverName;
            this.driverPhone = driverPhone;
            this.carName = carName;
            this.lat = lat;
            this.lon = lon;
        }
    }

    /** An order; status codes as the push protocol uses them. */
    public static final class Order {
        public static final String WAITING = "1", ACCEPTED = "3", STARTED = "4", ENDED = "6", CANCELLED = "-1";
        public final String id;
        public final User user;
        public final String type;      // o_type (1/8 express-taxi, 2.. special, 7 designated, 29, 32 ...)
        public final double startLat, startLon;
        public String status = WAITING;
        public boolean arrived;
        public Car car;
        public final long created = System.currentTimeMillis() / 1000;

        Order(String id, User user, String type, double startLat, double startLon) {
            this.id = id;
            this.user = user;
            this.type = type;
            this.startLat = startLat;
            this.startLon = startLon;
        }
    }

    // ---- users and codes ----

    public synchronized User userForPhone(String phone) {
        User u = usersByPhone.get(phone);
        if (u == null) {
            u = new User(String.valueOf(nextUid.getAndIncrement()), phone);
            usersByPhone.put(phone, u);
            usersByUid.put(u.uid, u);
        }
        return u;
    }

    public User user(String uid) {
        return uid == null ? null : usersByUid.get(uid);
    }

    public String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    public boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    // ---- token check ----

    /**
     * True when sent is CAVP(raw): 32 chars of md5(raw) with the positions named by the 16 key
     * chars after them taken from md5(SIGN_SALT) or, for the traffic library, md5(TRAFFIC_SALT).
     * Hex case is ignored.
     */
    public static boolean signed(String sent, String raw) {
        return signed(sent, raw, SIGN_SALT) || signed(sent, raw, TRAFFIC_SALT);
    }

    private static boolean signed(String sent, String raw, String saltText) {
        if (sent == null || raw == null || raw.isEmpty() || sent.length() != 48) {
            return false;
        }
        String m = sent.substring(0, 32).toLowerCase();
        String k = sent.substring(32);
        String want = md5(raw);
        String salt = md5(saltText);
        boolean[] swapped = new boolean[32];
        for (int i = 0; i < 16; i++) {
            int pos = KEYS.indexOf(k.charAt(i));
            if (pos < 0) {
                return false;
            }
            swapped[pos] = true;
        }
        for (int i = 0; i < 32; i++) {
            if (m.charAt(i) != (swapped[i] ? salt : want).charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /** Builds a signed token the way the app does (for tests and tools). */
    public static String sign(String raw) {
        char[] m = md5(raw).toCharArray();
        String salt = md5(SIGN_SALT);
        StringBuilder k = new StringBuilder();
        SecureRandom r = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            int pos = r.nextInt(32);
            m[pos] = salt.charAt(pos);
            k.append(KEYS.charAt(pos));
        }
        return new String(m) + k;
    }

    public static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---- cars and orders ----

    static final String[] KINDS = {"taxi", "zhuan", "daijia", "section"};
    private static final String[] SURNAMES = {"王", "李", "张", "刘", "陈", "杨", "赵", "黄"};

    /**
     * Cars within radiusKm of a point. When no car at all is within 10 km, a few drivers come on
     * line around the point (two of each kind, 0.3 to 2.5 km away) and stay there.
     */
    public synchronized List<Car> carsNear(double lat, double lon, double radiusKm) {
        boolean any = false;
        for (Car c : cars) {
            any |= km(lat, lon, c.lat, c.lon) < 10;
        }
        if (!any) {
            for (int i = 0; i < KINDS.length * 2; i++) {
                double d = (0.3 + random.nextDouble() * 2.2) / 111.0;
                double a = random.nextDouble() * 2 * Math.PI;
                addCar(KINDS[i % KINDS.length], i % 2 == 0 ? "大众朗逸" : "丰田卡罗拉",
                        lat + d * Math.sin(a), lon + d * Math.cos(a) / Math.cos(Math.toRadians(lat)));
            }
        }
        List<Car> out = new ArrayList<Car>();
        for (Car c : cars) {
            if (!c.busy && km(lat, lon, c.lat, c.lon) <= radiusKm) {
                out.add(c);
            }
        }
        return out;
    }

    /** A free car of the kind (taxi, zhuan, daijia, section) that comes on line at lat, lon. */
    public synchronized Car addCar(String kind, String carName, double lat, double lon) {
        int n = cars.size() + 1;
        Car car = new Car(String.format("渝A%05d", n * 7919 % 100000), kind, SURNAMES[n % SURNAMES.length] + "师傅",
                "139" + String.format("%08d", n * 104729 % 100000000), carName, lat, lon);
        cars.add(car);
        return car;
    }

    public Order newOrder(User user, String type, double startLat, double startLon) {
        Order o = new Order(String.valueOf(nextOrder.getAndIncrement()), user, type, startLat, startLon);
        orders.put(o.id, o);
        return o;
    }

    /** Nearest free car of the kind an order type needs (the driver who takes it). */
    public synchronized Car nearestFreeCar(Order o) {
        String kind = "1".equals(o.type) || "8".equals(o.type) ? "taxi" : "7".equals(o.type) ? "daijia"
                : "5".equals(o.type) ? "section" : "zhuan";
        Car best = null;
        for (Car c : carsNear(o.startLat, o.startLon, 50)) {
            if (kind.equals(c.kind) && (best == null
                    || km(o.startLat, o.startLon, c.lat, c.lon) < km(o.startLat, o.startLon, best.lat, best.lon))) {
                best = c;
            }
        }
        return best;
    }

    public static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.toRadians(lat2 - lat1), b = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2);
        return 2 * 6378.137 * Math.asin(Math.sqrt(h));
    }
}
