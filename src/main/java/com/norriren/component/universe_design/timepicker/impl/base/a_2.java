package com.norriren.component.universe_design.timepicker.impl.base;

/**
 * The items a {@link WheelView} shows (names as the picker library ships them): a() is the count,
 * b(int) the item at a position, and b(item) the position of an item.
 */
public interface a_2<T> {
    int a();

    T b(int index);

    int b(T item);
}
