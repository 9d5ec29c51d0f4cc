/*
 * Gson type token capturing List<ShareModel>, so parsed elements keep their model type.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.ShareModel;

import java.util.List;

class ShareListType extends com.google.gson.reflect.TypeToken<List<ShareModel>> {

}
