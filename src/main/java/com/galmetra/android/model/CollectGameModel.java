/*
 * Adds nothing to CommonModel; it gives collected games their own type.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")
public class CollectGameModel extends CommonModel {


}
