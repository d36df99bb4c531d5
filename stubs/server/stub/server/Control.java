// Backend stand-in (the app's real server can't be had): its own control path, /stub/..., for
// tests and runs (no phone receives SMS, no driver app exists):
//   GET /stub/sms?phone=P                 last SMS code sent to P (404 if none)
//   GET /stub/captcha?device_id=D         current picture code of device D (404 if none)
//   GET /stub/services?cityid=C&ids=1,2   sets the services of city C (empty ids: none)
//   GET /stub/order/new?phone=P&type=T&lat=..&lon=..   an order waiting for a driver
//   GET /stub/order?order=N               the order's state
//   GET /stub/driver/{accept,arrive,start,end,cancel}?order=N[&channel=C]   the driver's side:
//       moves the order on and pushes the matching `pa` message to the passenger.
//   GET /stub/car?kind=K&lat=..&lon=..   a free car of kind K (taxi, zhuan, daijia, section) there
//   GET /stub/cars?licences=A,B           {cars: [{licence, lat, lon}]}: where the named cars are
//       (what their drivers report; the tracking service's stand-in asks it).
//   GET /stub/push?phone=P&channel=C&json=J   pushes any `pa` message to P.
//       Channels: mqtt (default; the passenger's topic, 409 while no client subscribes to it),
//       getui / jpush (to the device holding the user's Getui cid / JPush id, 409 if none).
//       Each push is also kept as one of the user's messages (the notification centre page).
package stub.server;

