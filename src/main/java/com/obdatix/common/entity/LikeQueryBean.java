/*
 * Pairs the current user's like flag with the running like total for one item, as two public
 * fields with no methods.
 */
package com.obdatix.common.entity;

public class LikeQueryBean {
	public boolean userPraise;//是否已点赞
	public int praiseCount;//当前点赞总数
}
