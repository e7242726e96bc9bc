/*
 * Holds the count from a batch trial service call; it stays 0 when the response omits it.
 */
package com.garronor.doctor.provider.model.network.http.response.batch;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * Batch trial Service
 */
public class BatchTrialServiceResponse extends HttpAccessResponse {

    private int count;

    public int getCount() {
        return count;
    }
    
    @Override
    public String toString() {
        // Prints only the count, not any inherited response fields.
        return "BatchTrialServiceResponse{" +
                "count=" + count +
                '}';
    }
}
