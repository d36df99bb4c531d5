package com.dralelia.model.entity;

/** Event: the MQTT topic to subscribe to. */
public class SubcribeTopic {
    private String topic;

    public SubcribeTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }
}
