package com.galmetra.android.util;

import com.galmetra.android.model.AdvertisementModel;

import java.util.List;

class AdvertisementListType extends com.a.a.c.a<List<AdvertisementModel>> {

}
