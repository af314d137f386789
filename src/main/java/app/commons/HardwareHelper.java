/*
 * Identifies the running machine from JVM system properties and its network interfaces.
 * getCurrentPlatform maps the OS name to a Platform value, and getHardwareUid concatenates OS
 * type, CPU architecture, processor count and one hardware address before passing the result to
 * StringHasher.hash.
 */
package app.commons;

import java.net.NetworkInterface;

import org.jetbrains.annotations.NotNull;

public class HardwareHelper {
    public enum Platform
    {
        WINDOWS,
        MAC,
        LINUX,
        SOLARIS,
        UNKNOWN
    }


    /**
     * Detect current platform used
     * @return Platform used
     */
    public static Platform getCurrentPlatform() {
        Platform currentPlatform = Platform.UNKNOWN;
        // The name is lowercased so the substring tests below ignore case; the tests run in order
        // and the first match wins, so a name matching none stays UNKNOWN.
        String osName = System.getProperty("os.name").toLowerCase();

        if (osName.contains("windows")) {
            currentPlatform = Platform.WINDOWS;
        }
        else if (osName.contains("linux")) {
            currentPlatform = Platform.LINUX;
        }
        else if (osName.contains("solaris") || osName.contains("sunos")) {
            currentPlatform = Platform.SOLARIS;
        }
        else if (osName.contains("os x") || osName.contains("mac")) {
            currentPlatform = Platform.MAC;
        }

        return currentPlatform;
    }


    /**
     * Builds a string from the operating system type, CPU architecture,
     * number of processors and the hardware address of the first network interface.
     * @return hash of the user's hardware information
     */
    @NotNull
    public static String getHardwareUid() {
        String osType = "";
        String cpuArchi = "";
        String cpuNum = "";
        String macAddress = "";

        /* Operating system type */
        try {
            // Uses the same tests as getCurrentPlatform but yields text labels; the Mac label is
            // "MACOSX" rather than the enum name MAC.
            String osName = System.getProperty("os.name").toLowerCase();

            if (osName.contains("windows")) {
                osType = "WINDOWS";
            }
            else if (osName.contains("linux")) {
                osType = "LINUX";
            }
            else if (osName.contains("solaris") || osName.contains("sunos")) {
                osType = "SOLARIS";
            }
            else if (osName.contains("os x") || osName.contains("mac")) {
                osType = "MACOSX";
            }
            else {
                osType = "UNKNOWN";
            }
        }
        catch (Exception e) {
            // A failed step is only logged, so its part stays "" and is left out of the UID.
            ErrorLogger.logMessage(e.getMessage());
        }

        /* CPU architecture */
        try {
            cpuArchi = System.getProperty("os.arch");
        }
        catch (Exception e) {
            ErrorLogger.logMessage(e.getMessage());
        }

        /* Number of processors */
        try {
            cpuNum = String.valueOf(Runtime.getRuntime().availableProcessors());
        }
        catch (Exception e) {
            ErrorLogger.logMessage(e.getMessage());
        }

        /* MAC address */
        try {
            // Takes whichever interface the enumeration returns first; if it reports no hardware
            // address, the hex conversion throws, the exception is caught and macAddress stays "".
            NetworkInterface networkInterface = NetworkInterface.getNetworkInterfaces().nextElement();
            byte[] address = networkInterface.getHardwareAddress();

            macAddress = DataProcessing.bytesToHexString(address);
        }
        catch (Exception e) {
            ErrorLogger.logMessage(e.getMessage());
        }

        /* Make a "UID" string */
        String uid = "";

        // Parts are joined with no separator; for example "LINUX", "amd64", 8 processors and no
        // address give "linuxamd648".
        if (!osType.isEmpty()) {
            uid += osType.toLowerCase();
        }

        // os.arch is null-checked here because System.getProperty can return null.
        if (cpuArchi != null) {
            if (!cpuArchi.isEmpty()) {
                uid += cpuArchi.toLowerCase();
            }
        }

        if (!cpuNum.isEmpty()) {
            uid += cpuNum.toLowerCase();
        }

        if (!macAddress.isEmpty()) {
            uid += macAddress.toLowerCase();
        }

        // The returned string is whatever StringHasher.hash produces for the combined text.
        return StringHasher.hash(uid);
    }
}
