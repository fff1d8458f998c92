/*
 * Holds a used and a maximum block count as two plain longs, with no check that used stays within
 * max.
 */
package com.dalmevel.imap;

public class Quota 
{
	public Quota(long used, long max)
	{
		_maxBlocks = max;
		_usedBlocks = used;
	}
	
	public void setMaxBlocks(long maxBlocks)
	{
		_maxBlocks = maxBlocks;
	}
	
	public void setUsedBlocks(long usedBlocks)
	{
		_usedBlocks = usedBlocks;
	}
	
	public long getMaxBlocks()
	{
		return _maxBlocks;
	}
	
	public long getUsedBlocks()
	{
		return _usedBlocks;
	}
	private long _maxBlocks, _usedBlocks;
	

}
