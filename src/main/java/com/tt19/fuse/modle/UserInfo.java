/*
 * Immutable record of uid, token and username; BaseChannel.login builds it from the fuse server's
 * answer and saves it in shared preferences.
 */
package com.tt19.fuse.modle;

import java.io.Serializable;

/**
 * The fuse account signed in on this device.
 */
public class UserInfo implements Serializable {

    /**
     * Fixed at 1L; a different value makes Java serialization reject data written with this one.
     */
    private static final long serialVersionUID = 1L;

    private final String uid;
    private final String token;
    private final String username;

    public UserInfo(String uid, String token, String username) {
        this.uid = uid;
        this.token = token;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }
}
