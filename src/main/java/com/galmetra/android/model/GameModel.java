/*
 * Adds a list of CommonModel entries to CommonModel, so one game entry can carry child entries.
 */
package com.galmetra.android.model;

import java.util.List;

@SuppressWarnings("serial")
public class GameModel extends CommonModel {

	public List<CommonModel> list;

}
