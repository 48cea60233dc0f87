/*
 * Runs each test against a freshly initialized Lmx and afterwards resets all three callbacks and
 * frees it. Most checks read only the status of the thrown LmxException through statusOf. A few
 * also read the message, which names the call and its arguments. The last test calls the static
 * hooks Lmx.hostidCompareCallBack and Lmx.heartbeatCheckoutFailure directly to see what reaches
 * the consumers.
 */
package com.pelvavel.lmx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/**
 * Lmx as a caller uses it, over the lmxjava stand-in.
 */
class LmxTest {

    /**
     * JUnit Jupiter makes a new test-class instance per test method by default, so each test gets
     * its own Lmx.
     */
    private final Lmx lmx = new Lmx();

    @BeforeEach
    void init() throws LmxException {
        lmx.init();
    }

    @AfterEach
    void free() throws LmxException {
        // Resetting the callbacks to null means the next test starts with none set. This happens
        // before free, while the handle is still initialized.
        lmx.setCustomHostidCallback(null);
        lmx.setHostidCompareCallback(null);
        lmx.setHeartbeatCheckoutFailureCallback(null);
        lmx.free();
    }

    /**
     * Requires an LmxException and returns only its status, for checks that ignore the message.
     */
    private static LmxStatus statusOf(Executable call) {
        return assertThrows(LmxException.class, call).getErrorCode();
    }

    @Test
    void callAfterFreeFailsWithNotInitialized() throws LmxException {
        // A positive version shows the handle works. Calling free twice in a row must not throw.
        assertTrue(lmx.getVersion() > 0);
        lmx.free();
        lmx.free();
        // After free, the message is the short status text, a colon and the method name, as in
        // 'Not initialized: getHostidSimple'.
        LmxException error = assertThrows(LmxException.class, () -> lmx.getHostidSimple(LmxHostidType.LMX_HOSTID_USERNAME));
        assertEquals(LmxStatus.LMX_NOT_INITIALIZED, error.getErrorCode());
        assertEquals("Not initialized", error.getErrorStrSimple());
        assertTrue(error.getMessage().startsWith("Not initialized: getHostidSimple"), error.getMessage());
        // Re-initializes so the @AfterEach method finds the handle live, as in every other test.
        lmx.init();
    }

    @Test
    void hostidsFollowCustomNamesAndDisabledTypes() throws LmxException {
        lmx.setOption(LmxSettings.LMX_OPT_CUSTOM_USERNAME, "alice");
        lmx.setOption(LmxSettings.LMX_OPT_CUSTOM_HOSTNAME, "build-host");
        assertEquals("alice", lmx.getHostidSimple(LmxHostidType.LMX_HOSTID_USERNAME));
        LmxHostid[] usernames = lmx.getHostid(LmxHostidType.LMX_HOSTID_USERNAME);
        assertEquals(1, usernames.length);
        assertEquals(LmxHostidType.LMX_HOSTID_USERNAME, usernames[0].getType());
        assertEquals("alice", usernames[0].getValue());

        LmxHostid[] all = lmx.getHostid(LmxHostidType.LMX_HOSTID_ALL);
        assertTrue(Arrays.stream(all).anyMatch(h -> h.getType() == LmxHostidType.LMX_HOSTID_HOSTNAME && h.getValue().equals("build-host")));
        // LMX_HOSTID_ALL includes the custom hostname and a LONG entry of exactly eight lowercase
        // hex digits.
        assertTrue(Arrays.stream(all).anyMatch(h -> h.getType() == LmxHostidType.LMX_HOSTID_LONG && h.getValue().matches("[0-9a-f]{8}")));

        // When a type is disabled, getHostid returns an empty array, but getHostidSimple throws
        // LMX_HOSTID_NOT_AVAILABLE.
        lmx.setOption(LmxSettings.LMX_OPT_HOSTID_DISABLED, LmxHostidType.LMX_HOSTID_USERNAME);
        assertArrayEquals(new LmxHostid[0], lmx.getHostid(LmxHostidType.LMX_HOSTID_USERNAME));
        assertEquals(LmxStatus.LMX_HOSTID_NOT_AVAILABLE, statusOf(() -> lmx.getHostidSimple(LmxHostidType.LMX_HOSTID_USERNAME)));
        lmx.setOption(LmxSettings.LMX_OPT_HOSTID_ENABLED, LmxHostidType.LMX_HOSTID_USERNAME);
        assertEquals("alice", lmx.getHostidSimple(LmxHostidType.LMX_HOSTID_USERNAME));
        // LMX_HOSTID_ALL toggles every type at once. Re-enabling it brings the custom username
        // back.
        lmx.setOption(LmxSettings.LMX_OPT_HOSTID_DISABLED, LmxHostidType.LMX_HOSTID_ALL);
        assertArrayEquals(new LmxHostid[0], lmx.getHostid(LmxHostidType.LMX_HOSTID_ALL));
        lmx.setOption(LmxSettings.LMX_OPT_HOSTID_ENABLED, LmxHostidType.LMX_HOSTID_ALL);
        assertEquals("alice", lmx.getHostidSimple(LmxHostidType.LMX_HOSTID_USERNAME));
        // LMX_HOSTID_UNKNOWN is refused as a query instead of giving an empty array.
        assertEquals(LmxStatus.LMX_INVALID_PARAMETER, statusOf(() -> lmx.getHostid(LmxHostidType.LMX_HOSTID_UNKNOWN)));
    }

