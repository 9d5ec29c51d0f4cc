/*
 * A subtype of MovieModel with no fields of its own, used only to give these entries a distinct
 * type.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")
public class LocalModel extends MovieModel{

}
