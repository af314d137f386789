/*
 * Keeps one reader for the whole process: getInstance creates it and runs init, which points the
 * PC/SC provider at the first library found on disk, gets the default TerminalFactory and lists
 * its terminals, recording any failure in status. A caller then picks a terminal with
 * selectTerminal, which also hands it to CardTerminalDrivers, before connectCard opens the card on
 * it. reset runs init again but keeps the selected terminal and card.
 */
package smartcard;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import app.commons.ErrorLogger;

public class SmartCardReader {
    /**
     * Filled by init; terminal and card are set later by selectTerminal and connectCard.
     */
    private TerminalFactory factory = null;
    private List<CardTerminal> terminals = null;
    private CardTerminal terminal = null;
    private Card card = null;
    private ReaderStatus status;

    private static SmartCardReader instance;

    public enum ReaderStatus {OK, ERROR_LIB, ERROR_FACTORY, ERROR_TERMINAL}

    // Known locations of the PC/SC library on Linux
    private static final String[] libraryPaths = {
            "/lib/x86_64-linux-gnu/libpcsclite.so.1",
            "/lib/i386-linux-gnu/libpcsclite.so.1",
            "/usr/lib/x86_64-linux-gnu/libpcsclite.so.1",
            "/usr/lib/i386-linux-gnu/libpcsclite.so.1",
            "/usr/lib/arm-linux-gnueabihf/libpcsclite.so.1",
    };

    private SmartCardReader() {
        instance = this;
    }

    /**
     * Synchronized so concurrent first calls create and initialize only one instance.
     */
    public static synchronized SmartCardReader getInstance() {
        if (instance == null) {
            instance = new SmartCardReader();
            instance.init();
        }
        return instance;
    }

    /**
     * Lists the terminals again; the selected terminal and connected card stay as they were, so
     * callers may need to call selectTerminal again.
     */
    public void reset() {
        init();
    }

    public List<CardTerminal> getTerminals() {
        return terminals;
    }

    public ReaderStatus getStatus() {
        return status;
    }

    public CardTerminal getTerminal() {
        return terminal;
    }

    /**
     * Position is a zero-based index into the list from init; an index at or past the list size,
     * or an empty list, returns false and keeps the current terminal.
     */
    public boolean selectTerminal(int position) {
        boolean isConnected = false;

        if (terminals != null && !terminals.isEmpty() && position < terminals.size()) {
            terminal = terminals.get(position);

            CardTerminalDrivers cardTerminalDrivers = CardTerminalDrivers.getInstance();
            cardTerminalDrivers.setTerminal(terminal);

            isConnected = true;
        }

        return isConnected;
    }

    public boolean isCardPresent() {
        if (terminal != null) {
            try {
                return terminal.isCardPresent();
            } catch (CardException e) {
                ErrorLogger.logException(e);
            }
        }
        // Reports no card both when no terminal is selected and when the check throws.
        return false;
    }

    public void disconnectCard() {
        if (card != null) {
            try {
                // false disconnects without resetting the card; the card field still holds the old
                // reference afterwards.
                card.disconnect(false);
            } catch (CardException e) {
                ErrorLogger.logException(e);
            }
        }
    }

    /**
     * Returns null when status is not OK, no card is present or the connection fails; a terminal
     * has to be selected first.
     */
    public NfcCard connectCard() {
        NfcCard nfcCard = null;
        if (status == ReaderStatus.OK) {
            try {
                if (terminal.isCardPresent()) {
                    // "*" lets the terminal connect with any available protocol.
                    card = terminal.connect("*");

                    if (card != null) {
                        nfcCard = new NfcCard(card);
                    }
                }
            } catch (CardException e) {
                ErrorLogger.logException(e);
            }
        }
        return nfcCard;
    }

    public String getTerminalName() {
        String name = null;

        if (terminal != null) {
            // [ACS ACR122 38 00] (14295C67) => ACS ACR122 38 00
            name = terminal.getName();
            if (name != null && !name.isEmpty()) {
                Pattern pattern = Pattern.compile("\\[(.*?)\\]");
                Matcher matcher = pattern.matcher(name);
                // Keeps the last bracketed part; a name with no brackets is returned whole.
                while (matcher.find()) {
                    name = matcher.group(1);
                }
            }
        }
        return name;

    }

    public boolean isUtrustReader() {
        String terminalName = getTerminalName();
        // The match ignores case because the name is lower-cased first.
        return (terminalName != null && terminalName.toLowerCase().contains("utrust 37"));
    }

    private void init() {
        // Set back to OK first so that a failure from an earlier init does not remain after a
        // later one succeeds.
        status = ReaderStatus.OK;

        // The library property has to be set before TerminalFactory.getDefault builds the factory,
        // so this step comes first.
        loadLibrary();

        factory = TerminalFactory.getDefault();
        if (factory == null) {
            status = ReaderStatus.ERROR_FACTORY;
        } else {
            try {
                terminals = factory.terminals().list();
            } catch (CardException e) {
                ErrorLogger.logException(e);
                status = ReaderStatus.ERROR_TERMINAL;
            }
        }
    }

    private void loadLibrary() {
        // The first existing path wins; if none exists, the property is not set.
        for (String path : libraryPaths) {
            File libFile = new File(path);
            if (libFile.exists()) {
                System.setProperty("sun.security.smartcardio.library", libFile.getAbsolutePath());
                break;
            }
        }
    }
}
