package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * How users rated a company.
 */
public class EvaluationStar implements Serializable {
}
