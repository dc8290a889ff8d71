/* Stand-in for the sign-in service's client library, which can't be had: signs in with an account
 * that is on the device (see README, "Stand-ins"). */
package o;

/** Keys that name the clients an ApiClient holds. */
public final class ApiKeys {
    private ApiKeys() {
    }

    public static final class ClientKey {
    }
}
