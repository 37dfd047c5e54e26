// Stand-in for an outside class that can't be had: one Redis connection through Jedis.
package com.hw.commons.db.redis;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

/**
 * server is "host:port" (port 6379 when left out). Batch calls take full keys and go through one
 * pipeline. Failures throw.
 */
public class RedisShareClient {
    private final Jedis jedis;

    public RedisShareClient(String server) {
        jedis = new Jedis(address(server));
    }

    static HostAndPort address(String server) {
        int colon = server.lastIndexOf(':');
        return colon < 0 ? new HostAndPort(server, 6379)
                : new HostAndPort(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
    }

    static byte[] bytes(String key) {
        return key.getBytes(StandardCharsets.UTF_8);
    }

    /** seconds of 0 or less keep the value without expiry */
    static void set(Jedis jedis, String key, byte[] data, int seconds) {
        if (seconds > 0) {
            jedis.setex(bytes(key), seconds, data);
        } else {
            jedis.set(bytes(key), data);
        }
    }

    public void setValue(String key, byte[] data, int seconds) {
        set(jedis, key, data, seconds);
    }

    public byte[] getValueToArray(String key) {
        return jedis.get(bytes(key));
    }

    public boolean existsKey(String key) {
        return jedis.exists(key);
    }

    public void delKey(String key) {
        jedis.del(key);
    }

    public Map<String, byte[]> getDataArray(Set<String> keys) {
        Pipeline p = jedis.pipelined();
        Map<String, Response<byte[]>> responses = new HashMap<>();
        for (String key : keys) {
            responses.put(key, p.get(bytes(key)));
        }
        p.sync();
        Map<String, byte[]> result = new HashMap<>();
        responses.forEach((key, r) -> result.put(key, r.get()));
        return result;
    }

    public void setDataArray(Map<String, byte[]> values, int seconds) {
        Pipeline p = jedis.pipelined();
        values.forEach((key, data) -> {
            if (seconds > 0) {
                p.setex(bytes(key), seconds, data);
            } else {
                p.set(bytes(key), data);
            }
        });
        p.sync();
    }

    public Map<String, Boolean> isExistsDataArray(Set<String> keys) {
        Pipeline p = jedis.pipelined();
        Map<String, Response<Boolean>> responses = new HashMap<>();
        for (String key : keys) {
            responses.put(key, p.exists(key));
        }
        p.sync();
        Map<String, Boolean> result = new HashMap<>();
        responses.forEach((key, r) -> result.put(key, r.get()));
        return result;
    }

    public void deleteDataArray(Set<String> keys) {
        if (!keys.isEmpty()) {
            jedis.del(keys.toArray(new String[0]));
        }
    }

    public void redisClose() {
        jedis.close();
    }
}
