/*
 * Captures the type List<CommonModel> so Gson can deserialize a JSON array into it.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.CommonModel;

import java.util.List;

/**
 * Subclassing keeps the type argument, which erasure would otherwise drop at runtime.
 */
class CommonListType extends com.google.gson.reflect.TypeToken<List<CommonModel>> {

}
