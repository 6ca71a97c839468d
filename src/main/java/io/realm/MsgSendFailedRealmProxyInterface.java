/*
 * Declares string get/set pairs for a failed send: its event type, event parameter and message.
 */
package io.realm;

public interface MsgSendFailedRealmProxyInterface {
    public String realmGet$eventType();
    public void realmSet$eventType(String value);
    public String realmGet$eventParam();
    public void realmSet$eventParam(String value);
    public String realmGet$msg();
    public void realmSet$msg(String value);
}
