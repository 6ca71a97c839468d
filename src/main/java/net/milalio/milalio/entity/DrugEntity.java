/*
 * Read-only holder of a drug's generic name, specification and usage. It has no setters or
 * constructor arguments, so the fields are filled from outside these methods.
 */
package net.milalio.milalio.entity;

/**
 * A drug of a prescription.
 */
public class DrugEntity {
    private String genericName;
    private String specification;
    private String usage;

    public String getGenericName() {
        return genericName;
    }

    public String getSpecification() {
        return specification;
    }

    public String getUsage() {
        return usage;
    }
}
