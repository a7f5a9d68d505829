package com.obdatix.common.entity;

/**
 * The cash-subsidy activity: whether it runs (showAct), its popup image and its entry on the "Me"
 * page.
 */
public class CashSubsidyInfoEntity {

    public boolean showAct;
    public String popUpImg;
    public String myPageIcon;
    public String myPageContent;
}
