package io.realm.mongodb.sync;

/**
 * Client reset mode.
 */
enum ClientResetMode {
    /**
     * The ids are discarded, so only the names and ordinals tell these modes apart.
     */
    RECOVER_LOCAL_REALM((byte) 0x00),
    DISCARD_LOCAL_REALM((byte) 0x01),
    MANUAL((byte) 0x02);

    ClientResetMode(byte id) {
        // The id is not kept.
    }
}
