package net.milalio.milalio.entity;

import java.util.ArrayList;

/**
 * The uploaded files the server registered (with their file ids).
 */
public class UpFileIdEntity extends DataEntity {
    private ArrayList<FileEntity> success;

    public ArrayList<FileEntity> getSuccess() {
        return success;
    }
}
