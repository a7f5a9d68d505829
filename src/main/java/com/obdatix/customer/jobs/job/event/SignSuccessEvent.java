package com.obdatix.customer.jobs.job.event;

/**
 * Posted on the EventBusHelper when the user has signed up for a job (partJobId, when known).
 */
public class SignSuccessEvent {

    private Long partJobId;

    public SignSuccessEvent() {
    }

    public SignSuccessEvent(Long partJobId) {
        this.partJobId = partJobId;
    }

    public Long getPartJobId() {
        return partJobId;
    }
}
