// Stand-in for an outside class that can't be had: pooled Redis connections through Jedis.
package com.hw.commons.db.redis;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Function;

import com.hw.commons.lang.type.TDateTime;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Up to maxThread connections; batch calls run one key per task on maxThread threads. Batch reads,
 * writes and exists checks take bare keys and use key + "_Data" (and key + "_DataTime" for the
 * write time); deleteDataArray takes full keys.
 */
public class RedisSharePoolClient {
    private final JedisPool pool;
    private final ExecutorService threads;

    public RedisSharePoolClient(String server, int maxThread) {
        JedisPoolConfig config = new JedisPoolConfig();
        config.setMaxTotal(maxThread);
        HostAndPort address = RedisShareClient.address(server);
        pool = new JedisPool(config, address.getHost(), address.getPort());
        threads = Executors.newFixedThreadPool(maxThread, r -> {
            Thread t = new Thread(r, "redis-pool");
            t.setDaemon(true);
            return t;
        });
    }

    private <T> T call(Function<Jedis, T> action) {
        try (Jedis jedis = pool.getResource()) {
            return action.apply(jedis);
        }
    }

    private <K, T> Map<K, T> forEach(Iterable<K> keys, Function<K, T> action) {
        Map<K, Future<T>> futures = new HashMap<>();
        for (K key : keys) {
            Callable<T> task = () -> action.apply(key);
            futures.put(key, threads.submit(task));
        }
        Map<K, T> result = new HashMap<>();
        try {
            for (Map.Entry<K, Future<T>> f : futures.entrySet()) {
                result.put(f.getKey(), f.getValue().get());
            }
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    public byte[] getValueToArray(String fullKey) {
        return call(j -> j.get(RedisShareClient.bytes(fullKey)));
    }

    public boolean existsFullKey(String fullKey) {
        return call(j -> j.exists(fullKey));
    }

    public void delFullKey(String fullKey) {
        call(j -> j.del(fullKey));
    }

    public void setFullKeyValue(String fullKey, byte[] data, int seconds) {
        call(j -> {
            RedisShareClient.set(j, fullKey, data, seconds);
            return null;
        });
    }

    public LinkedBlockingQueue<RedisThreadKeyValue> getDataArray(Set<String> keys) {
        LinkedBlockingQueue<RedisThreadKeyValue> queue = new LinkedBlockingQueue<>();
        forEach(keys, key -> getValueToArray(key + "_Data"))
                .forEach((key, data) -> queue.add(new RedisThreadKeyValue(key, data)));
        return queue;
    }

    public void setDataArray(Map<String, byte[]> values, int seconds) {
        String now = TDateTime.now().toString("yyyyMMddHHmmss");
        forEach(values.keySet(), key -> {
            setFullKeyValue(key + "_Data", values.get(key), seconds);
            setFullKeyValue(key + "_DataTime", now.getBytes(StandardCharsets.US_ASCII), seconds);
            return key;
        });
    }

    public Map<String, Boolean> isExistsDataArray(Set<String> keys) {
        return forEach(keys, key -> existsFullKey(key + "_Data"));
    }

    public void deleteDataArray(LinkedBlockingQueue<String> fullKeys) {
        List<String> keys = new ArrayList<>(fullKeys);
        forEach(keys, key -> {
            delFullKey(key);
            return key;
        });
    }
}
