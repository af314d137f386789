/*
 * Collects records in order and serializes them: toBytes has writeRecords encode every record into
 * a buffer, then wraps that buffer with a 0x03 type byte, a one- or three-byte length and a 0xFE
 * terminator. Each record is written as a header byte, the length fields, then its type, id and
 * payload. The header flags are set by the same tests that decide how the length fields are
 * written, so the two always agree. Each toBytes call reads the current list, so records added
 * later appear in later output.
 */
package ndef;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import app.commons.DataProcessing;

public class NDEFMessage {

    /**
     * Insertion order is the serialization order, so the first record added gets the begin flag
     * and the last one gets the end flag.
     */
    private ArrayList<NdefRecord> records;

    public NDEFMessage() {
        records = new ArrayList<>();
    }

    public void addRecord(NdefRecord ndefRecord){
        records.add(ndefRecord);
    }

    public boolean hasRecords(){
        return !records.isEmpty();
    }

    public int getRecordCount() {
        return records.size();
    }

    /**
     * Returns the list the message serializes from, so changes made through it show up in later
     * toBytes output; getRecordArray gives a separate array instead.
     */
    public ArrayList<NdefRecord> getRecords() {
        return records;
    }

    public NdefRecord[] getRecordArray(){
        return records.toArray(new NdefRecord[records.size()]);
    }

    public byte[] toBytes() {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        writeRecords(getRecords(), byteArrayOutputStream);
        byte[] messageData = byteArrayOutputStream.toByteArray();
        byte[] prefixMessageData = new byte[]{0x03}; // Insert the NDEF message type
        byte[] suffixMessageData = new byte[]{(byte) 0xFE}; // Insert the NDEF terminator
        // Counts only the encoded records, not the type byte, length bytes or terminator. Example:
        // 10 bytes of records give 03 0A, the 10 bytes, then FE.
        int messageLength = messageData.length;

        // Lengths up to 254 fit one byte. Longer ones are marked by 0xFF followed by a two-byte
        // length, since a single 0xFF byte is read as that marker.
        if (messageLength > 254) {
            byte[] len = DataProcessing.shortToByteArray((short) messageLength);
            // Example: 300 bytes of records give 03 FF, the two length bytes from
            // shortToByteArray, the records, then FE.
            prefixMessageData = DataProcessing.byteArrayConcat(prefixMessageData, new byte[]{(byte) 0xFF});
            prefixMessageData = DataProcessing.byteArrayConcat(prefixMessageData, len);
        } else {
            prefixMessageData = DataProcessing.byteArrayConcat(prefixMessageData, new byte[]{(byte) messageLength});
        }

        byte[] data = DataProcessing.byteArrayConcat(prefixMessageData, messageData);
        data = DataProcessing.byteArrayConcat(data, suffixMessageData);

        return data;
    }

    /**
     * The first record gets 0x80 and the last also gets 0x40, so a lone record gets 0xC0 and
     * middle records get 0x00; an empty iterable writes nothing.
     */
    public void writeRecords(Iterable<? extends NdefRecord> records, ByteArrayOutputStream byteArrayOutputStream) {
        byte messageBegin = (byte) 0x80;
        Iterator<? extends NdefRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            NdefRecord currentRecord = iterator.next();

            if (!iterator.hasNext()) {
                messageBegin |= 0x40; // sets Message Ending
            }

            writeRecord(byteArrayOutputStream, messageBegin, currentRecord);
            // Cleared after the first record so only that record carries the begin bit.
            messageBegin = (byte) 0x0;
        }
    }

    /**
     * Field order is fixed: header, type length, payload length, optional id length, then type, id
     * and payload bytes.
     */
    private void writeRecord(ByteArrayOutputStream byteArrayOutputStream, byte messageBegin, NdefRecord ndefRecord) {
        writeHeader(byteArrayOutputStream, messageBegin, ndefRecord);
        // write(int) keeps only the low 8 bits of the length.
        byteArrayOutputStream.write(ndefRecord.getType().length); //write type length

        writePayloadLength(byteArrayOutputStream, ndefRecord.getPayload().length); //write payload length
        writeIdLength(byteArrayOutputStream, ndefRecord.getId().length); //write id length

        writeBytes(byteArrayOutputStream, ndefRecord.getType()); //write type

        writeBytes(byteArrayOutputStream, ndefRecord.getId()); //write id

        writeBytes(byteArrayOutputStream, ndefRecord.getPayload()); //write payload
    }

    /**
     * Starts from the begin and end bits and ORs in the short-record flag, the id-length flag and
     * the type name format in the low bits.
     */
    private void writeHeader(@NotNull ByteArrayOutputStream byteArrayOutputStream, byte messageBegin, NdefRecord ndefRecord) {
        byte status = messageBegin;
        status = setShortRecord(status, ndefRecord);
        status = setIdLength(status, ndefRecord);
        status = setTypeNameFormat(status, ndefRecord);

        byteArrayOutputStream.write(status);
    }

    /**
     * Uses the same 255-byte limit as writePayloadLength, so the flag matches whether one or four
     * length bytes follow.
     */
    private byte setShortRecord(byte status, @NotNull NdefRecord ndefRecord) {
        if (ndefRecord.getPayload().length <= 255) {
            status |= 0x10; //set Short record
        }
        return status;
    }

    /**
     * Must agree with writeIdLength, which writes the id length byte only when the id is
     * non-empty.
     */
    private byte setIdLength(byte status, @NotNull NdefRecord ndefRecord) {
        if (ndefRecord.getId().length > 0) {
            status |= 0x08; //set ID length
        }
        return status;
    }

    private byte setTypeNameFormat(byte status, @NotNull NdefRecord ndefRecord) {
        status |= ndefRecord.getTypeNameFormat(); //set TypeNameFormat
        return status;
    }

    private void writeBytes(@NotNull ByteArrayOutputStream byteArrayOutputStream, byte[] bytes) {
        byteArrayOutputStream.write(bytes, 0, bytes.length);
    }

    /**
     * An empty id gets no length byte at all, matching the cleared flag from setIdLength.
     */
    private void writeIdLength(ByteArrayOutputStream byteArrayOutputStream, int length) {
        if (length > 0) {
            byteArrayOutputStream.write(length);
        }
    }

    private void writePayloadLength(ByteArrayOutputStream byteArrayOutputStream, int length) {
        if (length <= 255) { //Test SR, one byte coded payload length
            byteArrayOutputStream.write(length);
        } else { //Long Record
            // The long form is four bytes, most significant first. Example: 300 gives 00 00 01 2C.
            byte[] payloadLengthArray = new byte[4];
            payloadLengthArray[0] = (byte) (length >>> 24);
            payloadLengthArray[1] = (byte) (length >>> 16);
            payloadLengthArray[2] = (byte) (length >>> 8);
            payloadLengthArray[3] = (byte) (length & 0xff);
            byteArrayOutputStream.write(payloadLengthArray, 0, payloadLengthArray.length);
        }
    }
}
