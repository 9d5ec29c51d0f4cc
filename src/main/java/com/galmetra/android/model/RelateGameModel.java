/*
 * Adds nothing to CommonModel; it only gives related games a separate type.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")
public class RelateGameModel extends CommonModel {

}
