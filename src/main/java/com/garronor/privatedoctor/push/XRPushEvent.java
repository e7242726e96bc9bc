package com.garronor.privatedoctor.push;

/** The push event codes (receive, click, open) under the name the receivers use. */
public interface XRPushEvent extends XRPushConstants.Event {
}
