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

    public void setPrescriptionId(long prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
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

    public void setDrugs(List<DrugEntity> drugs) {
        this.drugs = drugs;
    }

}
