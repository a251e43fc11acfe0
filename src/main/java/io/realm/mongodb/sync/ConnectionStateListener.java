package io.realm.mongodb.sync;

/**
 * Callback interface for changes in the connection state.
 */
public interface ConnectionStateListener {
    /**
     * Method for receiving state change events.
     *
     * @param oldState old connection state
     * @param newState new connection state
     */
    void onChange(ConnectionState oldState, ConnectionState newState);
}
