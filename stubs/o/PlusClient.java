/* Stand-in for the sign-in service's client library, which can't be had: signs in with an account
 * that is on the device (see README, "Stand-ins"). */
package o;

/** The profile client of a connected ApiClient: the signed-in account. */
public class PlusClient {
    private final String accountName;

    public PlusClient(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }
}
