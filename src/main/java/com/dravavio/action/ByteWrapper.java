/*
 * Holds a window into a byte array so audio chunks can be handed on without copying. A producer
 * may rewrite the bytes, offset and length of one instance in place.
 */
package com.dravavio.action;

/**
 * A chunk of audio passed between pipelines: the valid bytes are bytes[offset, offset + length).
 * The fields are public so a producer can refill one wrapper in place.
 */
public class ByteWrapper {
    public byte[] bytes;
    public int offset;
    public int length;

    public ByteWrapper(byte[] bytes) {
        this.bytes = bytes;
        this.offset = 0;
        this.length = bytes.length;
    }
}
