package com.galmetra.android.util;

import com.galmetra.android.model.CollectMovieModel;

import java.util.List;

class CollectMovieRefType extends com.a.a.c.a_2<List<CollectMovieModel>> {

}
