package net.milalio.milalio.entity;

import java.util.ArrayList;

/**
 * A doctor's extra profile data: the personal interviews published about them.
 */
public class UserExtraEntity extends DataEntity {

    private ArrayList<PersonalInterviewItemEntity> interviews;

    public ArrayList<PersonalInterviewItemEntity> getInterviews() {
        return interviews;
    }
}
