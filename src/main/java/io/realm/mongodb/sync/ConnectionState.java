/*
 * Maps the numeric codes 0, 1 and 2 to the three connection states, and back again through
 * fromCode.
 */
package io.realm.mongodb.sync;

/**
 * The state of the connection for a {@link ConnectionStateListener}.
 */
public enum ConnectionState {
    DISCONNECTED(0),

    CONNECTING(1),

    CONNECTED(2);

    final int code;

    ConnectionState(int code) {
        this.code = code;
    }

    /**
     * This is a linear search over values(). A code outside 0 to 2, such as 3, throws instead of
     * returning null.
     */
    static ConnectionState fromCode(long value) {
        for (ConnectionState state : values()) {
            if (state.code == value) {
                return state;
            }
        }
        throw new IllegalArgumentException("Unknown connection state code: " + value);
    }
}
