package com.galmetra.android.model;

import java.util.List;

@SuppressWarnings("serial")
public class HandpickGameModel extends CommonModel {
	/**
	 * Hide CommonModel's id and title; list stays null until assigned.
	 */
	public String id;
	public String title;
	public List<CommonModel> list;
}
