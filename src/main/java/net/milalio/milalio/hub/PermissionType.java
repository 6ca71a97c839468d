package net.milalio.milalio.hub;

/**
 * Who may publish in a circle; the value is the circle's permissionType field as the server sends
 * and takes it.
 */
public enum PermissionType {
    PERMISSION_ALL(1),
    PERMISSION_ONLY_PUBLISH_CASE(2),
    PERMISSION_ONLY_PUBLISH_POST(3),
    PERMISSION_NOTHING(4);

    private final int value;

    PermissionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