    @Test
    void customHostidComesFromTheCallback() throws LmxException {
        // With no callback set, the custom type yields an empty array rather than an error.
        assertArrayEquals(new LmxHostid[0], lmx.getHostid(LmxHostidType.LMX_HOSTID_CUSTOM));
        lmx.setCustomHostidCallback(list -> {
            list.add(new LmxHostid(LmxHostidType.LMX_HOSTID_CUSTOM, "dongle-42"));
            return LmxStatus.LMX_SUCCESS;
        });
        assertEquals("dongle-42", lmx.getHostidSimple(LmxHostidType.LMX_HOSTID_CUSTOM));
        assertEquals("dongle-42", lmx.getHostid(LmxHostidType.LMX_HOSTID_CUSTOM)[0].getValue());

        // A non-success status from the callback becomes the status of the thrown exception.
        lmx.setCustomHostidCallback(list -> LmxStatus.LMX_BAD_HOSTID);
        assertEquals(LmxStatus.LMX_BAD_HOSTID, statusOf(() -> lmx.getHostid(LmxHostidType.LMX_HOSTID_CUSTOM)));

        // Entries must be typed LMX_HOSTID_CUSTOM. A USERNAME entry makes the query fail as an
        // invalid parameter.
        lmx.setCustomHostidCallback(list -> {
            list.add(new LmxHostid(LmxHostidType.LMX_HOSTID_USERNAME, "not-custom"));
            return LmxStatus.LMX_SUCCESS;
        });
        assertEquals(LmxStatus.LMX_INVALID_PARAMETER, statusOf(() -> lmx.getHostidSimple(LmxHostidType.LMX_HOSTID_CUSTOM)));
    }

    @Test
    void optionOfTheWrongKindIsRefused() throws LmxException {
        lmx.setOption(LmxSettings.LMX_OPT_ALLOW_BORROW, true);
        lmx.setOption(LmxSettings.LMX_OPT_LICENSE_PATH, "/tmp/license.lic");
        // Each option takes one kind of value. A value of another kind is refused, and the message
        // names the option.
        LmxException error = assertThrows(LmxException.class, () -> lmx.setOption(LmxSettings.LMX_OPT_LICENSE_PATH, 3));
        assertEquals(LmxStatus.LMX_INVALID_PARAMETER, error.getErrorCode());
        assertTrue(error.getMessage().contains("LMX_OPT_LICENSE_PATH"), error.getMessage());
        assertEquals(LmxStatus.LMX_INVALID_PARAMETER, statusOf(() -> lmx.setOption(LmxSettings.LMX_OPT_ALLOW_BORROW, "yes")));
        assertEquals(LmxStatus.LMX_INVALID_PARAMETER, statusOf(() -> lmx.setOption(LmxSettings.LMX_OPT_CUSTOM_USERNAME, LmxHostidType.LMX_HOSTID_ETHERNET)));
        // A null option is refused as LmxException, not NullPointerException.
        assertEquals(LmxStatus.LMX_INVALID_PARAMETER, statusOf(() -> lmx.setOption(null, 1)));
    }

