package com.sysator.common.services.session;

/**
 * The user's name and e-mail address as sent with the device.
 */
public class Account {

    private final String name;
    private final String email;

    public Account(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