import static stub.server.Call.json;
import static stub.server.Call.obj;
import static stub.server.Call.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Control {

    private Control() {
    }

    private static State st() {
        return BackendStandIn.state();
    }

    static void registerAll() {
        BackendStandIn.register(c -> found(st().sms.get(c.get("phone"))), "stub/sms");
        BackendStandIn.register(c -> found(st().captchas.get(c.get("device_id"))), "stub/captcha");
        BackendStandIn.register(Control::services, "stub/services");
        BackendStandIn.register(Control::newOrder, "stub/order/new");
        BackendStandIn.register(c -> {
            State.Order o = st().orders.get(c.get("order"));
            return o == null ? text(404, "no order " + c.get("order")) : json(describe(o));
        }, "stub/order");
        for (String step : new String[]{"accept", "arrive", "start", "end", "cancel"}) {
            BackendStandIn.register(c -> driver(step, c), "stub/driver/" + step);
        }
        BackendStandIn.register(Control::push, "stub/push");
        BackendStandIn.register(Control::cars, "stub/cars");
        BackendStandIn.register(Control::addCar, "stub/car");
    }

    static Call.Reply cars(Call c) {
        List<String> names = Arrays.asList(c.get("licences").split(","));
        ArrayList<Object> out = new ArrayList<Object>();
        synchronized (st()) {
            for (State.Car car : st().cars) {
                if (names.contains(car.licence)) {
                    out.add(obj("licence", car.licence, "lat", car.lat, "lon", car.lon));
                }
            }
        }
        return json(obj("cars", out));
    }

    static Call.Reply addCar(Call c) {
        if (!Arrays.asList(State.KINDS).contains(c.get("kind"))) {
            return text(400, "kind taxi, zhuan, daijia or section needed");
        }
        try {
            State.Car car = st().addCar(c.get("kind"), "大众朗逸", Double.parseDouble(c.get("lat")), Double.parseDouble(c.get("lon")));
            return json(obj("licence", car.licence));
        } catch (NumberFormatException e) {
            return text(400, "lat and lon needed");
        }
    }

    static Call.Reply push(Call c) {
        State.User u = st().usersByPhone.get(c.get("phone"));
        if (u == null) {
            return text(404, "no user with phone " + c.get("phone"));
        }
        Map<String, Object> msg;
        try {
            msg = Call.GSON.fromJson(c.get("json"), Map.class);
        } catch (RuntimeException e) {
            msg = null;
        }
        if (msg == null) {
            return text(400, "json needed: a JSON object");
        }
        String err = push(u, c.get("channel"), c.get("json"), true);
        return err == null ? json(obj("phone", u.phone, "pushed", msg)) : text(409, err);
    }

    /**
     * Sends json to the user through a channel; null when delivered, else why not. Over MQTT a
     * message nobody subscribes to is still published (and lost) unless subscriber is required.
     */
    static String push(State.User u, String channel, String json, boolean subscriber) {
        String id;
        if (channel.isEmpty() || channel.equals("mqtt")) {
            String topic = PushBroker.passengerTopic(u.phone);
            boolean heard = BackendStandIn.broker().subscribed(topic);
            if (subscriber && !heard) {
                return "no MQTT client subscribes to " + topic;
            }
            BackendStandIn.broker().publish(topic, json);
            if (!heard) {
                WebEndpoints.notice(u, json);
                return "published, but no MQTT client subscribes to " + topic;
            }
        } else if (channel.equals("getui") || channel.equals("jpush")) {
            // the app sends its JPush id as "P" + registration id
            id = channel.equals("getui") ? u.getuiCid : u.jpushId.replaceFirst("^P", "");
            if (!PushBroker.deliver(channel, id, json)) {
                return "no " + channel + " device holds the id of " + u.phone + " (\"" + id + "\")";
            }
        } else {
            return "unknown channel " + channel;
        }
        WebEndpoints.notice(u, json);
        return null;
    }

    private static Call.Reply found(String v) {
        return v == null ? text(404, "none") : text(200, v);
    }

    static Call.Reply services(Call c) {
        String ids = c.get("ids");
        st().cityServices.put(c.get("cityid"), ids.isEmpty() ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(ids.split(","))));
        return json(obj("cityid", c.get("cityid"), "ids", st().cityServices.get(c.get("cityid"))));
    }

    static Call.Reply newOrder(Call c) {
        State.User u = st().usersByPhone.get(c.get("phone"));
        if (u == null) {
            return text(404, "no user with phone " + c.get("phone"));
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(c.get("lat"));
            lon = Double.parseDouble(c.get("lon"));
        } catch (NumberFormatException e) {
            return text(400, "lat and lon needed");
        }
        String type = c.get("type").isEmpty() ? "1" : c.get("type");
        return json(describe(st().newOrder(u, type, lat, lon)));
    }

    static Map<String, Object> describe(State.Order o) {
        return obj("order", o.id, "uid", o.user.uid, "type", o.type, "status", o.status, "arrived", o.arrived,
                "licence", o.car == null ? "" : o.car.licence, "topic", PushBroker.passengerTopic(o.user.phone));
    }

    /** One step of the driver's side; 409 when the order is not in a state that allows it. */
    static synchronized Call.Reply driver(String step, Call c) {
        State.Order o = st().orders.get(c.get("order"));
        if (o == null) {
            return text(404, "no order " + c.get("order"));
        }
        String s = o.status;
        Map<String, Object> msg;
        if (step.equals("accept") && s.equals(State.Order.WAITING)) {
            State.Car car = st().nearestFreeCar(o);
            if (car == null) {
                return text(409, "no free car near the order");
            }
            car.busy = true;
            car.orders++;
            o.car = car;
            o.status = State.Order.ACCEPTED;
            // the same driver record listerorder answers (whole-number haopin, yytime "0" if immediate)
            msg = obj("pa", "1", "type", o.type, "or_id", o.id, "status", o.status,
                    "data", obj("type", o.type, "status", o.status, "or_id", o.id),
                    "date", CallEndpoints.date(o),
                    "jpushmsg", "司机" + car.driverName + "已接单");
        } else if (step.equals("arrive") && s.equals(State.Order.ACCEPTED) && !o.arrived) {
            o.arrived = true;
            msg = obj("pa", "3", "type", o.type, "or_id", o.id, "pmsg", "司机已到达上车地点", "jpushmsg", "司机已到达上车地点");
        } else if (step.equals("start") && s.equals(State.Order.ACCEPTED)) {
            o.status = State.Order.STARTED;
            msg = tripMessage(o, "行程已开始");
        } else if (step.equals("end") && s.equals(State.Order.STARTED)) {
            o.status = State.Order.ENDED;
            o.car.busy = false;
            msg = tripMessage(o, "您已下车");
        } else if (step.equals("cancel") && (s.equals(State.Order.WAITING) || s.equals(State.Order.ACCEPTED))) {
            o.status = State.Order.CANCELLED;
            if (o.car != null) {
                o.car.busy = false;
            }
            msg = obj("pa", "4", "type", o.type, "or_id", o.id, "msg", "司机已取消订单", "jpushmsg", "司机已取消订单");
        } else {
            return text(409, "order " + o.id + " is " + s + (o.arrived ? " (arrived)" : "") + ": cannot " + step);
        }
        String err = push(o.user, c.get("channel"), Call.GSON.toJson(msg), false);
        Map<String, Object> out = describe(o);
        if (err != null) {
            out.put("error", err);
        }
        out.put("pushed", msg);
        return json(out);
    }

    /** pa "2": trip status (data.status / data.pmsg), as the getDriverPosition-like consumers read it. */
    private static Map<String, Object> tripMessage(State.Order o, String pmsg) {
        return obj("pa", "2", "type", o.type, "or_id", o.id, "pa_orid", o.id, "flag", "1",
                "data", obj("type", o.type, "status", o.status, "pmsg", pmsg, "or_id", o.id),
                "jpushmsg", pmsg);
    }
}
