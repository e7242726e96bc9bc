/*
 * Wraps a value with its creation time in seconds and an ExpirationPolicy. getValue returns the
 * value until the policy's time-to-live has passed and null afterwards, and a time-to-live of zero
 * never expires.
 */
package com.landelin.hippo.service.network;

import com.landelin.hippo.utils.log.Logger;

import java.util.concurrent.TimeUnit;

public class Expirable<V> {
	public static final String		TAG	= Expirable.class.getSimpleName();
	private final ExpirationPolicy	policy;
	private final long				creationTime;
	private final V					value;

	public Expirable( V value, ExpirationPolicy policy ) {
		this( value, policy, System.currentTimeMillis() / 1000, TimeUnit.SECONDS );
	}

	public Expirable( V value, ExpirationPolicy policy, long creationTime, TimeUnit timeUnit ) {
		this.creationTime = timeUnit.toSeconds( Math.max( creationTime, 0 ) );
		this.policy = policy;
		this.value = value;
	}

	public V getValue() {
		if ( isPastTime() ) {

			Logger.d( TAG, "Hit memory but expired." );
			return null;
		}
		Logger.d( TAG, "Hit memory" );
		return value;
	}

	public boolean isPastTime() {
		long seconds = TimeUnit.SECONDS.convert( System.currentTimeMillis(), TimeUnit.MILLISECONDS );
		long timeToLive = policy.getTimeToLive( TimeUnit.SECONDS );
		if ( timeToLive == 0 ) {
			return false;
		}
		// With creation at 1000 s and a time-to-live of 60 s, the value is still returned at 1060
		// s and is expired from 1061 s on.
		return seconds > ( timeToLive + creationTime );
	}
}
