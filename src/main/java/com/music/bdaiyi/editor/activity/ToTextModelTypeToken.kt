/*
 * Gives Gson the ToTextModel type for parsing results in TextActivity.h.
 */
package com.music.bdaiyi.editor.activity

import com.music.bdaiyi.editor.entity.ToTextModel

import com.google.gson.reflect.TypeToken

class ToTextModelTypeToken: TypeToken<ToTextModel>()
