package ndef;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NdefConstants {
    /**
     * Charset of the text in an NDEF text record.
     */
    public static final Charset TEXT_CHARSET = StandardCharsets.UTF_8;
}
