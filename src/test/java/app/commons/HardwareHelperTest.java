/*
 * Checks HardwareHelper by overriding the os.name system property and restoring it in finally
 * blocks, so later tests in the same JVM see the real value again.
 */
package app.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import app.commons.HardwareHelper.Platform;

class HardwareHelperTest {
    private static final String OS_NAME = System.getProperty("os.name");

    @Test
    void platformComesFromTheOsName() {
        // Plan 9 matches none of the known families and must map to UNKNOWN.
        Map<String, Platform> platforms = Map.of("Windows 11", Platform.WINDOWS, "Linux", Platform.LINUX,
                "SunOS", Platform.SOLARIS, "Mac OS X", Platform.MAC, "Plan 9", Platform.UNKNOWN);
        try {
            platforms.forEach((osName, platform) -> {
                System.setProperty("os.name", osName);
                assertEquals(platform, HardwareHelper.getCurrentPlatform(), osName);
            });
        } finally {
            System.setProperty("os.name", OS_NAME);
        }
    }

    @Test
    void hardwareUidIsAHashOfTheHardware() {
        String uid = HardwareHelper.getHardwareUid();
        assertTrue(uid.matches("[0-9A-F]{64}"), uid);
        // The uid is the same on repeated calls, yet setting os.name changes it, so it depends on
        // the reported OS name.
        assertEquals(uid, HardwareHelper.getHardwareUid());
        try {
            System.setProperty("os.name", "Windows 11");
            assertNotEquals(uid, HardwareHelper.getHardwareUid());
        } finally {
            System.setProperty("os.name", OS_NAME);
        }
    }
}
