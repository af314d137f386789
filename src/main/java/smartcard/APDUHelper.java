/*
 * Builds fixed command APDUs for the reader: two switch its beep on or off, and writePage sends
 * four data bytes to a given page.
 */
package smartcard;

import javax.smartcardio.CommandAPDU;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class APDUHelper {
    @NotNull
    @Contract(value = " -> new", pure = true)
    public static CommandAPDU muteACR() {
        // Disable the reader's beeps
        return new CommandAPDU(new byte[]{(byte) 0xFF, (byte) 0x00, (byte) 0x52, (byte) 0x00, (byte) 0x00});
    }

    @NotNull
    @Contract(value = " -> new", pure = true)
    public static CommandAPDU unMuteACR() {
        // Enable the reader's beeps
        return new CommandAPDU(new byte[]{(byte) 0xFF, (byte) 0x00, (byte) 0x52, (byte) 0xFF, (byte) 0x00});
    }

    @NotNull
    @Contract(value = "_, _, _, _, _ -> new", pure = true)
    public static CommandAPDU writePage(byte page, byte b0, byte b1, byte b2, byte b3) {
        // Five header bytes, with the page fourth and 0x04 as the data length, then exactly four
        // data bytes, nine bytes in all.
        return new CommandAPDU(new byte[]{
                (byte) 0xFF, (byte) 0xD6, (byte) 0x00, page, (byte) 0x04, b0, b1, b2, b3
        });
    }

    @NotNull
    @Contract(pure = true)
    public static CommandAPDU writePage(byte page, @NotNull byte[] data) {
        // Only data[0] to data[3] are sent; extra bytes are ignored and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        return writePage(page, data[0], data[1], data[2], data[3]);
    }
}
