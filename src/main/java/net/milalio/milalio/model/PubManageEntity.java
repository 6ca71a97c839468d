package net.milalio.milalio.model;

/**
 * One choice of a circle's publish permission: its value, its label, and whether it is chosen.
 */
public class PubManageEntity {

    private int id;
    private String name;
    private boolean isSelect;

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

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
