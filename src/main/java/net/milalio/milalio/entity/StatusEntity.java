package net.milalio.milalio.entity;

/**
 * A status the server reports (e.g. whether a patient is bound).
 */
public class StatusEntity extends DataEntity {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
