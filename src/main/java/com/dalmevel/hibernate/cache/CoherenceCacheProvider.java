/*
 * Builds one CoherenceCache per Hibernate region by looking up the Coherence cache named after the
 * region; the properties argument is not read. Timestamps come from the cluster clock, as in
 * CoherenceCache.nextTimestamp.
 */
package com.dalmevel.hibernate.cache;

import com.tangosol.net.CacheFactory;

import java.util.Properties;

import net.sf.hibernate.cache.Cache;
import net.sf.hibernate.cache.CacheException;
import net.sf.hibernate.cache.CacheProvider;

public class CoherenceCacheProvider implements CacheProvider 
{
	/*
     * @see net.sf.hibernate.cache.CacheProvider#buildCache(java.lang.String, java.util.Properties)
     */
    public Cache buildCache(String regionName, Properties properties) throws CacheException
    {
        return new CoherenceCache(CacheFactory.getCache(regionName));
    }

    /*
     * @see net.sf.hibernate.cache.CacheProvider#nextTimestamp()
     */
    public long nextTimestamp()
    {
        return CacheFactory.getCluster().getTimeMillis();
    }

}
