/*
 * Pools up to capacity reusable objects in a linked stack; obtain returns the most recently
 * released object, or creates one through convert, outside the lock, when the pool is empty.
 */
package net.milalio.milalio.utils;

public abstract class ObjectPool<T, P> implements Converter<T, P> {

    private final int capacity;
    public class Node<T> {
        T value;
        Node<T> next;
    }
    /**
     * Starts as a node with a null value that marks the bottom of the stack, so obtain stops
     * there.
     */
    private Node<T> head = new Node<>();
    private int size;

    public ObjectPool(int capacity) {
        this.capacity = capacity;
    }

    public T acquire() {
        return obtain(null);
    }

    public T obtain(P t) {
        T result;
        synchronized (this) {
            if (head.value != null) {
                Node<T> temp = head;
                result = head.value;
                head = temp.next;
                temp.next = null;
                size--;
                return result;
            }
        }
        result = convert(t);
        return result;
    }

    public void release(T t) {
        synchronized (this) {
            // Objects released while the pool is full are dropped, and onRelease runs only for
            // objects kept.
            if (size < capacity) {
                Node node = new Node();
                node.next = head;
                node.value = t;
                head = node;
                size++;
                onRelease(t);
            }
        }
    }

    protected void onRelease(T t) {

    }

}
