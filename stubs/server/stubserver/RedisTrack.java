// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisDataException;

/**
 * Writes the driver's track where the app reads it: Redis db 3, list
 * "blcx:stroke_location_<strokeId>", one JSON point per element (rpush).
 * Host and port come from the system properties stub.redis.host / stub.redis.port (the same values
 * config/redisConfiguration hands to the app), the password from stub.redis.password.
 * Connects lazily; when Redis is unreachable it logs once and the server goes on without it
 * (another attempt is made at most every few seconds).
 */
public final class RedisTrack {
    static final int DB = 3;
    private static final int TIMEOUT_MS = 1000;
    private static final long RETRY_MS = 5000;
    private static final int EXPIRE_SECONDS = 24 * 3600;

    private final String host = host();
    private final int port = Integer.parseInt(port());
    private final String password = System.getProperty("stub.redis.password", "REDIS_PASSWORD");
    private Jedis jedis;
    private boolean warned;
    private long lastFailure;

    static String host() {
        return System.getProperty("stub.redis.host", "127.0.0.1");
    }

    static String port() {
        return System.getProperty("stub.redis.port", "6379");
    }

    static String key(int strokeId) {
        return ExpressBook.REDIS_PREFIX + "stroke_location_" + strokeId;
    }

    /** Empties the stroke's list (a new stroke starts without points left by an earlier run). */
    public void reset(int strokeId) {
        delete(DB, key(strokeId));
    }

    /** Appends one point (a JSON object) to the stroke's list. */
    public synchronized void push(int strokeId, String pointJson) {
        Jedis j = connection();
        if (j == null) {
            return;
        }
        try {
            j.rpush(key(strokeId), pointJson);
            j.expire(key(strokeId), EXPIRE_SECONDS);
        } catch (RuntimeException e) {
            failed(e);
        }
    }

    /**
     * Appends the price of a running trip ({"price":"12.50"}) to the order's list in db 1,
     * "blcx:sync_price_<orderId>", where the trip screens read it.
     */
    public void pushPrice(int orderId, String priceJson) {
        push(1, priceKey(orderId), priceJson);
    }

    private static String priceKey(int orderId) {
        return ExpressBook.REDIS_PREFIX + "sync_price_" + orderId;
    }

    /** Empties the order's running price list (an order id given again after a restart starts without prices). */
    public void resetPrice(int orderId) {
        delete(1, priceKey(orderId));
    }

    /** Deletes the key from Redis database db. */
    private synchronized void delete(int db, String key) {
        Jedis j = connection();
        if (j == null) {
            return;
        }
        try {
            j.select(db);
            j.del(key);
            j.select(DB);
        } catch (RuntimeException e) {
            failed(e);
        }
    }

    /** Appends one JSON element to the list key of Redis database db (other data the app reads, e.g. db 1). */
    public synchronized void push(int db, String key, String json) {
        Jedis j = connection();
        if (j == null) {
            return;
        }
        try {
            j.select(db);
            j.rpush(key, json);
            j.expire(key, EXPIRE_SECONDS);
            j.select(DB);
        } catch (RuntimeException e) {
            failed(e);
        }
    }

    public synchronized void close() {
        if (jedis != null) {
            try {
                jedis.close();
            } catch (RuntimeException ignored) {
                // closing anyway
            }
            jedis = null;
        }
    }

    private Jedis connection() {
        if (jedis != null) {
            return jedis;
        }
        if (lastFailure != 0 && System.currentTimeMillis() - lastFailure < RETRY_MS) {
            return null;
        }
        Jedis j = new Jedis(host, port, TIMEOUT_MS);
        try {
            j.connect();
            if (!password.isEmpty()) {
                try {
                    j.auth(password);
                } catch (JedisDataException e) {
                    // A Redis without a password refuses AUTH; it can still be used.
                    String msg = String.valueOf(e.getMessage());
                    if (!msg.contains("no password") && !msg.contains("without any password")) {
                        throw e;
                    }
                }
            }
            j.select(DB);
            jedis = j;
            lastFailure = 0;
            return j;
        } catch (RuntimeException e) {
            try {
                j.close();
            } catch (RuntimeException ignored) {
                // already broken
            }
            failed(e);
            return null;
        }
    }

    private void failed(RuntimeException e) {
        close();
        lastFailure = System.currentTimeMillis();
        if (!warned) {
            warned = true;
            System.err.println("stub server: Redis at " + host + ":" + port + " not usable (" + e.getMessage()
                    + "); the driver track is not stored");
        }
    }
}
