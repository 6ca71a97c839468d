/*
 * Declares a getter and setter pair for each persisted field of an IM user record, named with the
 * realmGet$ and realmSet$ prefixes that Realm uses on its proxy classes. Nothing here stores data;
 * an implementing class supplies the storage.
 */
package io.realm;

public interface ImUserDbEntityRealmProxyInterface {
    /**
     * Each getter has a setter of the same type. The int, long and boolean fields are primitives,
     * so they cannot hold null; only the String fields can.
     */
    public int realmGet$addFriendOperation();
    public void realmSet$addFriendOperation(int value);
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$hospital();
    public void realmSet$hospital(String value);
    public int realmGet$refrence();
    public void realmSet$refrence(int value);
    public String realmGet$section();
    public void realmSet$section(String value);
    public boolean realmGet$isMobileContact();
    public void realmSet$isMobileContact(boolean value);
    public boolean realmGet$isNewFriend();
    public void realmSet$isNewFriend(boolean value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$addFriendContent();
    public void realmSet$addFriendContent(String value);
    public int realmGet$addFriendReference();
    public void realmSet$addFriendReference(int value);
    public String realmGet$brokerPhoneNum();
    public void realmSet$brokerPhoneNum(String value);
}
