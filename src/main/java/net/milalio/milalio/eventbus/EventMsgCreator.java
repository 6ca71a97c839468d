/*
 * Factory overloads that build an EventMsg from a type code, an optional payload and an optional
 * arg1. The two-argument forms delegate with arg1 set to 0, and the three-argument forms box a
 * primitive payload through the diamond constructor. The class is package-private, so only code in
 * the eventbus package, such as EventBusUtils, can reach it.
 */
package net.milalio.milalio.eventbus;

class EventMsgCreator {

    public static EventMsg create(int type) {
        // Returns a raw EventMsg with a null payload and arg1 0; assigning it to a parameterized
        // EventMsg is an unchecked conversion.
        return new EventMsg(type);
    }

    public static EventMsg<Integer> create(int type, int number) {
        return create(type, number, 0);
    }

    public static EventMsg<String> create(int type, String number) {
        return create(type, number, 0);
    }

    public static EventMsg<Float> create(int type, float number) {
        return create(type, number, 0);
    }

    public static EventMsg<Double> create(int type, double number) {
        return create(type, number, 0);
    }

    public static EventMsg<Long> create(int type, long number) {
        return create(type, number, 0);
    }

    public static EventMsg<Object> create(int type, Object any) {
        return create(type, any, 0);
    }


    /**
     * 创建一个事件消息对象 带一个Int类型的参数
     *
     * @return
     */
    public static EventMsg<Integer> create(int type, int number, int arg1) {
        // The int is autoboxed to Integer, so create(0x67, 3, 2) yields type 103, message Integer
        // 3 and arg1 2.
        return new EventMsg<>(type, number, arg1);
    }

    public static EventMsg<String> create(int type, String number, int arg1) {
        return new EventMsg<>(type, number, arg1);
    }

    public static EventMsg<Float> create(int type, float number, int arg1) {
        return new EventMsg<>(type, number, arg1);
    }

    public static EventMsg<Double> create(int type, double number, int arg1) {
        return new EventMsg<>(type, number, arg1);
    }

    public static EventMsg<Long> create(int type, long number, int arg1) {
        return new EventMsg<>(type, number, arg1);
    }

    public static EventMsg<Object> create(int type, Object any, int arg1) {
        return new EventMsg<>(type, any, arg1);
    }
}
