package net.milalio.milalio.entity;

/**
 * Whether the user turned pushes off (1) or not (0).
 */
public class PushStatusEntity extends DataEntity {
    private int isOff;

    public int getIsOff() {
        return isOff;
    }
}
