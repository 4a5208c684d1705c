/*
 * Checked exception that keeps the given message. The constructor also lower-cases a non-null
 * message and matches it against known error codes.
 */
package app.messaging;

import java.util.Locale;

public final class MessagingException extends Exception {
    public MessagingException(String message) {
        super(message);
        // A null message skips the matching. Locale.US keeps lower-casing independent of the
        // device language, so for example Turkish rules cannot change the letter I.
        if (message != null) {
            // Known error codes; none of them is handled differently.
            switch (message.toLowerCase(Locale.US)) {
                case "service_not_available":
                    break;
                case "toomanymessages":
                    break;
                case "invalid_parameters":
                    break;
                case "messagetoobig":
                    break;
                case "missing_to":
                    break;
                default:
                    break;
            }
        }
    }
}
