package com.galmetra.android.util;

/**
 * 评分等级的文字，按星级从低到高。
 */
public class RatingLabels {
	public static final String[] LABELS = { "很差", "较差", "还行", "推荐", "力荐" };
}
