package common;

/** The services for users in China. */
public class ChineseScenario extends Scenario {
}
