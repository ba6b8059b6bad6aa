/*
 * Session kinds, each with an int code. typeOfValue scans all values for a match. Any unknown code
 * falls back to P2P, not None, so 5 yields P2P while -1 yields None.
 */
package com.syvovio.ipp.activity.chat.model;

public enum SessionType {

    None(-1),
    P2P(0),
    Team(1),
    System(10001),
    ChatRoom(10002);

    private int value;

    SessionType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static SessionType typeOfValue(int value) {
        SessionType[] types = values();
        int length = types.length;

        for (int i = 0; i < length; ++i) {
            SessionType type = types[i];
            if (type.getValue() == value) {
                return type;
            }
        }

        return P2P;
    }
}
