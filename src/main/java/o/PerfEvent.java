package o;

/**
 * Points in the launcher's work that a performance trace reports.
 */
public enum PerfEvent {
    APPLICATIONSOURCE_MEMORY_CHANGE
}
