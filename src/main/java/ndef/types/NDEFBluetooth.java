/*
 * Reads and builds Bluetooth out-of-band records. An instance wraps a raw payload: getMacAddress
 * reads the address from bytes 2 to 7 in reverse order, and getClassOfDevice searches from byte 8
 * for a 04 0D marker and returns the three bytes after it, reversed. getServiceClasses and
 * describeServices turn part of that value into enum entries and a comma-separated label. The
 * static getRecord goes the other way, packing a colon-separated address into an 8-byte payload in
 * the same reversed order under the MIME type in mimeTypeBytes.
 */
package ndef.types;

import java.util.ArrayList;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import app.commons.DataProcessing;
import ndef.NdefRecord;

public class NDEFBluetooth {

    public enum ServiceClass {
        LIMITED_DISCOVERABLE_MODE, POSITIONING, NETWORKING, RENDERING, CAPTURING,
        OBJECT_TRANSFER, AUDIO, TELEPHONY, INFORMATION, RESERVED
    }

    /**
     * getRecord sends this as the record type, after converting it to a String and back to bytes.
     */
    public final static byte[] mimeTypeBytes = new byte[]{
            0x61, 0x70, 0x70, 0x6C, 0x69, 0x63, 0x61, 0x74, 0x69, 0x6F, // applicatio
            0x6E, 0x2F, 0x76, 0x6E, 0x64, 0x2E, 0x62, 0x6C, 0x75, 0x65, // n/vnd.blue
            0x74, 0x6F, 0x6F, 0x74, 0x68, 0x2E, 0x65, 0x70, 0x2E, 0x6F, // tooth.ep.o
            0x6F, 0x62 // ob
    };

