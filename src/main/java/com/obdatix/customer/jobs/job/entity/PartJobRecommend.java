package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The other jobs that can be signed up for together with a job.
 */
public class PartJobRecommend implements Serializable {

    public List<MultiFamousJobEntity> partJobRecommendList;
}
