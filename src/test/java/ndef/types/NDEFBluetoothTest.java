/*
 * Checks the Bluetooth payload layout that NDEFBluetooth writes and reads: a two-byte length, the
 * six address bytes in reverse order, then optional length-prefixed fields. From such a field the
 * class of device is read back, and its service classes are decoded into names.
 */
package ndef.types;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import app.commons.DataProcessing;
import ndef.NdefRecord;
import ndef.types.NDEFBluetooth.ServiceClass;

class NDEFBluetoothTest {
    @Test
    void addressRoundTrip() {
        NdefRecord record = NDEFBluetooth.getRecord("12:34:56:78:9A:BC");
        assertEquals("application/vnd.bluetooth.ep.oob", new String(record.getType()));
        // OOB length 8, then the address in reverse order
        assertArrayEquals(DataProcessing.hexToBytes("0800BC9A78563412"), record.getPayload());
        assertEquals("12:34:56:78:9A:BC", new NDEFBluetooth(record.getPayload()).getMacAddress());
        // A payload holding only the length gives an empty address, not an exception.
        assertEquals("", new NDEFBluetooth(new byte[]{0x08, 0x00}).getMacAddress());
    }

    @Test
    void classOfDeviceAndItsServices() {
        // The added field is length 04, tag 0D and three bytes 0C 02 5A, which are read back in
        // reverse as 5A020C.
        NDEFBluetooth bluetooth = new NDEFBluetooth(DataProcessing.hexToBytes("0800BC9A78563412" + "040D0C025A"));
        assertEquals("5A020C", bluetooth.getClassOfDeviceHex());
        assertEquals(List.of(ServiceClass.NETWORKING, ServiceClass.CAPTURING, ServiceClass.OBJECT_TRANSFER,
                ServiceClass.TELEPHONY), bluetooth.getServiceClasses());
        // The names are joined with a comma and a space in the order getServiceClasses returns
        // them.
        assertEquals("Networking, Capturing, Object Transfer, Telephony", bluetooth.describeServices());
    }

    @Test
    void noClassOfDeviceGivesNoServices() {
        // A zero-filled trailing field gives a null class, an empty list and an empty description.
        NDEFBluetooth bluetooth = new NDEFBluetooth(DataProcessing.hexToBytes("0800BC9A78563412" + "0000000000"));
        assertNull(bluetooth.getClassOfDeviceHex());
        assertTrue(bluetooth.getServiceClasses().isEmpty());
        assertEquals("", bluetooth.describeServices());
    }
}
