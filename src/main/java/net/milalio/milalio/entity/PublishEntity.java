/*
 * Holds text plus URL and id arrays that start empty, not null.
 */
package net.milalio.milalio.entity;

public class PublishEntity {
    public String[] urls = new String[0];
    public Integer[] ids = new Integer[0];
    public String text;
}
