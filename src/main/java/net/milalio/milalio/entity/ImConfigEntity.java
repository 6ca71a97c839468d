package net.milalio.milalio.entity;

/**
 * The IM settings the server hands out (kept by MsgDbManager).
 */
public class ImConfigEntity extends DataEntity {
}
