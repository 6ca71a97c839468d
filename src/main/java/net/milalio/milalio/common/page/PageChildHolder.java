package net.milalio.milalio.common.page;

/**
 * 拥有 {@linkplain TrackablePage}的接口
 *
 */
public interface PageChildHolder {
    /**
     * get the {@linkplain TrackablePage}
     * @return the {@linkplain TrackablePage}
     */
    TrackablePage getPageChild();
}