    @Test
    void clientStoreGivesBackWhatWasSaved(@TempDir Path home) throws LmxException {
        // putEnv needs NAME=value, so a string without '=' is refused.
        assertEquals(LmxStatus.LMX_INVALID_PARAMETER, statusOf(() -> lmx.putEnv("no-equals-sign")));
        // HOME points at a temporary directory for the store. The finally block restores the
        // process HOME, or sets it empty if HOME was unset.
        lmx.putEnv("HOME=" + home);
        try {
            // Text with a newline and non-ASCII characters must round-trip unchanged, in a file
            // named after the key under .lmxclientstore.
            lmx.clientStoreSave("settings", "line one\nzwei – ü");
            assertEquals("line one\nzwei – ü", lmx.clientStoreLoad("settings"));
            assertTrue(home.resolve(".lmxclientstore").resolve("settings").toFile().isFile());
            // An unsaved key is a read error. An empty key or '..' is refused, so a key cannot
            // step out of the store directory.
            assertEquals(LmxStatus.LMX_FILE_READ_ERROR, statusOf(() -> lmx.clientStoreLoad("never-saved")));
            assertEquals(LmxStatus.LMX_INVALID_PARAMETER, statusOf(() -> lmx.clientStoreSave("", "x")));
            assertEquals(LmxStatus.LMX_INVALID_PARAMETER, statusOf(() -> lmx.clientStoreLoad("..")));
        } finally {
            lmx.putEnv("HOME=" + Objects.toString(System.getenv("HOME"), ""));
        }
    }

    @Test
    void checkoutIsRefusedAndTheCheckoutLessHookHearsIt() throws LmxException {
        // The version appears as major.minor, so 2 and 5 read as '2.5'.
        LmxException error = assertThrows(LmxException.class, () -> lmx.checkout("SOLVER", 2, 5, 1));
        assertEquals(LmxStatus.LMX_FEATURE_NOT_FOUND, error.getErrorCode());
        assertTrue(error.getMessage().contains("'SOLVER' version 2.5"), error.getMessage());
        assertEquals(LmxStatus.LMX_INVALID_PARAMETER, statusOf(() -> lmx.checkout("", 1, 0, 1)));

        List<String> heard = new ArrayList<>();
        // The failure consumer hears nothing from a plain failed checkout. Once checkout-less
        // licenses are allowed, it gets feature, count 0 and the status.
        lmx.setHeartbeatCheckoutFailureCallback((feature, count, status) -> heard.add(feature + " " + count + " " + status));
        assertThrows(LmxException.class, () -> lmx.checkout("SOLVER", 1, 0, 1));
        assertEquals(List.of(), heard);
        lmx.setOption(LmxSettings.LMX_OPT_ALLOW_CHECKOUT_LESS_LICENSES, true);
        assertEquals(LmxStatus.LMX_FEATURE_NOT_FOUND, statusOf(() -> lmx.checkout("SOLVER", 1, 0, 1)));
        assertEquals(List.of("SOLVER 0 LMX_FEATURE_NOT_FOUND"), heard);
    }

    @Test
    void nothingIsHeldToCheckInHeartbeatOrDescribe() throws LmxException {
        // Checking in every feature and license while holding none succeeds. Naming one feature
        // fails.
        lmx.checkin(Lmx.LMX_ALL_FEATURES, Lmx.LMX_ALL_LICENSES);
        assertEquals(LmxStatus.LMX_FEATURE_NOT_FOUND, statusOf(() -> lmx.checkin("SOLVER", 1)));
        // A heartbeat for an unheld feature reports a lost license and names it. getExpireTime
        // returns 0 instead of throwing.
        LmxException error = assertThrows(LmxException.class, () -> lmx.heartbeat("SOLVER"));
        assertEquals(LmxStatus.LMX_HEARTBEAT_LOST_LICENSE, error.getErrorCode());
        assertTrue(error.getMessage().contains("SOLVER"), error.getMessage());
        assertEquals(0, lmx.getExpireTime("SOLVER"));
        assertEquals(LmxStatus.LMX_FEATURE_NOT_FOUND, statusOf(() -> lmx.getFeatureInfo("SOLVER")));
    }

