/*
 * Declares one method through which an implementing model reports an integer view type.
 */
package com.garronor.doctor.provider.model.view.viewbox;

public interface ViewModelType{

    public int getViewType();
}
