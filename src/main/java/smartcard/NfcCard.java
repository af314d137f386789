package smartcard;

import javax.smartcardio.Card;

/**
 * The card SmartCardReader connected to.
 */
public class NfcCard {
    private final Card card;

    public NfcCard(Card card) {
        this.card = card;
    }
}
