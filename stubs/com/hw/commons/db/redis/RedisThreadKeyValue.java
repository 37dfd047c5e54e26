// Stand-in for an outside class that can't be had: one key and its value from a pooled batch read.
package com.hw.commons.db.redis;

public class RedisThreadKeyValue {
    private final String key;
    private final byte[] data;

    public RedisThreadKeyValue(String key, byte[] data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public byte[] getData() {
        return data;
    }
}
