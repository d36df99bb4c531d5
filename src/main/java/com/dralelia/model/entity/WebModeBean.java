package com.dralelia.model.entity;

/** The right-hand button a web page asks for: name, status (1 url, 0 script, 2 dial) and mode. */
public class WebModeBean {
    private String name;
    private String status;
    private String mode;

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
