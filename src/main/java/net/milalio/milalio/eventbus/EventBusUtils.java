/*
 * Static shortcuts that turn a type code, an optional payload and an optional arg1 into an
 * EventMsg through EventMsgCreator. The message then goes to the post or postSticky that takes an
 * EventMsg, inherited from BaseEventBusUtils. Each overload maps onto exactly one create overload,
 * so the payload's static type decides the message's type parameter: post(EventMsg.UP, 3) builds
 * EventMsg<Integer> with type 103, message 3 and arg1 0. The post and postSticky families mirror
 * each other overload for overload.
 */
package net.milalio.milalio.eventbus;

public class EventBusUtils extends BaseEventBusUtils {

    /**
     * The package-private constructor keeps code outside the eventbus package from instantiating
     * this class, so that code can only use the static methods.
     */
    EventBusUtils() {
    }

    /**
     * 发出事件
     *
     * @param type
     */
    public static void post(int type) {
        // The message carries a null payload and arg1 0, so a receiver must not unbox getMessage()
        // for type codes sent this way.
        post(EventMsgCreator.create(type));
    }


    /**
     * 发出事件
     *
     * @param type   类型
     * @param number 内容
     */
    public static void post(int type, int number) {
        post(EventMsgCreator.create(type, number));
    }

    public static void post(int type, String number) {
        post(EventMsgCreator.create(type, number));
    }

    public static void post(int type, float number) {
        post(EventMsgCreator.create(type, number));
    }

    public static void post(int type, double number) {
        post(EventMsgCreator.create(type, number));
    }

    public static void post(int type, long number) {
        post(EventMsgCreator.create(type, number));
    }

    /**
     * Overload resolution picks this variant for any reference other than a String, including a
     * boxed Integer, which then yields EventMsg<Object> rather than EventMsg<Integer>. A bare null
     * literal resolves to the String overload instead.
     */
    public static void post(int type, Object any) {
        post(EventMsgCreator.create(type, any));
    }


    /**
     * 发出事件
     *
     * @param type
     * @param number
     * @param arg1
     */
    public static void post(int type, int number, int arg1) {
        // arg1 travels in the same message as the payload; the shorter overloads always set it to
        // 0, so a receiver cannot tell an explicit 0 from an omitted one.
        post(EventMsgCreator.create(type, number, arg1));
    }

    public static void post(int type, String number, int arg1) {
        post(EventMsgCreator.create(type, number, arg1));
    }

    public static void post(int type, float number, int arg1) {
        post(EventMsgCreator.create(type, number, arg1));
    }

    public static void post(int type, double number, int arg1) {
        post(EventMsgCreator.create(type, number, arg1));
    }

    public static void post(int type, long number, int arg1) {
        post(EventMsgCreator.create(type, number, arg1));
    }

    public static void post(int type, Object any, int arg1) {
        post(EventMsgCreator.create(type, any, arg1));
    }



    /**
     * Builds the message the same way as post(int), then passes it to the inherited postSticky.
     */
    public static void postSticky(int type) {
        postSticky(EventMsgCreator.create(type));
    }


    /**
     * 发出事件
     *
     * @param type   类型
     * @param number 内容
     */
    public static void postSticky(int type, int number) {
        postSticky(EventMsgCreator.create(type, number));
    }

    public static void postSticky(int type, String number) {
        postSticky(EventMsgCreator.create(type, number));
    }

    public static void postSticky(int type, float number) {
        postSticky(EventMsgCreator.create(type, number));
    }

    public static void postSticky(int type, double number) {
        postSticky(EventMsgCreator.create(type, number));
    }

    public static void postSticky(int type, long number) {
        postSticky(EventMsgCreator.create(type, number));
    }

    public static void postSticky(int type, Object any) {
        postSticky(EventMsgCreator.create(type, any));
    }


    /**
     * 发出事件
     *
     * @param type
     * @param number
     * @param arg1
     */
    public static void postSticky(int type, int number, int arg1) {
        postSticky(EventMsgCreator.create(type, number, arg1));
    }

    public static void postSticky(int type, String number, int arg1) {
        postSticky(EventMsgCreator.create(type, number, arg1));
    }

    public static void postSticky(int type, float number, int arg1) {
        postSticky(EventMsgCreator.create(type, number, arg1));
    }

    public static void postSticky(int type, double number, int arg1) {
        postSticky(EventMsgCreator.create(type, number, arg1));
    }

    public static void postSticky(int type, long number, int arg1) {
        postSticky(EventMsgCreator.create(type, number, arg1));
    }

    public static void postSticky(int type, Object any, int arg1) {
        postSticky(EventMsgCreator.create(type, any, arg1));
    }
}
