package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * What a work tag's feed places among its jobs: whether it places anything and from which job on
 * (workTagNewConfigEntity), whether the user is new, and the newcomer welfare and daily gift bag
 * resources.
 */
public class WorkTagNewResourceBean implements Serializable {

    private ConfigEntity workTagNewConfigEntity;
    private NewComerEntity newComerEntity;
    private ResourceBean newerWelfareResource;
    private ResourceBean dailyBagResource;

    public ConfigEntity getWorkTagNewConfigEntity() {
        return workTagNewConfigEntity;
    }

    public NewComerEntity getNewComerEntity() {
        return newComerEntity;
    }

    public ResourceBean getNewerWelfareResource() {
        return newerWelfareResource;
    }

    public ResourceBean getDailyBagResource() {
        return dailyBagResource;
    }

    public static class ConfigEntity implements Serializable {
        private boolean advertiseSwitch;
        private int position;

        public boolean getAdvertiseSwitch() {
            return advertiseSwitch;
        }

        public int getPosition() {
            return position;
        }
    }

    public static class NewComerEntity implements Serializable {
        private boolean newComer;

        public boolean getNewComer() {
            return newComer;
        }
    }
}
