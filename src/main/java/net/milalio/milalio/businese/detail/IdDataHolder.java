/*
 * Pairs an int id with a value of any type. Both are set once in the constructor and are only read
 * afterwards.
 */
package net.milalio.milalio.businese.detail;

public class IdDataHolder<T> {
  private int id;
  private T data;

  public IdDataHolder(int id, T data) {
    this.id = id;
    this.data = data;
  }

  public int getId() {
    return id;
  }

  public T getData() {
    return data;
  }
}
