/*
 * Adds no fields or methods of its own; it only declares that this response type implements
 * Serializable.
 */
package com.garronor.doctor.provider.model.network.http.response.patient;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.io.Serializable;

public class PatientNewPhotoResponse extends HttpAccessResponse implements Serializable {
}
