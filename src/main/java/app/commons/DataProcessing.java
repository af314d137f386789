package app.commons;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataProcessing {
    public static final String UTF8_NAME = "UTF-8";
    public static final String US_ASCII_NAME = "US-ASCII";

    public static final int MINUS_ONE = -1;
    public static final int ZERO = 0;
    public static final int ONE = 1;

    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();


    public static String bytesToHex(@NotNull byte[] data) {
        // The sign argument 1 keeps the value positive, and the width of two characters per byte
        // keeps leading zero bytes: {0x00, 0x0A} gives "000A".
        return data.length == 0 ? "" : String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));
    }


    /**
     * Convert an array of bytes to a String containing HexaDecimal format
     * @return String as hexadecimal format
     */
    @NotNull
    @Contract(value = "_ -> new", pure = false)
    public static String bytesToHexString(@NotNull byte[] bytes){
        char[] hexChars = new char[bytes.length * 2];

        for(int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF stops negative bytes from sign-extending, so 0xAB maps to 'A',
            // 'B'.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }

        return new String(hexChars);
    }


    /**
     * Convert a byte to a String containing HexaDecimal format
     * @return String as hexadecimal format
     */
    @NotNull
    public static String byteToHex(byte mByte) {
        return bytesToHexString(new byte[] {mByte});
    }


    @Contract(pure = true)
    public static byte[] unboxBytes(@NotNull Byte[] bytesObject) {
        byte[] bytes = new byte[bytesObject.length];

        for (int i = 0; i < bytesObject.length; i++) {
            bytes[i] = bytesObject[i];
        }

        return bytes;
    }


    @Contract(pure = true)
    public static Byte[] boxBytes(@NotNull byte[] mBytes) {
        Byte[] bytes = new Byte[mBytes.length];

        for (int i = 0; i < mBytes.length; i++) {
            bytes[i] = mBytes[i];
        }

        return bytes;
    }


    /**
     * Convert a String containing HexaDecimal format to a byte array
     * @return byte array
     */
    @Contract("null -> null")
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        else if (hex.length() < 2) {
            return null;
        }
        else {
            // An odd trailing character is ignored; a non-hex pair throws NumberFormatException.
            int len = hex.length() / 2;
            byte[] buffer = new byte[len];

            for (int i = 0; i < len; i++){
                buffer[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i * 2 + 2)), 16);
            }

            return buffer;
        }
    }


    @Nullable
    public static byte[] readBytes(InputStream inputStream, int length) {
        try {
            if (inputStream == null || length <= 0) {
                return null;
            }

            byte[] bytes = new byte[length];

            // A single read may return fewer bytes; an early end of stream returns what was read.
            int count = inputStream.readNBytes(bytes, 0, bytes.length);

            return count == bytes.length ? bytes : Arrays.copyOf(bytes, count);
        }
        catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
    }


    @Contract(pure = true)
    public static short readShort(@NotNull byte[] data, int offset) {
        // Big-endian. The low byte is masked so its sign bits do not overwrite the high byte;
        // {0x12, 0x34} gives 0x1234.
        return (short) (data[offset] << 8 | data[offset + 1] & 0xff);
    }


    @Contract(pure = true)
    public static int toUnsignedInt(byte value) {
        // -1 gives 255.
        return (value & 0xFF);
    }


    @Contract(pure = true)
    public static long bytesToLong(byte[] bytes, boolean firstByteIsTheLeastSignificant) {
        long value = 0L;

        // {0x01, 0x02} gives 0x0201 (513) little-endian and 0x0102 (258) otherwise. Only eight
        // bytes fit in a long.
        if (firstByteIsTheLeastSignificant) {
            for (int i = 0; i < bytes.length; i++) {
                value += (bytes[i] & 0xffL) << (8 * i);
            }
        }
        else {
            for (byte mByte : bytes) {
                value = (value << 8) + (mByte & 0xff);
            }
        }

        return value;
    }


    /**
     * Search for a byte in a byte array
     * @param byteArray Byte array where to search
     * @param searchByte Byte to search in the array
     * @return Index of the first occurrence of bytes, or -1 if not found
     */
    @Contract(pure = true)
    public static int indexOfByte(@NotNull byte[] byteArray, byte searchByte) {
        for (int i = 0; i < byteArray.length; i++) {
            if (byteArray[i] == searchByte) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Convert a short to a byte array.
     * 0x1234 should return {0x12, 0x34}
     *
     * @param s The short to convert
     * @return A byte array of two elements
     */
    @NotNull
    @Contract(value = "_ -> new", pure = true)
    public static byte[] shortToByteArray(short s) {
        // Big-endian: 0x1234 gives {0x12, 0x34}.
        return new byte[]{(byte)((s & 0xFF00) >> 8), (byte)(s & 0x00FF) };
    }


    public static byte[] shortArrayToBytes(@NotNull short[] sData) {
        int shortArraySize = sData.length;
        byte[] bytes = new byte[shortArraySize * 2];

        for (int i = 0; i < shortArraySize; i++) {
            // Output is little-endian, the reverse of shortToByteArray: 0x1234 becomes {0x34,
            // 0x12}.
            bytes[i * 2] = (byte) (sData[i] & 0xFF);
            bytes[(i * 2) + 1] = (byte) (sData[i] >> 8);
            // This zeroes each element of the caller's array as it is converted, so sData holds
            // only zeros afterwards.
            sData[i] = 0;
        }

        return bytes;
    }


    /**
     * Concatenate two byte arrays
     * @param array1 first array of bytes
     * @param array2 second array of bytes
     * @return result byte array
     */
    public static byte[] byteArrayConcat(@NotNull byte[] array1, @NotNull byte[] array2) {
        byte[] tmp = new byte[array1.length + array2.length];

        System.arraycopy(array1, 0, tmp, 0, array1.length);
        System.arraycopy(array2, 0, tmp, array1.length, array2.length);

        return tmp;
    }


    public static byte[] subBytes(byte[] array, int start, int count) {
        byte[] tmp = new byte[count];

        System.arraycopy(array, start, tmp, 0, count);

        return tmp;
    }


    public static <T> T[] arrayConcat(T[] array1, @NotNull T[] array2) {
        // The result has the runtime component type of array1; elements of array2 not assignable
        // to it raise ArrayStoreException.
        T[] result = Arrays.copyOf(array1, array1.length + array2.length);

        System.arraycopy(array2, 0, result, array1.length, array2.length);

        return result;
    }


    /**
     * A call with exactly two arrays resolves to the non-varargs overload above.
     */
    @SafeVarargs
    public static <T> T[] arrayConcat(@NotNull T[] array1, @NotNull T[]... rest) {
        int totalLength = array1.length;

        for (T[] array : rest) {
            totalLength += array.length;
        }

        T[] result = Arrays.copyOf(array1, totalLength);
        int offset = array1.length;

        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }

        return result;
    }


    /**
     * Split a byte array of "size" bytes
     * @param byteArray Unsplit byte array
     * @param size Size of each sub byte arrays
     * @return ArrayList with sub byte arrays
     */
    public static ArrayList<byte[]> splitByteArray(@NotNull byte[] byteArray, int size) {
        ArrayList<byte[]> result = new ArrayList<>();
        byte[] subResult = new byte[size];

        int subResultIndex = 0;

        // A final partial chunk keeps the full size and is zero-filled: 5 bytes with size 2 give
        // {b0,b1}, {b2,b3}, {b4,0}. Empty input gives an empty list.
        for (byte mByte : byteArray) {
            /* Add a byte to the current sub byte array */
            subResult[subResultIndex] = mByte;

            /* We got enough bytes in the current sub byte array */
            if (++subResultIndex == size) {
                /* Add the sub byte array to the result */
                result.add(subResult);

                /* Reset the sub byte array */
                subResult = new byte[size];

                /* Restart the process from the beginning of the current sub byte array */
                subResultIndex = 0;
            }
        }

        /* Check if there are remaining bytes */
        if (subResultIndex != 0) {
            /* Add the sub byte array to the result */
            result.add(subResult);
        }

        return result;
    }


    public static byte[] joinByteArrays(ArrayList<byte[]> byteArrays) {
        byte[] joined = null;

        if (byteArrays != null) {
            if (!byteArrays.isEmpty()) {
                // Returns null for a null or empty list, never an empty array.
                joined = new byte[0];

                for (byte[] byteArray : byteArrays) {
                    joined = DataProcessing.byteArrayConcat(joined, byteArray);
                }
            }
        }

        return joined;
    }


    @NotNull
    public static String binaryToHex(String bin) {
        // Output is lowercase and unpadded; more than 31 significant bits throws
        // NumberFormatException.
        int i = Integer.parseInt(bin, 2);

        return Integer.toHexString(i);
    }


    @NotNull
    public static String hexToBinary(String hex) {
        int i = Integer.parseInt(hex, 16);

        return Integer.toBinaryString(i);
    }


    @NotNull
    public static String hexToBinaryPadded(String hex, int length) {
        int i = Integer.parseInt(hex, 16);
        StringBuilder bin = new StringBuilder(Integer.toBinaryString(i));

        // Pads on the left only and never truncates a longer result.
        while (bin.length() < length) {
            bin.insert(0, "0");
        }

        return bin.toString();
    }


    public static int getBitAt(byte mByte, int binaryIndex) {
        String bin = hexToBinaryPadded(byteToHex(mByte), 8);

        if (!bin.isEmpty()) {
            int start = 8 - binaryIndex;
            int end = start + 1;

            if ("1".equals(bin.substring(start, end))) {
                return ONE;
            }
            else {
                return ZERO;
            }
        }
        else {
            return MINUS_ONE;
        }
    }


    @NotNull
    public static String binaryToInt(String bin) {
        int decimalValue = Integer.parseInt(bin, 2);

        return String.valueOf(decimalValue);
    }


    @Nullable
    public static String intToBinary(String integer) {
        String bin = null;

        try {
            // Negative values come out as 32-bit two's complement; unparsable input logs and
            // returns null.
            bin = Integer.toBinaryString(Integer.valueOf(integer));
        }
        catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return bin;
    }

    @Nullable
    public static String padNumber(String bin, int digitNumber) {
        String binValue = null;

        try {
            // "101" with 5 digits gives "00101"; unparsable input logs and returns null.
            binValue = String.format("%0" + digitNumber + "d", Integer.parseInt(bin));
        }
        catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return binValue;
    }


    public static String insertSeparator(String src, String separator, int interval, boolean includeLast) {
        StringBuilder sb = new StringBuilder(src);

        for (int i = 0; i < (src.length() / interval); i++) {
            // Skips the separators already inserted; "abcdef", "-", 2 gives "ab-cd-ef-".
            sb.insert((i + 1) * interval + i * separator.length(), separator);
        }

        if (!includeLast && !src.isEmpty() && src.length() % interval == 0) {
            // A separator follows the last chunk only when that chunk is full.
            return sb.substring(0, sb.length() - separator.length());
        }
        else {
            return sb.toString();
        }
    }


    @NotNull
    public static String insertStringPeriodically(@NotNull String src, @NotNull String insert, int period) {
        StringBuilder builder = new StringBuilder(src.length() + insert.length() * (src.length() / period) + 1);
        String prefix = "";

        // The separator goes only between chunks, never at the end: "abcde", ":", 2 gives
        // "ab:cd:e".
        for (int index = 0; index < src.length(); index += period)
        {
            builder.append(prefix);
            prefix = insert;
            builder.append(src, index, Math.min(index + period, src.length()));
        }

        return builder.toString();
    }


    @NotNull
    public static byte[] toByteArray(@NotNull UUID uuid) {
        // Most significant half first, so the 16 bytes are big-endian and fromByteArray reverses
        // this.
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);

        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());

        return bb.array();
    }


    @NotNull
    public static UUID fromByteArray(byte[] bId) {
        ByteBuffer bb = ByteBuffer.wrap(bId);

        // Reads the first 16 bytes; fewer throws BufferUnderflowException.
        return new UUID(bb.getLong(), bb.getLong());
    }


    /**
     * Decode an hex string to UTF-8
     * @param hex hex string
     * @return string in UTF-8 format
     */
    @NotNull
    public static String hexToUTF8(String hex) {
        return DataProcessing.hexToCharset(hex, UTF8_NAME);
    }


    /**
     * Decode an hex string to US-ASCII
     * @param hex hex string
     * @return string in US-ASCII format
     */
    @NotNull
    public static String hexToUSASCII(String hex) {
        return DataProcessing.hexToCharset(hex, US_ASCII_NAME);
    }


    /**
     * Decode an hex string to defined charset
     * @param hex hex string
     * @return string in defined charset
     */
    @NotNull
    public static String hexToCharset(String hex, String charset) {
        String decodedData;

        // Any failure yields "" rather than an exception: null or odd-length hex, a non-hex pair
        // or an unknown charset name.
        try {
            ByteBuffer buff = ByteBuffer.allocate(hex.length() / 2);

            for (int i = 0; i < hex.length(); i += 2) {
                buff.put((byte) Integer.parseInt(hex.substring(i, i + 2), 16));
            }

            // put() left the position at the end, and decode reads from position to limit, so
            // without the rewind nothing would be decoded.
            buff.rewind();

            Charset cs = Charset.forName(charset);
            CharBuffer cb = cs.decode(buff);

            decodedData = cb.toString();
        }
        catch (Exception e) {
            ErrorLogger.logException(e);
            decodedData = "";
        }

        return decodedData;
    }


    /**
     * Pad String of spaces to reach multiple of 16bytes
     * @param source input string
     * @return padded string
     */
    @NotNull
    public static String padString(@NotNull String source) {
        char paddingChar = ' ';
        int size = 16;
        // Always adds 1 to 16 spaces: length 20 gets 12 (total 32), and a length already a
        // multiple of 16 still gets a full 16.
        int padLength = size - source.length() % size;
        StringBuilder sourceBuilder = new StringBuilder(source);

        for (int i = 0; i < padLength; i++) {
            sourceBuilder.append(paddingChar);
        }

        return sourceBuilder.toString();
    }


    /**
     * Truncate a string with or without "..." after
     * @param text The string to truncate
     * @param length The length to truncate
     * @param addEtc True to add "..." at the end
     * @return The new truncated string
     */
    @Contract("null, _, _ -> null")
    public static String truncate(String text, int length, boolean addEtc) {
        if (text == null) {
            return null;
        }
        else {
            // With addEtc the result can be length + 3 characters long.
            if (text.length() > length) {
                text = text.substring(0, length);

                if (addEtc) {
                    text += "...";
                }
            }

            return text;
        }
    }


    public static Map<String, String> getQueryMap(@NotNull String query) {
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<>();

        for (String param : params) {
            // Empty parameters are skipped and a parameter without a value maps to ""; values are
            // not URL-decoded, anything after a second '=' is dropped, and a repeated name keeps
            // the last value.
            if (param.isEmpty()) {
                continue;
            }

            String[] pair = param.split("=", -1);
            String name = pair[0];
            String value = pair.length > 1 ? pair[1] : "";

            map.put(name, value);
        }

        return map;
    }


    public static int hexStringToInt(@NotNull String bigEndianHexString) {
        int val = 0;

        // "1A" gives 26. Only the last eight digits survive; earlier ones are shifted out of the
        // int.
        for (int i = 0; i < bigEndianHexString.length(); i++)
        {
            val |= Character.digit(bigEndianHexString.charAt(i), 16);

            if (i < bigEndianHexString.length() - 1)
            {
                val <<= 4;
            }
        }

        return val;
    }


    @NotNull
    @Contract(pure = true)
    public static String alphaDigitOnly(@NotNull String text) {
        // Without the Unicode class flag these classes are ASCII only, so accented letters are
        // removed too.
        return text.replaceAll("[^\\p{Alpha}\\p{Digit}]+", "");
    }


    /**
     * Conversion between Celsius degrees to Fahrenheit degrees
     * Formula : (1.8 &times; °C) + 32 = °F
     * @param celsius Degrees in Celsius
     * @return Degrees in Fahrenheit degrees
     */
    @Contract(pure = true)
    public static float celsiusToFahrenheit(float celsius) {
        return ((float)(1.8 * celsius) + 32f);
    }


    /**
     * Conversion between Fahrenheit degrees to Celsius degrees
     * Formula : (°F − 32) × 5⁄9 = °C
     * @param fahrenheit Degrees in Fahrenheit
     * @return Degrees in Celsius degrees
     */
    @Contract(pure = true)
    public static float fahrenheitToCelsius(float fahrenheit) {
        // 0.5555556f approximates 5/9, so 212 gives about 100.00001 rather than exactly 100.
        return (0.5555556f * (fahrenheit - 32f));
    }


    @Contract(pure = true)
    public static float roundToTenth(float f) {
        // Rounds half up: 21.25 gives 212.5, then 213, then 21.3.
        return Math.round(f * 10f) / 10f;
    }


    @NotNull
    public static String inputStreamToString(InputStream inputStream) {
        // Uses the platform default charset. Every line, including the last, ends with '\n', so
        // CRLF input becomes LF.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;

        try {
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
        }
        catch (IOException e) {
            ErrorLogger.logException(e);
        }
        finally {
            // The stream is always closed, even after a read error, so callers must not reuse it.
            try {
                inputStream.close();
            }
            catch (IOException e) {
                ErrorLogger.logException(e);
            }
        }

        return stringBuilder.toString();
    }


    /**
     * Pad a String with 0 to reach a certain length
     * @param value String to pad
     * @param toSize Size expected
     * @return String padded with 0
     */
    @NotNull
    public static String padBinaryString(String value, int toSize) {
        StringBuilder padded = new StringBuilder(value);

        // Left-pads only; a value already longer than toSize is returned unchanged.
        for (int i = 0; i < (toSize - value.length()); i++) {
            padded.insert(0, "0");
        }

        return padded.toString();
    }


    /**
     * Get a specific position
     * @param data The data array
     * @param position The position
     * @return The position we got
     */
    @Contract(value = "_, _ -> param2", pure = true)
    public static int getPosition(byte[] data, int position) {
        // The data argument is ignored.
        return position;
    }


    @Contract(pure = true)
    public static int bytesToUnsignedShort(byte[] bytes) {
        int value = 0;

        if (bytes != null) {
            // Any input other than exactly two bytes gives 0; {0xFF, 0xFF} gives 65535.
            if (bytes.length == 2) {
                value = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
            }
        }

        return value;
    }
}
