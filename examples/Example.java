/*
 * Builds a text record and a Bluetooth record and packs them into one NDEFMessage, then prints the
 * message as hex. It then parses each record's payload back through NDEFText and NDEFBluetooth to
 * show that the values survive encoding. It ends by printing the platform and hardware uid and
 * asking the SmartCardReader singleton for its status and terminals.
 */
import app.commons.DataProcessing;
import app.commons.HardwareHelper;
import ndef.NDEFMessage;
import ndef.NdefRecord;
import ndef.types.NDEFBluetooth;
import ndef.types.NDEFText;
import smartcard.SmartCardReader;

/**
 * Builds an NDEF message from a text record and a Bluetooth record, reads both back, then lists
 * the PC/SC readers. The first argument is the Bluetooth address.
 */
public class Example {
    public static void main(String[] args) {
        // With no argument the built-in address is used, so the example runs without any
        // arguments.
        String macAddress = args.length > 0 ? args[0] : "00:1A:7D:DA:71:13";
        NdefRecord textRecord = NDEFText.getRecord("Hello, NFC");
        NdefRecord bluetoothRecord = NDEFBluetooth.getRecord(macAddress);

        NDEFMessage message = new NDEFMessage();
        message.addRecord(textRecord);
        message.addRecord(bluetoothRecord);
        System.out.println("NDEF message: " + DataProcessing.bytesToHexString(message.toBytes()));

        NDEFText text = new NDEFText(textRecord.getPayload());
        System.out.println("Text: " + text.getText() + " (" + text.getLanguageCode() + ")");
        System.out.println("Bluetooth address: " + new NDEFBluetooth(bluetoothRecord.getPayload()).getMacAddress());

        System.out.println("Platform: " + HardwareHelper.getCurrentPlatform());
        System.out.println("Hardware uid: " + HardwareHelper.getHardwareUid());

        SmartCardReader reader = SmartCardReader.getInstance();
        System.out.println("Reader status: " + reader.getStatus());
        System.out.println("Terminals: " + reader.getTerminals());
        // The terminal name and card presence are read only when selectTerminal(0) returns true.
        if (reader.selectTerminal(0)) {
            System.out.println("First terminal: " + reader.getTerminalName());
            System.out.println("Card present: " + reader.isCardPresent());
        }
    }
}
