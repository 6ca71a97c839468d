package net.milalio.milalio.visit;

/**
 * Status of a help request as the server sends it: 20xx codes are seen by the publishing
 * organisation, 30xx codes by a visiting doctor. Within each side the codes rise as the visit
 * moves on (apply, count down, confirm, appraise, done).
 */
public enum VisitStatus {
    ORGAN_ORDER(2001),
    ORGAN_CLOSE(2002),
    ORGAN_COUNT_DOWN(2003),
    ORGAN_CONFIRM_DONE(2004),
    ORGAN_APPRAISE(2005),
    ORGAN_DONE(2006),
    ORGAN_DOC_NOT_VISIT(2007),

    DOCTOR_APPLY(3001),
    DOCTOR_MILALIO_MATCH(3002),
    DOCTOR_WAITE_ORDER(3003),
    DOCTOR_ORDER_OTHER_DOC(3004),
    DOCTOR_CLOSE(3005),
    DOCTOR_APPLY_OVER(3006),
    UN_INTRESTED(3007),
    DOCTOR_COUNT_DOWN(3008),
    DOCTOR_CONFIRM_DONE(3009),
    DOCTOR_NOT_VISIT(3010),
    DOCTOR_APPRAISE(3011),
    DOCTOR_DONE(3012);

    private final int value;

    VisitStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }

    /** The status with this code, or null for a code the app does not know. */
    public static VisitStatus fromValue(int value) {
        for (VisitStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }

    public static VisitStatus of(int value) {
        return fromValue(value);
    }
}
