package io.realm;

/**
 * Unlike the long ids of the user and message models, id here is a String.
 */
public interface MedVoiceDbRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public long realmGet$duration();
    public void realmSet$duration(long value);
    public long realmGet$lastPosition();
    public void realmSet$lastPosition(long value);
}
