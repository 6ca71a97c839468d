/*
 * Contract for sending a stored message by id, once or with a retry count, reporting success
 * through an RxJava Action and failure through a Consumer of Throwable.
 */
package net.milalio.milalio.businese.msg.contract;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public interface MsgRequestService {

    void sendRepeated(long msgId, int times, Action onSend, Consumer<Throwable> onErr);

    void sendOnce(long msgId, Action onResend, Consumer<Throwable> onErr);

    void resendRepeated(long msgId, int times, Action onResend, Consumer<Throwable> onErr);

}
