/*
 * Fixes the behaviour of the DataProcessing helpers with JUnit 5 examples: hex and binary strings,
 * splitting and joining byte arrays, reading streams, numbers in both byte orders, text decoding,
 * formatting, UUIDs, query strings and temperatures. Each assertion pairs a concrete input with
 * its expected output. Edge cases such as empty input, odd-length hex, unknown charsets and short
 * streams are covered, so the expected values record the contracts callers depend on.
 */
package app.commons;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class DataProcessingTest {
    @Test
    void hexEncodingAndDecoding() {
        byte[] data = {0x00, 0x0A, (byte) 0xAB};
        // Output is upper case with two digits per byte, so 0x0A becomes 0A and an empty array
        // becomes an empty string.
        assertEquals("000AAB", DataProcessing.bytesToHex(data));
        assertEquals("", DataProcessing.bytesToHex(new byte[0]));
        assertEquals("000AAB", DataProcessing.bytesToHexString(data));
        assertEquals("FF", DataProcessing.byteToHex((byte) -1));
        // Decoding accepts lower-case digits; an odd-length string such as A gives null rather
        // than a half byte.
        assertArrayEquals(data, DataProcessing.hexToBytes("000aab"));
        assertNull(DataProcessing.hexToBytes("A"));
        assertEquals(26, DataProcessing.hexStringToInt("1A"));
    }

    @Test
    void byteArrayHandling() {
        byte[] data = {1, 2, 3, 4, 5};
        assertArrayEquals(data, DataProcessing.byteArrayConcat(new byte[]{1, 2}, new byte[]{3, 4, 5}));
        assertArrayEquals(new byte[]{2, 3}, DataProcessing.subBytes(data, 1, 2));
        // The last chunk keeps the full size, zero-filled
        ArrayList<byte[]> chunks = DataProcessing.splitByteArray(data, 2);
        // Five bytes in chunks of two give {1,2}, {3,4} and {5,0}, so joining them yields six
        // bytes.
        assertEquals(3, chunks.size());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 0}, DataProcessing.joinByteArrays(chunks));
        // An empty list joins to null, not to an empty array.
        assertNull(DataProcessing.joinByteArrays(new ArrayList<>()));
        assertArrayEquals(new Integer[]{1, 2}, DataProcessing.arrayConcat(new Integer[]{1}, new Integer[]{2}));
        assertArrayEquals(new Integer[]{1, 2, 3},
                DataProcessing.arrayConcat(new Integer[]{1}, new Integer[]{2}, new Integer[]{3}));
        assertArrayEquals(data, DataProcessing.unboxBytes(DataProcessing.boxBytes(data)));
        assertEquals(2, DataProcessing.indexOfByte(data, (byte) 3));
        assertEquals(-1, DataProcessing.indexOfByte(data, (byte) 9));
        assertArrayEquals(new byte[]{1, 2}, DataProcessing.readBytes(new ByteArrayInputStream(data), 2));
        // A count of zero gives null rather than an empty array.
        assertNull(DataProcessing.readBytes(new ByteArrayInputStream(data), 0));
        // The second stream is only read by a further read call
        assertArrayEquals(new byte[]{1, 2, 3}, DataProcessing.readBytes(new SequenceInputStream(
                new ByteArrayInputStream(new byte[]{1}), new ByteArrayInputStream(new byte[]{2, 3})), 3));
        // Asking for more bytes than the stream holds returns the shorter array instead of padding
        // or failing.
        assertArrayEquals(new byte[]{1, 2}, DataProcessing.readBytes(new ByteArrayInputStream(new byte[]{1, 2}), 3));
    }

    @Test
    void numberAndByteConversions() {
        assertEquals(0x1234, DataProcessing.readShort(new byte[]{0x12, 0x34}, 0));
        assertEquals(255, DataProcessing.toUnsignedInt((byte) -1));
        // With true, {1,2} reads low byte first: 1 + 2*256 = 513; with false it reads high byte
        // first: 1*256 + 2 = 258.
        assertEquals(513, DataProcessing.bytesToLong(new byte[]{1, 2}, true));
        assertEquals(258, DataProcessing.bytesToLong(new byte[]{1, 2}, false));
        assertArrayEquals(new byte[]{0x12, 0x34}, DataProcessing.shortToByteArray((short) 0x1234));
        // Each short is written low byte first, the reverse of shortToByteArray above.
        assertArrayEquals(new byte[]{0x34, 0x12}, DataProcessing.shortArrayToBytes(new short[]{0x1234}));
        assertEquals(65535, DataProcessing.bytesToUnsignedShort(new byte[]{(byte) 0xFF, (byte) 0xFF}));
        // Input shorter than two bytes gives 0.
        assertEquals(0, DataProcessing.bytesToUnsignedShort(new byte[]{1}));
        assertEquals(7, DataProcessing.getPosition(new byte[0], 7));
    }

    @Test
    void binaryStringsAndBits() {
        assertEquals("a", DataProcessing.binaryToHex("1010"));
        assertEquals("1010", DataProcessing.hexToBinary("A"));
        assertEquals("00001010", DataProcessing.hexToBinaryPadded("A", 8));
        // The decimal result comes back as a String: 1010 is 8 + 2 = 10.
        assertEquals("10", DataProcessing.binaryToInt("1010"));
        assertEquals("1010", DataProcessing.intToBinary("10"));
        // A non-numeric decimal string gives null.
        assertNull(DataProcessing.intToBinary("x"));
        assertEquals("00101", DataProcessing.padNumber("101", 5));
        assertEquals("0011", DataProcessing.padBinaryString("11", 4));
    }

    @Test
    void getBitAtCountsFromTheLeastSignificantBit() {
        // 0000 1010
        assertEquals(0, DataProcessing.getBitAt((byte) 0x0A, 1));
        // Position 1 is the lowest bit, so 0x0A (1010) has bit 2 set and bit 1 clear; position 8
        // is the top bit, which 0x81 sets.
        assertEquals(1, DataProcessing.getBitAt((byte) 0x0A, 2));
        // 1000 0001
        assertEquals(1, DataProcessing.getBitAt((byte) 0x81, 8));
        assertEquals(0, DataProcessing.getBitAt((byte) 0x81, 7));
    }

    @Test
    void decodingText() {
        assertEquals("\u00E9", DataProcessing.hexToUTF8("C3A9"));
        assertEquals("AB", DataProcessing.hexToUSASCII("4142"));
        assertEquals("\u00E9", DataProcessing.hexToCharset("E9", "ISO-8859-1"));
        // A non-hex digit (G) and an unknown charset name both give an empty string instead of an
        // exception.
        assertEquals("", DataProcessing.hexToCharset("4G", "UTF-8"));
        assertEquals("", DataProcessing.hexToCharset("41", "no-such-charset"));
        // Each line is followed by \n, so CRLF becomes LF and a trailing newline appears even
        // though the input has none.
        assertEquals("a\nb\n", DataProcessing.inputStreamToString(new ByteArrayInputStream("a\r\nb".getBytes())));
    }

    @Test
    void stringFormatting() {
        // With true a separator also follows the last group; with false it does not, and a short
        // last group is kept as it is.
        assertEquals("ab-cd-ef-", DataProcessing.insertSeparator("abcdef", "-", 2, true));
        assertEquals("ab-cd-ef", DataProcessing.insertSeparator("abcdef", "-", 2, false));
        assertEquals("ab-cd-e", DataProcessing.insertSeparator("abcde", "-", 2, false));
        assertEquals("ab, cd", DataProcessing.insertSeparator("abcd", ", ", 2, false));
        assertEquals("ab:cd:e", DataProcessing.insertStringPeriodically("abcde", ":", 2));
        // Inputs of both 16 and 20 characters come out 32 long.
        assertEquals(32, DataProcessing.padString("x".repeat(20)).length());
        assertEquals(32, DataProcessing.padString("x".repeat(16)).length());
        // Three characters are kept and three dots are added only when something was cut off.
        assertEquals("abc...", DataProcessing.truncate("abcdef", 3, true));
        assertEquals("abc", DataProcessing.truncate("abc", 3, true));
        // The hyphen, space, underscore and é are all dropped, leaving only the letters and digits
        // shown.
        assertEquals("ab12", DataProcessing.alphaDigitOnly("a-b 1_2\u00E9"));
    }

    @Test
    void uuidToBytesAndBack() {
        UUID uuid = UUID.fromString("12345678-9abc-def0-1234-56789abcdef0");
        byte[] bytes = DataProcessing.toByteArray(uuid);
        // The 16 bytes are the UUID's hex digits in order, with the most significant half first.
        assertEquals("123456789ABCDEF0123456789ABCDEF0", DataProcessing.bytesToHexString(bytes));
        assertEquals(uuid, DataProcessing.fromByteArray(bytes));
    }

    @Test
    void queryStringParsing() {
        // Values stay URL-encoded and a repeated name keeps the last value
        assertEquals(Map.of("a", "3", "b", "x%20y"), DataProcessing.getQueryMap("a=1&b=x%20y&a=3"));
        // An empty value maps to an empty string, and an empty query gives an empty map.
        assertEquals(Map.of("a", "", "b", "2"), DataProcessing.getQueryMap("a=&b=2"));
        assertEquals(Map.of(), DataProcessing.getQueryMap(""));
    }

    @Test
    void temperatureConversionAndRounding() {
        assertEquals(212f, DataProcessing.celsiusToFahrenheit(100f), 0.001f);
        // The Fahrenheit round trip is compared after roundToTenth, which absorbs float error.
        assertEquals(100f, DataProcessing.roundToTenth(DataProcessing.fahrenheitToCelsius(212f)));
        // 21.25 rounds up to 21.3.
        assertEquals(21.3f, DataProcessing.roundToTenth(21.25f));
    }
}
