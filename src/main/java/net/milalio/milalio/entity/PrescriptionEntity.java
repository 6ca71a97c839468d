package net.milalio.milalio.entity;

/**
 * The JSON of a prescription chat message.
 */
public class PrescriptionEntity {
    private PrescriptionBean prescription;

    public PrescriptionBean getPrescription() {
        return prescription;
    }

    public void setPrescription(PrescriptionBean prescription) {
        this.prescription = prescription;
    }
}
