package ndef;

/**
 * One NDEF record: its type name format (the low three header bits), type, id and payload.
 * NDEFMessage works out the MB, ME, SR and IL flags when it writes the record.
 */
public class NdefRecord {
    private final byte typeNameFormat;
    private final boolean chunked;
    private final byte[] type;
    private final byte[] id;
    private final byte[] payload;

    public NdefRecord(byte typeNameFormat, boolean chunked, byte[] type, byte[] id, byte[] payload) {
        this.typeNameFormat = typeNameFormat;
        this.chunked = chunked;
        this.type = type;
        this.id = id;
        this.payload = payload;
    }

    public byte getTypeNameFormat() {
        return typeNameFormat;
    }

    public byte[] getType() {
        return type;
    }

    public byte[] getId() {
        return id;
    }

    public byte[] getPayload() {
        return payload;
    }
}
