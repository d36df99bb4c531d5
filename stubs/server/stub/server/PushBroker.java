// Backend stand-in (the app's real server can't be had): the push side. An MQTT broker (Moquette)
// on 127.0.0.1 that the app's MqttService connects to, and the server's own publishing of the
// `pa` messages (jobs.md §4.4) to a passenger's topic.
package stub.server;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

final class PushBroker {

    private Server server;

    /** The topic a logged-in passenger subscribes to (LoginActivity's SubcribeTopic). */
    static String passengerTopic(String phone) {
        return "$ride-service.example/passenger/" + phone;
    }

    void start(int port) throws Exception {
        Properties p = new Properties();
        p.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
        p.setProperty(BrokerConstants.PORT_PROPERTY_NAME, String.valueOf(port));
        p.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        p.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        p.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        p.setProperty(BrokerConstants.ENABLE_TELEMETRY_NAME, "false");
        p.setProperty(BrokerConstants.NETTY_EPOLL_PROPERTY_NAME, "false");
        server = new Server();
        server.startServer(new MemoryConfig(p));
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
