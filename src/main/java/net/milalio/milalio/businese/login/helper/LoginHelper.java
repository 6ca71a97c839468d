package net.milalio.milalio.businese.login.helper;

import net.milalio.milalio.businese.login.b.SessionLoginPresenter;

/**
 * 未登录时取一个游客身份（session 和游客用户），存到本地。
 */
public class LoginHelper {

    /**
     * Each call builds a fresh SessionLoginPresenter and asks it to save a session.
     */
    public void createVisitorSession() {
        new SessionLoginPresenter().saveSession();
    }
}
