package com.dralelia.model.entity;

/** One chat line: content, type ("send" or received) and time. */
public class ChatMessage {
    private String content;
    private String type;
    private String time;

    public ChatMessage(String content, String type, String time) {
        this.content = content;
        this.type = type;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }
}
