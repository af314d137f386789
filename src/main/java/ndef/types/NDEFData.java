/*
 * Builds a record of type name format 2 with an empty id, taking its type and payload from two
 * strings.
 */
package ndef.types;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import ndef.NdefRecord;

public class NDEFData {

    private byte[] payload;

    public NDEFData(byte[] data) {
        payload = data;
    }

    @NotNull
    @Contract("_, _ -> new")
    public static NdefRecord getRecord(@NotNull String type, @NotNull String data) {
        // getBytes with no argument uses the platform default charset, so non-ASCII strings can
        // encode differently on other machines.
        return new NdefRecord(
                (byte) 2,
                false,
                type.getBytes(),
                new byte[0],
                data.getBytes()
        );
    }
}
