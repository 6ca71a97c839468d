/*
 * Holds a hospital's id and two name fields. id and name have setters, while hospitalName is
 * read-only and stays null unless it is filled from outside these methods.
 */
package net.milalio.milalio.entity;

/**
 * A hospital found by the hospital search.
 */
public class HospitalEntity extends DataEntity {
    private int id;
    private String name;
    private String hospitalName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospitalName() {
        return hospitalName;
    }
}
