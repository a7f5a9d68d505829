/*
 * Serializable, `@Keep` holder of a certificate's name, its id and a selection flag.
 */
package com.obdatix.common.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CertificateBean implements Serializable {

    public String name;

    public boolean selected;

    public long userCertificateId;

}
