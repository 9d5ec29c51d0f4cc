/*
 * Adds nothing to BannerModel, so browser_type still starts at 1.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")
public class MovieSpecialModel extends BannerModel{
}
