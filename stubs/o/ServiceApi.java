/* Stand-in for the sign-in service's client library, which can't be had: signs in with an account
 * that is on the device (see README, "Stand-ins"). */
package o;

/** A service that an ApiClient can use. */
public class ServiceApi {
}
