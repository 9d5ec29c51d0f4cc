package com.galmetra.android.util;

import com.galmetra.android.model.UserModel;

import java.util.List;

class UserModelType extends com.a.a.c.a_2<List<UserModel>> {

}
