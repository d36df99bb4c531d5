// Backend stand-in (the app's real server can't be had): the push side. An MQTT broker (Moquette)
// on 127.0.0.1 that the app's MqttService connects to, and the server's own publishing of the
// `pa` messages to a passenger's topic. Getui and JPush have no server here: the
// app's process attaches a device (attach) that hands a message to the SDK stand-in's delivery
// entry point when the id the server holds for the user is its own.
package stub.server;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

public final class PushBroker {

    /** Getui and JPush devices by channel: (the user's id on that channel, json) -> delivered. */
    private static final Map<String, BiPredicate<String, String>> DEVICES = new ConcurrentHashMap<String, BiPredicate<String, String>>();

    private Server server;
    /** Topics each connected MQTT client subscribes to. */
    private final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<String, Set<String>>();

    /** The topic a logged-in passenger subscribes to (LoginActivity's SubcribeTopic). */
    static String passengerTopic(String phone) {
        return "$ride-service.example/passenger/" + phone;
    }

    void start(int port) throws Exception {
        Properties p = new Properties();
        p.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
        p.setProperty(BrokerConstants.PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        p.setProperty(BrokerConstants.SSL_PORT_PROPERTY_NAME, String.valueOf(port)); // TLS, with the HTTPS server's key
        p.setProperty(BrokerConstants.JKS_PATH_PROPERTY_NAME, System.getProperty("test.keystore", "target/tls/server.p12"));
        p.setProperty(BrokerConstants.KEY_STORE_TYPE, "pkcs12");
        p.setProperty(BrokerConstants.KEY_STORE_PASSWORD_PROPERTY_NAME, System.getProperty("test.keystore.password", "changeit"));
        p.setProperty(BrokerConstants.KEY_MANAGER_PASSWORD_PROPERTY_NAME, System.getProperty("test.keystore.password", "changeit"));
        p.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        p.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        p.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        p.setProperty(BrokerConstants.ENABLE_TELEMETRY_NAME, "false");
        p.setProperty(BrokerConstants.NETTY_EPOLL_PROPERTY_NAME, "false");
        server = new Server();
        server.startServer(new MemoryConfig(p));
        subscriptions.clear();
        server.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "backend-stand-in-subscriptions";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage m) {
                subscriptions.computeIfAbsent(m.getClientID(), k -> ConcurrentHashMap.newKeySet()).add(m.getTopicFilter());
            }

            @Override
            public void onUnsubscribe(InterceptUnsubscribeMessage m) {
                Set<String> t = subscriptions.get(m.getClientID());
                if (t != null) {
                    t.remove(m.getTopicFilter());
                }
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage m) {
                subscriptions.remove(m.getClientID());
            }

            @Override
            public void onConnectionLost(InterceptConnectionLostMessage m) {
                subscriptions.remove(m.getClientID());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        });
    }

    /** Whether some connected client subscribes to the topic (exact filter). */
    boolean subscribed(String topic) {
        for (Set<String> t : subscriptions.values()) {
            if (t.contains(topic)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Attaches the app's process as the device of a channel ("getui" or "jpush"), replacing any
     * earlier one. Called from a Robolectric sandbox, it attaches to the running server's copy.
     */
    public static void attach(String channel, BiPredicate<String, String> device) throws Exception {
        ClassLoader app = ClassLoader.getSystemClassLoader();
        if (PushBroker.class.getClassLoader() != app) {
            try {
                Class.forName(PushBroker.class.getName(), true, app)
                        .getMethod("attach", String.class, BiPredicate.class).invoke(null, channel, device);
                return;
            } catch (ClassNotFoundException e) {
                // not on the application class path: keep it here
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
        }
        DEVICES.put(channel, device);
    }

    /** Hands json to the device of a Getui/JPush channel for the user's id there; false if none takes it. */
    static boolean deliver(String channel, String id, String json) {
        BiPredicate<String, String> device = DEVICES.get(channel);
        return device != null && !id.isEmpty() && device.test(id, json);
    }

    void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }

    /** Publishes a JSON text (QoS 1) as the server. */
    void publish(String topic, String json) {
        if (server == null) {
            return;
        }
        server.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(json.getBytes(StandardCharsets.UTF_8)))
                .build(), "backend-stand-in");
    }
}
