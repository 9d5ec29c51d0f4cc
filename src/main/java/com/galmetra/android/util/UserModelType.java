/*
 * Gson TypeToken capturing List<UserModel>, used for login responses.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.UserModel;

import java.util.List;

class UserModelType extends com.google.gson.reflect.TypeToken<List<UserModel>> {

}
