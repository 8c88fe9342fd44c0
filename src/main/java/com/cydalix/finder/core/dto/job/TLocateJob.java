package com.cydalix.finder.core.dto.job;

import com.cydalix.finder.core.dto.location.TLocateResult;

import java.io.Serializable;

/**
 * A locate running on the server. The client polls it by jobId until completed; then success says
 * whether result is a TLocateData or a TLocateError.
 */
public class TLocateJob implements Serializable {
    public byte[] jobId;
    public boolean completed;
    public boolean success;
    public TLocateResult result;

    public TLocateJob() {
    }

    public TLocateJob(byte[] jobId, boolean completed, boolean success, TLocateResult result) {
        this.jobId = jobId;
        this.completed = completed;
        this.success = success;
        this.result = result;
    }

    public byte[] getJobId() {
        return jobId;
    }

    public TLocateResult getResult() {
        return result;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isSuccess() {
        return success;
    }
}
