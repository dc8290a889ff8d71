/* Stand-in for the sign-in service's client library, which can't be had: signs in with an account
 * that is on the device (see README, "Stand-ins"). */
package o;

/** The profile service: its API and the key of its client. */
public final class PlusServices {
    public static final ServiceApi accountApi = new ServiceApi();
    public static final ApiKeys.ClientKey clientKey = new ApiKeys.ClientKey();

    private PlusServices() {
    }
}
