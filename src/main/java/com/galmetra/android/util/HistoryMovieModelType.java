package com.galmetra.android.util;

import com.galmetra.android.model.HistoryMovieModel;

import java.util.List;

class HistoryMovieModelType extends com.a.a.c.a_2<List<HistoryMovieModel>> {

}
