package net.milalio.milalio.common.track.exposure;

/**
 * the exposure trigger holder. used to set a trigger and get it.
 */
public interface ExposureTriggerHolder {
    /**
     * Stores the trigger so other code can fetch it for manual exposure.
     */
    void setTrigger(ExposureTrigger trigger);
    ExposureTrigger getTrigger();
}
