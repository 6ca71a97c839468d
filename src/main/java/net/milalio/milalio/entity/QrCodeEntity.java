package net.milalio.milalio.entity;

/**
 * Where a scanned QR code leads.
 */
public class QrCodeEntity extends DataEntity {
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
