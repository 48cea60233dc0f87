/*
 * Drives one LmxAdmin through its life. Before init, a command fails as not initialized. After
 * init and binding to localhost, each command fails with an authorization error whose message
 * names its target. Bad targets are refused as invalid parameters instead. free sits in a finally
 * block so the handle is released even when an assertion fails.
 */
package com.pelvavel.lmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * LmxAdmin as a caller uses it, over the lmxjava stand-in, whose licence server refuses every
 * command.
 */
class LmxAdminTest {

    /**
     * Checks both the status and the message text, and passes the message as the failure text so a
     * mismatch shows its full wording.
     */
    private static void assertRefused(LmxStatus expected, String named, Executable command) {
        LmxException error = assertThrows(LmxException.class, command);
        assertEquals(expected, error.getErrorCode());
        assertTrue(error.getMessage().contains(named), error.getMessage());
    }

    @Test
    void everyCommandIsRefusedAndBadTargetsAreInvalid() throws LmxException {
        LmxAdmin admin = new LmxAdmin();
        assertRefused(LmxStatus.LMX_NOT_INITIALIZED, "reserve", () -> admin.reserve("SOLVER", 1, 0, 2, 60, "queue-1"));
        admin.init();
        try {
            admin.setOption(LmxSettings.LMX_OPT_BIND_ADDRESS, "localhost");
            // The message spells out the reservation as quoted feature, major.minor version, count
            // and quoted token, so arguments 1 and 0 read as '1.0'.
            assertRefused(LmxStatus.LMX_AUTH_ERROR, "'SOLVER' version 1.0, count 2, token 'queue-1'",
                () -> admin.reserve("SOLVER", 1, 0, 2, 60, "queue-1"));
            assertRefused(LmxStatus.LMX_AUTH_ERROR, "queue-1", () -> admin.reserveEarlyReturn("SOLVER", "queue-1"));
            assertRefused(LmxStatus.LMX_AUTH_ERROR, "site.lic", () -> admin.uploadLicense("site.lic", "FEATURE SOLVER"));
            assertRefused(LmxStatus.LMX_AUTH_ERROR, "restart of server localhost port 6200", () -> admin.restartServer("localhost", 6200, "secret"));
            assertRefused(LmxStatus.LMX_AUTH_ERROR, "shutdown of server localhost port 6200", () -> admin.shutdownServer("localhost", 6200, null));
            // A port of 0 and an empty file name are expected to give LMX_INVALID_PARAMETER rather
            // than the authorization error the other commands get.
            assertRefused(LmxStatus.LMX_INVALID_PARAMETER, "port 0", () -> admin.shutdownServer("localhost", 0, null));
            assertRefused(LmxStatus.LMX_INVALID_PARAMETER, "''", () -> admin.uploadLicense("", "FEATURE SOLVER"));
        } finally {
            admin.free();
        }
    }
}
