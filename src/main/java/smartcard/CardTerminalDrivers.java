/*
 * Keeps one lazily created shared instance holding the CardTerminal passed to setTerminal; until
 * that call the terminal is null.
 */
package smartcard;

import javax.smartcardio.CardTerminal;

/**
 * Singleton that holds the terminal SmartCardReader selected.
 */
public class CardTerminalDrivers {
    private static CardTerminalDrivers instance;

    private CardTerminal terminal = null;

    private CardTerminalDrivers() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create their own instance.
     */
    public static synchronized CardTerminalDrivers getInstance() {
        if (instance == null) {
            instance = new CardTerminalDrivers();
        }
        return instance;
    }

    public void setTerminal(CardTerminal terminal) {
        this.terminal = terminal;
    }
}
