package net.milalio.milalio.entity;

/**
 * The JSON of a rating chat message.
 */
public class ScoreEntity {
    private float score;

    public float getScore() {
        return score;
    }
}
