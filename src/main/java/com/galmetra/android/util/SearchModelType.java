package com.galmetra.android.util;

import com.galmetra.android.model.SearchModel;

import java.util.List;

class SearchModelType extends com.a.a.c.a_2<List<SearchModel>> {

}
