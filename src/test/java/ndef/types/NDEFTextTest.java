/*
 * Checks the text record round trip through a message and how the parser handles a payload with no
 * text after the language code.
 */
package ndef.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import app.commons.DataProcessing;
import ndef.NDEFMessage;
import ndef.NdefRecord;

class NDEFTextTest {
    @Test
    void textRecordRoundTrip() {
        NdefRecord record = NDEFText.getRecord("Gr\u00FC\u00DFe");
        NDEFMessage message = new NDEFMessage();
        message.addRecord(record);
        // Status byte 02 announces the two-letter code en, then comes the UTF-8 text, in which ü
        // and ß take two bytes each, so the payload is 1 + 2 + 7 = 10 (0A).
        assertEquals("030ED1010A5402656E4772C3BCC39F65FE", DataProcessing.bytesToHexString(message.toBytes()));

        NDEFText text = new NDEFText(record.getPayload());
        assertTrue(text.isUtf16());
        assertEquals("Gr\u00FC\u00DFe", text.getText());
        assertEquals("en", text.getLanguageCode());
    }

    @Test
    void headerOnlyPayloadHasNoText() {
        NDEFText text = new NDEFText(new byte[]{0x02, 0x65, 0x6E});
        assertFalse(text.isUtf16());
        // With only the status byte and language code present, both getters return null.
        assertNull(text.getText());
        assertNull(text.getLanguageCode());
    }
}
