package com.dralelia.model.entity;

/** Event: the user logged in. */
public class LoginSuccessBean {
    private boolean login;

    public LoginSuccessBean(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
