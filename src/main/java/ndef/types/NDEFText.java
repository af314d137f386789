/*
 * Builds and reads text records whose payload is a status byte, two language bytes, then the text
 * in NdefConstants.TEXT_CHARSET. getRecord writes status 0x02, which isUtf16 checks for, so the
 * readers split off the three header bytes for records built here.
 */
package ndef.types;

import org.jetbrains.annotations.NotNull;

import app.commons.DataProcessing;
import ndef.NdefConstants;
import ndef.NdefRecord;

public class NDEFText {


    public final static byte[] TEXT_TYPE = new byte[]{ 0x54 };
	/**
	 * The status byte plus two language-code bytes; payloads no longer than this give null text
	 * and a null language code.
	 */
	private final static int HEADER_LENGTH = 3;
	private byte[] payload;

	public NDEFText(byte[] data) {
		payload = data;
	}

	public String getText() {
		String text = null;

        if (payload != null && payload.length > HEADER_LENGTH) {
        	byte[] data = payload;
        	// The header is removed only when the status byte is 0x02; otherwise the whole
        	// payload, header included, is decoded.
        	if (isUtf16()) {
        		data = DataProcessing.subBytes(payload, HEADER_LENGTH, payload.length - HEADER_LENGTH);
        	}
        	text = new String(data, NdefConstants.TEXT_CHARSET);
        }
        return text;
	}

    public boolean isUtf16() {
        if (payload != null && payload.length > HEADER_LENGTH) {
            return payload[0] == 0x02;
        }
        return false;
    }

    public String getLanguageCode() {
        String langCode = null;

        if (payload != null && payload.length > HEADER_LENGTH) {
        	byte[] data = payload;
        	if (isUtf16()) {
        		// Takes the two bytes after the status byte.
        		data = DataProcessing.subBytes(payload, 1, 2);
        	}
        	langCode = new String(data, NdefConstants.TEXT_CHARSET);
        }
        return langCode;
    }

    @NotNull
    public static NdefRecord getRecord(@NotNull String text) {
    	// Status 0x02 makes isUtf16 report true when this payload is read back.
    	byte[] encodingAndLang = new byte[]{0x02, 0x65, 0x6E};
        byte[] payload = DataProcessing.byteArrayConcat(encodingAndLang, text.getBytes(NdefConstants.TEXT_CHARSET));
        return new NdefRecord(
                (byte) 1,
                false,
                TEXT_TYPE,
                new byte[0],
                payload
        );
    }
}
