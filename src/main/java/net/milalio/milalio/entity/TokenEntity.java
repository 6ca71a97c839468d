package net.milalio.milalio.entity;

/**
 * The upload token the server hands out for file uploads.
 */
public class TokenEntity extends DataEntity {
    private String token;

    public String getToken() {
        return token;
    }
}
