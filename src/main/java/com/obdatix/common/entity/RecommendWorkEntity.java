package com.obdatix.common.entity;

/**
 * A job recommended as similar to another. Named only as a type by its contract so far.
 */
public class RecommendWorkEntity {
}
