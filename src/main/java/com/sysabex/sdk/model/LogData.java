/*
 * Immutable record of one log entry, holding its creation time, message and level string.
 */
package com.sysabex.sdk.model;

public class LogData
{
	private long	 createdAt;
	private String	 level;
	private String 	 message;	
	
	/**
	 * Takes the message before the level, which differs from the field order.
	 */
	public LogData( long createdAt, String message, String level )
	{
		this.createdAt = createdAt;
		this.message = message;
		this.level = level;
	}
	
	public long getCreatedAt() 
	{
		return createdAt;
	}
	
	public String getLevel() 
	{
		return level;
	}
	
	public String getMessage()
	{
		return message;
	}	
}
