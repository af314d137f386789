/*
 * Checks NDEFMessage encoding byte by byte: the message is wrapped as a TLV with tag 03, a length
 * and a closing FE. Each record header takes its flags from the record's place in the list and
 * from its id and payload lengths.
 */
package ndef;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.commons.DataProcessing;

class NDEFMessageTest {
    /**
     * Builds a TNF 1 record with the one-byte type 0x54 and the given id and payload.
     */
    private static NdefRecord record(byte[] id, byte[] payload) {
        return new NdefRecord((byte) 1, false, new byte[]{0x54}, id, payload);
    }

    @Test
    void messageBecomesATlv() {
        NDEFMessage message = new NDEFMessage();
        assertFalse(message.hasRecords());
        // An empty message still yields tag 03, length 00 and the FE terminator.
        assertEquals("0300FE", DataProcessing.bytesToHexString(message.toBytes()));

        NdefRecord record = record(new byte[0], new byte[]{0x41});
        message.addRecord(record);
        assertTrue(message.hasRecords());
        assertEquals(1, message.getRecordCount());
        assertSame(record, message.getRecords().get(0));
        assertSame(record, message.getRecordArray()[0]);
        // MB, ME, SR and TNF 1, type length, payload length, type, payload
        assertEquals("0305D101015441FE", DataProcessing.bytesToHexString(message.toBytes()));
    }

    @Test
    void flagsMarkTheFirstAndLastRecordAndTheId() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeRecords emits bare records with no TLV wrapper, so the output starts at the first
        // header.
        new NDEFMessage().writeRecords(List.of(record(new byte[]{0x07}, new byte[]{0x41}),
                record(new byte[0], new byte[]{0x42}), record(new byte[0], new byte[]{0x43})), out);
        // 99: MB, SR, IL; 11: SR only; 51: ME, SR
        assertEquals("99010101540741" + "1101015442" + "5101015443", DataProcessing.bytesToHexString(out.toByteArray()));
    }

    @Test
    void longPayloadAndLongMessageLengths() {
        NDEFMessage message = new NDEFMessage();
        // A payload of 300 exceeds the one-byte limit of 255, so SR is cleared: header C2 is MB
        // 0x80 + ME 0x40 + TNF 2.
        message.addRecord(new NdefRecord((byte) 2, false, new byte[]{0x61}, new byte[0], new byte[300]));
        byte[] bytes = message.toBytes();
        // 307 record bytes (0x0133) after FF; no SR, so the payload length takes four bytes (0x012C)
        assertArrayEquals(DataProcessing.hexToBytes("03FF0133C2010000012C61"), DataProcessing.subBytes(bytes, 0, 11));
        // 312 = 1 tag byte + 3 length bytes + 307 record bytes + 1 terminator; the 307 are 1
        // header, 1 type length, 4 payload length, 1 type and 300 payload.
        assertEquals(312, bytes.length);
        assertEquals((byte) 0xFE, bytes[311]);

        // 255 record bytes need the long form too: a lone FF is the long-form marker
        message = new NDEFMessage();
        // With 251 payload bytes SR stays set (D2), and 1 + 1 + 1 + 1 + 251 gives exactly 255
        // record bytes.
        message.addRecord(new NdefRecord((byte) 2, false, new byte[]{0x61}, new byte[0], new byte[251]));
        assertEquals("03FF00FFD201", DataProcessing.bytesToHexString(DataProcessing.subBytes(message.toBytes(), 0, 6)));
    }
}
