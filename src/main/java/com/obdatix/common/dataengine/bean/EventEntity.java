package com.obdatix.common.dataengine.bean;

/**
 * A statistics event to report now: its position (first, second, third id), type (1 exposure,
 * 2 click), the page it happened on and the business item it is about.
 */
public class EventEntity {

    public String positionIdFir;
    public String positionIdSec;
    public String positionIdThi;
    public int eventType;
    public long currentId;
    public int businessType;
    public long businessId;
    public String algorithmStrategyId;

    public void setPositionIdFir(String positionIdFir) {
        this.positionIdFir = positionIdFir;
    }

    public void setPositionIdSec(String positionIdSec) {
        this.positionIdSec = positionIdSec;
    }

    public void setPositionIdThi(String positionIdThi) {
        this.positionIdThi = positionIdThi;
    }

    @Override
    public String toString() {
        return (eventType == 2 ? "click " : "exposure ") + positionIdFir + "/" + positionIdSec + "/" + positionIdThi
                + " on page " + currentId + " business " + businessType + ":" + businessId + " strategy " + algorithmStrategyId;
    }

    public static class EventBuilder {

        private final EventEntity entity = new EventEntity();

        public EventBuilder setThreePositionId(long fir, long sec, long thi) {
            entity.positionIdFir = String.valueOf(fir);
            entity.positionIdSec = String.valueOf(sec);
            entity.positionIdThi = String.valueOf(thi);
            return this;
        }

        public EventBuilder setEventType(int eventType) {
            entity.eventType = eventType;
            return this;
        }

        public EventBuilder setCurrentId(long currentId) {
            entity.currentId = currentId;
            return this;
        }

        public EventBuilder setBusinessType(int businessType) {
            entity.businessType = businessType;
            return this;
        }

        public EventBuilder setBusinessId(long businessId) {
            entity.businessId = businessId;
            return this;
        }

        /**
         * The event; the flag is accepted for the callers' form and changes nothing here.
         */
        public EventEntity build(boolean flag) {
            return entity;
        }
    }
}
