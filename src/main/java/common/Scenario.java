package common;

/** The set of services a region's users get. */
public class Scenario {
}
