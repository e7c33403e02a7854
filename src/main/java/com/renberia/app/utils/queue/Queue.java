/*
 * Wraps a LinkedList as a first-in, first-out queue: push appends at the tail and front polls the
 * head, so elements come out in push order.
 */
package com.renberia.app.utils.queue;

import java.util.LinkedList;

/**
 * First in, first out; front takes the oldest element out.
 */
public class Queue<T> {
    private final LinkedList<T> list = new LinkedList<>();

    public void clear() {
        list.clear();
    }

    /**
     * Removes and returns the oldest element, or null when the queue is empty.
     */
    public T front() {
        return list.pollFirst();
    }

    public void push(T item) {
        list.addLast(item);
    }

    public int size() {
        return list.size();
    }
}
