/*
 * Adapts a Coherence NamedCache to Hibernate's Cache interface. Each region operation goes
 * straight to the wrapped cache, and lock and unlock map to the NamedCache's per-key locks, while
 * timestamps come from the Coherence cluster clock.
 */
package com.dalmevel.hibernate.cache;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import net.sf.hibernate.cache.Cache;
import net.sf.hibernate.cache.CacheException;

/**
 * Hibernate cache region backed by a Coherence NamedCache.
 */
public class CoherenceCache implements Cache
{
  public CoherenceCache(NamedCache namedCache)
  {
    cache = namedCache;
  }

  public Object get(Object key)
    throws CacheException
  {
    return cache.get(key);
  }

  public void put(Object key, Object value)
    throws CacheException
  {
    cache.put(key, value);
  }

  public void remove(Object key)
    throws CacheException
  {
    cache.remove(key);
  }

  public void clear()
    throws CacheException
  {
    cache.clear();
  }

  public void destroy()
    throws CacheException
  {
    cache.destroy();
  }

  public long nextTimestamp()
  {
    // Takes the time from the Coherence cluster rather than from the local JVM clock.
    return CacheFactory.getCluster().getTimeMillis();
  }

  public void lock(Object key)
    throws CacheException
  {
    cache.lock(key);
  }

  public void unlock(Object key)
    throws CacheException
  {
    cache.unlock(key);
  }

  public int getTimeout()
  {
    // Returns the same fixed value for every region; no configuration is read.
    return 10000;
  }

  private NamedCache cache;
}
