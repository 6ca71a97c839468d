package net.milalio.milalio.entity;

/**
 * The IM settings the server hands out (kept by MsgDbManager): whether the IM is in its silent
 * period, and the text asking users of old versions to upgrade.
 */
public class ImConfigEntity extends DataEntity {
    private boolean silence;
    private String upgradeText;

    public boolean isSilence() {
        return silence;
    }

    public String getUpgradeText() {
        return upgradeText;
    }
}
