/*
 * Checks that a MIME record from NDEFData.getRecord encodes inside a message as TLV length 0F,
 * header D2, type length 0A for text/plain and payload length 02.
 */
package ndef.types;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import app.commons.DataProcessing;
import ndef.NDEFMessage;

class NDEFDataTest {
    @Test
    void mimeRecordInAMessage() {
        NDEFMessage message = new NDEFMessage();
        message.addRecord(NDEFData.getRecord("text/plain", "hi"));
        // MB, ME, SR and TNF 2 (MIME), then "text/plain" and "hi"
        assertEquals("030FD20A02" + "746578742F706C61696E" + "6869" + "FE",
                DataProcessing.bytesToHexString(message.toBytes()));
    }
}
