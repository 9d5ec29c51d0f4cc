/*
 * Adds a String id to CateModel, so the entry also keeps the inherited movie list.
 */
package com.galmetra.android.model;

import java.util.List;

@SuppressWarnings("serial")
public class HandpickVideoModel extends CateModel {

    public String id;


}
