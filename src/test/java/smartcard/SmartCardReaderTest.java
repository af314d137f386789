/*
 * Runs the SmartCardReader singleton against two terminals: a uTrust 3700 F at index 0 holding a
 * card, and an empty one at index 1. All tests share the one instance, so each test selects its
 * terminal first rather than relying on another test's selection.
 */
package smartcard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Runs against the reader stand-in that stubs/start-reader.sh starts.
 */
class SmartCardReaderTest {
    private final SmartCardReader reader = SmartCardReader.getInstance();

    @Test
    void findsTheReaders() {
        assertSame(reader, SmartCardReader.getInstance());
        reader.reset();
        assertEquals(SmartCardReader.ReaderStatus.OK, reader.getStatus());
        assertEquals(2, reader.getTerminals().size());
    }

    @Test
    void choosesAReaderAndNamesIt() {
        // With two terminals, index 2 is out of range and selection fails.
        assertFalse(reader.selectTerminal(2));
        assertTrue(reader.selectTerminal(0));
        assertEquals("[uTrust 3700 F] (0001) 00 00", reader.getTerminal().getName());
        // Only the text between the square brackets of the full name is kept.
        assertEquals("uTrust 3700 F", reader.getTerminalName());
        assertTrue(reader.isUtrustReader());
    }

    @Test
    void connectsTheCardOnTheReader() {
        assertTrue(reader.selectTerminal(0));
        assertTrue(reader.isCardPresent());
        assertNotNull(reader.connectCard());
        // The card is disconnected before the other terminal is selected.
        reader.disconnectCard();

        // The second reader has no card
        assertTrue(reader.selectTerminal(1));
        assertFalse(reader.isCardPresent());
        // With no card present, connectCard returns null rather than throwing.
        assertNull(reader.connectCard());
    }
}
