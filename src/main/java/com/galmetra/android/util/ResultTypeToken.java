/*
 * Fixes the type argument ResultModel, so getType() gives Gson that exact type.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.ResultModel;

class ResultTypeToken extends com.google.gson.reflect.TypeToken<ResultModel> {

	final ResultCallback host;

	ResultTypeToken(ResultCallback host) {
		this.host = host;
	}

}
