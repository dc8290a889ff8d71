package common;

/** Picks the scenario from the device's language. */
public final class ScenarioManager {
    private ScenarioManager() {
    }

    public static Scenario getCurrentScenario() {
        return PreferenceHelper.isChineseLocale() ? new ChineseScenario() : new Scenario();
    }
}
