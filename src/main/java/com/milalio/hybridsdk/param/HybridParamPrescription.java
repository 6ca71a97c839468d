/*
 * Prescription parameters with a long id and an int type behind getters and setters. The
 * SerializedName annotations bind each private field to its JSON key for Gson, so renaming a field
 * keeps the key. toString prints both values, for example
 * HybridParamPrescription{prescriptionid=12, type=3}.
 */
package com.milalio.hybridsdk.param;

import com.google.gson.annotations.SerializedName;

/**
 * Hybrid处方
 */
public class HybridParamPrescription extends HybridParam {

    @SerializedName("prescriptionid")
    private long prescriptionid;

    @SerializedName("type")
    private int type;

    public long getPrescriptionid() {
        return prescriptionid;
    }

    public void setPrescriptionid(long prescriptionid) {
        this.prescriptionid = prescriptionid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "HybridParamPrescription{" +
                "prescriptionid=" + prescriptionid +
                ", type=" + type +
                '}';
    }
}