    @Test
    void licenseInfoHasOneEntryPerLicensePathElement() throws LmxException {
        assertEquals(List.of(), lmx.getLicenseInfo());
        // 'port@host:file' splits at the colon into two entries, in order: a network entry with
        // port 6200 and a local entry with port 0 and no features.
        lmx.setOption(LmxSettings.LMX_OPT_LICENSE_PATH, "6200@localhost:/opt/app/license.lic");
        List<LmxLicenseInfo> infos = lmx.getLicenseInfo();
        assertEquals(2, infos.size());
        assertEquals("6200@localhost", infos.get(0).getPath());
        assertEquals(LmxLicenseType.LMX_TYPE_NETWORK, infos.get(0).getLicenseType());
        assertEquals(6200, infos.get(0).getPort());
        assertEquals(LmxStatus.LMX_FEATURE_NOT_FOUND, infos.get(0).getLmxStatus());
        assertEquals("/opt/app/license.lic", infos.get(1).getPath());
        assertEquals(LmxLicenseType.LMX_TYPE_LOCAL, infos.get(1).getLicenseType());
        assertEquals(0, infos.get(1).getPort());
        assertEquals(List.of(), infos.get(1).getFeatures());
    }

    @Test
    void serverLogAndFunctionFindNoServer() {
        // With no server found, both calls report LMX_FEATURE_NOT_FOUND. A null log text is an
        // invalid parameter.
        assertEquals(LmxStatus.LMX_FEATURE_NOT_FOUND, statusOf(() -> lmx.serverLog("SOLVER", "started")));
        assertEquals(LmxStatus.LMX_INVALID_PARAMETER, statusOf(() -> lmx.serverLog("SOLVER", null)));
        LmxException error = assertThrows(LmxException.class, () -> lmx.serverFunction("SOLVER", "ping"));
        assertEquals(LmxStatus.LMX_FEATURE_NOT_FOUND, error.getErrorCode());
        assertTrue(error.getMessage().contains("SOLVER"), error.getMessage());
    }

    @Test
    void callsFromNativeCodeReachTheirConsumers() throws LmxException {
        LmxHostid[] license = { new LmxHostid(LmxHostidType.LMX_HOSTID_USERNAME, "alice") };
        // Without a compare callback the hook answers LMX_NOT_IMPLEMENTED. Once a callback is set,
        // its answer is returned, so identical hostids pass as SERVER and fail as CLIENT.
        assertEquals(LmxStatus.LMX_NOT_IMPLEMENTED, Lmx.hostidCompareCallBack(LmxKeyHostidType.LMX_CLIENT_HOSTID, license, license));
        lmx.setHostidCompareCallback((type, licenseHostids, systemHostids) ->
            type == LmxKeyHostidType.LMX_SERVER_HOSTID && licenseHostids[0].getValue().equals(systemHostids[0].getValue())
                ? LmxStatus.LMX_SUCCESS : LmxStatus.LMX_BAD_HOSTID);
        assertEquals(LmxStatus.LMX_SUCCESS, Lmx.hostidCompareCallBack(LmxKeyHostidType.LMX_SERVER_HOSTID, license, license));
        assertEquals(LmxStatus.LMX_BAD_HOSTID, Lmx.hostidCompareCallBack(LmxKeyHostidType.LMX_CLIENT_HOSTID, license, license));

        List<LmxStatus> heard = new ArrayList<>();
        lmx.setHeartbeatCheckoutFailureCallback((feature, count, status) -> heard.add(status));
        // Raw int statuses reach the consumer as LmxStatus values: 17 arrives as
        // LMX_NOT_ENOUGH_LICENSES, and 31, which has no constant, as LMX_UNKNOWN_ERROR.
        Lmx.heartbeatCheckoutFailure("SOLVER", 3, 17);
        Lmx.heartbeatCheckoutFailure("SOLVER", 3, 31);
        assertEquals(List.of(LmxStatus.LMX_NOT_ENOUGH_LICENSES, LmxStatus.LMX_UNKNOWN_ERROR), heard);
    }
}
