package com.galmetra.android.model;

/**
 * 专题（其他版本的专题、关注、合作与橙子专题页面）。
 */
@SuppressWarnings("serial")
public class SpecialModel extends BaseModel {
}
