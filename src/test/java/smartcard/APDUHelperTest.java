/*
 * Checks the raw bytes of three reader commands from APDUHelper: class FF and instruction 52 with
 * P1 00 or FF to mute or unmute, and a D6 page write that carries the page in P2 and the length
 * 04.
 */
package smartcard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import app.commons.DataProcessing;

class APDUHelperTest {
    @Test
    void readerCommands() {
        assertEquals("FF00520000", DataProcessing.bytesToHexString(APDUHelper.muteACR().getBytes()));
        assertEquals("FF0052FF00", DataProcessing.bytesToHexString(APDUHelper.unMuteACR().getBytes()));
        // Only the first four data bytes are written
        assertEquals("FFD600050401020304", DataProcessing.bytesToHexString(
                APDUHelper.writePage((byte) 5, new byte[]{1, 2, 3, 4, 9}).getBytes()));
    }
}
