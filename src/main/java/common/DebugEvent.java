package common;

/** Events that a Tracer records. */
public enum DebugEvent {
    NEXTUIMAIN_CREATE, NEXTUIMAIN_INIT, NEXTUIMAIN_RESUME, NEXTUIMAIN_ONRESUME, NEXTUIMAIN_ONPAUSE,
    NEXTUIMAIN_ONSTOP
}
