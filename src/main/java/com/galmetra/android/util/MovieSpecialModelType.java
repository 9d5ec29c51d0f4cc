package com.galmetra.android.util;

import com.galmetra.android.model.MovieSpecialModel;

import java.util.List;

class MovieSpecialModelType extends com.a.a.c.a_2<List<MovieSpecialModel>> {

}
