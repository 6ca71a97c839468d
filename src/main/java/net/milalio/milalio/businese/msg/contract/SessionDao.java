/*
 * Small session contract to look up a session, count sessions and delete one by numeric id.
 */
package net.milalio.milalio.businese.msg.contract;

import io.realm.Realm;

public interface SessionDao {

    void findSession(String sessionId, Realm realm);

    int countSessions();

    void deleteSession(long id);
}
