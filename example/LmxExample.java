import com.pelvavel.lmx.Lmx;
import com.pelvavel.lmx.LmxException;
import com.pelvavel.lmx.LmxHostidType;

/**
 * Tries to check out each feature named on the command line at version 1.0 and prints what
 * happens.
 */
public class LmxExample {

    /**
     * Runs the example.
     *
     * @param args the features to check out.
     */
    public static void main(String[] args) throws LmxException {
        Lmx lmx = new Lmx();
        // Nothing else may be called before init; it sits outside the try, so free runs only once
        // init has succeeded.
        lmx.init();
        try {
            System.out.println("version: " + lmx.getVersion());
            System.out.println("username: " + lmx.getHostidSimple(LmxHostidType.LMX_HOSTID_USERNAME));
            System.out.println("hostname: " + lmx.getHostidSimple(LmxHostidType.LMX_HOSTID_HOSTNAME));
            for (String feature : args) {
                try {
                    // Arguments 1 and 0 ask for version 1.0. The catch is per feature, so one
                    // refusal does not stop the rest.
                    lmx.checkout(feature, 1, 0, 1);
                    System.out.println(feature + ": checked out");
                    lmx.checkin(feature, Lmx.LMX_ALL_LICENSES);
                } catch (LmxException e) {
                    System.out.println(feature + ": " + e.getErrorCode() + ", " + e.getMessage());
                }
            }
        } finally {
            // Runs even when a hostid query throws.
            lmx.free();
        }
    }
}
