package com.galmetra.android.util;

import com.galmetra.android.model.BannerModel;

import java.util.List;

class BannerModelType extends com.a.a.c.a_2<List<BannerModel>> {

}
