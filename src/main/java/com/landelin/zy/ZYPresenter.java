/*
 * Base class that keeps the viewer a presenter reports to.
 */
package com.landelin.zy;

public class ZYPresenter<V extends ZYViewer> {

  private V mViewer;

  public ZYPresenter(V viewer) {
    mViewer = viewer;
  }

  public V getViewer() {
    return mViewer;
  }
}
