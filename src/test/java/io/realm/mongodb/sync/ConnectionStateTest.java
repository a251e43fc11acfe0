/*
 * Checks ConnectionState.fromCode: codes 0, 1 and 2 give DISCONNECTED, CONNECTING and CONNECTED.
 * The nearest codes outside that range on either side, 3 and -1, throw IllegalArgumentException.
 */
package io.realm.mongodb.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ConnectionStateTest {
    @Test
    public void codesZeroToTwoMapToStatesAndOthersThrow() {
        assertEquals(ConnectionState.DISCONNECTED, ConnectionState.fromCode(0));
        assertEquals(ConnectionState.CONNECTING, ConnectionState.fromCode(1));
        assertEquals(ConnectionState.CONNECTED, ConnectionState.fromCode(2));
        assertThrows(IllegalArgumentException.class, () -> ConnectionState.fromCode(3));
        assertThrows(IllegalArgumentException.class, () -> ConnectionState.fromCode(-1));
    }
}
