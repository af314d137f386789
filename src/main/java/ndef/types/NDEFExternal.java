/*
 * Builds a record of type name format 4 whose payload is a package name string and whose type
 * bytes are passed in by the caller.
 */
package ndef.types;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import ndef.NdefRecord;

public class NDEFExternal {

    public final static byte[] EXTERNAL_TYPE_BYTES = new byte[]{ 0x61, 0x6E, 0x64, 0x72, 0x6F, 0x69, 0x64, 0x2E, 0x63, 0x6F, 0x6D, 0x3A, 0x70, 0x6B, 0x67 };

    private byte[] data;

    public NDEFExternal(byte[] data) {
        this.data = data;
    }

    @NotNull
    @Contract("_, _ -> new")
    public static NdefRecord getRecord(byte[] type, @NotNull String packageAndroid) {
        // The payload uses the platform default charset, and the empty id means no id length byte
        // is written.
        return new NdefRecord(
                (byte) 4,
                false,
                type,
                new byte[0],
                packageAndroid.getBytes()
        );
    }
}
