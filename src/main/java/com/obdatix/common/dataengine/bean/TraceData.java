/*
 * Holds the trace of one statistics event. The position triple comes from the constructor or the
 * setters, and the business fields are copied from a job or a jump entity. Remark and page
 * arguments are set separately. The class is Serializable so that it can travel with a page, and
 * toString gives one line for logging.
 */
package com.obdatix.common.dataengine.bean;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;

/**
 * What a statistics event is about: where it happened (page, area, item: positionFir, Sec, Thi),
 * the business item shown there, and the page's arguments (page_args, JSON) and remark.
 */
public class TraceData implements Serializable {

    /**
     * Stay 0 when the no-argument constructor is used and no setter is called.
     */
    private long positionFir;
    private long positionSec;
    private long positionThi;
    public String remark;
    public String page_args;
    public int businessType;
    public long businessId;
    public String distance;
    public String algorithmStrategyId;
    public String qtsRemark;

    public TraceData() {
    }

    /**
     * Example: new TraceData(1, 2, 3) gives page 1, area 2, item 3.
     */
    public TraceData(long positionFir, long positionSec, long positionThi) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
        this.positionThi = positionThi;
    }

    public long getPositionFir() {
        return positionFir;
    }

    public void setPositionFir(long positionFir) {
        this.positionFir = positionFir;
    }

    public long getPositionSec() {
        return positionSec;
    }

    public void setPositionSec(long positionSec) {
        this.positionSec = positionSec;
    }

    public long getPositionThi() {
        return positionThi;
    }

    public void setPositionThi(long positionThi) {
        this.positionThi = positionThi;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPage_args(String page_args) {
        this.page_args = page_args;
    }

    /**
     * The event is about this job (business type 1).
     */
    public void setWorkEntityTrace(WorkEntity work) {
        // The type is fixed at 1 and the id is the part job id; remark and page_args are left as
        // they were.
        businessType = 1;
        businessId = work.getPartJobId();
        distance = work.getDistance();
        algorithmStrategyId = work.algorithmStrategyId;
        qtsRemark = work.qtsRemark;
    }

    public void setJumpTrace(JumpEntity jump) {
        // Copies the jump's own business type as it is, unlike setWorkEntityTrace, which always
        // writes 1.
        businessType = jump.businessType;
        businessId = jump.businessId;
        distance = jump.distance;
        algorithmStrategyId = jump.algorithmStrategyId;
        qtsRemark = jump.qtsRemark;
    }

    @Override
    public String toString() {
        // Example: positions 1, 2, 3 and job 42 with nothing else set print "1/2/3 business 1:42
        // null remark null args null".
        return positionFir + "/" + positionSec + "/" + positionThi + " business " + businessType + ":" + businessId
                + " " + qtsRemark + " remark " + remark + " args " + page_args;
    }
}
