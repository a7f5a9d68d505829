package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The employer that the sign-up success dialog shows.
 */
public class ChooseDialogInfoEntity implements Serializable {

    public String logo;
    public String dialogName;

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }
}
