/*
 * Holds one store item's display and pricing data as plain fields with no logic. The feather
 * amounts and the stock have getters but no setters, so nothing outside this class can change them
 * through its methods. The market price is kept as text rather than as a number.
 */
package net.milalio.milalio.entity.fentity;

import net.milalio.milalio.entity.DataEntity;

/**
 * A product of the feather store: its price in feathers (and discounted), market price and stock.
 */
public class FeStoreEntity extends DataEntity {
    private int id;
    private String name;
    private String coverUrl;
    /**
     * The feather price as a whole number; disFeatherNum is the discounted amount beside it.
     */
    private int featherNum;
    private int disFeatherNum;
    private int stock;
    /**
     * Kept as a String, so this class never does arithmetic on it.
     */
    private String price;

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getFeatherNum() {
        return featherNum;
    }

    public int getDisFeatherNum() {
        return disFeatherNum;
    }

    public int getStock() {
        return stock;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
