package app.commons;

import org.jetbrains.annotations.NotNull;

/**
 * Writes what it is given to standard error.
 */
public class ErrorLogger {
    public static void logException(@NotNull Exception e) {
        e.printStackTrace();
    }

    public static void logMessage(String message) {
        System.err.println(message);
    }
}
