package com.galmetra.android.util;

import com.galmetra.android.model.CommentModel;

import java.util.List;

class CommentModelType extends com.a.a.c.a_2<List<CommentModel>> {

}
