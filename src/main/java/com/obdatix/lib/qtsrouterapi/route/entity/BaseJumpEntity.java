package com.obdatix.lib.qtsrouterapi.route.entity;

import java.io.Serializable;

/**
 * Where a tap leads: jumpKey names the target page and param (JSON) carries its arguments.
 */
public class BaseJumpEntity implements Serializable {

    public String jumpKey;
    public String param;
}
