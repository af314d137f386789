/*
 * Checks that NDEFExternal.getRecord builds a TNF 4 record whose type bytes and package name,
 * written one after the other, read back as a single ASCII run.
 */
package ndef.types;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import app.commons.DataProcessing;
import ndef.NDEFMessage;

class NDEFExternalTest {
    @Test
    void androidPackageRecordInAMessage() {
        NDEFMessage message = new NDEFMessage();
        message.addRecord(NDEFExternal.getRecord(NDEFExternal.EXTERNAL_TYPE_BYTES, "com.example.app"));
        String hex = DataProcessing.bytesToHexString(message.toBytes());
        // MB, ME, SR and TNF 4 (external), then "android.com:pkg" and the package name
        assertEquals("0321D40F0F", hex.substring(0, 10));
        // The slice skips the 10 hex digits of tag, length and the three header bytes and drops
        // the closing FE.
        assertEquals("android.com:pkgcom.example.app", DataProcessing.hexToUSASCII(hex.substring(10, hex.length() - 2)));
    }
}
