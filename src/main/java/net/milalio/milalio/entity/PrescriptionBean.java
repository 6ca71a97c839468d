/*
 * Holds one prescription's numeric id, transaction number, prescription text and drug list as a
 * DataEntity. Only the prescription text has a setter, so the id, the number and the drug list can
 * be read through this class's methods but not changed by them.
 */
package net.milalio.milalio.entity;

import java.util.List;

/**
 * A prescription: its number, type and drugs.
 */
public class PrescriptionBean extends DataEntity {
    private long prescriptionId;
    private String transNo;
    private String prescription;
    private List<DrugEntity> drugs;

    public long getPrescriptionId() {
        return prescriptionId;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getPrescription() {
        return prescription;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    public List<DrugEntity> getDrugs() {
        return drugs;
    }
}