    /**
     * getServiceClasses masks the class-of-device value with this before shifting by 13.
     */
    private static final byte[] CLASS_FLAGS_1 = new byte[]{(byte) 0xFF, (byte) 0xE0, (byte) 0x00};
    private static final byte[] CLASS_FLAGS_2 = new byte[]{(byte) 0x00, (byte) 0x1F, (byte) 0x00};
    private static final byte[] CLASS_FLAGS_3 = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0xFF};

    // The service class of each bit of the service-class field, from bit 13 to bit 23
    private static final ServiceClass[] SERVICE_CLASS_BITS = new ServiceClass[]{
            ServiceClass.LIMITED_DISCOVERABLE_MODE, ServiceClass.RESERVED, ServiceClass.RESERVED,
            ServiceClass.POSITIONING, ServiceClass.NETWORKING, ServiceClass.RENDERING, ServiceClass.CAPTURING,
            ServiceClass.OBJECT_TRANSFER, ServiceClass.AUDIO, ServiceClass.TELEPHONY, ServiceClass.INFORMATION
    };

    /**
     * Stored as given and may be null; the address and class-of-device readers check for null and
     * return an empty result.
     */
    private byte[] oobData;

    public NDEFBluetooth(byte[] data) {
        this.oobData = data;
    }

    /**
     * Needs at least 8 bytes, otherwise returns an empty string. Example: bytes 2 to 7 of 01 02 03
     * 04 05 06 come out as 06:05:04:03:02:01, with each byte formatted by bytesToHexString.
     */
    public String getMacAddress() {
        StringBuilder macAddress = new StringBuilder();

        if (oobData != null && oobData.length >= 8) {
            // The address is stored in reverse byte order after the 2-byte OOB length
            for (int j = 7; j >= 2; j--) {
                macAddress.append(DataProcessing.bytesToHexString(new byte[]{oobData[j]}));
                // Colons go between bytes only, so none follows the last byte (index 2).
                if (j > 2) {
                    macAddress.append(":");
                }
            }
        }

        return macAddress.toString();
    }

    /**
     * Returns only the first match; with fewer than 12 bytes or no marker the result is an empty
     * array.
     */
    public byte[] getClassOfDevice() {

        if (oobData != null && oobData.length >= 12) {
            for (int i = 8; i < oobData.length; i++) {

                // The i + 4 bound keeps all three value bytes inside the array. Example: 04 0D 0C
                // 02 5A yields {5A, 02, 0C}.
                if (oobData.length > i + 4 && oobData[i] == (byte) 0x04 && oobData[i + 1] == (byte) 0x0D) {

                    byte first = oobData[i + 2];
                    byte second = oobData[i + 3];
                    byte third = oobData[i + 4];

                    return new byte[]{
                            third, second, first
                    };
                }
            }
        }

        return new byte[]{};
    }

    /**
     * Returns null, not an empty string, when no class of device was found.
     */
    public String getClassOfDeviceHex() {
        byte[] data = getClassOfDevice();

        if (data != null && data.length > 0) {
            return DataProcessing.bytesToHexString(data);
        }

        return null;
    }


    /**
     * One entry for each bit set in the service-class field (bits 13 to 23 of the class of
     * device), from bit 13 upwards. No class of device gives an empty list.
     */
    public ArrayList<ServiceClass> getServiceClasses() {
        ArrayList<ServiceClass> services = new ArrayList<>();
        long classOfDevice = DataProcessing.bytesToLong(getClassOfDevice(), false);
        // The shift by 13 lines bit 13 of the value up with index 0 of SERVICE_CLASS_BITS.
        long serviceBits = (classOfDevice & DataProcessing.bytesToLong(CLASS_FLAGS_1, false)) >>> 13;

        for (int i = 0; i < SERVICE_CLASS_BITS.length; i++) {
            // Shift binds tighter than &, so this tests bit i of serviceBits. Example: only bit 8
            // set selects AUDIO.
            if ((serviceBits >>> i & 1) == 1) {
                services.add(SERVICE_CLASS_BITS[i]);
            }
        }

        return services;
    }


    /**
     * Joins the labels from getServiceClasses in their order, so AUDIO then TELEPHONY gives
     * "Audio, Telephony"; an empty list gives an empty string.
     */
    public String describeServices() {
        StringBuilder services = new StringBuilder();

        ArrayList<ServiceClass> data = getServiceClasses();
        if (data != null && !data.isEmpty()) {

            // Every label is prefixed with ", ", so only the leading separator has to be dropped
            // afterwards.
            for (ServiceClass service : data) {
                switch (service) {
                    case LIMITED_DISCOVERABLE_MODE:
                        services.append(", Limited Discoverable Mode");
                        break;
                    case POSITIONING:
                        services.append(", Positioning");
                        break;
                    case NETWORKING:
                        services.append(", Networking");
                        break;
                    case RENDERING:
                        services.append(", Rendering");
                        break;
                    case CAPTURING:
                        services.append(", Capturing");
                        break;
                    case OBJECT_TRANSFER:
                        services.append(", Object Transfer");
                        break;
                    case AUDIO:
                        services.append(", Audio");
                        break;
                    case TELEPHONY:
                        services.append(", Telephony");
                        break;
                    case INFORMATION:
                        services.append(", Information");
                        break;
                    case RESERVED:
                        services.append(", Reserved");
                        break;
                }
            }
        }

        if (services.length() > 0) { // remove the first two characters: ', '
            services = new StringBuilder(services.substring(2));
        }

        return services.toString();
    }

    @NotNull
    @Contract("_ -> new")
    public static NdefRecord getRecord(@NotNull String macAddress) {
        String mimeType = new String(mimeTypeBytes);
        String[] macAddressParts = macAddress.split(":");

        byte[] mimeData = new byte[8];
        int i = 0;

        // Add the OOB length
        mimeData[i++] = (byte) 0x08;
        // Together with the 0x08 before it, these bytes hold the value 8, which matches the size
        // of mimeData.
        mimeData[i++] = (byte) 0x00;

        // Writes the parts last to first, so the address is stored reversed, as getMacAddress
        // reads it back. Example: "AA:BB:CC:DD:EE:FF" fills bytes 2 to 7 with FF EE DD CC BB AA.
        for (int j = 5; j >= 0; j--) {
            mimeData[i++] = (byte) Integer.parseInt(macAddressParts[j], 16);
        }

        // Uses type name format 2 and an empty id, which leaves the id-length flag clear when
        // NDEFMessage writes the record.
        return new NdefRecord(
                (byte) 2,
                false,
                mimeType.getBytes(),
                new byte[0],
                mimeData
        );
    }
}
