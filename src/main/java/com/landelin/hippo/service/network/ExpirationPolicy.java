/*
 * Holds a time-to-live in seconds, where zero marks the policy eternal, and converts it to any
 * requested TimeUnit.
 */
package com.landelin.hippo.service.network;

import java.util.concurrent.TimeUnit;

public final class ExpirationPolicy {


	private final long	timeToLive;
	private final boolean eternal;

	public ExpirationPolicy( long timeToLive ) {
		this.timeToLive = timeToLive;
		eternal = timeToLive == 0;
	}

	public ExpirationPolicy obtain(long timeToLive){
		return new ExpirationPolicy(timeToLive);
	}

	public boolean isEternal() {
		return eternal;
	}

	public long getTimeToLive( TimeUnit timeUnit ) {
		return timeUnit.convert( timeToLive, TimeUnit.SECONDS );
	}
}
