/*
 * Lets education and experience records share one list, told apart by getType.
 */
package com.garronor.doctor.provider.model.view.doctor.experience;

public interface IDoctorResumeViewModel {
    public int getType();
}
