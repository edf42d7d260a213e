package com.lanrato.riversdk.core.login.model;

/**
 * Stand-in for RiverSDK's login types (the publisher's SDK is not rebuilt here): the stand-in
 * issues guest logins only.
 */
public enum UserType {
    GUEST;

    public static UserType toUserType(String name) {
        for (UserType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
