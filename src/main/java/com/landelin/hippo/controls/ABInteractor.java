package com.landelin.hippo.controls;

/**
 * Marks the managers (interactors) that presenters call for data and business work.
 */
public interface ABInteractor {
}
