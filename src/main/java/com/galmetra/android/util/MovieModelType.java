package com.galmetra.android.util;

import com.galmetra.android.model.MovieModel;

import java.util.List;

class MovieModelType extends com.a.a.c.a_2<List<MovieModel>> {

}
