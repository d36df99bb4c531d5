// Backend stand-in (the app's real server can't be had): its own control path, /stub/..., for
// tests and runs (no phone receives SMS, no driver app exists):
//   GET /stub/sms?phone=P                 last SMS code sent to P (404 if none)
//   GET /stub/captcha?device_id=D         current picture code of device D (404 if none)
//   GET /stub/services?cityid=C&ids=1,2   sets the services of city C (empty ids: none)
//   GET /stub/order/new?phone=P&type=T&lat=..&lon=..   an order waiting for a driver
//   GET /stub/order?order=N               the order's state
//   GET /stub/driver/{accept,arrive,start,end,cancel}?order=N   the driver's side: moves the
//       order on and publishes the matching `pa` message to the passenger's MQTT topic.
package stub.server;

import static stub.server.Call.json;
import static stub.server.Call.obj;
import static stub.server.Call.text;

import java.util.ArrayList;
import java.util.Arrays;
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
            Map<String, Object> driver = obj("oid", o.id, "type", o.type, "haopin", "5.0", "name", car.driverName,
                    "carName", car.carName, "phone", car.driverPhone, "license_plate", car.licence,
                    "oc", String.valueOf(car.orders), "head", "");
            msg = obj("pa", "1", "type", o.type, "or_id", o.id, "status", o.status,
                    "data", obj("type", o.type, "status", o.status, "or_id", o.id),
                    "date", obj("flag", "11", "yytime", String.valueOf(o.created), "date", driver),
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
        BackendStandIn.broker().publish(PushBroker.passengerTopic(o.user.phone), Call.GSON.toJson(msg));
        Map<String, Object> out = describe(o);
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
